/*
 * Shows a list of payment wallets, one row per PaymentOptionBT, with a different row layout
 * depending on whether the adapter's context is MyProfileActivity. onCreateViewHolder picks the
 * layout and WalletViewHolder caches its views. bind then maps the option's gateway string to a
 * WalletType for its display name and icon, and fills the row as either a configured wallet with a
 * balance or an unconfigured one showing the link prompt. The same context check decides both the
 * layout and the binding path, so the two must stay in step.
 */
package com.lanneno.paymentflow.mywallet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ralrobex.data.legacy.enums.WalletType;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.payment.viewmodel.PaymentOptionBT;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.paymentflow.decoration.AdapterClickContract;
import com.lanneno.paymentflow.userprofile.myprofile.ui.MyProfileActivity;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.ui.utils.CustomFontTextView;

import java.util.List;

public class MyWalletAdapter extends AdapterClickContract<PaymentOptionBT> {

	/**
	 * Kept for the MyProfileActivity type checks and as the source of resources and the logger's
	 * context.
	 */
	private Context context;

	public MyWalletAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public class WalletViewHolder extends BaseViewHolder {
		private CustomFontTextView walletName, walletBalance, unavailableView, linkWalletView;
		private RadioButton selectRadio;
		private RelativeLayout walletLayout;
		private ImageView navIcon;
		
		 @Override
	        public void populate(PaymentOptionBT o, int position) {
	            bind((PaymentOptionBT) o, position);
	        }

		/**
		 * Views are looked up once per holder and reused each time the row is rebound.
		 */
		public WalletViewHolder(View itemView) {
			super(itemView);
			walletLayout = (RelativeLayout) itemView.findViewById(R.id.rl_wallet);
			walletName = (CustomFontTextView) itemView.findViewById(R.id.tv_wallet_name);
			walletBalance = (CustomFontTextView) itemView.findViewById(R.id.tv_wallet_balance);
			linkWalletView = (CustomFontTextView) itemView.findViewById(R.id.tvlinkwallet);
			selectRadio = (RadioButton) itemView.findViewById(R.id.rbSelectForPayment);
			unavailableView = (CustomFontTextView) itemView.findViewById(R.id.tvWalletNotAvailable);
			navIcon = (ImageView) itemView.findViewById(R.id.imgvw_nav);
		}

		/**
		 * Every branch sets visibility and text explicitly, because a recycled holder still
		 * carries whatever the previous item left on screen.
		 */
		public void bind(PaymentOptionBT wallet, int position) {
			try {
			    // valueOf throws if the gateway string is null or matches no WalletType constant.
			    // The catch below then clears this recycled row so it shows nothing it last bound.
			    WalletType preferredWallet = WalletType.valueOf(wallet.getPaymentGateway());
			    String walletName = preferredWallet.getNameForDisplay();
			    Drawable drawable = context.getApplicationContext().getResources().getDrawable(preferredWallet.getDrawableResIcon());
				// A configured option shows its balance; an unconfigured one shows the link prompt
				// with an empty balance.
				if(wallet.isConfigured()) {
					walletLayout.setVisibility(View.VISIBLE);
					linkWalletView.setVisibility(View.GONE);
					this.walletName.setText(walletName);
					this.walletName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

					if (wallet == null) {
				        unavailableView.setVisibility(View.VISIBLE);
				        walletBalance.setText("");
				        if (selectRadio != null) {
				        	selectRadio.setVisibility(View.INVISIBLE);
				        }
				    } else {
				        // Hidden first so that only the AMAZON_PAY check below can show the notice
				        // on this row.
				        unavailableView.setVisibility(View.INVISIBLE);
				        // navIcon is used here only on the profile screen and selectRadio only
				        // otherwise, neither null-checked. Each layout must therefore contain the
				        // view its path touches, or the row falls into the catch and is cleared.
				        if (context instanceof MyProfileActivity) {
                            if (wallet.getPaymentGateway().equalsIgnoreCase(PaymentGateway.AMAZON_PAY.name())) {
                                unavailableView.setVisibility(View.VISIBLE);
                                unavailableView.setText("Exclusively for reliance metro");
                            }
                            walletBalance.setText(String.valueOf(wallet.getBalance()));
                            navIcon.setVisibility(View.VISIBLE);
                        } else {
                            // Outside the profile screen the balance is wrapped as "( " +
                            // RUPEE_PREFIX + balance + ")". For a balance of 150 that is the
                            // prefix followed by 150, all inside the parentheses.
                            walletBalance.setText("( " + AppConstants.RUPEE_PREFIX + wallet.getBalance() + ")");
                            selectRadio.setVisibility(View.VISIBLE);
                            // The radio's checked state mirrors isFlagged, so it is set again on
                            // every bind instead of being kept from a previous item.
                            selectRadio.setChecked(wallet.isFlagged());
                        }
				    }
				} else {
					walletLayout.setVisibility(View.VISIBLE);
					walletBalance.setText("");
					linkWalletView.setVisibility(View.VISIBLE);
					unavailableView.setVisibility(View.INVISIBLE);
					// The notice is shown only when both conditions hold; the gateway match
					// ignores case.
					if (wallet.getPaymentGateway().equalsIgnoreCase(PaymentGateway.AMAZON_PAY.name()) && context instanceof MyProfileActivity) {
						unavailableView.setVisibility(View.VISIBLE);
				        unavailableView.setText("Exclusively for reliance metro");
					}
					// Guarded because either layout may lack these views; hiding them stops the
					// row from offering selection or navigation before the wallet is linked.
					if (selectRadio != null) {
						selectRadio.setVisibility(View.INVISIBLE);
					}
					if (navIcon != null) {
						navIcon.setVisibility(View.INVISIBLE);
					}
					this.walletName.setText(walletName);
					this.walletName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
			} catch (Exception e) {
				// Any failure above clears the row's wallet data. It is logged at level 3 rather
				// than crashing the list.
				this.walletName.setText("");
				this.walletName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				walletBalance.setText("");
				unavailableView.setVisibility(View.INVISIBLE);
				if (selectRadio != null) {
					selectRadio.setChecked(false);
					selectRadio.setVisibility(View.INVISIBLE);
				}
				if (navIcon != null) {
					navIcon.setVisibility(View.INVISIBLE);
				}
				AppLogger.log(context, "MyWalletAdapter", "Exception in my wallet list item populate.", 3);
				e.printStackTrace();
			}
		}
	}

	@Override
	public AdapterClickContract<PaymentOptionBT>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View valueItem;
		// Inflated with attachToRoot false so the RecyclerView can attach the row itself.
		if(context instanceof MyProfileActivity){
			valueItem = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.layout_list_item_my_wallet_profile, parent, false);
		} else {
			valueItem = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.layout_list_item_my_wallet, parent, false);
		}
		return new WalletViewHolder(valueItem);
	}
	
	@Override
	public void updateList(List<PaymentOptionBT> list) {
		super.updateList(list);
	}
}
