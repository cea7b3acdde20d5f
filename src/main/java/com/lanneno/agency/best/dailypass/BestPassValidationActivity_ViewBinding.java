/*
 * Butter Knife view binding for the pass validation activity. The constructor assigns its four
 * buttons into the target's fields, and unbind clears those fields and drops the target.
 */
package com.lanneno.agency.best.dailypass;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;

public class BestPassValidationActivity_ViewBinding<T extends BestPassValidationActivity>
implements Unbinder
{
    protected T target;

    public BestPassValidationActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if no view has the id or the view is of another type. The
        // quoted field name is used in that error message.
        target.bValidatePass = Utils.findRequiredViewAsType(source, R.id.btnValidatePass, "field 'bValidatePass'", Button.class);
        target.bRenewPass = Utils.findRequiredViewAsType(source, R.id.btn_renew, "field 'bRenewPass'", Button.class);
        target.ibInfo = Utils.findRequiredViewAsType(source, R.id.ibInfoDialog, "field 'ibInfo'", ImageButton.class);
        target.ibRefresh = Utils.findRequiredViewAsType(source, R.id.ib_refresh, "field 'ibRefresh'", ImageButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.bValidatePass = null;
        target.bRenewPass = null;
        target.ibInfo = null;
        target.ibRefresh = null;
        this.target = null;
    }
}
