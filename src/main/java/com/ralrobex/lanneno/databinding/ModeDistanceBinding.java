/*
 * Shows two strings, a distance value and its unit, in two text views. Each setter stores its
 * string and calls invalidateAll to mark the binding dirty and ask for a rebind. executeBindings
 * then clears the mark and copies both strings into the views.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binding of mode_distance: a distance value followed by its unit.
 */
public class ModeDistanceBinding extends ViewDataBinding {

    public final TextView valueText;
    public final TextView unitText;
    private final LinearLayout rootLayout;
    private String distanceValue;
    private String distanceUnit;
    private long dirtyFlags = -1L;

    public ModeDistanceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root layout, 1 the value view and 2 the unit view, in the layout's tag
        // order.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.valueText = (TextView) bindings[1];
        this.valueText.setTag(null);
        this.unitText = (TextView) bindings[2];
        this.unitText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the strings come only through setDistanceValue and
        // setDistanceUnit.
        return false;
    }

    public void setDistanceValue(String distanceValue) {
        this.distanceValue = distanceValue;
        invalidateAll();
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reset before the strings are read, so a setter running during this pass leaves the
            // binding dirty for another.
            dirtyFlags = 0;
        }
        valueText.setText(distanceValue);
        unitText.setText(distanceUnit);
    }
}
