/*
 * Value object holding the content for one bottom-sheet dialog: an icon, a title, a message,
 * button labels, a negative-button flag, an optional custom view and the sheet type.
 * BleDialogBuilder's chained setters fill the fields, and its build method copies them into a new
 * BleDialog. After construction, setters can still replace the title, message, button labels and
 * custom view. The icon, negative-button flag and sheet type stay as built.
 */
package com.lanneno.ble;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.ralrobex.utils.dialog.GenericBottomSheetDialog;

public class BleDialog {
    private int icon;
    private String title, messageBtn, positiveBtn;
    private boolean negativeBtn;
    private View customView;
    private GenericBottomSheetDialog.BottomSheetType dialogStatus;
    private SpannableStringBuilder message;

    /**
     * Copies each of the eight builder fields by assignment, so reusing the builder afterwards
     * does not change this dialog; the View and SpannableStringBuilder objects themselves are
     * shared with the builder.
     */
    public BleDialog(BleDialogBuilder builder) {
        this.icon = builder.icon;
        this.title = builder.title;
        this.message = builder.message;
        this.messageBtn = builder.messageBtn;
        this.positiveBtn = builder.positiveBtn;
        this.negativeBtn = builder.negativeBtn;
        this.customView = builder.customView;
        this.dialogStatus = builder.dialogStatus;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public SpannableStringBuilder getMessage() {
        return message;
    }

    public String getMessageBtn() {
        return messageBtn;
    }

    public String getPositiveBtn() {
        return positiveBtn;
    }

    public boolean isNegativeBtn() {
        return negativeBtn;
    }

    public View getCustomView() {
        return customView;
    }

    public GenericBottomSheetDialog.BottomSheetType getDialogStatus() {
        return dialogStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(SpannableStringBuilder message) {
        this.message = message;
    }

    public void setMessageBtn(String messageBtn) {
        this.messageBtn = messageBtn;
    }

    public void setPositiveBtn(String positiveBtn) {
        this.positiveBtn = positiveBtn;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * Prints all eight fields for logging; message contributes its text through
     * SpannableStringBuilder.toString.
     */
    @Override
    public String toString() {
        return "BleDialogsPresenter{" +
                "icon=" + icon +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", messageBtn='" + messageBtn + '\'' +
                ", positiveBtn='" + positiveBtn + '\'' +
                ", negativeBtn='" + negativeBtn + '\'' +
                ", customView=" + customView +
                ", dialogStatus=" + dialogStatus +
                '}';
    }

    /**
     * Fluent builder in which each setter stores one value and returns this for chaining. Fields
     * left unset keep Java defaults: icon 0, negativeBtn false and the rest null.
     * DialogType.buildDialog instead supplies its own defaults for every field.
     */
    public static class BleDialogBuilder {

        private int icon;
        private String title, messageBtn, positiveBtn;
        private boolean negativeBtn;
        private View customView;
        private GenericBottomSheetDialog.BottomSheetType dialogStatus;
        private SpannableStringBuilder message;

        /**
         * Can be called repeatedly; each call yields a separate BleDialog from the builder's
         * current values.
         */
        public BleDialog build() {
            return new BleDialog(this);
        }

        public BleDialogBuilder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public BleDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BleDialogBuilder setMessage(SpannableStringBuilder message) {
            this.message = message;
            return this;
        }

        public BleDialogBuilder setMessageBtn(String messageBtn) {
            this.messageBtn = messageBtn;
            return this;
        }

        public BleDialogBuilder setPositiveBtn(String positiveBtn) {
            this.positiveBtn = positiveBtn;
            return this;
        }

        public BleDialogBuilder setNegativeBtn(boolean negativeBtn) {
            this.negativeBtn = negativeBtn;
            return this;
        }

        public BleDialogBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public BleDialogBuilder setDialogStatus(GenericBottomSheetDialog.BottomSheetType dialogStatus) {
            this.dialogStatus = dialogStatus;
            return this;
        }
    }
}
