/*
 * Contract for counting a pass's offline uses against a limit and for telling the user once that
 * limit is reached.
 */
package com.lanneno.agency.best.offline;

import com.ralrobex.utils.dialog.GenericDialog;

public interface IBestPassOfflineSessionManager {

    public int getOfflineUsageCount();

    public void incrementOfflineUsageCountByOne();

    public void resetOfflineUsageCount();

    public boolean isOfflineUseAllowed();

    public void disableOfflineUsage();

    public void showOfflineUseExceededMessage(String customMessage, final GenericDialog.ButtonClickListener listener);
}
