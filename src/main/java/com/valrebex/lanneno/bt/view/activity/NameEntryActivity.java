/*
 * Shows a text field and a continue button; pressing the button returns the typed text as
 * RESULT_OK, stored under "key_user_name" in the launching intent, and closes the screen.
 */
package com.valrebex.lanneno.bt.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrebex.fernando.bt.view.activity.BaseActivity;
import com.lanneno.R;

/**
 * Collects a name and returns it to the caller as the activity result.
 */
public class NameEntryActivity extends BaseActivity {

    @BindView(R.id.etName) EditText etName;
    @BindView(R.id.btnContinue) Button btnContinue;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_entry);
        // Fills etName and btnContinue and wires the click handler; it must follow setContentView
        // so that the views exist.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnContinue)
    void OnBtnContinueClick() {
        this.setResult(Activity.RESULT_OK,
                getIntent().putExtra("key_user_name", etName.getText().toString()));
        this.finish();
    }


}
