/*
 * Shows the stored city name and offers two buttons, each opening HomeActivity with a different
 * landing type and then closing this screen. The recharge button is hidden for every city except
 * one.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.utils.Enums;
import com.garrerel.internal.SharedPreferenceConnector;

public class IntroductoryActivity extends AppCompatActivity implements View.OnClickListener {

    /*
  User Interface
   */
    private TextView cityNameView;
    private Button planRouteButton;
    private Button bookRechargeButton;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introductory);

		initViews();
	}

    private void initViews() {

        // Falls back to "Metroway" when no city name has been stored.
        String currentCity = SharedPreferenceConnector.readString(this, "currentCityName", "Metroway");

        cityNameView = (TextView) findViewById(R.id.splashCityName);
        cityNameView.setText(currentCity);

        bookRechargeButton = (Button)findViewById(R.id.btnbookRecharge);
        bookRechargeButton.setOnClickListener(this);
        // The comparison ignores case, so "mumbai" also keeps the button visible.
        if(!currentCity.equalsIgnoreCase("Mumbai")){
            bookRechargeButton.setVisibility(View.GONE);
        }

        planRouteButton = (Button)findViewById(R.id.btnPlanRoute);
        planRouteButton.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnbookRecharge:
                Intent bookRechargeIntent = new Intent(this, HomeActivity.class);
                bookRechargeIntent.putExtra("LandingType", Enums.LandingType.BOOK_RECHARGE);
                startActivity(bookRechargeIntent);
                // Finishing means Back from HomeActivity does not return to this screen; both
                // buttons do this.
                finish();
                break;
            case R.id.btnPlanRoute:
                Intent planRouteIntent = new Intent(this, HomeActivity.class);
                planRouteIntent.putExtra("LandingType", Enums.LandingType.PLAN_ROUTE);
                startActivity(planRouteIntent);
                finish();
                break;
        }
    }
}
