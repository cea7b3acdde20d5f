/*
 * Builds a screen that turns personal-data collection on or off, starting from the consent flag
 * that UserProfileManager has stored. onCreate inflates the layout, then bindViews reads the flag
 * once and uses it to set the subtitle, button label and state, checkbox, clickable agreement text
 * and icon. personalInfoEnabled keeps that flag for the life of the activity. actionClicked either
 * accepts consent at once and finishes with RESULT_OK, or, when consent is already on, asks for
 * confirmation before declining and finishes with RESULT_CANCELED. In the agreement text,
 * underlined parts open UserDataPolicyInfoActivity, and touches elsewhere on the text toggle the
 * checkbox.
 */
package com.lanneno.setting.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.ralrobex.utils.dialog.GenericDialog;
import com.ralrobex.utils.view.CustomFontButton;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.ui.BaseActivity;

public class PrivacyPolicyToggleActivity extends BaseActivity {

    protected Toolbar toolbar;
    private CustomFontTextView bulletPointsText;
    private CustomFontTextView subtitleText;
    private CustomFontButton actionButton;
    private CustomFontTextView privacyStatementText;
    private AppCompatImageView iconImage;

    private UserProfileManager consent;
    private CheckBox policyCheckBox;

    /**
     * Consent as read when the screen was built, where a stored null counts as false; it picks the
     * branch in actionClicked and is not refreshed after bindViews.
     */
    private boolean personalInfoEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy_toggle);

        bindViews();
        setupActionBar();
    }

    /**
     * The touch listener on the agreement text handles taps itself without calling performClick,
     * which is why this lint check is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        bulletPointsText = (CustomFontTextView) findViewById(R.id.cftv_bullet_points);
        subtitleText = (CustomFontTextView) findViewById(R.id.cftv_subtitle);
        actionButton = (CustomFontButton) findViewById(R.id.cfb_privacy_action);
        privacyStatementText = (CustomFontTextView) findViewById(R.id.cftv_privacy_statement);
        policyCheckBox = (CheckBox) findViewById(R.id.ck_privacy_policy);
        iconImage = (AppCompatImageView) findViewById(R.id.appCompatImageView);

        consent = new UserProfileManager(this);

        String prefix;

        // The stored value is a nullable Boolean, so no recorded choice (null) is handled the same
        // as false below.
        Boolean isEnabled = new UserProfileManager(this).getPersonalDataCollectionAccepted();

        if(isEnabled != null && isEnabled){
            prefix = "Disable";
        } else {
            prefix = "Enable";
        }

        personalInfoEnabled = isEnabled != null && isEnabled;

        // Drops the last letter of prefix and appends "ing", so "Disable" gives "Disabling
        // personal info collection will:" and "Enable" gives "Enabling ...".
        subtitleText.setText(prefix.substring(0, prefix.length() - 1) + "ing personal info collection will:");

        actionButton.setText(prefix + " " + getApplicationContext().getResources().getString(R.string.personal_info_collection));
        // When collection is on, the button starts enabled because the checkbox is hidden further
        // down; when it is off, the button stays disabled until the checkbox listener enables it.
        actionButton.setEnabled(personalInfoEnabled);

        // This plain HTML text is replaced further down by the spannable copy that has click
        // targets.
        privacyStatementText.setText(Html.fromHtml(getApplicationContext().getString(R.string.user_personal_data_agreement)));

        policyCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            actionButton.setEnabled(b);
        });

        final Spanned text = Html.fromHtml(getString(R.string.user_personal_data_agreement));
        final SpannableStringBuilder sp = new SpannableStringBuilder(text);

        // The underline spans come from underline tags in the HTML string resource and mark the
        // parts of the text that should act as links.
        UnderlineSpan[] underlines = sp.getSpans(0, sp.length(), UnderlineSpan.class);

        TextPaint p = new TextPaint();
        p.setColor(ContextCompat.getColor(getApplicationContext(), R.color.hyperlink));

        // Each underlined range gets a ClickableSpan with the same start, end and flags, so the
        // underline stays and the range becomes tappable.
        for (UnderlineSpan span : underlines) {
            final int start = sp.getSpanStart(span);
            final int end = sp.getSpanEnd(span);
            final int flags = sp.getSpanFlags(span);
            ClickableSpan myActivityLauncher = new ClickableSpan() {
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), UserDataPolicyInfoActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Link text takes the R.color.hyperlink colour stored in p, while the
                    // superclass draws the underline.
                    ds.setColor(p.getColor());
                }
            };
            span.updateDrawState(p);

            sp.setSpan(myActivityLauncher, start, end, flags);
        }

        privacyStatementText.setText(sp);
        privacyStatementText.setClickable(true);
        // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod.
        privacyStatementText.setMovementMethod(LinkMovementMethod.getInstance());

        // Touches outside the links toggle the checkbox
        privacyStatementText.setOnTouchListener((v, event) -> {
            boolean output = false;
            final SpannableStringBuilder statementText = new SpannableStringBuilder(privacyStatementText.getText());
            // Converts the touch coordinates to the character offset under the finger, which is
            // then tested for link spans.
            int off = privacyStatementText.getOffsetForPosition(event.getX(), event.getY());

            UnderlineSpan[] surfaceLinks = statementText.getSpans(off, off, UnderlineSpan.class);
            // When the touch lands on an underlined link, the listener returns false so that
            // LinkMovementMethod gets the event and opens the policy screen.
            if (surfaceLinks.length > 0) {

            } else {
                // ACTION_DOWN shows the checkbox as pressed, and ACTION_UP flips its checked
                // state, which also runs the listener that enables the button. Any other action,
                // such as a move or cancel, only clears the pressed state. Returning true consumes
                // the event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        policyCheckBox.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        policyCheckBox.setChecked(! policyCheckBox.isChecked());
                        policyCheckBox.setPressed(false);
                        break;
                    default:
                        policyCheckBox.setPressed(false);
                        break;
                }
                output = true;
            }
            return output;
        });

        // With consent on, the checkbox and agreement are hidden and the alert icon and
        // disadvantage list are shown; otherwise the advantage list and agreement are shown.
        if (personalInfoEnabled) {
            policyCheckBox.setVisibility(View.GONE);
            privacyStatementText.setVisibility(View.GONE);
            iconImage.setImageResource(R.drawable.ic_icon_alert);
            bulletPointsText.setText(R.string.disadvantage_privacy);
        } else {
            bulletPointsText.setText(R.string.advantage_privacy);
            iconImage.setImageResource(R.drawable.ic_personal_info_24);
            policyCheckBox.setVisibility(View.VISIBLE);
            privacyStatementText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The toolbar is set up only when the layout has one. It shows a back arrow and no title, and
     * the arrow is handled in onOptionsItemSelected.
     */
    private void setupActionBar() {
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean output;
        switch (item.getItemId()){
            // The toolbar's up arrow goes through onBackPressed, so it behaves the same as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                output = true;
                break;
            default:
                output = super.onOptionsItemSelected(item);
                break;
        }
        return output;
    }

    /**
     * Accepting happens immediately, but declining needs confirmation in a dialog because it
     * removes stored information.
     */
    public void actionClicked(View view) {
        if (personalInfoEnabled) {
            final GenericDialog dialog = new GenericDialog(this);
            dialog.setTitleVisibility(View.GONE);
            dialog.setMessage(new SpannableString(Html.fromHtml("Once your request is submitted, all your current information will be removed and this will be irreversible.<br/><br/>Are you sure you want to continue?")));
            dialog.setNegativeText("CANCEL");
            dialog.setPositiveText("YES, CONTINUE");
            // Only the "POSITIVE" tag declines consent. Both buttons then finish with
            // RESULT_CANCELED, so the caller cannot tell a decline from a cancel by the result
            // code alone.
            dialog.setOnButtonClickListener(buttonTag -> {
                if(buttonTag.equals("POSITIVE")){
                    consent.declinePersonalDataCollection();
                }
                setResult(RESULT_CANCELED, getIntent());
                finish();
            });
            // Touches outside the dialog do not dismiss it, so the user has to choose a button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else {
            // RESULT_OK is the only result that makes SettingsActivity show its success dialog.
            consent.acceptPersonalDataCollection();
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
