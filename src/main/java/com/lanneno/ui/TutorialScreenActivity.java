/*
 * Asks for a guest name. On submit, it stores the name under "userName", saves the guest login
 * type, and finishes with RESULT_OK and an intent carrying a "post_afer_guest_name_set" extra.
 * Cancel finishes with RESULT_CANCELED. Skip finishes without setting a result. A RESULT_OK coming
 * back to onActivityResult is passed on up as RESULT_OK with an empty intent.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanneno.R;
import com.garrerel.internal.SharedPreferenceConnector;
import com.garrerel.utils.Utility;

public class TutorialScreenActivity extends BaseActivity {

    public static String REQUEST_CODE_KEY = "REQUEST_CODE_STRING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_details_guest);
        Button guestLogin = (Button) findViewById(R.id.tvGuestLogin);
        final EditText etGuestName = (EditText) findViewById(R.id.etGuestUsername);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);

        guestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hintText;

                String guestUserName = etGuestName.getText().toString();

                // Only spaces are removed before the emptiness check, so a name made only of
                // spaces is rejected, but tabs or other whitespace are not stripped.
                if (guestUserName.replace(" ", "").equals("")) {
                    hintText = "Please enter a Guest name";
                    Utility.setEditTextErrorMessage(TutorialScreenActivity.this, etGuestName, hintText);
                } else {

                    SharedPreferenceConnector.writeString(TutorialScreenActivity.this, "userName", guestUserName);
                    // 5 marks a guest login
                    Utility.saveUserLoginType(TutorialScreenActivity.this, 5);

                    // This intent names ComposeReport but is only used as result data; it is never
                    // started.
                    Intent intent = new Intent(TutorialScreenActivity.this, ComposeReport.class);
                    intent.putExtra("post_afer_guest_name_set","");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onSkipClick(View v) {
        finish();
    }

    public void tncOnClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is passed up, whatever the request code, and the data that came back is
        // not forwarded.
        if (resultCode == RESULT_OK) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
