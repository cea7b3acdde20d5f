/*
 * Wires the fragment's seven view fields for ButterKnife. The constructor finds each id in the
 * inflated view and casts it to the field's type. unbind nulls the same fields so the fragment
 * stops holding views.
 */
package com.lanneno.agency.best.mpass.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontTextView;

/**
 * API for generated layout binding class
 */
public class BestMPassInfoFragment_ViewBinding<T extends BestMPassInfoFragment> implements Unbinder {
    protected T target;

    public BestMPassInfoFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or has another view type, and the
        // quoted field name appears in that error.
        target.tvPassType = Utils.findRequiredViewAsType(source, R.id.tv_pass_type, "field 'tvPassType'", CustomFontTextView.class);
        target.tvPassCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvPassCategory'", CustomFontTextView.class);
        target.tvPassExpiry = Utils.findRequiredViewAsType(source, R.id.tv_expiry, "field 'tvPassExpiry'", CustomFontTextView.class);
        target.tvRouteOne = Utils.findRequiredViewAsType(source, R.id.tv_route_one, "field 'tvRouteOne'", CustomFontTextView.class);
        target.tvRouteTwo = Utils.findRequiredViewAsType(source, R.id.tv_route_two, "field 'tvRouteTwo'", CustomFontTextView.class);
        target.tvPassStatus = Utils.findRequiredViewAsType(source, R.id.tv_pass_status, "field 'tvPassStatus'", CustomFontTextView.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Works once only: target is cleared at the end, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPassType = null;
        target.tvPassCategory = null;
        target.tvPassExpiry = null;
        target.tvRouteOne = null;
        target.tvRouteTwo = null;
        target.tvPassStatus = null;
        target.ivEdit = null;

        this.target = null;
    }
}
