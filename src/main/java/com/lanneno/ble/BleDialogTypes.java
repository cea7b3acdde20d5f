/*
 * Maps each BLE dialog case to the content of a bottom sheet. Every DialogType constant overrides
 * createDialogParams to fill a string-keyed map with text resolved from a Context, plus a sheet
 * type. buildDialog sets that Context, asks the constant for its map and turns the map into a
 * BleDialog. It fills in defaults for any keys the constant leaves out.
 */
package com.lanneno.ble;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.utils.dialog.GenericBottomSheetDialog;
import com.lanneno.R;

import java.util.HashMap;
import java.util.Map;

public class BleDialogTypes {

    /**
     * The int passed to each constant is a code separate from ordinal() and is read through
     * getDialogType; here the codes run 0 to 7 in declaration order.
     */
    public enum DialogType {

        /**
         * The five exit constants share the trip_completed title and the SUCCESS type and differ
         * only in the positive-button label; none sets a message, so buildDialog leaves it null.
         */
        BLE_VALID_EXIT_SJT(0) {
            @Override
            public Map createDialogParams(Agency2 agency) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("title", context.getString(R.string.trip_completed));
                params.put("positiveBtn", context.getString(R.string.book_new_ticket));
                params.put("dialogStatus", GenericBottomSheetDialog.BottomSheetType.SUCCESS);
                return params;
            }
        },
        BLE_VALID_EXIT_RJT_OUTWARD(1) {
            @Override
            public Map createDialogParams(Agency2 agency) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("title", context.getString(R.string.trip_completed));
                params.put("positiveBtn", context.getString(R.string.view_return_ticket));
                params.put("dialogStatus", GenericBottomSheetDialog.BottomSheetType.SUCCESS);
                return params;
            }
        },
        BLE_VALID_EXIT_RJT_RETURN(2) {
            @Override
            public Map createDialogParams(Agency2 agency) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("title", context.getString(R.string.trip_completed));
                params.put("positiveBtn", context.getString(R.string.book_new_ticket));
                params.put("dialogStatus", GenericBottomSheetDialog.BottomSheetType.SUCCESS);
                return params;
            }
        },
        BLE_VALID_EXIT_SVP(3) {
            @Override
            public Map createDialogParams(Agency2 agency) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("title", context.getString(R.string.trip_completed));
                params.put("positiveBtn", context.getString(R.string.view_pass));
                params.put("dialogStatus", GenericBottomSheetDialog.BottomSheetType.SUCCESS);
                return params;
            }
        },
        BLE_VALID_EXIT_TP(4) {
            @Override
            public Map createDialogParams(Agency2 agency) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("title", context.getString(R.string.trip_completed));
                params.put("positiveBtn", context.getString(R.string.view_pass));
                params.put("dialogStatus", GenericBottomSheetDialog.BottomSheetType.SUCCESS);
                return params;
            }
        },
        /**
         * The three remaining constants are ERROR sheets that also carry a message string.
         */
        BLE_BUY_NEW_TOKEN(5) {
            @Override
            public Map createDialogParams(Agency2 agency) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("title", context.getString(R.string.buy_ticket));
                params.put("positiveBtn", context.getString(R.string.book_new_ticket));
                params.put("dialogStatus", GenericBottomSheetDialog.BottomSheetType.ERROR);
                params.put("message", context.getString(R.string.buy_ticket_msg));
                return params;
            }
        },
        BLE_CONTACT_CUSTOMER_SUPPORT(6) {
            @Override
            public Map createDialogParams(Agency2 agency) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("title", context.getString(R.string.contact_customer_support));
                // An explicit null here has the same effect as omitting the key: buildDialog turns
                // it into an empty label.
                params.put("positiveBtn", null);
                params.put("dialogStatus", GenericBottomSheetDialog.BottomSheetType.ERROR);
                params.put("message", context.getString(R.string.contact_customer_support_msg));
                return params;
            }
        },
        BLE_BUY_PENALTY(7) {
            @Override
            public Map createDialogParams(Agency2 agency) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("title", context.getString(R.string.buy_penalty));
                params.put("positiveBtn", context.getString(R.string.proceed));
                params.put("dialogStatus", GenericBottomSheetDialog.BottomSheetType.ERROR);
                params.put("message", context.getString(R.string.buy_penalty_msg));
                return params;

            }
        };

        /**
         * The constants' bodies read this field. It is set only in buildDialog, just before
         * createDialogParams runs. Because each constant is a single shared instance, the field
         * is cleared again as soon as createDialogParams returns.
         */
        protected Context context;
        private int dialogType;

        DialogType(int dialogType) {
            this.dialogType = dialogType;
        }

        public int getDialogType() {
            return dialogType;
        }

        /**
         * Resolves this constant into a BleDialog. The context must be non-null, because every
         * constant calls context.getString. Keys are read by fixed names, so a misspelled key in a
         * constant is silently replaced by its default.
         */
        public BleDialog buildDialog(Context context, Agency2 agency) {
            this.context = context;
            Map<String, Object> params = createDialogParams(agency);
            this.context = null;
            // Absent or null keys get these defaults: icon 0; title, messageBtn and positiveBtn
            // empty strings; message null; negativeBtn true; customView and dialogStatus null. For
            // BLE_CONTACT_CUSTOMER_SUPPORT this yields icon 0, an empty positive label,
            // negativeBtn true, and an ERROR sheet whose message is wrapped in a
            // SpannableStringBuilder. Values become strings through + "", and negativeBtn goes
            // through Boolean.parseBoolean, so any text other than "true" (in any case) gives
            // false.
            return new BleDialog.BleDialogBuilder()
                    .setIcon(params.get("icon") != null ? (int) params.get("icon") : 0)
                    .setTitle(params.get("title") != null ? params.get("title") + "" : "")
                    .setMessage(params.get("message") != null ? new SpannableStringBuilder(params.get("message") + "") : null)
                    .setMessageBtn(params.get("messageBtn") != null ? params.get("messageBtn") + "" : "")
                    .setPositiveBtn(params.get("positiveBtn") != null ? params.get("positiveBtn") + "" : "")
                    .setNegativeBtn(params.get("negativeBtn") != null ? Boolean.parseBoolean(params.get("negativeBtn") + "") : true)
                    .setCustomView((View) params.get("customView"))
                    .setDialogStatus((GenericBottomSheetDialog.BottomSheetType) params.get("dialogStatus"))
                    .build();
        }

        /**
         * Returns a raw Map, which buildDialog reads as Map<String, Object> through an unchecked
         * conversion. Values must therefore match the casts there (icon an Integer, customView a
         * View, dialogStatus a BottomSheetType), or a ClassCastException follows.
         */
        public abstract Map createDialogParams(Agency2 agency);
    }
}
