/*
 * Builds the parts of the navigation drawer: a list of Setting rows whose icons are picked by
 * position, a header, and a footer of social share buttons. The header shows either the signed-in
 * profile or a create-profile prompt, plus the current city. Header and footer are inflated
 * through the Context cast to Activity, so callers must pass an Activity. The header also casts
 * that Activity to View.OnClickListener so it receives profile clicks. The header asks
 * HomeNavigator.isKnownCity whether to hide both profile areas, and getInitials derives the avatar
 * letters from the profile name.
 */
package com.lanneno.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.model.Setting;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.ui.ChangeCityActivity;
import com.lanneno.ui.utils.CustomFontTextView;
import com.lanneno.utils.CityMapUtils;
import com.lanneno.utils.SocialShare;
import com.lanneno.utils.SupportedCity;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class DrawerViewFactory {

    /**
     * Each title becomes a Setting whose icon depends only on its index in the array. Indices 0 to
     * 4 get fixed icons, and every index from 5 on reuses the home icon, so reordering the titles
     * changes which icon each row shows. An empty array gives an empty list.
     */
    public static List<Setting> createSettings(String[] preferenceTitle) {
        List<Setting> settings = new ArrayList<>();
        for (int i = 0, preferenceTitleLength = preferenceTitle.length; i < preferenceTitleLength; i++) {
            String title = preferenceTitle[i];
            Setting setting = new Setting();
            setting.setSetting(title);
            int icon;
            switch (i) {
                case 0:
                    icon = R.drawable.ic_indicator_home;
                    break;
                case 1:
                    icon = R.drawable.ic_speaker_notes_black_24dp;
                    break;
                case 2:
                    icon = R.drawable.ic_indicator_support_24;
                    break;
                case 3:
                    icon = R.drawable.ic_star_black_24dp;
                    break;
                case 4:
                    icon = R.drawable.ic_settings_24;
                    break;
                default:
                    icon = R.drawable.ic_indicator_home;
                    break;
            }
            setting.setIcon(icon);
            settings.add(setting);
        }

        return settings;
    }

    /**
     * Returns the passed linearLayout emptied and holding only the new header, or a new vertical
     * LinearLayout when linearLayout is null.
     */
    public static View createDrawerHeader(final Context context, LinearLayout linearLayout, UserProfileManager userProfileManager) {
        View inflate = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_user_drawer_header_version3, null);
        // When no current city is stored, Mumbai's name is used as the fallback.
        String city = CityMapUtils.getCurrentCityName(context, SupportedCity.MUMBAI.getCityName());

        final RelativeLayout rlProfileView = (RelativeLayout) inflate.findViewById(R.id.rlProfile);
        // The activity itself must implement View.OnClickListener, or this cast throws
        // ClassCastException.
        rlProfileView.setOnClickListener((View.OnClickListener) context);
        final RelativeLayout rLCreateProfile = (RelativeLayout) inflate.findViewById(R.id.rlCreateProfile);
        rLCreateProfile.setOnClickListener((View.OnClickListener) context);

        // Whether an auth token is stored decides which of the two profile areas is visible; the
        // other is hidden.
        if (userProfileManager.hasAuthToken()) {
            rLCreateProfile.setVisibility(View.GONE);
            rlProfileView.setVisibility(View.VISIBLE);
        } else {
            rLCreateProfile.setVisibility(View.VISIBLE);
            rlProfileView.setVisibility(View.GONE);
        }
        ((TextView) inflate.findViewById(R.id.tvEmailID)).setText(userProfileManager.getProfileEmail(context));

        TextView tvNameSurname = (CustomFontTextView) inflate.findViewById(R.id.tvNameSurname);
        TextView tvFirstLetterUserName = (CustomFontTextView) inflate.findViewById(R.id.tvUserName);

        // With a non-empty name, both the full name and its initials are shown. Otherwise a prompt
        // replaces the name, and the initials view keeps the text from the layout.
        if (!userProfileManager.getProfileName(context).isEmpty()) {
            tvNameSurname.setText(userProfileManager.getProfileName(context));
            tvFirstLetterUserName.setText(getInitials(userProfileManager.getProfileName(context)));
        } else {
            tvNameSurname.setText("Enter Your Name");
        }
        final TextView tvCityName = (TextView) inflate.findViewById(R.id.tvCityName);
        tvCityName.setText(city);
        tvCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the city picker and finishes the hosting activity, so the activity leaves
                // the back stack.
                Utils.launchActivity(context, ChangeCityActivity.class);
                ((Activity) context).finish();
            }
        });

        LinearLayout mainView;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            mainView = linearLayout;
        } else {
            mainView = new LinearLayout(context);
            mainView.setOrientation(LinearLayout.VERTICAL);
        }
        HomeNavigator homeNavigator = new HomeNavigator(context);
        // This check runs after the token-based visibility above. For an unknown city it overrides
        // that choice and hides both profile areas.
        if (!homeNavigator.isKnownCity(city)) {
            // Hide the profile views for cities that are not supported
            rLCreateProfile.setVisibility(View.GONE);
            rlProfileView.setVisibility(View.GONE);
        }

        mainView.addView(inflate);
        return mainView;
    }

    /**
     * Takes the first character plus every character that directly follows a space. For example,
     * "ab cd ef" gives "ace". Repeated spaces add a space: "a  b" gives "a b". A trailing space
     * adds nothing, and an empty string gives "".
     */
    public static String getInitials(String data){
        String initials="";
        if(!data.isEmpty()){
            initials+=data.charAt(0);
            for(int i=1;i<data.length();i++){
                if(data.charAt(i-1)== ' '){
                    initials+=data.charAt(i);
                }
            }
        }
        return initials;
    }

    public static View createDrawerFooter(final Context context) {
        View drawerFooterCard = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.layout_user_drawer_footer_version3, null);

        // Setting even a null listener marks the card clickable. Taps on its empty area are
        // therefore consumed rather than passed to views behind it.
        drawerFooterCard.setOnClickListener(null);
        ImageView imgvw_social_fb = (ImageView) drawerFooterCard
                .findViewById(R.id.imgvw_social_fb);
        ImageView imgvw_social_tw = (ImageView) drawerFooterCard
                .findViewById(R.id.imgvw_social_tw);
        ImageView imageGooglePlus = (ImageView) drawerFooterCard
                .findViewById(R.id.img_hop_on_msg_gplus);
        ImageView share_whatsapp = (ImageView) drawerFooterCard
                .findViewById(R.id.img_hop_on_msg);

        // One SocialShare instance is captured by all four buttons. Its pending flag starts false,
        // and only the Facebook handler sets it to true before sharing.
        final SocialShare share = new SocialShare(context);
        share.setPending(false);

        imgvw_social_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.setPending(true);
                share.shareIfOnline(SocialShare.SocialMediaType.FACEBOOK, context);
            }
        });
        imgvw_social_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.shareIfOnline(SocialShare.SocialMediaType.TWITTER, context);
            }
        });
        imageGooglePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.shareIfOnline(SocialShare.SocialMediaType.GOOGLE_PLUS, context);
            }
        });
        share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.shareIfOnline(SocialShare.SocialMediaType.WHATSAPP, context);
            }
        });
        return drawerFooterCard;
    }
}
