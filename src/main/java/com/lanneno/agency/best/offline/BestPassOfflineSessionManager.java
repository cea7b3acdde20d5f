/*
 * Tracks how many times a pass has been used offline and decides whether another offline use is
 * allowed. Storage, limit and default value come from the config chosen for the pass type in the
 * constructor. Counts rise through incrementOfflineUsageCountByOne or disableOfflineUsage and
 * return to the default through resetOfflineUsageCount. When the limit is reached, a
 * non-cancelable retry dialog can be shown.
 */
package com.lanneno.agency.best.offline;

import android.app.Activity;
import android.view.View;

import com.ralrobex.utils.dialog.GenericDialog;
import com.lanneno.R;

/**
 * Implementation class to manage all Best pass Offline Usage
 */
public class BestPassOfflineSessionManager implements IBestPassOfflineSessionManager {

    private Activity mActivityContext;
    private IBestPassOfflineSessionConfig mSelectedPassType;

    /**
     * Each enum value picks a config; a null passType throws NullPointerException at the switch.
     */
    public BestPassOfflineSessionManager(Activity activityContext, BestPassType passType) {
        mActivityContext = activityContext;
        switch (passType) {
            case M_PASS:
                mSelectedPassType = new BestMpassOfflineSessionConfigImpl();
                break;
            case DAILY_PASS:
                mSelectedPassType = new BestDailyPassOfflineSessionConfigImpl();
                break;
        }
    }

    private void storeOfflineUsageCount(int count) {
        mSelectedPassType.storeOfflineUsageCount(mActivityContext.getApplicationContext(), count);
    }

    @Override
    public int getOfflineUsageCount() {
        return mSelectedPassType.getOfflineUsageCount(mActivityContext.getApplicationContext());
    }

    @Override
    public void incrementOfflineUsageCountByOne() {
        // Reads the count, adds one and writes it back. With a maximum of 5 and a default of 0,
        // five increments after a reset make isOfflineUseAllowed return false.
        int currentCount = getOfflineUsageCount();
        currentCount++;
        storeOfflineUsageCount(currentCount);
    }

    @Override
    public void resetOfflineUsageCount() {
        storeOfflineUsageCount(mSelectedPassType.getOfflineUsageDefaultCount());
    }

    @Override
    public boolean isOfflineUseAllowed() {
         int currentCount = getOfflineUsageCount();

        // The test is strictly less than, so a count equal to the maximum blocks further use.
        return currentCount < mSelectedPassType.getOfflineUsageMaxCount();
    }

    @Override
    public void disableOfflineUsage() {
        // Writing the maximum blocks offline use until the next reset.
        storeOfflineUsageCount(mSelectedPassType.getOfflineUsageMaxCount());
    }

    @Override
    public void showOfflineUseExceededMessage(String customMessage, final GenericDialog.ButtonClickListener listener) {
        final GenericDialog offlineUsageExceededDialog = new GenericDialog(mActivityContext);
        // The wrapper dismisses the dialog before forwarding the action, so the caller's listener
        // need not dismiss it. With a null listener the click only closes the dialog.
        offlineUsageExceededDialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String action) {
                offlineUsageExceededDialog.dismiss();
                if (listener != null) {
                    listener.onButtonClick(action);
                }
            }
        });
        // Because the dialog is not cancelable and the negative button is hidden, the retry button
        // is the way to close it.
        offlineUsageExceededDialog.setCancelable(false);
        offlineUsageExceededDialog.setPositiveText(mActivityContext.getResources().getString(R.string.retry_text));
        offlineUsageExceededDialog.setTitleText(mActivityContext.getResources().getString(R.string.title_session_expired));
        String message = customMessage == null ? mActivityContext.getResources().getString(R.string.message_session_expired)
                : customMessage;
        offlineUsageExceededDialog.setMessage(message);
        offlineUsageExceededDialog.setNegativeVisibility(View.GONE);
        // On a finishing activity the dialog is not shown, and the listener is never called.
        if (!mActivityContext.isFinishing()) {
            offlineUsageExceededDialog.show();
        }
    }

    public enum BestPassType {
        M_PASS,
        DAILY_PASS
    }
}
