/*
 * Dismiss handler that calls NetworkConfig.resetDismissState for its owning dialog whenever the
 * dialog it is attached to closes.
 */
package com.app.ui;

import android.content.DialogInterface;

final class ResetDismissListener implements DialogInterface.OnDismissListener {
    final NetworkConfig dialog;

    ResetDismissListener(NetworkConfig dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        NetworkConfig.resetDismissState(dialog);
    }
}
