/*
 * Collects a feedback comment, an email address prefilled from TransUtils and, when a shared
 * preference flag is "1", a 10-digit phone number, then sends them with a FeedbackSubmitTask run
 * on an ApiTaskRunner that reports back to this activity. The submit button is enabled only while
 * the comment holds non-blank text. If the launching intent carried a parcelable request, that
 * request is filled and sent; otherwise a new FeedbackUserReq is built. The phone flag is reset to
 * "0" on back or after a send starts. onResult closes the screen after a success or failure toast.
 */
package com.lanneno.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneno.R;
import com.lanneno.model.FeedbackUserReq;
import com.lanneno.model.NFeedbackRequest;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.FeedbackSubmitTask;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

/**
 * Acts as the click, focus and API-task listener for its own views; the task callbacks drive the
 * inline progress bar and close the screen.
 */
public class NFeedBackActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, ApiTaskRunner.TaskListener {

    private EditText emailField;
    private EditText commentsField;
    private EditText phoneField;
    private TextView phoneHint;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TextView sendView;
    /**
     * Read from the "iFeedBackReq" extra; when non-null, submission fills and sends this object
     * instead of building a FeedbackUserReq, and no phone number is sent.
     */
    private NFeedbackRequest feedbackRequest;
    /**
     * Optional "Source" extra prefixed to the comment on submit, e.g. source "Planner" and comment
     * "late bus" become "Planner | late bus".
     */
    private String source;

    private android.widget.TextView mobileText1, mobileText2;

    private TextView emailHint;
    private TextView commentsHint;

    private Button submitButton;

    private View emailSeparatorNormal;
    private View emailSeparatorFocused;
    private View commentSeparatorNormal;
    private View commentSeparatorFocused;

    /**
     * Shows the floating email label while the field has at least one character and makes it
     * INVISIBLE, keeping its layout space, when the field is emptied.
     */
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 1) {
                emailHint.setVisibility(View.VISIBLE);
            } else if (s.length() < 1) {
                emailHint.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 1) {
                phoneHint.setVisibility(View.VISIBLE);
            } else if (s.length() < 1) {
                phoneHint.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Besides toggling its label, this re-checks after every edit whether the comment has
     * non-blank text, so the submit button follows the field; typing only spaces leaves it
     * disabled.
     */
    private TextWatcher commentsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 1) {
                commentsHint.setVisibility(View.VISIBLE);
            } else if (s.length() < 1) {
                commentsHint.setVisibility(View.INVISIBLE);
            }
            if (hasComment()) {
                enableSubmit();
            } else {
                disableSubmit();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_m);
        initViews();
        setupToolbar();
        readIntentExtras();
    }

    /**
     * Initialize views
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        sendView = (TextView) findViewById(R.id.tv_send);
        emailHint = (TextView) findViewById(R.id.tv_email_id);
        emailField = (EditText) findViewById(R.id.et_email_id);
        commentsHint = (TextView) findViewById(R.id.tv_comments);
        commentsField = (EditText) findViewById(R.id.et_comments);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        phoneHint = (TextView) findViewById(R.id.tv_phone_no);
        phoneField = (EditText) findViewById(R.id.et_phone_no);
        mobileText1 = (android.widget.TextView) findViewById(R.id.tv_mobile_text1);
        mobileText2 = (android.widget.TextView) findViewById(R.id.tv_mobile_text2);
        submitButton = (Button) findViewById(R.id.btn_submit_feedback);

        emailSeparatorNormal = findViewById(R.id.vw_separator_normal_email);
        emailSeparatorFocused = findViewById(R.id.vw_separator_focused_email);
        commentSeparatorNormal = findViewById(R.id.vw_separator_normal_comment);
        commentSeparatorFocused = findViewById(R.id.vw_separator_focused_comment);

        emailField.addTextChangedListener(emailWatcher);
        commentsField.addTextChangedListener(commentsWatcher);
        phoneField.addTextChangedListener(phoneWatcher);
        // The watcher is already attached, so setting a non-empty saved email here also makes the
        // email label visible.
        emailField.setText(TransUtils.getContactEmail(this));
        // Starts disabled because the comment field is empty; only the comments watcher enables it
        // again.
        disableSubmit();
        emailField.setOnFocusChangeListener(this);
        phoneField.setOnFocusChangeListener(this);
        commentsField.setOnFocusChangeListener(this);
        submitButton.setOnClickListener(this);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An unset key yields "", so the phone row appears only when the flag is exactly "1".
        String mmValue = prefs.getString("mumbaiMetroFeedbackPhone","");

        if(mmValue.equals("1")){
            phoneField.setVisibility(View.VISIBLE);
            mobileText1.setVisibility(View.VISIBLE);
            mobileText2.setVisibility(View.VISIBLE);
        }else{
            phoneField.setVisibility(View.GONE);
            mobileText1.setVisibility(View.GONE);
            mobileText2.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the send label for the spinner while a task runs; hideProgress swaps it back.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        sendView.setVisibility(View.GONE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        sendView.setVisibility(View.VISIBLE);
    }

    /**
     * Setup toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow goes through onBackPressed so the phone flag is reset on that path too.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void readIntentExtras() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            feedbackRequest = b.getParcelable("iFeedBackReq");
            source = b.getString("Source");
        }

    }

    /**
     * Writes "0" to the phone flag before leaving, so the phone row stays hidden next time unless
     * the flag is set to "1" again; commit() writes synchronously.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mumbaiMetroFeedbackPhone","0");
        editor.commit();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_feedback:
            case R.id.tv_send:
                // The email is sent as typed, while the comment is trimmed before the optional
                // source prefix is added.
                String email = emailField.getText().toString();
                String comment = commentsField.getText().toString().trim();
                if (source != null) {
                    comment = source + " | " + comment;
                }
                String phone = null;

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String mmValue = prefs.getString("mumbaiMetroFeedbackPhone","");

                // The flag is read again at submit time; with it set, the phone must be exactly 10
                // characters, so "98765" shows a toast and returns with the form still open and
                // the flag unchanged.
                if (mmValue.equals("1")) {
                    if (phoneField.length() != 10) {
                        Toast.makeText(this, this.getString(R.string.msg_feedback_failure_phone), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        phone = phoneField.getText().toString();
                    }
                }

                // This dialog stays up until onResult dismisses it.
                TransUtils.showProgressDialog(false, this, "Sending feedback");
                // With an intent-supplied request the phone value is dropped; only email and
                // comment are copied into it.
                if (feedbackRequest != null) {
                    submitRequest(email, comment);
                } else {
                    submitFeedback(email, comment, phone);
                }

                // The flag is reset as soon as the task is started, without waiting for its
                // result.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("mumbaiMetroFeedbackPhone","0");
                editor.commit();
                break;
        }
    }

    /**
     * Mutates the request received from the intent, then sends it with this activity as the task
     * listener.
     */
    private void submitRequest(String email, String comment) {
        feedbackRequest.setEmailId(email);
        feedbackRequest.setSuggestiontext(comment);
        new ApiTaskRunner(this).execute(new FeedbackSubmitTask(this, feedbackRequest));
    }

    /**
     * Builds a fresh request with the stored user id and the device id; phone is null unless the
     * phone row was required.
     */
    private void submitFeedback(String email, String feedback, String phone) {
        FeedbackUserReq req = new FeedbackUserReq();
        req.setEmailid(email);
        req.setUserid(TransUtils.getUserId(this));
        req.setDeviceid(Utility.getDeviceId(this));
        req.setFeedback(feedback);
        req.setPhoneno(phone);
        new ApiTaskRunner(this).execute(new FeedbackSubmitTask(this, req));

    }

    @Override
    public void onTaskStarted() {
        showProgress();
    }

    /**
     * Clears both the dialog and the inline spinner, reports success or failure with a toast, and
     * finishes the activity in either case, so a failed send is not retried from this screen.
     */
    @Override
    public void onResult(ApiTask task) {
        TransUtils.dismissProgressDialog();
        hideProgress();
        if (task.getResultCode().equals(ApiTask.ResultCode.SUCCESS)) {
            Toast.makeText(this, this.getString(R.string.msg_feedback_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, this.getString(R.string.msg_feedback_failure), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void onProgress(ApiTask task) {

    }

    /**
     * Each field shows its focused separator while focused and its normal one otherwise; the phone
     * field toggles the same separator views as the email field.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_email_id:
                if (hasFocus) {
                    emailSeparatorNormal.setVisibility(View.GONE);
                    emailSeparatorFocused.setVisibility(View.VISIBLE);
                } else {
                    emailSeparatorNormal.setVisibility(View.VISIBLE);
                    emailSeparatorFocused.setVisibility(View.GONE);
                }
                break;
            case R.id.et_phone_no:
                if (hasFocus) {
                    emailSeparatorNormal.setVisibility(View.GONE);
                    emailSeparatorFocused.setVisibility(View.VISIBLE);
                } else {
                    emailSeparatorNormal.setVisibility(View.VISIBLE);
                    emailSeparatorFocused.setVisibility(View.GONE);
                }
                break;
            case R.id.et_comments:
                if (hasFocus) {
                    commentSeparatorNormal.setVisibility(View.GONE);
                    commentSeparatorFocused.setVisibility(View.VISIBLE);
                } else {
                    commentSeparatorNormal.setVisibility(View.VISIBLE);
                    commentSeparatorFocused.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Returns false for empty or whitespace-only text; "   " passes the first check but trims to
     * "" and fails the second.
     */
    private boolean hasComment() {
        if (Utils.isNullOrEmpty(commentsField.getText().toString()) || Utils.isNullOrEmpty(commentsField.getText().toString().trim())) {
            return false;
        } else {
            return true;
        }
    }

    private void enableSubmit() {
        submitButton.setEnabled(true);
    }

    private void disableSubmit() {
        submitButton.setEnabled(false);
    }

}
