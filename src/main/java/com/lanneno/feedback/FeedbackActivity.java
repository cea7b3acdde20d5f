/*
 * Shows a feedback form whose texts, reason list, image and layout mode come from a
 * FeedbackPresenter built by the FeedbackType passed in the intent, then sends the chosen reason
 * and comment to the server. onCreate reads the intent first, because the presenter decides the
 * theme, then finds the views, sets up the toolbar and fills the views from the presenter.
 * Submitting builds a Feedback record in a field and starts a FeedbackSubmitTask through
 * ApiTaskRunner. This activity is the runner's listener, so onResult reads that field, stores the
 * record in the database when the result is not SUCCESS, and finishes.
 */
package com.lanneno.feedback;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.logger.account.DeviceInfo;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.feedback.entity.Feedback;
import com.lanneno.feedback.presenter.FeedbackPresenter;
import com.lanneno.model.FeedbackUserReq;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.FeedbackSubmitTask;
import com.lanneno.ui.BaseActivity;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ApiTaskRunner.TaskListener {
    private Toolbar toolbar;
    private LinearLayout mainLayout;
    private LinearLayout specificTypeLayout;
    private TextView titleView,subtitleView,feedbackTypeTitle;
    private ImageView imageView;
    private RadioGroup reasonsGroup;
    private EditText commentInput;
    private Button submitButton;
    private LinearLayout dialogButtons;
    private Button positiveButton,negativeButton;
    private FeedbackPresenter presenter;
    private FeedbackCategory.FeedbackType feedbackType;
    private String extraInfo;
    /**
     * Set by sendFeedback and read by onResult, so it holds the record for the request in flight;
     * onResult relies on sendFeedback having run first.
     */
    private Feedback feedback;
    private TextInputLayout commentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setTheme and super.onCreate: the presenter it creates decides whether
        // the app theme is applied, and a theme has to be set before any views are created; in
        // dialog mode the theme is left unchanged.
        readIntent();
        if(!presenter.isShowAsDialog())
            setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        setupToolbar();
        // initViews must come first, since applyPresenter writes into the view fields it assigns.
        applyPresenter();
        hideKeyboard(commentInput.getWindowToken());
    }
    private void readIntent(){
        // The intent must carry a FeedbackType under feedbackType; feedbackExtraInfo may be
        // absent, in which case getString leaves extraInfo null.
        feedbackType = (FeedbackCategory.FeedbackType) getIntent().getExtras().get("feedbackType");
        extraInfo = getIntent().getExtras().getString("feedbackExtraInfo");
        presenter = feedbackType.toPresenter(this, feedbackType);
    }
    private void applyPresenter(){
        // Dialog mode hides the toolbar, the reason-type block and the submit button and shows the
        // positive and negative buttons; page mode is the reverse, so exactly one set of action
        // buttons is visible.
        if(presenter.isShowAsDialog()){
            toolbar.setVisibility(View.GONE);
            specificTypeLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            dialogButtons.setVisibility(View.VISIBLE);
        }else {
            toolbar.setVisibility(View.VISIBLE);
            specificTypeLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            dialogButtons.setVisibility(View.GONE);
        }
        titleView.setText(presenter.getTitle());
        subtitleView.setText(presenter.getSubtitle());
        feedbackTypeTitle.setText(presenter.getReasonTitle());
        imageView.setImageResource(presenter.getImage());
        // One radio button per reason string, in array order; the group keeps only one checked,
        // and its text is what sendFeedback later reads back as the reason.
        for (String reason : presenter.getReasons()) {
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.layout_feedback_reason,null);
            radioButton.setText(reason);
            reasonsGroup.addView(radioButton);
        }
        commentLayout.setHint(presenter.getCommentHint());
    }
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mainLayout = (LinearLayout) findViewById(R.id.main);
        specificTypeLayout = (LinearLayout) findViewById(R.id.specifictype);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        imageView = (ImageView) findViewById(R.id.ivImage);
        feedbackTypeTitle = (TextView) findViewById(R.id.feedbacktype_title);
        reasonsGroup = (RadioGroup) findViewById(R.id.reasons);
        commentInput = (EditText) findViewById(R.id.comment);
        submitButton = (Button) findViewById(R.id.submit);
        dialogButtons = (LinearLayout) findViewById(R.id.dialog_buttons);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        commentLayout = (TextInputLayout) findViewById(R.id.tilComment);

        submitButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Worked example: 300 characters keeps submit enabled and 301 disables it; the
                // counter set below only displays the count against 300.
                if (s.length() > 300) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        });
        commentLayout.setCounterEnabled(true);
        commentLayout.setCounterMaxLength(300);
    }
    private void setupToolbar() {
        // Skipped when the layout has no toolbar view; the home button is shown as a dismiss icon
        // and the bar's title is blanked so only the layout's own title view shows text.
        if (toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_dismiss);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch ( item.getItemId()){
            // The toolbar's home button logs a Back_pressed event and then goes back; the
            // superclass is still called afterwards with the same item.
            case android.R.id.home:
                CleverTapEventManager.getInstance(this).logEvent("Back_pressed", FeedbackActivity.class.getName(), "UI", null);
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The page-mode submit button and the dialog's positive button go through the same
        // validation; the negative button just goes back.
        switch (view.getId()){
            case R.id.btn_negative:
                onBackPressed();
                break;
            case R.id.btn_positive:
                validateAndSubmit();
                break;
            case R.id.submit:
                validateAndSubmit();
                break;
        }
    }
    private void validateAndSubmit(){
        if (reasonsGroup.getCheckedRadioButtonId() == -1) {
            // no radio buttons are checked
            SnackbarUtils.show(mainLayout,getString(R.string.select_feedback_option));
        } else {
            sendFeedback();
        }
    }
    private void sendFeedback(){
        //- Build feedback record, stored in DB if the request fails
        feedback = new Feedback();
        feedback.setComment(commentInput.getText().toString().trim());
        // The reason is the text of the checked radio button, looked up by the id the group
        // reports; validateAndSubmit has already ensured one is checked, while the comment may be
        // empty.
        feedback.setReason(((RadioButton) findViewById(reasonsGroup.getCheckedRadioButtonId())).getText().toString());
        feedback.setType(feedbackType.toString());
        // HH is the 24-hour field, so no AM/PM marker is needed. zzz adds the short zone name,
        // using the device's default locale and time zone.
        feedback.setDatetime(new SimpleDateFormat("dd/MM/yyyy HH:mm zzz").format(new Date()));
        feedback.setExtraInfo(extraInfo);
        //Send feedback API request
        String fbString = commentInput.getText().toString().trim() + ((RadioButton) findViewById(reasonsGroup.getCheckedRadioButtonId())).getText().toString();
        FeedbackUserReq feedbackUserReq = new FeedbackUserReq();
        feedbackUserReq.setEmailid(DeviceInfo.getContactEmail(this));
        feedbackUserReq.setUserid(TransUtils.getUserId(this));
        feedbackUserReq.setDeviceid(Utility.getDeviceId(this));
        feedbackUserReq.setFeedback(fbString);
        // The runner reports back to this activity through onTaskStarted and onResult.
        new ApiTaskRunner(FeedbackActivity.this).execute(new FeedbackSubmitTask[]{new FeedbackSubmitTask(FeedbackActivity.this,feedbackUserReq)});
    }

    @Override
    public void onTaskStarted() {
        TransUtils.showProgressDialog(false,FeedbackActivity.this,"");
    }
    @Override
    public void onResult(ApiTask apiTask) {
        //- Stop loader, Toast
        TransUtils.dismissProgressDialog();
        Toast.makeText(FeedbackActivity.this, getString(R.string.msg_feedback_success), Toast.LENGTH_SHORT).show();
        // The same message is shown whatever the result code; only when the code is not SUCCESS is
        // the record, converted by toRecord, kept in the database, and the activity closes in both
        // cases.
        if(!apiTask.getResultCode().equals(ApiTask.ResultCode.SUCCESS)){
            //- Save feedback request to DB
            DatabaseManager2.getInstance(FeedbackActivity.this).addFeedback(feedback.toRecord());
        }
        //- Finish
        finish();
    }
    @Override
    public void onProgress(ApiTask apiTask) {
    }
}
