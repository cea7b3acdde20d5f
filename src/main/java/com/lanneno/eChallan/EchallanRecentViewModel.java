/*
 * Holds one recent challan number as a bindable row. A tap starts a fresh lookup for that number
 * through a new EchallanInfoFetcher and logs a UI-tap analytics event. Its fields are filled in by
 * EchallanHomeViewModel.loadRecentItems.
 */
package com.lanneno.eChallan;

import android.view.View;

import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.ui.BaseActivity2;

public class EchallanRecentViewModel extends BaseActivity2 {

    public String challanNumber;
    public EchallanNavigator navigator;

    public String getChallanNumber() {
        return challanNumber;
    }

    public void onRecentClicked(View view){
        EchallanInfoFetcher fetcher = new EchallanInfoFetcher(navigator);
        fetcher.fetchChallanInfo(challanNumber);
        // The analytics event is sent after the request is started.
        trackUiTap(OtherProductEvent.UITapValues.BT_TAP_RECENT);
    }

    private void trackUiTap(OtherProductEvent.UITapValues tapValue) {
        Event<OtherProductEvent> productEvent = EventFactory.getOtherProductEvent(navigator.getActivity().getApplicationContext());
        productEvent.properties().setUITaps(tapValue.getValue());
        productEvent.send();
    }
}
