package com.garrerel.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.garrerel.model.TRFLikes;
import com.garrerel.model.TRFReplies;
import com.garrerel.model.TrfPoi;

import java.util.ArrayList;

/**
 * Base of the traffic screens (map of reports, compose report). It shows the loading state of the
 * timeline tasks and receives their results; screens override what they show.
 */
public class TraffActivity extends AppCompatActivity {

	private ProgressDialog loadingDialog;

	/**
	 * Shows a loading dialog while task runs; cancelling the dialog cancels the task.
	 */
	public void showLoading(final AsyncTask<?, ?, ?> task) {
		hideLoading();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading...");
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (task != null) {
					task.cancel(true);
				}
			}
		});
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	/** A report of this user's was deleted on the server. */
	public void notifyTimelineUpdated() {
	}

	/** The likes of an update; null when they could not be loaded. */
	public void gotLikes(ArrayList<TRFLikes> likes) {
	}

	/** The replies of an update; null when they could not be loaded. */
	public void gotReplies(ArrayList<TRFReplies> replies) {
	}

	/** The short address of a point was looked up; null when none was found. */
	public void gotAddressFromLatLng(TrfPoi poi) {
	}

	/** A report is being posted. */
	public void composeReportCallback() {
	}

	/** A report was posted; reportID is the server's id for it. */
	public void composeReportSuccessCallback(String reportID) {
	}

	/** A searched area was geocoded; value is the text searched for. */
	public void gotSearchAreaMapAsyn(TrfPoi response, String value) {
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		super.onDestroy();
	}
}
