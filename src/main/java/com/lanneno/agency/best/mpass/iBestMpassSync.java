package com.lanneno.agency.best.mpass;

import android.content.Context;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.common.ItemType;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;

public interface iBestMpassSync {

	/**
	 * 15*1000 = 15,000 ms.
	 */
	public long SYNC_DELAY_PRE_MARSHMALLOW=15*1000;

    /**
     * The short-interval receiver cancels its alarm when the stored attempt count equals this
     * value.
     */
    public int MAX_RETRY_COUNT_S2_MPASS = 4;
	
	/***
	 * syncMpassValidation
	 * 
	 * @summary - syncs the mpass validation that was stored locally for sync.
	 * 
	 * @param context
	 */

	public void syncMpassValidation(Context context);
	
	/**
	 * Stores the mpass locally so that its validation can be synced later.
	 * 
	 * @param c
	 * @param bDetail
	 * @param wayBillData
	 * @param itemType
	 */
	public void storeMpassLocalyForSync(Context c,BookingDetails bDetail,WayBillData wayBillData,ItemType itemType);
	
	
	/**
	 * Alarm type codes accepted by cancelSyncAlarm.
	 */
	public final int ALARM_LONG_INTERVAL = 2;
	public final int ALARM_SHORT_INTERVAL = 1;
	
	/**
	 * cancel the scheduled sync alarm of the given type
	 * 
	 * @param context
	 * @param alarmType
	 */
	public void cancelSyncAlarm(Context context,int alarmType);

	void scheduleSyncMpassValidation(Context context);
	
}
