/*
 * Shows the last validation of a pass to a conductor: the validation time and the route alias used
 * as the bus number. Arguments are read first, then the first booking item's type picks where the
 * saved ticket info comes from, and the values are written into views found when the layout was
 * inflated. The validation section starts collapsed and a tap on its header toggles it.
 */
package com.lanneno.agency.best.mpass.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.common.ItemType;
import com.lanneno.R;
import com.lanneno.agency.best.dailypass.BestDPassClient;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.models.WifiTransactionInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.paymentflow.ui.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BestConductorInfoFragment extends BaseFragment{

	private final static String TAG = "BestConductorInfoFragment";
	
	private WayBillData data;
	private WifiTransactionInfo info;
	private BookingDetails bookingDetails;
	private TextView tvValidatedAt;
	private TextView tvBusNumber;
	private RelativeLayout rlLastValidation;
	private ImageView ivLastValidationExpandCollpase;
	private RelativeLayout rlHeader;
	/**
	 * Stays null when no ticket info with a transaction is found, and TextView shows null as empty
	 * text, leaving the bus number blank.
	 */
	String routeName;
	
	
	/**
	 * The bundle is expected to hold WAY_BILL_DATA, WIFI_TRANSACTION_INFO and BOOKING_DETAILS, the
	 * keys fetchBundledData reads.
	 */
	public static BestConductorInfoFragment newInstance(Bundle args) {
		BestConductorInfoFragment fragment = new BestConductorInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_best_conductor_info, null);
		
		initUiComponent(v);
		return v;
	}

	
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Arguments must be loaded before updateConductorValues, which dereferences bookingDetails
		// and needs at least one booking item.
		fetchBundledData();
		updateConductorValues();
		updateIssueConductorValues();
	}

	
	private void initUiComponent(View view) {

		rlHeader=(RelativeLayout) view.findViewById(R.id.rlValidationHeader);
		tvValidatedAt = (TextView) view.findViewById(R.id.tv_validated_at);
		tvBusNumber= (TextView) view.findViewById(R.id.busNumber);

		rlLastValidation = (RelativeLayout) view.findViewById(R.id.rlLastValidation);
		ivLastValidationExpandCollpase=(ImageView) view.findViewById(R.id.ivExpandCollapse);
		rlLastValidation.setVisibility(View.GONE);
		
		rlHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arrow image follows the state: the expand icon while collapsed, the
				// collapsed-content icon while open.
				if(rlLastValidation.getVisibility()==View.VISIBLE){
					rlLastValidation.setVisibility(View.GONE);
					ivLastValidationExpandCollpase.setImageResource(R.drawable.ic_indicator_expand_content);
				}else{
					rlLastValidation.setVisibility(View.VISIBLE);

					ivLastValidationExpandCollpase.setImageResource(R.drawable.ic_indicator_collapsed_content);
				}
				
			}
		});
	}

	private void fetchBundledData() {
		Bundle args = getArguments();
		
		if(args!=null){
			data = (WayBillData) args.get("WAY_BILL_DATA");
			info = (WifiTransactionInfo) args.get("WIFI_TRANSACTION_INFO");
			bookingDetails =(BookingDetails) args.get("BOOKING_DETAILS");
		}
	}
	
	
	
	private void updateConductorValues() {
		
		TicketInfo mInfo = null;
		
		// The item type string must match an ItemType constant name exactly, or valueOf throws
		// IllegalArgumentException.
		ItemType mItemType = ItemType.valueOf(ItemType.class, bookingDetails.getBookingItemsList().get(0).getItemType());
		if(mItemType == ItemType.M_PASS){
			mInfo = new BestMPassClient(getActivity()).getBestMPassInfo(getActivity());
		}else{
			mInfo = BestDPassClient.getSavedTicketInfo(getActivity());
		}
			
		// hh:mma is a 12-hour clock with an AM/PM marker and no space, so a time of 14:05 formats
		// as 02:05PM.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mma");
		
		if(mInfo!=null && mInfo.getWifiTransactionInfo()!=null){
			// The transaction timestamp is taken as milliseconds since the epoch, as the Date
			// constructor expects.
			Date reg_date = new Date(mInfo.getWifiTransactionInfo().getTimestamp());
			routeName=mInfo.getRoute().getAliasName();

			tvValidatedAt.setText(sdf.format(reg_date).toString());
			Log.i("JOKER", "routeName :"+routeName);
		}
		
		tvBusNumber.setText(routeName);
	
	
	}

	private void updateIssueConductorValues() {
		
	}


}
