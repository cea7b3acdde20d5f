/*
 * Parses one challan from server-style JSON with Gson, passes it through a Bundle written to a
 * Parcel and read back, as an intent extra under echallandetailList would be, and checks its
 * number, owner name, amount and date survive.
 */
package com.lanneno.eChallan;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.lanneno.eChallan.EchallanApiModel.EchallanDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** A challan as the server sends it, and as the list screen receives it in its intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EchallanDetailModelTest {

    @Test
    public void server_challan_survives_the_trip_to_the_list_screen() {
        // The JSON keys differ from the getters: companyIdentifier comes back through
        // getChallanNo, itemAmount through getAmount and expiryDate through getDate.
        String json = "{\"user\":{\"name\":\"R. Patil\"},\"companyIdentifier\":\"MH01AB1234-77\","
                + "\"itemAmount\":250.0,\"expiryDate\":\"2019-03-31\"}";
        EchallanDetailModel challan = new Gson().fromJson(json, EchallanDetailModel.class);

        ArrayList<EchallanDetailModel> list = new ArrayList<>();
        list.add(challan);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("echallandetailList", list);
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        // The Parcel must be rewound to the start before it can be read back.
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        // The app's class loader lets the Bundle rebuild EchallanDetailModel when the list is
        // read.
        received.setClassLoader(EchallanDetailModel.class.getClassLoader());
        EchallanDetailModel back = received.<EchallanDetailModel>getParcelableArrayList("echallandetailList").get(0);
        // The Parcel is recycled only after the list has been read out of it.
        parcel.recycle();

        assertEquals("MH01AB1234-77", back.getChallanNo());
        assertEquals("R. Patil", back.getUser().getName());
        assertEquals(250.0, back.getAmount(), 0.0);
        assertEquals("2019-03-31", back.getDate());
    }
}
