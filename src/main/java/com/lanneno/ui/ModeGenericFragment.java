/*
 * Builds the view for one transport mode named by the modeName argument. RAIL gets an inflated
 * list layout; any other mode, or no mode, gets a full-size layout with one centred text. That
 * text lives in savedText and survives recreation through the instance-state bundle under saveKey.
 */
package com.lanneno.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneno.R;
import com.garrerel.utility.Utils;

public class ModeGenericFragment extends Fragment {


	private String saveKey = "???";
	private String savedText = "???";
	private String modeName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the text written by onSaveInstanceState; on first creation the field keeps its
		// initial value.
		if (savedInstanceState != null && savedInstanceState.containsKey(saveKey)) {
			savedText = savedInstanceState.getString(saveKey);
		}

		Bundle argument = getArguments();
		// Arguments are required; a fragment created without them fails on this call.
		modeName = argument.getString("modeName");

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;

		if(!(Utils.isNullOrEmpty(modeName))){
			if(modeName.equals("RAIL")){
				// Inflated with no parent, so the root layout parameters in the XML are not
				// applied, and the container passed to onCreateView is not used.
				view = inflater.inflate(R.layout.layt_nearby_mode_list, null);
			}
			else{
				TextView text = new TextView(getActivity());
				text.setGravity(Gravity.CENTER);
				text.setText(savedText);
				text.setTextSize(20);
				text.setPadding(20, 20, 20, 20);

				LinearLayout layout = new LinearLayout(getActivity());
				view = layout;
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				layout.setGravity(Gravity.CENTER);
				layout.addView(text);
			}
		}
		else{
			// A null or empty mode name gets the same centred text as an unrecognised mode.
			TextView text = new TextView(getActivity());
			text.setGravity(Gravity.CENTER);
			text.setText(savedText);
			text.setTextSize(20);
			text.setPadding(20, 20, 20, 20);

			LinearLayout layout = new LinearLayout(getActivity());
			view = layout;
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			layout.setGravity(Gravity.CENTER);
			layout.addView(text);
		}		
		return view;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState)	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(saveKey, savedText);
	}


}
