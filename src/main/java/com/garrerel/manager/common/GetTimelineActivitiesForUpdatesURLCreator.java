/*
 * Builds the query URL for the timeline activities of one update by filling the inherited params
 * map with fixed and caller-supplied values, then appending them to the base URL through the
 * inherited addKeyValueParamsWithGarrerelConstants.
 */
package com.garrerel.manager.common;

import com.garrerel.manager.common.urlcreators.URLCreator;

public class GetTimelineActivitiesForUpdatesURLCreator extends URLCreator
{
    private final String baseURL = "http://newsfeed.example/InteractiveTimelineWS/clsTimeLineAPI.asmx/GetTimelineActivitiesForSpecificUpdates?";
    private final String ACTIVITY_TAG   = "strActivity";
    private final String IP_TAG         = "strIP";
    private final String DB_ID_TAG      = "dbUpdateId";
    private final String GRP_TAG        = "strGroupId";
    private final String CUST_TAG       = "strCustKey";
    private final String PASS_KEY_TAG   = "passkey";
    private final String ADD_PARAM_TAG  = "addparams";

    /**
     * userId is sent as the update id and instaId as the activity value; the IP and
     * extra-parameter fields are always sent empty.
     */
    public GetTimelineActivitiesForUpdatesURLCreator(String userId, String instaId)
    {
        params.put(ACTIVITY_TAG, instaId);
        params.put(IP_TAG, "");
        params.put(DB_ID_TAG, userId);
        params.put(GRP_TAG, "examplegroup");
        params.put(CUST_TAG, "YOUR_CUST_KEY");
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
