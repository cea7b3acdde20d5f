/*
 * Fragment that shows whether LazyPay is available and lets the user switch it on or off,
 * reporting each change to its host. The eligibility flag comes from the "lazypayeligibility"
 * argument. It is read in onCreate before initViews uses it in onCreateView to pick the status
 * text, colour and checkbox state. The host must implement LazyPayListener: onAttach casts it and
 * fails otherwise. The listener has to be set before the views are built, because an ineligible
 * setup reports false at once. Two info icons swap the status text for an info panel and back.
 */
package com.lanneno.paymentflow.citrus.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanneno.R;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.ui.utils.CustomFontTextView;

public class LazyPayFragment extends BaseFragment implements View.OnClickListener {
    private LazyPayListener listener;

    private RelativeLayout infoLayout;
    private CheckBox lazyPayCheckBox;
    private CustomFontTextView statusText;
    private ImageView arrowIcon, infoIcon, infoOffIcon;
    private Context context;

    private boolean eligible;

    /**
     * Stores the given bundle as arguments. Put "lazypayeligibility" in it, because without that
     * key or bundle eligible stays false and the checkbox is disabled.
     */
    public static LazyPayFragment newInstance(Bundle args) {
        LazyPayFragment fragment = new LazyPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_lazy_pay, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews(View view) {
        statusText = (CustomFontTextView) view.findViewById(R.id.tv_lazypaystatus);
        arrowIcon = (ImageView) view.findViewById(R.id.iv_arrowforlpinfo);
        lazyPayCheckBox = ((CheckBox) view.findViewById(R.id.checkboxlazypay));
        lazyPayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the click has already toggled the checkbox, so this
                // reads the new state, reports it, and sets that same state again.
                if (lazyPayCheckBox.isChecked()) {
                    listener.onLazyPayToggled(true);
                    lazyPayCheckBox.setChecked(true);
                } else {
                    lazyPayCheckBox.setChecked(false);
                    listener.onLazyPayToggled(false);
                }
            }
        });

        // When eligible, the box starts ticked but the listener is not called here. That differs
        // from the ineligible branch, which disables the box and tells the host false right away.
        if (eligible) {
            statusText.setText(getResources().getString(R.string.lazypay_available));
            statusText.setTextColor(getResources().getColor(R.color.col_green_forridlrpoints));
            lazyPayCheckBox.setChecked(true);
        } else {
            lazyPayCheckBox.setEnabled(false);
            listener.onLazyPayToggled(false);
            statusText.setText(getResources().getString(R.string.lazypay_not_available));
            statusText.setTextColor(getResources().getColor(R.color.col_red_forridlrpoints));
        }

        infoIcon = (ImageView) view.findViewById(R.id.ivlazypayinfo);
        infoOffIcon = (ImageView) view.findViewById(R.id.ivlazypayinfooff);
        infoOffIcon.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
        infoLayout = (RelativeLayout) view.findViewById(R.id.rllazypayinfo);
    }

    private void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Defaults to false when the key is absent, and with no bundle the field keeps its
            // default of false.
            eligible = bundle.getBoolean("lazypayeligibility", false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v("log_tag", "fragment name:" + getTag());
        try {
            // The host context must implement LazyPayListener, or the failed cast is rethrown as a
            // ClassCastException that includes the context's description.
            listener = (LazyPayListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement NetBankingListener");
        }
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }


    }

    /**
     * Activity overload of onAttach. For one attach both overloads can run, and each assigns the
     * same host as listener and context.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (LazyPayListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NetBankingListener");
        }
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        // ivlazypayinfo hides the status text and shows the info panel with its arrow, and
        // ivlazypayinfooff reverses that. Any other id is ignored.
        switch (v.getId()) {
            case R.id.ivlazypayinfo:
                statusText.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.ivlazypayinfooff:
                arrowIcon.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);

                break;

            default:
                break;


        }
    }

    /**
     * Implemented by the host activity. It receives true when LazyPay should apply and false
     * otherwise, including once at view creation for an ineligible user.
     */
    public interface LazyPayListener {

        void onLazyPayToggled(boolean isLazyPayApplied);
    }
}
