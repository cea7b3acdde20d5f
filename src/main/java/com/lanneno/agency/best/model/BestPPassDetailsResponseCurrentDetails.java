/*
 * Carries the list of current pass items across a Parcel, for example as an Intent or Bundle
 * extra. The parcel holds only that list: writeTypedList writes it and Item.CREATOR reads it back.
 * A null list is written as null and read back as null.
 */
package com.lanneno.agency.best.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l2.Item;

import java.util.List;

/**
 * Parcelable holder for the list of current pass items inside the pass details data.
 */
public class BestPPassDetailsResponseCurrentDetails implements Parcelable {

    private List<Item> items;

    protected BestPPassDetailsResponseCurrentDetails(Parcel in) {
        // Reads in the same order that writeToParcel writes, so any new field must be added to
        // both at the same position.
        items = in.createTypedArrayList(Item.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * There is no public constructor, so outside code gets instances from a parcel through this
     * creator.
     */
    public static final Creator<BestPPassDetailsResponseCurrentDetails> CREATOR = new Creator<BestPPassDetailsResponseCurrentDetails>() {
        @Override
        public BestPPassDetailsResponseCurrentDetails createFromParcel(Parcel in) {
            return new BestPPassDetailsResponseCurrentDetails(in);
        }

        @Override
        public BestPPassDetailsResponseCurrentDetails[] newArray(int size) {
            return new BestPPassDetailsResponseCurrentDetails[size];
        }
    };

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "BestPPassDetailsResponseCurrentDetails{" +
                "items=" + items +
                '}';
    }
}
