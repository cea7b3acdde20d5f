package com.ralrobex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;

import com.ralrobex.di.ComponentHost;
import com.ralrobex.dialog.LoadingDialog;

/**
 * Base of the bus and metro ticket fragments. The host activity owns the Dagger component that
 * injects them; the fragment shows one progress dialog at a time.
 */
public class BaseFragment extends Fragment {

    private LoadingDialog progressDialog;

    /**
     * The host activity's component as the given injector type. The activity must be a
     * ComponentHost whose component is of that type.
     */
    protected <T> T getHost(Class<T> injectorType) {
        return injectorType.cast(((ComponentHost) getActivity()).getComponent());
    }

    protected void showProgressDialog(Activity activity, boolean cancelable, String message) {
        dismissProgressDialog();
        progressDialog = LoadingDialog.show(activity, null, message, true, cancelable,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        progressDialog = null;
                    }
                });
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
