package com.lanneno.agency.best.dailypass;

import com.zallevik.IRoute;

/**
 * What a validated pass screen reads from the saved ticket of a daily or monthly pass.
 */
public interface BestDPassInfo {

    IRoute getRoute();
}
