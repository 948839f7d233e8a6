/*
 * Cleans up the owning NetworkConfig when its dialog is dismissed. A running load-more is ended
 * and its footer removed, then NetworkConfig's static helpers clear dialog state, timers,
 * selections, input types and callbacks, in that order.
 */
package com.app.ui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final NetworkConfig dialog;

    DismissListener(NetworkConfig networkConfig) {
        dialog = networkConfig;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (dialog.loadingMore) {
            dialog.loadingMore = false;
            if (!(dialog.footerListView == null || dialog.footerView == null)) {
                dialog.footerListView.removeFooterView(dialog.footerView);
            }
        }
        NetworkConfig.clearDialogState(dialog);
        NetworkConfig.cancelTimers(dialog);
        NetworkConfig.clearSelections(dialog);
        NetworkConfig.resetInputTypes(dialog);
        NetworkConfig.clearCallbacks(dialog);
    }
}
