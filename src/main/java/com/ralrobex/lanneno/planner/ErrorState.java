/*
 * Holds what an error panel shows: an icon resource, a message resource and a visibility flag. A
 * new instance starts hidden, with the generic error icon and the no-result-details message.
 */
package com.ralrobex.lanneno.planner;

import com.lanneno.R;

public class ErrorState {
    private int iconRes = R.drawable.ic_genericerror;
    private int messageRes = R.string.no_result_found_details;
    private boolean visible;

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setMessageRes(int messageRes) {
        this.messageRes = messageRes;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public boolean isVisible() {
        return visible;
    }
}
