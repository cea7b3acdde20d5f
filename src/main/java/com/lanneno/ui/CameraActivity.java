/*
 * Takes one photo with the hardware camera and returns it to the caller. The camera and a
 * CameraPreview surface are opened in onResume and released in onPause. A tap autofocuses and then
 * captures, after which the JPEG bytes are held while accept and reject buttons replace the
 * capture button. Accept writes the bytes to a timestamped cache file and returns its file Uri
 * with RESULT_OK; back or cancel returns RESULT_CANCELED.
 */
package com.lanneno.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanneno.R;
import com.garrerel.utils.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends AppCompatActivity {

	/**
	 * Null when no camera could be opened, or after releaseCamera; the capture click returns early
	 * while it is null.
	 */
	private Camera camera;
	private CameraPreview cameraPreview;
	private FrameLayout previewContainer;
	private ImageButton captureButton;
	private LinearLayout decisionLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().hide();

		previewContainer = (FrameLayout) findViewById(R.id.camera_preview);
		decisionLayout = (LinearLayout) findViewById(R.id.decision_holder);
		captureButton = (ImageButton) findViewById(R.id.button_capture);
		captureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Capturing only happens after a successful autofocus; if focus fails nothing is
				// taken and the user has to tap again.
				if (camera == null) {
					return;
				}
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if (success) {
							// Disabled until pictureCallback runs, so a second tap cannot start
							// another takePicture while one is in progress.
							captureButton.setClickable(false);
							CameraActivity.this.camera.takePicture(null, null, pictureCallback);
						}
					}
				});

			}
		});
	}

	private void startCamera() {
		// With no camera, cameraPreview is also null and onResume adds no preview.
		camera = openCamera();
		cameraPreview = camera != null ? new CameraPreview(CameraActivity.this, camera) : null;
	}

	/**
	 * open the camera
	 */
	private Camera openCamera() {
		// Any failure in Camera.open is printed and turns into a null return instead of an
		// exception.
		Camera cam = null;
		try {
			cam = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cam;
	}

	@SuppressLint("SimpleDateFormat")
	private File createOutputFile() {
		File outputDir = Utility.getCacheDirectory(this);
		// The name has one-second resolution, for example REPORT_ plus a yyyyMMdd_HHmmss stamp
		// plus .jpg in the cache directory.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "REPORT_" + timeStamp
				+ ".jpg";
		File outputFile = new File(outputDir, imageFileName);
		return outputFile;

	}

	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera) {
			// Re-enables capture and keeps the JPEG bytes for onAcceptImage; toggleButtons then
			// shows the accept and reject controls.
			captureButton.setClickable(true);
			pictureData = data;
			toggleButtons();
		}
	};

	byte[] pictureData;

	@Override
	protected void onResume() {
		super.onResume();
		// set camera preview
		captureButton.setVisibility(View.VISIBLE);
		// Each resume starts in capture mode with the decision controls hidden.
		decisionLayout.setVisibility(View.GONE);
		startCamera();
		// A new preview view is added on each resume and removed in releaseCamera. Without a
		// camera there is no preview.
		if (cameraPreview != null) {
			previewContainer.addView(cameraPreview);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	private void releaseCamera() {
		// stop and release camera
		previewContainer.removeView(cameraPreview);
		// release lets the camera be opened again by the next onResume or by other apps, and
		// nulling it disables the capture click.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back always reports a cancel, even when a picture has been taken but not accepted.
		setResult(RESULT_CANCELED, null);
		super.onBackPressed();
	}

	public void onAcceptImage(View v) {
		File file = createOutputFile();
		// Nothing happens unless a picture has been taken.
		if (file != null && pictureData != null) {
			try {
				FileOutputStream stream = new FileOutputStream(file);
				try {
					stream.write(pictureData);
				} finally {
					// The stream is closed even when the write fails; an IO error leaves the
					// activity open with no result set.
					stream.close();
				}
				Intent intent = new Intent();
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				// The same file Uri is returned both as the intent data and as the "data" extra.
				intent.putExtra("data", uri);
				setResult(RESULT_OK, intent);
				finish();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void onRejectImage(View v) {
		toggleButtons();
		// takePicture stops the camera preview, so rejecting must restart it before another
		// capture.
		this.camera.startPreview();
	}

	public void onCancelImage(View v) {
		setResult(RESULT_CANCELED, null);
		finish();
	}

	/**
	 * Switches between the capture button and the accept/reject controls.
	 */
	private void toggleButtons() {
		// The capture button's visibility decides the direction, so each call flips between the
		// two states.
		if (captureButton.getVisibility() == View.VISIBLE) {
			captureButton.setVisibility(View.GONE);
			decisionLayout.setVisibility(View.VISIBLE);
		} else {
			captureButton.setVisibility(View.VISIBLE);
			decisionLayout.setVisibility(View.GONE);
		}
	}
}
