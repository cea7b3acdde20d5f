/*
 * Declares which classes the per-screen graph can fill: each inject overload writes dependencies
 * into one support-center activity, TripStartActivity or TripPassCancelRefundClient. Its Builder
 * requires a ProviderModule before build.
 */
package com.lanneno.supportcenter.di;

import com.valrebex.lanneno.bt.view.activity.TripStartActivity;
import com.lanneno.agency.metro.TripPassCancelRefundClient;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.supportcenter.view.activities.ScHomeActivity;
import com.lanneno.supportcenter.view.activities.ScMetroRefundReasonActivity;
import com.lanneno.supportcenter.view.activities.ScPassSelectionActivity;
import com.lanneno.supportcenter.view.activities.ScRefundReasonActivity;
import com.lanneno.supportcenter.view.activities.ScRefundRequestSuccessActivity;
import com.lanneno.supportcenter.view.activities.ScRefundSummaryActivity;
import com.lanneno.supportcenter.view.activities.ScTakePictureActivity;

public interface ScSubcomponent{
    /**
     * Java picks the overload by the argument's static type, so callers pass the concrete activity
     * type.
     */
    void inject(ScHomeActivity activity);

    void inject(ScPassSelectionActivity activity);

    void inject(ScRefundReasonActivity activity);

    void inject(ScTakePictureActivity activity);

    void inject(ScRefundSummaryActivity activity);

    void inject(ScMetroRefundReasonActivity activity);

    void inject(ScRefundRequestSuccessActivity activity);

    void inject(TripStartActivity tripStartActivity);

    void inject(TripPassCancelRefundClient tripPassCancelRefundClient);

  /**
   * In DaggerSupportCenterComponent, providerModule rejects null, and build throws
   * IllegalStateException when providerModule was never called.
   */
  interface Builder {
    Builder providerModule(ProviderModule module);
    ScSubcomponent build();
  }
}
