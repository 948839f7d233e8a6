/*
 * Dialog cancel handler that reports the item position it was built with back to NetworkConfig
 * through the static onItemCancelled hook.
 */
package com.app.ui;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final NetworkConfig dialog;
    final int position;
    
    CancelListener(NetworkConfig dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        NetworkConfig.onItemCancelled(dialog, position);
    }
}
