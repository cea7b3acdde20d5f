/*
 * Lists the user's payment wallets, keeps one of them selected, and reports events to a host
 * activity that must implement MyWalletEventListener. loadArguments reads the wallets from the
 * fragment arguments and then runs selectDefaultWallet, so the host may be told of a selection
 * whenever arguments load. setupWalletList builds the adapter from those arguments and reports
 * whether any wallet is configured. Item taps come back through onItemClick into
 * handleWalletClick, which selects a configured wallet, starts wallet creation, or handles the
 * AMAZON_PAY gateway separately. When the host is MyProfileActivity, fromProfile shows a
 * collapsible header and stops the default pick and setWalletList from sending selection
 * callbacks.
 */
package com.lanneno.paymentflow.mywallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralrobex.payment.viewmodel.PaymentOptionBT;
import com.ralrobex.utils.dialog.GenericDialog;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.paymentflow.decoration.AdapterClickContract;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.myprofile.ui.MyProfileActivity;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.utils.EmptyRecyclerView;

import java.util.List;

public class MyWalletFragment extends BaseFragment implements View.OnClickListener,
                                                              AdapterClickContract.ItemClickCallback {

    ProductType productType;
    /**
     * The flagged wallet. Once set, selectDefaultWallet returns it instead of choosing again.
     */
    PaymentOptionBT selectedOption;
    /**
     * Taken from the DEFAULT_SELECTED_PAYMENT_OPTION argument. A wallet matching its gateway ends
     * the max-balance search early.
     */
    PaymentOptionBT defaultOption;

    private LinearLayout myWalletContainer;
    private LinearLayout walletContainer;
    private ImageView expandArrow;
    private RelativeLayout myWalletHeader;
    private EmptyRecyclerView walletRecyclerView;
    private LinearLayout emptyView;
    /**
     * Comes from the WalletList argument or from setWalletList. The flags set on these objects
     * mark the single selected wallet.
     */
    private List<PaymentOptionBT> wallets;
    private MyWalletAdapter walletAdapter;
    private MyWalletEventListener listener;

    /**
     * True when attached to MyProfileActivity. It is set in onAttach, before onCreate reads the
     * arguments.
     */
    private boolean fromProfile;
    private UserProfileManager profileHelper;

    @Override
    public void onItemClick(Context context, final View itemView, final Object data, final boolean isFlagged) {
        // The cast means the adapter must only hand back PaymentOptionBT items.
        handleWalletClick(context, itemView, (PaymentOptionBT) data, isFlagged);
    }

    /**
     * The host must implement this; onAttach throws ClassCastException otherwise.
     */
    public interface MyWalletEventListener {
        void onEmptyViewClicked();
        void onWalletsToggled();
        void onWalletsLoaded(boolean isConfigured);
        void onWalletAdded();
        void onWalletSelected(PaymentOptionBT selectedWallet);
        void onAmazonLinkRequested();
    }

    public MyWalletFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle should carry the keys loadArguments reads: ProductType, WalletList and
     * DEFAULT_SELECTED_PAYMENT_OPTION.
     */
    public static MyWalletFragment newInstance(Bundle bundle) {
        MyWalletFragment fragment = new MyWalletFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after onAttach, so listener and fromProfile are already set when
        // selectDefaultWallet may notify the host.
        loadArguments();
        profileHelper = new UserProfileManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_my_wallet, null);
        bindViews(view);
        // Without a ProductType the list stays empty until setupWalletList is called later, for
        // example from a header tap.
        if(productType != null) {
            setupWalletList();
        }
        return view;
    }

    private void bindViews(View view){
        myWalletContainer = view.findViewById(R.id.ll_my_wallet_container);
        walletContainer = view.findViewById(R.id.ll_wallet_container);
        myWalletHeader = view.findViewById(R.id.rl_my_wallet);
        expandArrow = view.findViewById(R.id.imgvw_nav_my_wallet);
        walletRecyclerView = view.findViewById(R.id.recycler_view_my_wallet);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(MyWalletFragment.this);

        // The header, and with it the expand toggle, exists only on the profile screen; elsewhere
        // the header is hidden.
        if (fromProfile) {
            myWalletHeader.setVisibility(View.VISIBLE);
            myWalletHeader.setOnClickListener(MyWalletFragment.this);
        } else {
            myWalletHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (MyWalletEventListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement MyWalletEventListener");
        }

        if(context instanceof MyProfileActivity)
            fromProfile = true;
    }

    /**
     * Repeats the Context overload's cast and check, so listener and fromProfile are set whichever
     * overload the framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MyWalletEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MyWalletEventListener");
        }

        if(activity instanceof MyProfileActivity)
            fromProfile = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.empty_view:
                if(listener != null)
                    listener.onEmptyViewClicked();
                break;
            case R.id.rl_my_wallet:
                // Visibility is switched first, then the list is rebuilt from the arguments before
                // the host is told.
                toggleExpanded();
                setupWalletList();
                if(listener != null)
                    listener.onWalletsToggled();
                break;
        }
    }

    /**
     * The header tag holds the expand state. default_state shows the list and sets
     * collapsed_state; collapsed_state hides it again. Any other tag does nothing, and a null tag
     * would throw.
     */
    private void toggleExpanded() {
        if (myWalletHeader.getTag().toString().equalsIgnoreCase("default_state")) {
            myWalletHeader.setTag("collapsed_state");
            walletContainer.setVisibility(View.VISIBLE);
            expandArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);

        } else if (myWalletHeader.getTag().toString().equalsIgnoreCase("collapsed_state")) {
           collapse();
        }
    }

    /**
     * Public so the host can reset the section. The header is left tagged default_state, so the
     * next tap expands it.
     */
    public void collapse(){
        myWalletHeader.setTag("default_state");
        walletContainer.setVisibility(View.GONE);
        expandArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
    }

    /**
     * Needs bindViews to have run, because it uses walletRecyclerView. It reloads the arguments,
     * builds a new adapter on every call, and reports whether any wallet is configured. For
     * example, [unconfigured, configured] reports true, and a null or empty list reports false.
     * Nothing is reported without a listener.
     */
    public void setupWalletList(){
        loadArguments();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        walletRecyclerView.setHasFixedSize(true);
        walletRecyclerView.setLayoutManager(layoutManager);
        walletAdapter = new MyWalletAdapter(getActivity());
        walletAdapter.updateList(wallets);
        walletAdapter.setOnItemClickListener(this);
        walletRecyclerView.setAdapter(walletAdapter);

        if(listener != null){
            if(!CommonUtils.isEmpty(wallets)){
                boolean isConfigured = false;
                for(PaymentOptionBT walletOption : wallets){
                    if(walletOption.isConfigured()){
                        isConfigured = true;
                        break;
                    }
                }
                listener.onWalletsLoaded(isConfigured);
            }else{
                listener.onWalletsLoaded(false);
            }
        }
    }

    /**
     * Builds a single-top return intent to MyProfileActivity and a custom tab with a black
     * toolbar, then passes them and the URL through the a_2 calls. Any exception shows a toast
     * instead of propagating.
     */
    private void openAmazonSite(){
        com.amazon.identity.auth.a.a_2 authToken =
                com.amazon.identity.auth.a.a_2.a(getActivity());
        Intent returnIntent = new Intent(getActivity(), MyProfileActivity.class);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        com.amazon.identity.auth.device.a.b.a_2 authToAmazon =
                com.amazon.identity.auth.device.a.b.a_2.a(getActivity(), returnIntent,  new CustomTabsIntent.Builder().setToolbarColor(Color.BLACK).build());
        try {
            authToken.a(authToAmazon, "https://www.amazon.in/gp/sva/addmoney");
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Unable to open Amazon Pay. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public void handleWalletClick(Context context, View itemView, PaymentOptionBT walletOption, boolean isFlagged) {

        AppLogger.log(context, "MyWalletFragment", "Wallet item clicked :" +
                walletOption.getPaymentGateway(), 4);

        if(listener != null && walletOption != null) {

            // For AMAZON_PAY, an unconfigured wallet makes the host handle linking, and a
            // configured one shows a confirmation dialog.
            if (walletOption.getPaymentGateway().equalsIgnoreCase("AMAZON_PAY")) {
                if(!walletOption.isConfigured()) {
                    listener.onAmazonLinkRequested();
                } else {
                    // A null launch intent means the package has no launchable activity, so the
                    // dialog falls back to openAmazonSite.
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("in.amazon.mShop.android.shopping");
                    final GenericDialog dialog = new GenericDialog(getActivity());
                    // The dialog is not cancelable and outside taps don't close it, so the user
                    // must press a button; only the positive one acts.
                    dialog.setCancelable(false);
                    if (launchIntent != null) {
                        dialog.setMessage("You will be navigated to Amazon shopping app. Under menu select Amazon Pay to topup.");
                        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(String tagName) {
                                if (tagName == "POSITIVE") {
                                    startActivity(launchIntent);
                                }
                            }
                        });
                    } else {
                        dialog.setMessage("You will be navigated to amazon.in");
                        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(String tagName) {
                                if (tagName == "POSITIVE") {
                                    openAmazonSite();
                                }
                            }
                        });
                    }

                    dialog.setPositiveText("Got It");
                    dialog.setNegativeText("Cancel");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setTitleVisibility(View.GONE);
                    dialog.show();
                }
            }else {
                // Single selection: every flag is cleared, the tapped wallet is flagged and the
                // list redrawn, then the host is sent the wallet.
                if (walletOption != null && walletOption.isConfigured()) {
                    for (PaymentOptionBT obj : wallets) {
                        obj.setFlagged(false);
                    }
                    walletOption.setFlagged(true);
                    selectedOption = walletOption;
                    walletAdapter.notifyDataSetChanged();
                    listener.onWalletSelected(selectedOption);
                } else {
                    // An unconfigured wallet opens ProfileCreationActivity in ADD_WALLET mode,
                    // with this gateway preselected and wallet selection turned off.
                    Intent intent = new Intent(getActivity(), ProfileCreationActivity.class);
                    intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.ADD_WALLET);
                    intent.putExtra("WALLET_SELECTED", walletOption.getPaymentGateway());
                    intent.putExtra("WALLET_SELECTION_ENABLED", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Started from the host activity with request code 1005, so the result is
                    // delivered to the activity's onActivityResult; this fragment's
                    // onActivityResult sees it only if the host passes it on.
                    getActivity().startActivityForResult(intent, 1005);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005 matches the wallet-creation request from handleWalletClick. Only RESULT_OK tells
        // the host a wallet was added; a cancel is ignored.
        if(requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK) {
                if(listener != null)
                    listener.onWalletAdded();
            }
        }
    }

    /**
     * Without arguments nothing changes. Otherwise every call overwrites the three fields from the
     * bundle and then picks a default, which keeps any existing selectedOption.
     */
    private void loadArguments(){
        Bundle bundle = getArguments();
        if (null != bundle) {
            productType = (ProductType) bundle.getSerializable("ProductType");
            wallets = bundle.getParcelableArrayList("WalletList");
            defaultOption = bundle.getParcelable("DEFAULT_SELECTED_PAYMENT_OPTION");
            selectDefaultWallet();
        }
    }

    /**
     * Keeps an existing selection. Otherwise it picks the configured wallet with the highest
     * balance, unless the running maximum shares defaultOption's gateway first. Example: A=50,
     * B=200 with the default gateway, C=300 gives B, and C is never checked.
     */
    public PaymentOptionBT selectDefaultWallet(){
        PaymentOptionBT selectedWallet = null;
        if(selectedOption != null)
            selectedWallet = selectedOption;
        else if(wallets != null && wallets.size() > 0) {
            PaymentOptionBT walletWithMaxBalance = null;
            for(PaymentOptionBT wallet : wallets){
                if(wallet != null && wallet.isConfigured()){
                    // Strict less-than keeps the earlier wallet on a tie; for example, two
                    // configured wallets at 100 keep the first.
                    if(walletWithMaxBalance == null ||
                            walletWithMaxBalance.getBalance() < wallet.getBalance()){
                        walletWithMaxBalance = wallet;
                    }
                    if(walletWithMaxBalance != null && defaultOption != null) {
                        if(walletWithMaxBalance.getPaymentGateway().toString().equals(defaultOption.getPaymentGateway().toString())) {
                            // Select the default payment gateway irrespective of balance.
                            break;
                        }
                    }
                }
            }
            // Exactly one wallet ends up flagged. Outside the profile screen the host is told,
            // which relies on onAttach having set listener.
            if(walletWithMaxBalance != null){
                for(PaymentOptionBT wallet : wallets){
                    wallet.setFlagged(false);
                }
                walletWithMaxBalance.setFlagged(true);
                selectedOption = walletWithMaxBalance;
                if(!fromProfile) {
                    listener.onWalletSelected(walletWithMaxBalance);
                }
                selectedWallet = walletWithMaxBalance;
            }
        }
        return selectedWallet;
    }

    /**
     * Flags the wallet whose gateway equals walletOption's and clears all the others. With a null
     * or unmatched walletOption, selectedOption keeps its earlier value, and that value is sent to
     * the host. walletAdapter must already exist, so setupWalletList has to run first.
     */
    public void setWalletList(List<PaymentOptionBT> walletOptionsList, PaymentOptionBT walletOption){
        wallets = walletOptionsList;
        for(PaymentOptionBT obj : wallets){
            if(walletOption != null && walletOption.getPaymentGateway().equals(obj.getPaymentGateway())){
                obj.setFlagged(true);
                selectedOption = obj;
            } else {
                obj.setFlagged(false);
            }
        }
        if(!fromProfile) {
            listener.onWalletSelected(selectedOption);
        }

        walletAdapter.updateList(wallets);
    }
}
