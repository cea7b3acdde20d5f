/*
 * Builds the query URL for fetching replies to one update, putting the update id, since-id and
 * record count alongside fixed group and customer values into the inherited params map, which
 * getURL appends to the base URL.
 */
package com.garrerel.manager.common;

import com.garrerel.manager.common.urlcreators.URLCreator;

public class GetTimelineRepliesForSpecificUpdatesUrlCreator extends URLCreator
{
    private final String baseURL = "http://newsfeed.example/InteractiveTimelineWS/clsTimeLineAPI.asmx/GetTimelineRepliesForSpecificUpdates?";

    private final String IP_TAG         = "strIP";
    private final String DB_ID_TAG      = "dbUpdateId";
    private final String GRP_TAG        = "strGroupId";
    private final String CUST_TAG       = "strCustKey";
    private final String PASS_KEY_TAG   = "passkey";
    private final String ADD_PARAM_TAG  = "addparams";
    private final String SINCE_ID_TAG   = "strSinceId";
    private final String NO_OF_REC_TAG  = "intNoOfRecords";

    /**
     * All three arguments go into the map with no checks here; an empty sinceId, as the replies
     * task passes, is stored as an empty value.
     */
    public GetTimelineRepliesForSpecificUpdatesUrlCreator(String updateId, String sinceId, String noOfRecords)
    {
        params.put(IP_TAG, "");
        params.put(DB_ID_TAG, updateId);
        params.put(GRP_TAG, "examplegroup");
        params.put(CUST_TAG, "YOUR_CUST_KEY");
        params.put(SINCE_ID_TAG, sinceId);
        params.put(NO_OF_REC_TAG, noOfRecords);
        params.put(ADD_PARAM_TAG, "");
    }

    private String getBaseURL()
    {
        return baseURL;
    }

    public String getURL()
    {
        return getBaseURL() + addKeyValueParamsWithGarrerelConstants();
    }
}
