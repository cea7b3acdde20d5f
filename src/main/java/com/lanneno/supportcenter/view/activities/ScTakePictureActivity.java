/*
 * Lets the user take a picture for a refund request and then go on to the refund summary. Tapping
 * the capture area asks for camera permission, then storage permission, and only after both are
 * granted starts CameraActivity with request code 101. The returned image Uri goes into the
 * injected ScDataHolder and is shown as a thumbnail. The thumbnail is also PNG-encoded into a
 * RawResponse kept by this activity. A preference flag decides whether a note banner is shown.
 */
package com.lanneno.supportcenter.view.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.permission.PermissionManager;
import com.nordanix.ImageUtils;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;
import com.lanneno.R;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.volleycode.RawResponse;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.supportcenter.view.presenter.RefundDialogViewModel;
import com.lanneno.ui.CameraActivity;
import com.lanneno.ui.LannenoApplication;

import java.io.ByteArrayOutputStream;

import javax.inject.Inject;

public class ScTakePictureActivity extends BestBaseActivity implements View.OnClickListener, PermissionCallbacks.PermissionCallback {

    private static final String TAG = ScTakePictureActivity.class.getCanonicalName();
    @Inject
    public ScDataHolder dataHolder;
    @Inject
    public SupportCenterNavigator supportService;
    @Inject
    public RefundDialogViewModel viewModel;
    private ImageView capturedImage;
    private Button requestRefundButton;
    /**
     * Only assigned in onActivityResult: each successful capture replaces it with a new
     * RawResponse that holds the thumbnail's PNG bytes.
     */
    private RawResponse uploadRequest;
    private LinearLayout captureImageLayout;
    private TextView takePictureText;
    private ImageView cameraIcon;
    private RelativeLayout noteMessageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LannenoApplication)getApplication()).getAppComponent()
                .supportCenterComponentBuilder().providerModule(new ProviderModule(this)).build().inject(this);

        // viewModel is injected just above, so it is already set when it is bound to the layout
        // here.
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sc_take_picture);
        // 104 is the binding variable id of the view model
        binding.setVariable(104, viewModel);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Views are looked up before setListeners, which attaches this activity to
        // captureImageLayout and requestRefundButton.
        initViews();
        initToolbar(toolbar, R.drawable.ic_indicator_go_back_light);
        setListeners();
    }

    private void initViews() {
        capturedImage = (ImageView) findViewById(R.id.captured_image);
        captureImageLayout = (LinearLayout) findViewById(R.id.capture_image);
        requestRefundButton = (Button) findViewById(R.id.request_refund);
        takePictureText = (TextView) findViewById(R.id.take_picture_tv);
        cameraIcon = (ImageView) findViewById(R.id.camera_icon_iv);
        noteMessageLayout = (RelativeLayout)findViewById(R.id.note_msg_rl);
        // The flag defaults to true when it has never been written, so the note shows on first
        // use. Once donotShowMessageAgain stores false, the banner starts hidden.
        if (!SharedPreferenceConnector.readBoolean(this,"doNotShowTakePictureMsg",true))
            noteMessageLayout.setVisibility(View.GONE);
    }

    private void setListeners() {
        captureImageLayout.setOnClickListener(this);
        requestRefundButton.setOnClickListener(this);
    }


    // To receive callbacks for permissions.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results to whichever PermissionManager onClick or onPermissionGranted created
        // last.
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.capture_image:
                // A new manager is created on every tap, replacing any earlier one, before CAMERA
                // is requested.
                mPermissionManager = PermissionManager.create(this);
                mPermissionManager.setAutoRequest(true).request(Permission.CAMERA);
                break;
            case R.id.request_refund:
                // Nothing is passed here; the image Uri was already stored in dataHolder by
                // onActivityResult.
                supportService.openRefundSummary();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 matches the request code CameraActivity is started with in onPermissionGranted;
        // cancelled or other results leave the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == 101) {
            Uri selectedImage = null;
            try {
                if (data != null) {
                    selectedImage = data.getData();
                    dataHolder.setImageUri(selectedImage);
                    // The button is enabled before the decode below, so it stays enabled, with the
                    // Uri stored, even if a later step throws.
                    requestRefundButton.setEnabled(true);
                }

                if (selectedImage != null) {
                    // The placeholder icon and text are swapped for the image only on the first
                    // capture; later captures just replace the bitmap.
                    if (capturedImage.getVisibility() == View.GONE) {
                        capturedImage.setVisibility(View.VISIBLE);
                        cameraIcon.setVisibility(View.GONE);
                        takePictureText.setVisibility(View.GONE);
                    }
                    Bitmap thumbnail = ImageUtils.decodeBitmap(this, selectedImage, 400, 400, 100);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 does not change the output;
                    // the content type set below matches this format.
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    byte[] body = bytes.toByteArray();
                    uploadRequest = new RawResponse();
                    uploadRequest.setContentType("image/png");
                    uploadRequest.setBody(body);
                    capturedImage.setImageBitmap(thumbnail);

                }

            } catch (Exception e) {
                // Any failure, including a NullPointerException if decodeBitmap yields null, is
                // only logged. The activity keeps whatever state it had reached.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionGranted(@NonNull Permission permission) {
        if (mPermissionManager.isAutoRequest()) {
            mPermissionManager.dismissDialog();
        }
        switch (permission) {
            case CAMERA:
                // Storage is requested only after the camera permission is granted, through a
                // fresh manager that receives later results; the camera opens only once both are
                // granted.
                mPermissionManager = PermissionManager.create(this);
                mPermissionManager.setAutoRequest(true).request(Permission.READ_STORAGE);
                break;
            case READ_STORAGE:
                Intent i = new Intent(this, CameraActivity.class);
                startActivityForResult(i, 101);
                break;
        }
    }

    @Override
    public void onPermissionDeclined(@NonNull Permission permission) {
        if (mPermissionManager.isAutoRequest()) {
            mPermissionManager.dismissDialog();
        }
        switch (permission) {
            case CAMERA:
            case READ_STORAGE:
                // For either permission, with auto-request on, the user is asked again or shown an
                // explanation. With it off, a decline ends the flow and the camera never starts.
                if (mPermissionManager.isAutoRequest()) {
                    mPermissionManager.dismissDialog();
                    mPermissionManager.requestOrExplain(permission);
                }
                break;
        }
    }

    /**
     * Persists the opt-out so that initViews hides the banner on later visits, then hides it now.
     * The preference is written using supportService.activity as the Context.
     */
    public void donotShowMessageAgain(View v){
        SharedPreferenceConnector.writeBoolean(supportService.activity,"doNotShowTakePictureMsg",false);
        noteMessageLayout.setVisibility(View.GONE);
    }
}
