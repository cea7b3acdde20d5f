/*
 * Wraps the domain customer details in an Android Parcelable so the customer's card list can cross
 * a Parcel, and converts lists between the domain type and this subtype. The card list is the only
 * thing written and read, as a typed list of CustomerCards.
 */
package com.ralrobex.data.legacy.model.l1;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l0.CustomerCards;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetails extends com.ralrobex.domain.payment.l1.CustomerDetails implements Parcelable
{

    protected CustomerDetails(Parcel in)
    {
        // Reads back the typed list that writeToParcel wrote, and CustomerCards.cast turns it into
        // the list type the setter takes.
        setCustomerCards(CustomerCards.cast(in.createTypedArrayList(CustomerCards.CREATOR)));
    }

    protected CustomerDetails(com.ralrobex.domain.payment.l1.CustomerDetails customerDetails)
    {
        this.setCustomerCards(customerDetails.getCustomerCards());
    }

    public static List<com.ralrobex.domain.payment.l1.CustomerDetails> cast(List<CustomerDetails> customerDetails)
    {
        if (customerDetails == null)
            return null;
        else {
            List<com.ralrobex.domain.payment.l1.CustomerDetails> customerDetailList = new ArrayList<>();
            // This is an upcast only, so the new list holds the same objects. A null input gives
            // null and an empty input gives an empty list.
            for (CustomerDetails details : customerDetails)
                customerDetailList.add(details);
            return customerDetailList;
        }
    }

    public static List<CustomerDetails> castReverse(List<com.ralrobex.domain.payment.l1.CustomerDetails> customerDetails)
    {
        if (customerDetails == null)
            return null;
        else {
            List<CustomerDetails> customerDetailsList = new ArrayList<>();
            for (com.ralrobex.domain.payment.l1.CustomerDetails details : customerDetails)
                customerDetailsList.add(new CustomerDetails(details));
            return customerDetailsList;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The double cast is unchecked, so every stored card must really be a CustomerCards,
        // because writeTypedList calls each element's own writeToParcel.
        dest.writeTypedList((List<CustomerCards>) (List<?>) this.getCustomerCards());
    }

    public static final Creator<CustomerDetails> CREATOR = new Creator<CustomerDetails>() {
        @Override
        public CustomerDetails createFromParcel(Parcel in) {
            return new CustomerDetails(in);
        }

        @Override
        public CustomerDetails[] newArray(int size) {
            return new CustomerDetails[size];
        }
    };
}
