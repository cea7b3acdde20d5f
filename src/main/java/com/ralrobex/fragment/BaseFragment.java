package com.ralrobex.fragment;

import android.app.Fragment;

import com.ralrobex.di.ComponentHost;

/**
 * Base of the bus and metro ticket fragments. The host activity owns the Dagger component that
 * injects them.
 */
public class BaseFragment extends Fragment {

    /**
     * The host activity's component as the given injector type. The activity must be a
     * ComponentHost whose component is of that type.
     */
    protected <T> T getHost(Class<T> injectorType) {
        return injectorType.cast(((ComponentHost) getActivity()).getComponent());
    }
}
