/*
 * Shows one metro recharge transaction, using values from the launching intent's extras: card
 * number, amount, date, payment mode and order id. onCreate sets the layout and binds the text
 * views, installs the toolbar as the action bar, and then copies the five extras into fields and
 * views. The home button goes back through the back press.
 */
package com.lanneno.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lanneno.R;

public class MetroTxnDetailsActivity extends BaseActivity implements View.OnClickListener{

	
	private String bookingId, paymentMode, companyItemId, amount, bookingDate;
	private TextView cardNoView, 
	 				 amountView,
	 				 orderIdView,
	 				 dateView,
	 				 paymentModeView;

	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the extras are shown, because it sets the content view and assigns the
		// TextView fields they are written into.
		initViews();
		setupActionBar();
		
		// The intent must carry extras. Each value is cast to String, so a missing key shows as
		// empty text, but a value of another type throws ClassCastException.
		bookingId = (String) this.getIntent().getExtras().get("bookingId");
		paymentMode =  (String) this.getIntent().getExtras().get("paymentMode");
		companyItemId =  (String) this.getIntent().getExtras().get("companyItemId");
		bookingDate =   (String) this.getIntent().getExtras().get("bookingDate");
		amount =   (String) this.getIntent().getExtras().get("amount");
			
		cardNoView.setText(companyItemId);
		// Html.fromHtml turns the numeric character reference into its symbol, which is placed
		// before the amount; for example, an amount of 50 shows the symbol, a space and 50.
		amountView.setText(Html.fromHtml("&#8377; " + amount));
		dateView.setText(bookingDate);
		paymentModeView.setText(paymentMode);
		orderIdView.setText(bookingId);
	}
	

	@Override
	public void onClick(View view) {
		
	}

	
	private void initViews() {
		
		setContentView(R.layout.activity_metro_txn_details);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		cardNoView 			= (TextView) findViewById(R.id.tvCardNoData);
		amountView 			= (TextView) findViewById(R.id.tvRechargeAmountData);
		dateView 			= (TextView) findViewById(R.id.tvTimeData);
		orderIdView 		= (TextView) findViewById(R.id.tvOrderIdData);
		paymentModeView 	= (TextView) findViewById(R.id.tvPayViaData);
	}
	
	private void setupActionBar() {
		// The action bar is configured only when the layout contains a toolbar.
		if(toolbar != null) {
		
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
		}
	} 
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case android.R.id.home:
	                // Home behaves like back; the method still returns the superclass result after
	                // that.
	                super.onBackPressed();
	                break;
	        }
	        return super.onOptionsItemSelected(item);
	    }

}
