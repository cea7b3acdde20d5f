/*
 * View contract that receives a list of booking items for display, alongside BaseView's callbacks.
 */
package com.ralrobex.app;

import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.valrebex.lanneno.ui.view.BaseView;

import java.util.ArrayList;

public interface BookingItemsView extends BaseView {

    void renderBookingItems(ArrayList<BookingItems> bookingItems);

}
