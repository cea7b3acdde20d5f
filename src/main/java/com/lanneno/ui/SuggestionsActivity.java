/*
 * Lets the user type a place and offers autocomplete suggestions for it, then returns the chosen
 * place to the calling activity. Once the text reaches three characters and a last known location
 * exists, each change queues an autocomplete request tagged "AUTOCOMPLETE" through the Volley
 * invoker. Before that it cancels requests still queued under the same tag. Responses come back
 * through onResponseReceived, are parsed into SuggestionItems and fill the list. A tap on a
 * suggestion or on the my-location button puts a TRF_GOOGLE_TEXTBOX under the extra "areaName" and
 * finishes the activity. Intent extras choose the background colour, whether the my-location row
 * shows, and the result code.
 */
package com.lanneno.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lanneno.R;
import com.lanneno.adapter.AddressSuggestionAdapter;
import com.lanneno.adapter.SuggestionItem;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.internal.GarrerelLocationProvider;
import com.garrerel.manager.common.AutocompleteVolleyWS;
import com.garrerel.manager.common.ErrorListener;
import com.garrerel.manager.common.ResponseListener;
import com.garrerel.manager.common.VolleyWSInvoker;
import com.garrerel.manager.common.parsers.AutoCompleteParser;
import com.garrerel.manager.common.urlcreators.AutoCompleteUrlCreator;
import com.garrerel.manager.interfaces.IErrorHandler;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRF_GOOGLE_PLACE;
import com.garrerel.model.TRF_GOOGLE_TEXTBOX;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;
import com.lanneno.ui.utils.CustomFontEditText;
import com.garrerel.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
* Shows autocomplete place suggestions for the text typed in the search box.
*/
public class SuggestionsActivity extends BaseActivity 
		implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, IErrorHandler, IResponseCallback {

	ListView suggestionsList;
	private AddressSuggestionAdapter suggestionsAdapter;
	CustomFontEditText searchEditText;
	ProgressBar loader;
	private TextView myLocationButton;
	ImageView clearButton;
	private AutocompleteVolleyWS autocompleteRequest;

	Bundle intentExtras;

	/**
	 * False while suggestions come from typing; set to true when the keyboard search action is
	 * used, and sent back with the selected place.
	 */
	boolean isValidateAreaUsed = false;
	private boolean isEditorActive = false;

	private VolleyWSInvoker volleyInvoker;
	@SuppressWarnings("unused")
	private boolean suggestionChosen = false;

	public boolean isLocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_suggestions);
		
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		// The order matters: bindViews must run before setupList, which uses suggestionsList, and
		// readIntentExtras must run before it too, because setupList reads intentExtras.
		readIntentExtras();
		bindViews();
		setupList();
	}

	/**
	 * Get data from other activities.
	 */
	public void readIntentExtras() {

		try {
			intentExtras = this.getIntent().getExtras();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void setupList() {
		getSupportActionBar().hide();
		if (intentExtras != null) {
			// The value "map" gives a translucent dark background and "text" a light grey one; any
			// other value keeps the layout's default.
			if(intentExtras.getString("source")!=null){
				RelativeLayout sugrel = (RelativeLayout) findViewById(R.id.rlSuggestion);
				if(intentExtras.getString("source").equals("map")){
					sugrel.setBackgroundColor(Color.parseColor("#55000000"));
				}else if (intentExtras.getString("source").equals("text")){
					sugrel.setBackgroundColor(Color.parseColor("#ced1d4"));
				}
			}
			// Any non-null value of "myLocation" hides the my-location row; the value itself is
			// not read.
			if(intentExtras.getString("myLocation") != null) {
				RelativeLayout myLoc = (RelativeLayout) findViewById(R.id.rlMyLocation);
				myLoc.setVisibility(View.GONE);
			}
		}

		suggestionsList.setOnScrollListener(this);


		suggestionsList.setOnItemClickListener(this);
		// The list starts with an empty adapter and stays hidden (from bindViews) until the first
		// autocomplete response is shown.
		ArrayList<SuggestionItem> suggestions = new ArrayList<SuggestionItem>();

		ArrayList<SuggestionItem> lastUsedAreaNames = new ArrayList<SuggestionItem>();

		suggestionsAdapter = new AddressSuggestionAdapter(this,
				R.layout.list_item_suggestion_activity, suggestions);
		suggestionsList.setAdapter(suggestionsAdapter);

	}

	/**
	 * Initialise views.
	 */
	public void bindViews() {

		((ImageView) findViewById(R.id.go_back_button)).setOnClickListener(this);

		suggestionsList = (ListView) findViewById(R.id.listItems_dialog);

		searchEditText = (CustomFontEditText) findViewById(R.id.suggestion_editText);
		searchEditText.addTextChangedListener(this);
		searchEditText.setOnEditorActionListener(this);
		myLocationButton = (TextView) findViewById(R.id.myLoc_button);
		myLocationButton.setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.cancel_edit_button);

		loader = (ProgressBar) findViewById(R.id.suggestion_text_loader);

		suggestionsList.setVisibility(View.GONE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// This adapter over null data is filtered with the new text but never attached to the
		// list, so the visible suggestions change only when a response arrives.
		suggestionsAdapter = new AddressSuggestionAdapter(this, R.layout.list_item_suggestion_activity, null);

		suggestionsAdapter.getFilter().filter(s.toString());
		Utility.hideErrorMessage(this, searchEditText);
		suggestionChosen = false;

		try {
			// Fewer than three characters sends nothing: "ab" queues no request, while "abc" does.
			if (s.length() >= 3) {

				isValidateAreaUsed = false;


				LatLng currentValidLocation = GarrerelLocationProvider.lastKnownLocation.toLatLng();

				if(currentValidLocation != null){
					String latLng = Utility.convertLatLngToString(currentValidLocation.latitude, currentValidLocation.longitude);
					if (latLng != null && !searchEditText.getText().toString().equals("")) {
						// cancel the previous autocomplete requests still in the queue
						if (volleyInvoker != null && volleyInvoker.getRequestQueue() != null) {
							volleyInvoker.getRequestQueue().cancelAll("AUTOCOMPLETE");
						}

						volleyInvoker = VolleyWSInvoker.getInstance(this);

						ResponseListener responseListener = new ResponseListener(
								TraffEnums.WEBMETHOD_DETAILS.AUTOCOMPLETE, this, this);
						ErrorListener errorListener = new ErrorListener(this);
						errorListener.setErrHandler(this);

						AutoCompleteUrlCreator urlCreator = new AutoCompleteUrlCreator(latLng, s.toString());
						autocompleteRequest = new AutocompleteVolleyWS(
								0, urlCreator.getURL(), null, responseListener,
								errorListener);
						volleyInvoker.addToRequestQueue(autocompleteRequest);
						// The tag is set right after queueing; the next keystroke's cancelAll
						// matches requests by this tag.
						autocompleteRequest.setTag("AUTOCOMPLETE");

						// The loader stays visible until a response with at least three characters
						// in the box is shown, or until a network or server error hides it.
						Utility.showView(loader);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}



	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		switch(id){
			case R.id.myLoc_button:

				// Only a recent fix is accepted. The result is code 1 with an empty googleName,
				// tag "My Location" and no placeId.
				if(GarrerelLocationProvider.isRecentLocation()){
					Intent returnIntent = new Intent();
					TRF_GOOGLE_TEXTBOX returnObject = new TRF_GOOGLE_TEXTBOX();
					returnObject.googleName = "";
					returnObject.tag = "My Location";

					returnIntent.putExtra("areaName", returnObject);
					setResult(1, returnIntent);
					finish();
				} else {
					// Without a recent location the activity stays open and only a toast is shown.
					Utility.showToastMessageToUser(this, "We could not get your latest location, Please check if all location sources are turned on in Location Services");
				}
				break;
			case R.id.cancel_edit_button:
				clearSearch();
				break;
			case R.id.go_back_button:
				finish();
				break;
		}
	}

	public void onCancelButton(View view) {
		clearSearch();
	}

	private void clearSearch() {
		searchEditText.setText("");
		suggestionsList.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> champ, android.view.View view, int position,
			long id) {

		// Reacts only to taps on the suggestion list, which is the one list this listener is
		// registered on.
		if (suggestionsList == champ) {

			SuggestionItem item = ((SuggestionItem) champ.getItemAtPosition(position));

			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);

			inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

			String tag = null;
			if (item.getTag() != null && !item.getTag().equals("")) {
				// Drops the tag's last character, so a 5-character tag comes back as its first 4;
				// a null or empty tag is returned as null.
				tag = item.getTag().substring(0, item.getTag().length() - 1);
			}

			returnPlace(item.getGoogleName(), item.getPlaceId(), tag);

			// Removes the previous selection if the activity is not
			// closed immediately after an item is selected.
			suggestionsList.setAdapter(null);
			suggestionChosen = true;
		}
	}

	/**
	 * Returns the selected place to the calling activity.
	 * @param address The complete name of the location selected.
	 */
	private void returnPlace(String address, String placeId, String tag) {
		Intent returnIntent = new Intent();
		TRF_GOOGLE_TEXTBOX returnObject = new TRF_GOOGLE_TEXTBOX();
		returnObject.googleName = address;
		returnObject.placeId = placeId;
		returnObject.tag = tag;
		returnObject.isValidateAreaUsed = isValidateAreaUsed;

		returnIntent.putExtra("areaName", returnObject);

		// Result code 3 when the caller passed a non-null "suggestion_invoked_by_search" extra,
		// otherwise 1, including when there were no extras at all.
		if (intentExtras != null) {
			if (intentExtras.getString("suggestion_invoked_by_search") != null) {
				setResult(3, returnIntent);
			} else {
				setResult(1, returnIntent);
			}
		} else {
			setResult(1, returnIntent);
		}
		finish();
	}

	/**
	 * Handles the search action of the keyboard and shows an error
	 * when the search field is empty.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Handles only the search key on the search field. It sends no request; it hides the list
		// and may flag the field as empty.
		if (v == searchEditText && actionId == EditorInfo.IME_ACTION_SEARCH) {

			isValidateAreaUsed = true;
			suggestionsList.setVisibility(View.GONE);			

			// Reads the location null-safely, so with no location known the search action only
			// sets the flag and hides the list.
			LatLng currentValidLocation = GarrerelLocationProvider.lastKnownLocation == null ? null : GarrerelLocationProvider.lastKnownLocation.toLatLng();
			if (currentValidLocation != null) {

				String latLng = Utility.convertLatLngToString(currentValidLocation.latitude, currentValidLocation.longitude);
				// The empty-field error appears only when a location exists and either the
				// formatted position is null or the text is empty.
				if (latLng == null || searchEditText.getText().toString().equals("")) {

					Utility.setEditTextErrorMessage(this, searchEditText, R.string.err_empty_field);
				}
			}

		}
		// Returning false leaves the action unconsumed, so the system's default handling for the
		// key still runs.
		return false;
	}

	/**
	 * Fill the list with the data returned by autocomplete API.
	 * @param response Response returned by API.
	 */
	public void handleAutocompleteResponse(JSONObject response) {

		AutoCompleteParser parser = new AutoCompleteParser();
		List<TRF_GOOGLE_PLACE> parsedList = parser.parseData(response);

		// A null parse result leaves the list and the loader as they were.
		if (parsedList != null) {

			ArrayList<SuggestionItem> searchDatas = new ArrayList<SuggestionItem>();
			for (int i = 0; i<parsedList.size(); i++) {
				TRFLog.d("search result -->", parsedList.get(i).getDescription());
				// Each place becomes an item with a null tag, its description as the name, and its
				// place id.
				searchDatas.add(new SuggestionItem(null, parsedList.get(i).getDescription(), parsedList.get(i).getPlace_id()));
			}

			// The second pass copies each item into a new one with the same name and place id,
			// again with a null tag.
			ArrayList<SuggestionItem> formattedList = new ArrayList<SuggestionItem>();
			for (SuggestionItem item : searchDatas) {
				String googleName= item.getGoogleName();
				String placeId = item.getPlaceId();
				formattedList.add(new SuggestionItem(null, googleName, placeId));
			}

			// If the text was cut below three characters before the response came back, the
			// response is ignored and the list keeps its previous state.
			if (searchEditText.getText().toString().length() >= 3) {
				suggestionsAdapter = new AddressSuggestionAdapter(this,
						R.layout.list_item_suggestion_activity, formattedList);

				suggestionsList.setAdapter(suggestionsAdapter);
				suggestionsAdapter.notifyDataSetChanged();
				suggestionsList.setVisibility(View.VISIBLE);
				Utility.hideView(loader);
			}
		}
	}


	@Override
	public void onResponseReceived(JSONObject response,
			TraffEnums.WEBMETHOD_DETAILS webMethod) {

		// Only AUTOCOMPLETE responses are handled; a null response is ignored.
		switch (webMethod) {
			case AUTOCOMPLETE:
				if (response != null) {
					handleAutocompleteResponse(response);
				}
				break;
			default:
				break;
		}

	}

	public void onError() {
	}

	@Override
	public void onNetworkError() {
		// On a network error the loader is hidden and every pending autocomplete request is
		// dropped, so the next keystroke starts fresh.
		Utility.hideView(loader);
		//Force cancel all previous requests
		volleyInvoker.getRequestQueue().cancelAll("AUTOCOMPLETE");
	}

	@Override
	public void onServerError() {
		// A server error is handled the same way as a network error.
		Utility.hideView(loader);
		//Force cancel all previous requests
		volleyInvoker.getRequestQueue().cancelAll("AUTOCOMPLETE");
	}

	@Override
	public void onResponseReceived(TrfResponseHolder responseTRFHolder,
			TraffEnums.WEBMETHOD_DETAILS webMethod) {

	}

	@Override
	public void ShowLoading(TraffEnums.WEBMETHOD_DETAILS webMethod) {

	}

	@Override
	public void HideLoading(TraffEnums.WEBMETHOD_DETAILS webMethod) {

	}

	@Override
	public void UpdateProgress(int progressPercentage) {

	}

}
