/*
 * Click handler that stops the owning NetworkConfig's polling timer when a view is tapped, and
 * does nothing if no timer exists.
 */
package com.app.ui;

import android.view.View;

final class CancelDialogClickListener implements android.view.View.OnClickListener {
    final NetworkConfig dialog;
    
    CancelDialogClickListener(NetworkConfig dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.pollingTimer != null) {
            dialog.pollingTimer.cancel();
        }
    }
}
