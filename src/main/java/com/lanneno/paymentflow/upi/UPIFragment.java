/*
 * Lets a host screen pick UPI as the payment method through a single radio button. onAttach
 * requires the host to implement UPIFragmentListener and stores it. setupView then checks the
 * button, and the change listener builds an unconfigured PaymentOptionBT with the PHONEPE gateway,
 * keeps it for getPaymentOption and passes it to the host. Because attachment precedes view
 * creation, the listener is already set when the button is checked.
 */
package com.lanneno.paymentflow.upi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.payment.viewmodel.PaymentOptionBT;
import com.lanneno.R;
import com.lanneno.paymentflow.ui.BaseFragment;

public class UPIFragment extends BaseFragment {

	private Context hostContext;

	private UPIFragmentListener listener;

	private PaymentOptionBT paymentOption;

	private RadioButton radioButton;

	public UPIFragment() {
		// Required empty public constructor
	}

	/**
	 * Stores the bundle as fragment arguments so the platform can recreate the fragment with them
	 * through the empty constructor.
	 */
	public static UPIFragment newInstance(Bundle arguments) {
		UPIFragment fragment = new UPIFragment();
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_upi, null);
		setupView(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initPaymentGateway(getActivity(), PaymentGateway.CITRUSPAY);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Fails fast with a ClassCastException naming the host when it does not implement
	 * UPIFragmentListener. The Activity overload below applies the same check for the older attach
	 * callback.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			listener = (UPIFragment.UPIFragmentListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement UPIFragmentListener");
		}

		if (context instanceof Activity) {
			hostContext = (Activity) context;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (UPIFragment.UPIFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement UPIFragmentListener");
		}

		hostContext = activity;
	}

	private void setupView(View view) {
		radioButton = (RadioButton) view.findViewById(R.id.rbSelectForPayment);
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking does nothing, and no option is built while no listener is attached.
				if (isChecked && listener != null) {
					paymentOption = new PaymentOptionBT();
					paymentOption.setPaymentGateway(PaymentGateway.PHONEPE.toString());
					paymentOption.setConfigured(false);

					listener.onPaymentOptionSelected(paymentOption);
				}
			}
		});

		// Selects UPI by default, which reports the option to the host as soon as the view is
		// built, provided the button was not already checked.
		radioButton.setChecked(true);
	}

	private void checkArguments() {
		Bundle args = getArguments();
		if (args != null) {
		}
	}

	/**
	 * Null until the radio button has been checked with a listener attached.
	 */
	public PaymentOptionBT getPaymentOption() {
		return paymentOption;
	}

	public interface UPIFragmentListener {
		void onPaymentOptionSelected(PaymentOptionBT paymentOption);
	}
}
