/*
 * Collects a photo, first and last name, date of birth and gender, then opens
 * BestPassEntryActivity with them packed into a UserProfileInfo extra. onCreate binds the views,
 * reads the "page" extra into pageType and, when a matching stored pass id exists, locks the form
 * and fills it from the stored profile. Otherwise the user fills the form. The photo comes from a
 * capture flow that starts only after camera and two storage permissions are granted one after
 * another, and the date comes from a picker limited to between 100 and 5 years back. The pay
 * button validates the form unless it was prefilled, then navigates.
 */
package com.lanneno.agency.best.registration;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.logger.analytics.ResponseReceivedEvent;
import com.ralrobex.permission.PermissionManager;
import com.ralrobex.utils.SnackbarUtils;
import com.nordanix.CaptureListener;
import com.nordanix.CaptureManager;
import com.nordanix.ImageUtils;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;
import com.lanneno.R;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.image.ImageFetcher2;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.DebouncedClickListener;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.utils.CustomFontTextView;
import com.garrerel.utils.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves as the click listener for the info button, date field, photo and pay button, and as the
 * permission callback whose grant and decline methods drive the photo capture.
 */
public class BestRegistrationActivity extends BestBaseActivity implements View.OnClickListener, PermissionCallbacks.PermissionCallback {

    @BindView(R.id.title)
    protected
    TextView tvTitle;
    @BindView(R.id.ibInfoDialog)
    protected
    ImageButton ibInfo;
    @BindView(R.id.tilFirstName)
    protected
    TextInputLayout tilFirstName;
    @BindView(R.id.tilLastName)
    protected
    TextInputLayout tilLastName;
    @BindView(R.id.tilGender)
    protected
    TextInputLayout tilGender;
    @BindView(R.id.tilDateOfBirth)
    protected
    TextInputLayout tilDOB;
    @BindView(R.id.firstName)
    protected
    EditText etFirstName;
    @BindView(R.id.lastName)
    protected
    EditText etLastName;
    @BindView(R.id.tv_add_photo)
    protected
    CustomFontTextView tvAddPhoto;
    @BindView(R.id.iv_usr_profile_image)
    protected
    ImageView ivImage;
    @BindView(R.id.dateOfBirth)
    protected
    EditText etDOB;
    @BindView(R.id.genderRadioGroup)
    protected
    RadioGroup rgGender;
    @BindView(R.id.male)
    protected
    RadioButton rbMale;
    @BindView(R.id.female)
    protected
    RadioButton rbFemale;
    @BindView(R.id.btnMakePayment)
    protected
    Button btnMakePayment;

    /**
     * Single dialog reused on every date-field tap; its picker limits come from calMin and calMax.
     */
    private DatePickerDialog dpdDOB;
    /**
     * Holds the picked date. It is created with the activity, so its time of day stays the
     * creation time and takes part in the range check in onDateSet.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Set only when a captured file arrives; isRegFormValid treats null as no photo taken.
     */
    private Uri selectedImageUri;
    /**
     * Thumbnail decoded from selectedImageUri, which populateUserInfo later Base64-encodes into
     * the profile.
     */
    private Bitmap selectedImage;
    /**
     * Read from the "page" extra and compared against ItemType values to choose the title,
     * channel, info text and target fragment.
     */
    private String pageType;
    /**
     * True when a stored pass id put the form in read-only mode; validation is then skipped and
     * the stored profile is sent instead of the form contents.
     */
    private boolean isPreFilled;
    /**
     * Earliest and latest allowed birth dates, 100 and 5 years before the moment initDatePicker
     * runs.
     */
    private Calendar calMin;
    private Calendar calMax;

    private UserProfileManager userProfileClient;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_registration);
        userProfileClient = new UserProfileManager(this);
        // Views must be bound before anything touches them, and initUiComponent also assigns
        // toolbar, which initToolbar uses on the next line.
        initUiComponent();
        initToolbar(toolbar);
        initDatePicker();
        // Must run before setProduct, which reads the pageType set here.
        fetchBundledData();
        setProduct();
    }

    /**
     * Initialize UI component
     */
    private void initUiComponent() {
        ButterKnife.bind(this);
        // The toolbar is looked up by id rather than bound, and is stored in the inherited toolbar
        // field.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ibInfo.setOnClickListener(this);
        etDOB.setOnClickListener(this);
        btnMakePayment.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        // Choosing either gender clears the error that isRegFormValid may have shown on tilGender.
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tilGender.setError(null);
                tilGender.setErrorEnabled(false);
            }
        });

        // Typing in either name field clears that field's own error.
        nameTextWatcher(etFirstName, tilFirstName);
        nameTextWatcher(etLastName, tilLastName);
    }

    /**
     * Records the registration product action and, for a known page type, the analytics channel
     * and title; a null or unknown pageType leaves channel and title unchanged.
     */
    private void setProduct() {
        LannenoApplication.setProductAction(ProductAction.REGISTRATION.getValue());
        if (pageType != null) {
            if (pageType.equals(ItemType.M_PASS.getItemType())) {
                LannenoApplication.setChannel("BEST_MPASS");
                tvTitle.setText(getResources().getString(R.string.m_pass_registration));
            } else if (pageType.equals(ItemType.DAILY_PASS.getItemType())) {
                LannenoApplication.setChannel("BEST_DPASS");
                tvTitle.setText("Daily Pass ID Registration");
            }
        }
    }


    /**
     * Reads the page type from the intent and, when a stored pass id exists, locks the form and fills it with the
     * saved user details.
     */
    private void fetchBundledData() {
        // pageType stays null when there are no extras, and the comparison below dereferences it,
        // so callers must pass the "page" extra.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            pageType = b.getString("page");
        }
        // Enables everything first, so the branch below only has to disable the form when
        // prefilling.
        enableAll();
        // Prefill depends on the other pass type's stored id: a DAILY_PASS page checks getMPassId
        // and an M_PASS page checks getDPassId.
        if ((pageType.equals(ItemType.DAILY_PASS.getItemType()) && !CommonUtils.isEmpty(userProfileClient.getMPassId(this)))
                || (pageType.equals(ItemType.M_PASS.getItemType()) && !CommonUtils.isEmpty(userProfileClient.getDPassId(this)))) {
            isPreFilled = true;
            disableAll();
            setAllUserDetails();
        }
    }

    /**
     * Initialize the date picker for DateOfBirth
     */
    private void initDatePicker() {
        // Opens at today's date; the picker enforces the limits set below.
        dpdDOB = new DatePickerDialog(this, R.style.LannenoDatePickerTheme, onDateSetListener,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // Example: if this runs in year Y, calMax is the same day and time in year Y-5 and calMin
        // is in year Y-100, so only birth dates in that span can be picked.
        calMax = Calendar.getInstance();
        calMax.add(Calendar.YEAR, -5);
        calMin = Calendar.getInstance();
        calMin.add(Calendar.YEAR, -100);
        dpdDOB.getDatePicker().setMaxDate(calMax.getTimeInMillis());
        dpdDOB.getDatePicker().setMinDate(calMin.getTimeInMillis());
    }

    /**
     * Read-only mode for prefilled data; the pay button stays enabled so the stored profile can
     * still be sent on.
     */
    private void disableAll() {
        ivImage.setEnabled(false);
        etFirstName.setEnabled(false);
        etLastName.setEnabled(false);
        etDOB.setEnabled(false);
        rbFemale.setEnabled(false);
        rbMale.setEnabled(false);
        tvAddPhoto.setVisibility(View.GONE);
    }

    private void enableAll() {
        ivImage.setEnabled(true);
        etFirstName.setEnabled(true);
        etLastName.setEnabled(true);
        etDOB.setEnabled(true);
        rbFemale.setEnabled(true);
        rbMale.setEnabled(true);
        // Bottom padding of 24 pixels applies only while the add-photo label is shown;
        // setAllUserDetails and the capture callback reset it to zero once an image is set.
        ivImage.setPadding(0, 0, 0, 24);
        tvAddPhoto.setVisibility(View.VISIBLE);
        tvAddPhoto.setEnabled(true);
        // Unlike the other views, the label's clicks go through a DebouncedClickListener built
        // around this activity.
        tvAddPhoto.setOnClickListener(new DebouncedClickListener(this));
    }

    /**
     * Fills the locked form from the stored profile. If no profile is stored, the fields stay
     * empty while isPreFilled remains true.
     */
    private void setAllUserDetails() {
        UserProfileInfo userProfileInfo = userProfileClient.getBestPassUserInfo(this);
        if (userProfileInfo != null) {
            etFirstName.setText(userProfileInfo.getFirstName());
            etLastName.setText(userProfileInfo.getLastName());
            etDOB.setText(userProfileInfo.getDateOfBirth());
            // Male is checked first and female afterwards, and the radio group keeps only one
            // choice, so any stored gender other than FEMALE (in any letter case) shows as male.
            rbMale.setChecked(true);
            if (userProfileInfo.getGender().equalsIgnoreCase("FEMALE")) {
                rbFemale.setChecked(true);
            }
            // Enlarges the image to 120dp square and drops the padding, the same layout the
            // capture callback gives a new photo.
            ivImage.requestLayout();
            ivImage.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                    getResources().getDisplayMetrics());
            ivImage.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                    getResources().getDisplayMetrics());
            ivImage.setPadding(0, 0, 0, 0);
            // Values starting with http are loaded from the network at the view's 120dp size, with
            // the default user icon as the placeholder; anything else is treated as Base64 image
            // data.
            if (userProfileInfo.getImagePath() != null && userProfileInfo.getImagePath().startsWith("http")) {
                Log.i("TAG", "Image url :" + userProfileInfo.getImagePath());
                ImageFetcher2.getInstance(this).loadImage(userProfileInfo.getImagePath(), ivImage, R.drawable.ic_indicator_default_user_32, ivImage.getLayoutParams().width, ivImage.getLayoutParams().height);
            } else {
                ivImage.setImageBitmap(Utility.decodeBase64(userProfileInfo.getImagePath()));
            }
        }
    }

    /**
     * Attaches a watcher that clears the given layout's error after every edit; only
     * afterTextChanged does any work.
     */
    private void nameTextWatcher(EditText etfirstName, final TextInputLayout txtIpLayName) {
        etfirstName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                txtIpLayName.setError(null);
                txtIpLayName.setErrorEnabled(false);
            }
        });
    }

    /**
     * Updates date field. Called from {@code onDateSet()}
     */
    private void updateDateOfBirth() {

        // The fixed US locale keeps digits and separators the same on every device language. The
        // output is day, month and four-digit year with slashes, zero-padded, and is the text that
        // isRegFormValid checks and populateUserInfo sends.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        etDOB.setText(sdf.format(myCalendar.getTime()));
        tilDOB.setError(null);
        tilDOB.setErrorEnabled(false);
    }

    /**
     * Event fired whenever date is set using Date Picker Dialog
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picked fields are written into myCalendar before the range check, so a rejected
            // pick still changes myCalendar but not the text field.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The comparison uses full timestamps, including the time of day kept in myCalendar.
            // An out-of-range pick shows a snackbar and keeps the previous text.
            if (myCalendar.before(calMin) || myCalendar.after(calMax)) {
                SnackbarUtils.show(findViewById(R.id.main), "Please select a valid date");
            } else {
                updateDateOfBirth();
            }

        }

    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The requested event is sent before validation, so it fires on every tap, including
            // taps that fail validation.
            case R.id.btnMakePayment:
                sendRequestedEvent();
                doRegistration();
                break;
            case R.id.iv_usr_profile_image:
            case R.id.tv_add_photo:
                // A new permission manager is created on each photo tap; granting CAMERA starts
                // the chain in onPermissionGranted that ends in the capture.
                mPermissionManager = PermissionManager.create(this);
                mPermissionManager.setAutoRequest(true).request(Permission.CAMERA);
                break;
            case R.id.dateOfBirth:
                tilLastName.clearFocus();
                hideSoftKeypad(etFirstName.getWindowToken());
                hideSoftKeypad(etLastName.getWindowToken());
                dpdDOB.show();
                break;
            // Shows the info text for the current page type; the event below is sent even when
            // pageType matches neither type and no dialog opens.
            case R.id.ibInfoDialog:
                if (pageType != null) {
                    if (pageType.equals(ItemType.DAILY_PASS.getItemType())) {
                        displayInfoDialog(R.array.best_daily_pass_info);
                    } else if (pageType.equals(ItemType.M_PASS.getItemType())) {
                        displayInfoDialog(R.array.best_m_pass_info);
                    }
                }
                CleverTapEventManager.getInstance(this).sendEvent("Best_registration_info_dialog_displayed", BestRegistrationActivity.class.getName(), "UI", null);
                break;

            default:
                break;
        }
    }

    /**
     * The profile and the target fragment both travel as intent extras, under the keys
     * "UserProfileInfo" and "PASS_TYPE".
     */
    private void navigateToBusPassEntry(BestPassEntryActivity.BestPassFragment fragment) {
        Intent passEntryIntent = new Intent(this, BestPassEntryActivity.class);
        passEntryIntent.putExtra("UserProfileInfo", populateUserInfo());
        passEntryIntent.putExtra("PASS_TYPE", fragment);
        startActivity(passEntryIntent);
    }

    /**
     * Send call to {@code BestPassEntryActivity} by sending all details
     */
    private void doRegistration() {
        // Prefilled forms skip validation. Only the prefilled M_PASS path finishes this activity;
        // on the other paths it stays on the back stack.
        if (isPreFilled) {
            if (pageType.equals(ItemType.M_PASS.getItemType())) {
                navigateToBusPassEntry(BestPassEntryActivity.BestPassFragment.M_PASS_ENTRY);
                finish();
            } else {
                navigateToBusPassEntry(BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY);
            }
        } else {
            // Any pageType other than M_PASS, including DAILY_PASS, leads to the daily-pass entry.
            if (isRegFormValid()) {
                if (pageType.equals(ItemType.M_PASS.getItemType())) {
                    navigateToBusPassEntry(BestPassEntryActivity.BestPassFragment.M_PASS_ENTRY);
                } else {
                    navigateToBusPassEntry(BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY);
                }
            }
        }
    }

    /**
     * Checks the photo, first name, last name, date of birth and gender in that order, stopping at
     * the first failure, so only one error shows per tap. Example: with no photo and empty names,
     * only the photo snackbar appears. Only the photo case sends a failure response event.
     */
    private boolean isRegFormValid() {
        boolean isRegFormValid = true;
        if (selectedImageUri == null) {
            isRegFormValid = false;
            sendResponseReceivedEvent(Event.EventStatus.FAILURE, "No Photo");
            SnackbarUtils.show(findViewById(R.id.main), "Please click your photo");
        } else if (CommonUtils.isEmpty(etFirstName.getText().toString())) {
            isRegFormValid = false;
            tilFirstName.setErrorEnabled(true);
            tilFirstName.setError("Please enter first name");
        } else if (CommonUtils.isEmpty(etLastName.getText().toString())) {
            isRegFormValid = false;
            tilLastName.setErrorEnabled(true);
            tilLastName.setError("Please enter last name");
        } else if (CommonUtils.isEmpty(etDOB.getText().toString())) {
            isRegFormValid = false;
            tilDOB.setErrorEnabled(true);
            tilDOB.setError("Please select your date of birth");
        } else if (rgGender.getCheckedRadioButtonId() == -1) {
            isRegFormValid = false;
            tilGender.setErrorEnabled(true);
            tilGender.setError("Please select your gender");
        }
        return isRegFormValid;
    }

    /**
     * Populate {@code UserProfileInfo} before sending user object to
     * {@code BestPassEntryActivity}
     */
    private UserProfileInfo populateUserInfo() {
        // In the prefilled case this new instance is replaced by the stored profile.
        UserProfileInfo userProfileInfo = new UserProfileInfo();
        if (isPreFilled) {
            userProfileInfo = userProfileClient.getBestPassUserInfo(this);
        } else {
            userProfileInfo.setFirstName(etFirstName.getText().toString());
            userProfileInfo.setLastName(etLastName.getText().toString());
            // Gender is the checked radio button's label text, not a fixed code; validation has
            // already ensured that one button is checked.
            userProfileInfo.setGender(getGender(rgGender.getCheckedRadioButtonId()));
            userProfileInfo.setDateOfBirth(etDOB.getText().toString());
            // The image sent is the thumbnail bitmap, Base64-encoded by Utility.
            userProfileInfo.setImagePath(Utility.encodeToBase64(selectedImage, 100));
        }
        return userProfileInfo;
    }

    /**
     * Returns gender in string
     */
    private String getGender(int genderId) {
        // The id must belong to a RadioButton in this layout; the only caller passes rgGender's
        // checked id.
        return ((RadioButton) findViewById(genderId)).getText().toString();
    }

    private void sendRequestedEvent() {
        EventFactory.getRequestedEvent(getApplicationContext()).send();
    }

    /**
     * The status is always set; the reason and the step name Client_Validation are attached only
     * when reason is non-empty.
     */
    private void sendResponseReceivedEvent(Event.EventStatus eventStatus, String reason) {
        Event<ResponseReceivedEvent> responseReceivedEvent = EventFactory.getResponseReceivedEvent(getApplicationContext());
        responseReceivedEvent.properties().setStatus(eventStatus.getValue());
        if (!CommonUtils.isEmpty(reason)) {
            responseReceivedEvent.properties().setReason(reason);
            responseReceivedEvent.properties().setStepFailed("Client_Validation");
        }
        responseReceivedEvent.send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the platform's permission result to the manager created by the photo tap.
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(Permission permission) {
        // Closes the manager's dialog when auto-request is on, before moving to the next step.
        if (mPermissionManager.isAutoRequest()) {
            mPermissionManager.dismissDialog();
        }
        // Each grant requests the next permission, CAMERA then READ_STORAGE then STORAGE, so the
        // capture starts only once all three have been granted in that order.
        switch (permission) {
            case CAMERA:
                mPermissionManager.setAutoRequest(true).request(Permission.READ_STORAGE);
                break;
            case READ_STORAGE:
                mPermissionManager.setAutoRequest(true).request(Permission.STORAGE);
                break;
            case STORAGE:
                CaptureManager.getInstance(getApplicationContext()).startCapture(BestRegistrationActivity.this, new CaptureListener() {
                    @Override
                    public void onPictureFilePrepared(File file) {
                        Log.i(TAG, "Picture received from Face  tracker library");
                        // A null file is ignored, and any earlier photo stays selected.
                        if (file != null) {
                            // Setting the URI is what lets isRegFormValid pass the photo check.
                            selectedImageUri = Uri.fromFile(file);
                            selectedImage = ImageUtils.decodeThumbnail(BestRegistrationActivity.this, selectedImageUri);
                            ivImage.requestLayout();
                            ivImage.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                                    getResources().getDisplayMetrics());
                            ivImage.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                                    getResources().getDisplayMetrics());
                            ivImage.setPadding(0, 0, 0, 0);
                            ivImage.setImageBitmap(selectedImage);
                            // Once a photo is shown the add-photo label is hidden, but the image
                            // view stays clickable for a retake.
                            tvAddPhoto.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void isFaceDetectionAvailable(boolean isFaceDetectorEnabled) {
                        Log.i(TAG, "Face detector dependency status :" + isFaceDetectorEnabled);
                        // An event carrying the availability flag is sent only when detection is
                        // unavailable.
                        if (!isFaceDetectorEnabled) {
                            HashMap<String, String> eventTracker = new HashMap<>();
                            eventTracker.put("extra_param_1", "FaceDetector availability :" + isFaceDetectorEnabled);
                            CleverTapEventManager.getInstance(BestRegistrationActivity.this).sendEvent("FACE_DETECTOR_AVAILABILITY_CHECK", BestRegistrationActivity.class.getName(), "UI", eventTracker);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionDeclined(Permission permission) {
        if (mPermissionManager.isAutoRequest()) {
            mPermissionManager.dismissDialog();
        }
        switch (permission) {
            case CAMERA:
            case READ_STORAGE:
            case STORAGE:
                // For the three capture permissions, a decline leads to requestOrExplain only in
                // auto-request mode; the capture does not start on this path.
                if (mPermissionManager.isAutoRequest())
                    mPermissionManager.requestOrExplain(permission);
                break;
            default:
                break;
        }
    }
}
