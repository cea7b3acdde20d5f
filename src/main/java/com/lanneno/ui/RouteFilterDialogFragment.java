/*
 * A DialogFragment subclass that adds no behaviour of its own.
 */
package com.lanneno.ui;

import android.support.v4.app.DialogFragment;

public class RouteFilterDialogFragment extends DialogFragment {
}
