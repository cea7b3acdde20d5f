/*
 * Collects a written reason from the user and submits it as ticketing feedback through
 * ApiTaskRunner. The send button accepts only a non-blank comment. submitFeedback builds two
 * objects from it: a Feedback kept in a field for local storage, and a FeedbackUserReq with
 * contact email, user id and device id that FeedbackSubmitTask sends. The runner reports back
 * through onTaskStart and onResult. onResult closes the progress dialog, stores the Feedback in
 * DatabaseManager2 when the result is not SUCCESS, and finishes.
 */
package com.lanneno.communication.ui;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrobex.logger.account.DeviceInfo;
import com.lanneno.R;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.feedback.FeedbackCategory;
import com.lanneno.feedback.model.Feedback;
import com.lanneno.model.FeedbackUserReq;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.FeedbackSubmitTask;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TicketingFeedbackActivity extends BestBaseActivity implements View.OnClickListener, ApiTaskRunner.TaskListener {

    private EditText commentsInput;
    private EditText conductorIdInput;
    private TextInputLayout commentsLayout;
    private TextInputLayout conductorIdLayout;
    private Button sendButton;

    /**
     * Set in submitFeedback and read in onResult, so it is filled by the time the task reports
     * back.
     */
    private Feedback feedbackRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketing_feedback);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        commentsInput = (EditText) findViewById(R.id.et_comments);
        conductorIdInput = (EditText) findViewById(R.id.tvConductorId);
        commentsLayout = (TextInputLayout) findViewById(R.id.tilComments);
        conductorIdLayout = (TextInputLayout) findViewById(R.id.tilcondID);
        sendButton = (Button) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        initToolbar(toolbar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Text made only of whitespace counts as empty. The empty error string clears any
                // earlier message.
                if(commentsInput!=null && !commentsInput.getText().toString().trim().isEmpty()){
                    commentsLayout.setError("");
                    submitFeedback();
                }
                else{
                    commentsLayout.setError("Kindly tell us the reason");
                }
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {
        feedbackRequest  = new Feedback();
        feedbackRequest.setFeedback(commentsInput.getText().toString().trim());
        // The category is always NO_CONDUCTOR and the details name both agencies, whatever the
        // error screen showed.
        feedbackRequest.setCategory(FeedbackCategory.FeedbackType.NO_CONDUCTOR.toString());
        // "HH" is the 24-hour clock, so no AM/PM marker is needed. The default locale and zone are used.
        feedbackRequest.setDate(new SimpleDateFormat("dd/MM/yyyy HH:mm zzz").format(new Date()));
        feedbackRequest.setDetails("Agency: BEST/NMMT | Type: TICKET");
        String comments = commentsInput.getText().toString().trim();
        FeedbackUserReq feedback = new FeedbackUserReq();
        feedback.setEmailid(DeviceInfo.getContactEmail(this));
        feedback.setUserid(TransUtils.getUserId(this));
        feedback.setDeviceid(Utility.getDeviceId(this));
        feedback.setFeedback(comments);
        // The runner calls onTaskStart and onResult on this activity.
        new ApiTaskRunner(this).execute(new FeedbackSubmitTask(this, feedback));
    }

    @Override
    public void onTaskStart() {
        TransUtils.showProgressDialog(false, this, "");
    }

    @Override
    public void onResult(ApiTask apiTask) {
        TransUtils.dismissProgressDialog();
        Toast.makeText(this, getString(R.string.msg_feedback_success), Toast.LENGTH_SHORT).show();
        // Only a non-SUCCESS result is stored locally. The toast and finish happen either way.
        if (!apiTask.getResultCode().equals(ApiTask.ResultCode.SUCCESS)) {
            // Save feedback to local database.
            DatabaseManager2.getInstance(this).addFeedback(feedbackRequest);
        }
        finish();
    }

    @Override
    public void onProgress(ApiTask apiTask) {
        // Do nothing.
    }
}
