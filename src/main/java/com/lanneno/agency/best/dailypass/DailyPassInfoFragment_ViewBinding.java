/*
 * Connects DailyPassInfoFragment's view fields to the views of an inflated layout, and later
 * clears them. ButterKnife.bind in the fragment creates an instance, whose constructor assigns all
 * seven fields. unbind then sets them back to null.
 */
package com.lanneno.agency.best.dailypass;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;

public class DailyPassInfoFragment_ViewBinding<T extends DailyPassInfoFragment> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws an exception naming the field if the id is absent from source
     * or its view has another type.
     */
    public DailyPassInfoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tvPassType =  Utils.findRequiredViewAsType(source, R.id.tvPassType, "field 'tvPassType'", TextView.class);
        target.tvPassenger =  Utils.findRequiredViewAsType(source, R.id.tvPassenger, "field 'tvPassenger'", TextView.class);
        target.tvExpiry =  Utils.findRequiredViewAsType(source, R.id.tvExpiry, "field 'tvExpiry'", TextView.class);
        target.tvTotalAmount =  Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
        target.tvPassNumber =  Utils.findRequiredViewAsType(source, R.id.tv_pass_number, "field 'tvPassNumber'", TextView.class);
        target.tvDiscount =  Utils.findRequiredViewAsType(source, R.id.tvPassTypeDiscount, "field 'tvDiscount'", TextView.class);
        target.ivDiscount = Utils.findRequiredViewAsType(source, R.id.ivPassTypeDiscount, "field 'ivDiscount'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind on the same instance throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvPassType = null;
        target.tvPassenger = null;
        target.tvExpiry = null;
        target.tvTotalAmount = null;
        target.tvPassNumber = null;
        target.tvDiscount = null;
        target.ivDiscount = null;

        this.target = null;
    }
}
