/*
 * Binds NameEntryActivity's two view fields from a source view and routes clicks on the continue
 * button to its handler; unbind reverses this and may be called only once.
 */
package com.valrebex.lanneno.bt.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanneno.R;

public class NameEntryActivity_ViewBinding<T extends NameEntryActivity> implements Unbinder {
    protected T target;

    private View continueButtonView;

    public NameEntryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        // The required lookups throw if the id is missing from the layout, so a layout without
        // etName or btnContinue fails when binding.
        view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'OnBtnContinueClick'");
        target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
        // Kept so that unbind can detach the listener after the target's field has been cleared.
        continueButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBtnContinueClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etName = null;
        target.btnContinue = null;

        continueButtonView.setOnClickListener(null);
        continueButtonView = null;

        this.target = null;
    }
}
