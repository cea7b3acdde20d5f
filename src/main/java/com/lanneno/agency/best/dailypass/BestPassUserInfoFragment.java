/*
 * A fragment that shows the user's name, profile picture and BEST pass id above the pass screens.
 * onCreateView inflates the layout and creates the UserProfileManager; onViewCreated then reads
 * the arguments and fills the views. That order matters, because reading the arguments may fall
 * back to the manager for the profile. The pass id comes from the arguments or from stored daily
 * or M pass ids, depending on the PASS_TYPE category. The picture is loaded from a URL or decoded
 * from Base64.
 */
package com.lanneno.agency.best.dailypass;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.image.ImageFetcher2;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.lanneno.ui.utils.CustomFontTextView;
import com.garrerel.utils.Utility;

/**
 * Shows the user's name, profile picture and BEST pass id.
 */
public class BestPassUserInfoFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;
    private BestPassEntryActivity.BestPassFragment selectedPassCategory;
    private UserProfileInfo mUserProfileInfo;
    private String passId;
    private UserProfileManager mUserProfileClient;

    private CustomFontTextView tvLblPassId;
    private TextView tvBestPassID;
    private ImageView ivUserProfileImage;
    private CustomFontTextView tvLblUserName;
    private TextView tvUserName;

    public BestPassUserInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided arguments.
     *
     * @return A new instance of fragment BestPassUserInfoFragment.
     */
    public static BestPassUserInfoFragment newInstance(Bundle bundle) {
        BestPassUserInfoFragment fragment = new BestPassUserInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_best_user_info, null);
        // Created here so that fetchBundledData and updateUiWithData, which run later in
        // onViewCreated, can use it.
        mUserProfileClient = new UserProfileManager(getActivity());
        initUiComponent(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fetchBundledData();
        updateUiWithData();
    }

    private void initUiComponent(View view){

        tvLblPassId = (CustomFontTextView) view.findViewById(R.id.tv_lbl_pass_id);
        tvBestPassID = (TextView) view.findViewById(R.id.tv_pass_id);
        ivUserProfileImage = (ImageView) view.findViewById(R.id.iv_usr_profile_image);
        tvLblUserName = (CustomFontTextView) view.findViewById(R.id.tv_lbl_usr_name);
        tvUserName = (TextView) view.findViewById(R.id.tv_usr_name);

    }

    private void fetchBundledData(){

        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedPassCategory = (BestPassEntryActivity.BestPassFragment) bundle.getSerializable("PASS_TYPE");
            mUserProfileInfo = bundle.getParcelable("UserProfileInfo");
            // A missing "key_pass_id" becomes "", so the daily pass branch then looks up the
            // stored id.
            passId = bundle.getString("key_pass_id", "");
            // The stored profile is used only when arguments exist; with no arguments the profile
            // stays null and updateUiWithData shows nothing.
            if (mUserProfileInfo == null) {
                mUserProfileInfo = mUserProfileClient.getBestPassUserInfo(getActivity());
            }
        }
    }

    private void updateUiWithData() {

        if (mUserProfileInfo != null) {

            // Daily pass categories keep a passed-in id and fetch the stored daily id only when it
            // is empty. M pass categories always replace it with the stored M pass id. Other
            // categories keep the argument value. The category must be non-null here.
            switch (selectedPassCategory) {
                case DAILY_PASS_INFO:
                case DAILY_PASS_ENTRY:
                    if (CommonUtils.isEmpty(passId))
                        passId = mUserProfileClient.getDPassId(getActivity());
                    break;
                case M_PASS_INFO:
                case M_PASS_ENTRY:
                    passId = mUserProfileClient.getMPassId(getActivity());
                    break;
            }

            tvLblUserName.setTextColor(getActivity().getResources().getColor(R.color.col_gray_20));
            tvUserName.setTextColor(getActivity().getResources().getColor(R.color.col_gray_20));

            // The pass id labels get the gray color only when there is an id to show; the name
            // labels always get it.
            if (!CommonUtils.isEmpty(passId)) {
                tvLblPassId.setTextColor(getActivity().getResources().getColor(R.color.col_gray_20));
                tvBestPassID.setTextColor(getActivity().getResources().getColor(R.color.col_gray_20));
            }

            tvBestPassID.setText(passId);
            tvUserName.setText(mUserProfileInfo.getCapitalizedFullName());
            ivUserProfileImage.requestLayout();
            // 120 dp is converted to pixels for the current density; for example, a density of 2.0
            // gives 240 px for both height and width.
            ivUserProfileImage.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
            ivUserProfileImage.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
            ivUserProfileImage.setPadding(0, 0, 0, 0);
            setUserProfileImage();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void setUserProfileImage() {
        /*Load the profile picture from a URL, otherwise decode it as Base64*/
        if (mUserProfileInfo.getImagePath() != null && mUserProfileInfo.getImagePath().startsWith("http")) {
            Log.i("TAG", "Image url :" + mUserProfileInfo.getImagePath());
            // The requested image size is the 120 dp pixel size set in updateUiWithData, with the
            // default user icon as the placeholder.
            ImageFetcher2.getInstance(getActivity())
                    .loadImage(mUserProfileInfo.getImagePath(), ivUserProfileImage,
                            R.drawable.ic_indicator_default_user_32,
                            ivUserProfileImage.getLayoutParams().width, ivUserProfileImage.getLayoutParams().height);
        } else {
            ivUserProfileImage.setImageBitmap(Utility.decodeBase64(mUserProfileInfo.getImagePath()));
        }
    }

}
