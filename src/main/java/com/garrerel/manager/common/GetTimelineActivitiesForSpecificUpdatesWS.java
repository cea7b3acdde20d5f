/*
 * Sends the timeline-activities request for one update: the constructor builds the query from the
 * update id and activity string, and invokeWebService logs that URL and returns the raw response
 * stream.
 */
package com.garrerel.manager.common;

import com.garrerel.common.logging.TRFLog;

import java.io.InputStream;

public class GetTimelineActivitiesForSpecificUpdatesWS extends TRFWebServiceBase
{
    GetTimelineActivitiesForUpdatesURLCreator getActivityDataUrl;

    public GetTimelineActivitiesForSpecificUpdatesWS(String updateId, String activity) {
        getActivityDataUrl = new GetTimelineActivitiesForUpdatesURLCreator(updateId, activity);
    }

    public InputStream invokeWebService()
    {
        TRFLog.e("url", getActivityDataUrl.getURL());
        return invokeWebserviceCall(getActivityDataUrl.getURL());
    }

}
