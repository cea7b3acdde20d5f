/*
 * Shows a web page in LannenoWebView, which pulls the address and settings back through the
 * WebViewCallback methods here. The address comes from the intent's data URI (offers, privacy or
 * terms pages) or, when there is no URI, from the "url" string extra. For the offers page, back
 * returns to HomeActivity. The OK button appears when url holds the partner transaction response
 * address, and it simply finishes the screen.
 */
package com.lanneno.agency.nmmt.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ralrobex.utils.view.LannenoWebView;
import com.lanneno.R;
import com.lanneno.ui.HomeActivity;
import com.lanneno.utils.CityMapUtils;

public class WebPageActivity extends CompanyBaseActivity implements
		LannenoWebView.WebViewCallback {

	private String url;
	Button ok_BT;
	/**
	 * Set only for offers pages; when it is null, back returns RESULT_OK to the caller.
	 */
	Class backpressActivity;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initToolbar, which reads url for the title.
		fetchBundleData();
		setContentView(R.layout.activity_web_page);
		initToolbar();
		ok_BT = (Button) findViewById(R.id.OK_BT);
		ok_BT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void fetchBundleData() {
		Uri uri = getIntent().getData();
		if (uri != null) {
			// Checks run in this order, so a URI containing both "offers" and "privacy" opens
			// offers; a URI matching none leaves url null.
			if (uri.toString().contains("offers")) {
				String cityName = CityMapUtils.getCurrentCityName(this, "");
				url = getString(R.string.OFFERS_URL) + cityName;
				backpressActivity = HomeActivity.class;
            } else if (uri.toString().contains("privacy")) {
				url = "file:///android_asset/lanneno_privacy_policy.html";
			} else if (uri.toString().contains("terms")) {
				url = "file:///android_asset/tc_lanneno.html";
			}
		} else {
			url = getIntent().getStringExtra("url");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// Exact match only: offers urls carry the city name appended, so they get "Offers"
			// only when that name is empty.
			if (url != null && url.equals(getString(R.string.OFFERS_URL)))
				getSupportActionBar().setTitle("Offers");
			else
				getSupportActionBar().setTitle("Commuto");

		}
	}

	@Override
	public String getWebViewUrl() {
		return url;
	}

	@Override
	public LannenoWebView.JsToastInterface getJsInterface() {
		return new LannenoWebView.JsToastInterface();
	}

	@Override
	public String getJsInterfaceName() {
		return "CitrusResponse";
	}

	@Override
	public void onPageFinished() {
		// Tests the url field, which holds the first address; pages followed through
		// shouldOverrideUrlLoading do not change it.
		if (url.contains("http://mob.partner.example/transaction_response.php")) {
			ok_BT.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean isBuiltInZoomControlsEnabled() {
		return true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The link loads in this same view; the parameter shadows the url field, which keeps its
		// first value.
		view.loadUrl(url);
		return false;
	}

	@Override
	public void onBackPressed() {

		// Offers pages return to HomeActivity. Other pages set RESULT_OK, then take the default
		// back.
		if (backpressActivity != null) {
			Intent intent = new Intent(this, backpressActivity);
			startActivity(intent);
			finish();
		} else {
			setResult(RESULT_OK);
			super.onBackPressed();
		}

	}

}
