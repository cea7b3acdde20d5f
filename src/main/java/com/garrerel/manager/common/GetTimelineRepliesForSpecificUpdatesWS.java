/*
 * Sends the replies request for one update: the constructor prepares the URL from update id,
 * since-id and record count, and invokeWebService logs it and returns the response stream from the
 * inherited call.
 */
package com.garrerel.manager.common;

import com.garrerel.common.logging.TRFLog;

import java.io.InputStream;

public class GetTimelineRepliesForSpecificUpdatesWS extends TRFWebServiceBase
{
    GetTimelineRepliesForSpecificUpdatesUrlCreator getActivityDataUrl;

    public GetTimelineRepliesForSpecificUpdatesWS(String updateId, String sinceId, String reccords) {
        getActivityDataUrl = new GetTimelineRepliesForSpecificUpdatesUrlCreator(updateId, sinceId, reccords);
    }

    public InputStream invokeWebService()
    {
        TRFLog.e("url", getActivityDataUrl.getURL());
        return invokeWebserviceCall(getActivityDataUrl.getURL());
    }

}
