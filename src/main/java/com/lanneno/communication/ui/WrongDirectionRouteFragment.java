/*
 * Lets the rider keep the ticket's route as booked or take the same route reversed, and reports
 * the choice to the hosting activity. onAttach stores the host as the listener. onCreateView binds
 * the views and tells the host nothing is selected yet. onViewCreated reads the arguments and
 * fills both rows. Tapping a row marks its selector and tells the host a choice exists; the host
 * later calls confirmSelection, which either hands back through onWrongRouteChosen or reverses the
 * ticket, logs an event and finishes the activity with the ticket as its result.
 */
package com.lanneno.communication.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.domain.conductor.ValidationStatus;
import com.ralrobex.logger.analytics.ConductorErrorEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.paymentflow.ui.BaseFragment;

import java.util.ArrayList;

public class WrongDirectionRouteFragment extends BaseFragment implements View.OnClickListener {

	
	/**
	 * Set in onAttach from the host; every call through it is null-checked.
	 */
	private WrongDirectionRouteListener listener;
	/**
	 * Implemented by the host activity. onCorrectRouteChanged carries whether check-in or
	 * check-out may be enabled: false before any row is tapped, true after either one.
	 */
	public interface WrongDirectionRouteListener {
		public void onCorrectRouteChanged(boolean shouldEnableCheckInOut);
		public void onWrongRouteChosen();
	}
	
	/**
	 * readArguments looks up the keys CONDUCTOR_ERROR, CONDUCTOR_NEARBY and TICKETINFO in these
	 * arguments once the view exists.
	 */
	public static WrongDirectionRouteFragment newInstance (Bundle args){
		WrongDirectionRouteFragment wrongDirFragment = new WrongDirectionRouteFragment();
		wrongDirFragment.setArguments(args);
		return wrongDirFragment;
	}
	
	private TicketInfo ticketInfo;
	private ArrayList<ScanResult> nearbyScans;
	/**
	 * Its name() becomes the analytics scenario in sendAcceptEvent.
	 */
	private ValidationStatus conductorError;
	
	private RelativeLayout wrongLayout;
	private RelativeLayout correctLayout;
	
	/**
	 * Both start hidden and unselected; srcSelector marks the booked row and destSelector the
	 * reversed row, and after any tap at most one is selected.
	 */
	private ImageView destSelector;
	private ImageView srcSelector;
	
	/*
	 * Wrong Route Data views
	 */
	private TextView wrongSrcText;
	private TextView wrongDestText;
	private TextView wrongFareText;
	
	/*
	 * Right Route Data views
	 */
	private TextView correctSrcText;
	private TextView correctDestText;
	private TextView correctFareText;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wrong_direction_route, null);
		bindViews(view);
		return view;
	}
	
	private void bindViews(View view){
		wrongSrcText = (TextView) view.findViewById(R.id.tvWrongSrc);
		wrongDestText = (TextView) view.findViewById(R.id.tvWrongDest);
		wrongFareText = (TextView) view.findViewById(R.id.tvWrongRouteFare);
		
		correctSrcText = (TextView) view.findViewById(R.id.tvCorrectSrc);
		correctDestText = (TextView) view.findViewById(R.id.tvCorrectDest);
		correctFareText = (TextView) view.findViewById(R.id.tvCorrectRouteFare);
		
		srcSelector = (ImageView) view.findViewById(R.id.route_selector_src);
		destSelector = (ImageView) view.findViewById(R.id.route_selector_dest);
		
		wrongLayout = (RelativeLayout) view.findViewById(R.id.wrong);
		correctLayout = (RelativeLayout) view.findViewById(R.id.correct);
		
		wrongLayout.setOnClickListener(this);
		correctLayout.setOnClickListener(this);
		
		
		//no route is selected at first
		srcSelector.setSelected(false);
		destSelector.setSelected(false);
		
		srcSelector.setVisibility(View.INVISIBLE);
		destSelector.setVisibility(View.INVISIBLE);
		
		// onAttach has already run by now, so the host learns that check-in or check-out stays
		// disabled until a row is tapped.
		if(listener!=null){
			listener.onCorrectRouteChanged(false);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Arguments must be read first, because populateTexts does nothing while ticketInfo is
		// null.
		readArguments();
		populateTexts();
	}
	
	private void readArguments(){
		Bundle bundle = getArguments();
		if(bundle!=null){
			// A missing key leaves the matching field null; with no arguments all three stay null.
			conductorError = (ValidationStatus) bundle.getSerializable("CONDUCTOR_ERROR");
			nearbyScans = (ArrayList<ScanResult>) bundle.get("CONDUCTOR_NEARBY");
			ticketInfo = (TicketInfo)bundle.get("TICKETINFO");
		}
	}
	
	private void populateTexts(){
		if(ticketInfo!=null){
			wrongSrcText.setText(ticketInfo.getFromStop().getAliasName());
			wrongDestText.setText(ticketInfo.getToStop().getAliasName());
			// Both rows show the same total: the symbol constant, a space, then fare amount times
			// ticket count, so an amount of 15 with 2 tickets shows 30 after the symbol.
			wrongFareText.setText(AppConstants.RUPEE_SYMBOL + " " + ticketInfo.getFare().getAmount()*ticketInfo.getNumberOfTickets());
			
			// The correct row is the booked row reversed: booked A to B appears here as B to A.
			correctSrcText.setText(ticketInfo.getToStop().getAliasName());
			correctDestText.setText(ticketInfo.getFromStop().getAliasName());
			correctFareText.setText(AppConstants.RUPEE_SYMBOL + " " + ticketInfo.getFare().getAmount()*ticketInfo.getNumberOfTickets());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.wrong:
			// Tapping the row that is already selected changes nothing and sends no second
			// callback.
			if (!srcSelector.isSelected()) {
				srcSelector.setSelected(true);
				destSelector.setSelected(false);
				srcSelector.setVisibility(View.VISIBLE);
				destSelector.setVisibility(View.INVISIBLE);
				if (listener != null) {
					listener.onCorrectRouteChanged(true);
				}
			}
			break;

		case R.id.correct:
			if (!destSelector.isSelected()) {
				destSelector.setSelected(true);
				srcSelector.setSelected(false);
				destSelector.setVisibility(View.VISIBLE);
				srcSelector.setVisibility(View.INVISIBLE);
				if (listener != null) {
					listener.onCorrectRouteChanged(true);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * The scenario is conductorError's name and the decision appends _ACCEPT, so a status named X
	 * logs X_ACCEPT; conductorError must have come from the arguments.
	 */
	public void sendAcceptEvent(){
		Event event = EventFactory.getConductorErrorEvent(getActivity());
		((ConductorErrorEvent)event.properties()).setScenario(conductorError.name());
		((ConductorErrorEvent)event.properties()).setUserDecision(conductorError.name()+"_ACCEPT");
		event.send();
	}
	
	/**
	 * Mutates ticketInfo in place, swapping both the stop pair and the stage-stop pair so the two
	 * stay consistent.
	 */
	private void swapStops(){
		/*
		 * swapping source and destination on the ticket
		 */
		Stop fromStop = ticketInfo.getFromStop();
		ticketInfo.setFromStop(ticketInfo.getToStop());
		ticketInfo.setToStop(fromStop);
		
		Stop fromStageStop = ticketInfo.getFromStageStop();
		ticketInfo.setFromStageStop(ticketInfo.getToStageStop());
		ticketInfo.setToStageStop(fromStageStop);
	}
	
	/**
	 * The host must implement WrongDirectionRouteListener, or attaching fails with a
	 * ClassCastException naming the host.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			listener = (WrongDirectionRouteListener)context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement WrongDirectionRouteListener");
		}
	}
	
	/**
	 * Same cast for the Activity overload, so the listener is set whichever callback the platform
	 * delivers.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (WrongDirectionRouteListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement WrongDirectionRouteListener");
		}
	}
	
	/**
	 * Does nothing while neither row is selected.
	 */
	public void confirmSelection(){
		if(destSelector.isSelected() || srcSelector.isSelected()){
			//wrong route is kept
			if(srcSelector.isSelected()){
				// The fragment does not finish the activity here; the host decides what follows.
				if(listener!=null){
					listener.onWrongRouteChosen();
				}
			} 
			
			//reversed route is chosen
			else if(destSelector.isSelected()){
				// Stops are swapped before the ticket goes into the result, so the caller receives
				// the reversed route.
				swapStops();
				sendAcceptEvent();
				//return the route selected  
				Intent selectedRouteIntent = new Intent();
				selectedRouteIntent.putExtra("TICKETINFO", ticketInfo);
				// The result is set before finish, so the caller gets RESULT_OK with the ticket
				// under TICKETINFO.
				getActivity().setResult(Activity.RESULT_OK,selectedRouteIntent);
				getActivity().finish();
			}
		}
	}

}
