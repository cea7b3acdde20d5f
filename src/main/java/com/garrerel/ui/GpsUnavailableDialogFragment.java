/*
 * Shows a non-cancelable dialog saying location is unavailable or inaccurate, with a button that
 * opens the system location settings. A factory may store an int under "title". onCreateView
 * inflates the layout, intilizeUIElements sets the default texts and wires both buttons, and then
 * the stored code may replace those texts. Save dismisses the dialog and launches the settings
 * screen, while cancel only dismisses it.
 */
package com.garrerel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garrerel.R;

public class GpsUnavailableDialogFragment extends DialogFragment
        implements
        DialogInterface.OnKeyListener,
        View.OnClickListener {

    /**
     * Set in intilizeUIElements and null until onCreateView runs, so setTitle and
     * setTitleForDialog work only after that.
     */
    private TextView title_TV, msg_TV;
    Button Save, cancel;
    /**
     * Inflated root, assigned before intilizeUIElements, which finds every child view through it.
     */
    View view;

    //Using static method to create an object for alert Dialog

    public static GpsUnavailableDialogFragment newInstance(Activity activity) {

        //Create a new instance of Gps Unavailable Dailog
        GpsUnavailableDialogFragment AlertDialog = new GpsUnavailableDialogFragment();
        //Return the same
        return AlertDialog;

    }

    /**
     * Title code 2 swaps in the location-unavailable message, and 3 swaps in the accuracy title
     * and message. Any other value keeps the default texts.
     */
    public static GpsUnavailableDialogFragment newInstance(TraffActivity activity,int title) {

        //Create a new instance of Gps Unavailable Dailog
        GpsUnavailableDialogFragment AlertDialog = new GpsUnavailableDialogFragment();

        Bundle args = new Bundle();

        // Key must match the one read in onCreateView.
        args.putInt("title", title);

        AlertDialog.setArguments(args);

        //Return the same
        return AlertDialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_gps_unavailable, container, false);
        getDialog().setCanceledOnTouchOutside(false);

        //to prevent the dialog from going back onclick outside its area
        getDialog().setCancelable(false);
        /*
        Initializations of UI Elements
        */


        intilizeUIElements();

        //Setting No Title of dialog
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // With no arguments, as from the one-argument factory, getArguments() is null and the
        // lookup throws. The trace is printed and the default texts stay.
        try {
            // getInt returns 0 for a missing key, which matches neither case. For example, 3
            // replaces both the title and the message.
            int title_int = getArguments().getInt("title");



            if (title_int == 2) {
                setTitleForDialog(getResources().getString(R.string.msg_location_unavailable));
            }
            if (title_int == 3) {
                setTitle( getResources().getString(R.string.title_gps_accuracy));
                setTitleForDialog( getResources().getString(R.string.msg_location_accuracy));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    public void setTitle(String title) {
        title_TV.setText(title);

    }

    /**
     * Despite its name, this writes the body message view, not the heading.
     */
    public void setTitleForDialog(String msg_text) {
        msg_TV.setText(msg_text);

    }

    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);

    }

    /**
     * The defaults set here are overwritten later in onCreateView when the title code is 2 or 3,
     * so this must run first.
     */
    public void intilizeUIElements() {
         title_TV = (TextView) view.findViewById(R.id.title_TV);
         title_TV.setText(R.string.title_gps_unavailable);

         msg_TV = (TextView) view.findViewById(R.id.tagAddress);
         msg_TV.setText(R.string.msg_gps_unavailable);

         Save = (Button) view.findViewById(R.id.save);
         cancel = (Button) view.findViewById(R.id.cancel);


        // Both buttons share one listener, and onClick tells them apart by view id.
        Save.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismisses first, then opens the system location settings through the host
            // activity.
            case R.id.save:
                dismiss();

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getActivity().startActivity(intent);

                break;
            case R.id.cancel:
                dismiss();
                break;

        }
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back-key events passed here so they do not close the dialog.
        // Every other key returns false and is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return false;
    }
}
