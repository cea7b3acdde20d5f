package com.lanneno.syncf.agency.best.mticket;

import com.lanneno.syncf.core.SyncDataProvider;

/**
 * BestMticketProvider is the content provider used for BEST mTicket sync
 */
public class BestMticketProvider extends SyncDataProvider {
}
