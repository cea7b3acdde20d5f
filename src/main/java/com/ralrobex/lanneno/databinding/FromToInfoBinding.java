/*
 * Fills two text lines from eight optional strings that its includers set. Each setter stores its
 * value and calls invalidateAll, which marks the binding dirty and asks for a rebind.
 * executeBindings later clears the mark and writes both lines in one pass. No variable ids or
 * observable fields are accepted, so values arrive only through the typed setters.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binding of item_from_to_info: a leg's start line over its end line. Each line shows the first
 * value its includers set: title, start label, from or from name on top; subtitle, end label, to
 * or to name below.
 */
public class FromToInfoBinding extends ViewDataBinding {

    public final TextView startText;
    public final TextView endText;
    private final LinearLayout rootLayout;
    private String title;
    private String subtitle;
    private String startLabel;
    private String endLabel;
    private String from;
    private String to;
    private String fromName;
    private String toName;
    /**
     * Starts with all bits set. The constructor's invalidateAll narrows it to 1, and zero means
     * nothing is pending.
     */
    private long dirtyFlags = -1L;

    public FromToInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the three views tagged in the layout: the root first, then the start and end
        // lines. Clearing their tags afterwards leaves them as plain views.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startText = (TextView) bindings[1];
        this.startText.setTag(null);
        this.endText = (TextView) bindings[2];
        this.endText.setTag(null);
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
        return false;
    }

    public void setTitle(String title) {
        this.title = title;
        invalidateAll();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        invalidateAll();
    }

    public void setStartLabel(String startLabel) {
        this.startLabel = startLabel;
        invalidateAll();
    }

    public void setEndLabel(String endLabel) {
        this.endLabel = endLabel;
        invalidateAll();
    }

    public void setFrom(String from) {
        this.from = from;
        invalidateAll();
    }

    public void setTo(String to) {
        this.to = to;
        invalidateAll();
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
        invalidateAll();
    }

    public void setToName(String toName) {
        this.toName = toName;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the fields are read, so a setter that runs while the texts are being
            // set marks the binding dirty again and brings another pass.
            dirtyFlags = 0;
        }
        // Example: with title null, startLabel "Origin" and from "A", the top line shows "Origin".
        // With all four null, setText receives null and the line is empty.
        startText.setText(first(title, startLabel, from, fromName));
        endText.setText(first(subtitle, endLabel, to, toName));
    }

    private static String first(String... values) {
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
