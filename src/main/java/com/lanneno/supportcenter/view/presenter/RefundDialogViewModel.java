/*
 * Base view model for the refund dialogs: it keeps the SupportCenterScreen it was built with and
 * shows that screen on showDialog.
 */
package com.lanneno.supportcenter.view.presenter;

import android.databinding.BaseObservable;

import com.lanneno.supportcenter.view.SupportCenterScreen;

import javax.inject.Inject;

public class RefundDialogViewModel extends BaseObservable {

    private SupportCenterScreen dialog;

    @Inject
    public RefundDialogViewModel (SupportCenterScreen dialog) {
        this.dialog = dialog;
    }

    public void showDialog() {
        dialog.show();
    }
}
