/*
 * Click handler that cancels the owning NetworkConfig's timeout timer, if one has been set, each
 * time the view is tapped.
 */
package com.app.ui;

import android.view.View;

final class CancelTimerClickListener implements View.OnClickListener {
    final NetworkConfig dialog;
    
    CancelTimerClickListener(NetworkConfig dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.timeoutTimer != null) {
            dialog.timeoutTimer.cancel();
        }
    }
}
