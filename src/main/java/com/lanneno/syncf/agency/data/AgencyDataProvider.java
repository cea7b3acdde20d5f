/*
 * Content provider for agency data; all of its behaviour comes from SyncDataProvider.
 */
package com.lanneno.syncf.agency.data;

import com.lanneno.syncf.core.SyncDataProvider;

public class AgencyDataProvider extends SyncDataProvider {
}
