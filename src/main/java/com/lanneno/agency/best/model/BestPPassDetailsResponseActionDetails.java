package com.lanneno.agency.best.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l2.Item;

import java.util.List;

/**
 * Parcelable holder for the list of action items inside the pass details data.
 */
public class BestPPassDetailsResponseActionDetails implements Parcelable {

    private List<Item> items;

    protected BestPPassDetailsResponseActionDetails(Parcel in) {
        // Reads every entry through the creator of its recorded class, so subclasses keep their own fields.
        items = in.readArrayList(Item.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker, and readArrayList returns null for it.
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BestPPassDetailsResponseActionDetails> CREATOR = new Creator<BestPPassDetailsResponseActionDetails>() {
        @Override
        public BestPPassDetailsResponseActionDetails createFromParcel(Parcel in) {
            return new BestPPassDetailsResponseActionDetails(in);
        }

        @Override
        public BestPPassDetailsResponseActionDetails[] newArray(int size) {
            return new BestPPassDetailsResponseActionDetails[size];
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
        return "BestPPassDetailsResponseActionDetails{" +
                "items=" + items +
                '}';
    }
}
