/*
 * Builds a user-action analytics event with a user action, a wallet action and a wallet add-money
 * value. UserActionBuilder collects these values. build(eventName) picks the event name, falling
 * back to "User_Profile" when the name is null or empty, and passes the builder to the private
 * constructor. The constructor adds the three attributes and the builder's common ConnectionData
 * fields.
 */
package com.lanneno.event.clevertap.analytics;

import android.text.TextUtils;
import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class UserActionEvent extends BaseEvent {
    private UserActionEvent(String eventName, UserActionBuilder builder) {
        super(eventName);
        addAttribute("User_Action", builder.userAction);
        addAttribute("Wallet_Action", builder.walletAction);
        addAttribute("Wallet_Add_Money", builder.walletAddMoney);
        addCommonFields(builder);
    }

    public static class UserActionBuilder extends ConnectionData {
        private String userAction;
        private String walletAction;
        private String walletAddMoney;

        public UserActionEvent build(String eventName) {
            return TextUtils.isEmpty(eventName) ? new UserActionEvent("User_Profile", this) : new UserActionEvent(eventName, this);
        }

        public UserActionEvent buildDefault() {
            return build("User_Profile");
        }

        public UserActionBuilder setUserAction(String userAction) {
            this.userAction = userAction;
            return this;
        }

        /**
         * A null argument leaves the previous value in place; otherwise the enum's label text is
         * stored, not the enum itself.
         */
        public UserActionBuilder setWalletAction(EventLabels.WalletAction walletAction) {
            if (walletAction != null) {
                this.walletAction = walletAction.getLabel();
            }
            return this;
        }

        /**
         * Writes the same walletAction field as setWalletAction, so between the two setters the
         * last non-null call wins; for example, setWalletAction(TAP_ON_FC) followed by
         * setWalletTagSource(FC_PREDEFINED) reports "FC: Predefined tags" under Wallet_Action.
         */
        public UserActionBuilder setWalletTagSource(EventLabels.WalletTagSource walletTagSource){
            if (walletTagSource != null) {
                this.walletAction = walletTagSource.getLabel();
            }
            return this;
        }
    }
}
