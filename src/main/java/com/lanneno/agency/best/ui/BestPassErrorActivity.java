package com.lanneno.agency.best.ui;

import android.os.Bundle;

import com.lanneno.R;

/**
 * Displays the static activity_best_pass_error layout using the BEST base activity setup.
 */
public class BestPassErrorActivity extends BestBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_best_pass_error);
	}
}
