/*
 * Base activity for BEST pass screens. On top of BasePaymentFlowActivity it adds a payment-gateway
 * setup helper, a title-less dialog listing a string-array resource, and a factory that maps a
 * BestPassFragment value to a fragment and swaps it into a container on the back stack.
 */
package com.lanneno.agency.best.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.lanneno.R;
import com.lanneno.adapter.StringListAdapter;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.dailypass.BestPassUserInfoFragment;
import com.lanneno.agency.best.dailypass.DailyPassEntryFragment;
import com.lanneno.agency.best.dailypass.DailyPassInfoFragment;
import com.lanneno.agency.best.mpass.ui.BestConductorInfoFragment;
import com.lanneno.agency.best.mpass.ui.BestMPassEntryFragment;
import com.lanneno.agency.best.mpass.ui.BestMPassFareFragment;
import com.lanneno.agency.best.mpass.ui.BestMPassInfoFragment;
import com.lanneno.paymentflow.gateway.PaymentGateway;
import com.lanneno.paymentflow.gateway.PaymentGatewayFactory;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

import java.util.Arrays;

public class BestBaseActivity extends BasePaymentFlowActivity {

	public static final String TAG = BestBaseActivity.class.getSimpleName();

	/**
	 * Stays null until initPaymentGateway runs, so subclasses must call it first.
	 */
	protected PaymentGateway mPaymentGateway;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Gets the gateway for the given type from the factory, initializes it with the context, then
	 * attaches the listener that receives its responses. Each call replaces any earlier gateway.
	 */
	protected void initPaymentGateway(Context context, com.ralrobex.domain.payment.common.PaymentGateway paymentGatewayType, ResponseCallback listener) {
		mPaymentGateway = PaymentGatewayFactory.getGateway(context, paymentGatewayType);
		mPaymentGateway.init(context);
		mPaymentGateway.setListener(listener);
	}

	/**
	 * arrayId must name a string-array resource; each entry becomes one list row, and the cancel
	 * button closes the dialog.
	 */
	protected void displayInfoDialog(int arrayId) {
		final Dialog dialog = new Dialog(BestBaseActivity.this);
		// Android requires window features to be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_best_info);

		final ListView infoItems = (ListView) dialog.findViewById(R.id.info_items);
		final StringListAdapter info_adapter = new StringListAdapter(this, Arrays.asList(getResources().getStringArray(arrayId)));
		infoItems.setAdapter(info_adapter);

		final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	protected Fragment addBestFragmentToContainer(final BestPassEntryActivity.BestPassFragment fragmentName, final int viewGroupId, final Bundle bundle) {

		// A null name is logged at level 3 and then rejected with a RuntimeException.
		if (fragmentName == null) {
			AppLogger.log(this, TAG, "fragmentName is empty", 3);
			throw new RuntimeException("Fragment Name is required");
		}

		Fragment fragment = null;
		// An enum value with no case here leaves fragment null.
		switch (fragmentName) {

			case DAILY_PASS_ENTRY:
				fragment = DailyPassEntryFragment.newInstance(bundle);
				break;

			case M_PASS_ENTRY:
				fragment = BestMPassEntryFragment.newInstance(bundle);
				break;

			case PASS_USER_INFO:
				fragment = BestPassUserInfoFragment.newInstance(bundle);
				break;

			case DAILY_PASS_INFO:
				fragment = DailyPassInfoFragment.newInstance(bundle);
				break;

			case M_PASS_INFO:
				fragment = BestMPassInfoFragment.newInstance(bundle);
				break;

			case M_PASS_FARE:
				fragment = BestMPassFareFragment.newInstance(bundle);
				break;

			case CONDUCTOR_INFO:
				fragment = BestConductorInfoFragment.newInstance(bundle);
				break;

			case PASS_TUTORIAL:
				fragment = BestTutorialFragment.newInstance(bundle);
				break;

		}

		// While the activity is finishing, no transaction is run and the fragment is returned
		// without being attached.
		if (!isFinishing()) {
			try {
				// The enum name serves as both the fragment tag and the back-stack entry name, so
				// the fragment can be found by tag or popped by name.
				final String tag = fragmentName.toString();
				final FragmentManager fm = getFragmentManager();
				final FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(viewGroupId, fragment, tag);
				// With this entry on the back stack, Back undoes the replace instead of leaving
				// the activity.
				fragmentTransaction.addToBackStack(tag);
				fragmentTransaction.commit();
				AppLogger.log(this, TAG, "Fragment selected : " + fragment.getTag(), 1);

			} catch (IllegalStateException ex) {
				AppLogger.log(this, TAG, "Illegal exception caught while committing fragment", 3);
				ex.printStackTrace();
			} catch (Exception ex) {
				AppLogger.log(this, TAG, "Exception caught while committing fragment", 3);
				ex.printStackTrace();
			}
		}

		return fragment;
	}
}
