/*
 * Dialog cancel handler for one item position. When that position's input type is 103, it only
 * drops any stored selection; otherwise it reports the cancel through
 * NetworkConfig.onItemCancelled.
 */
package com.app.ui;

import android.content.DialogInterface;

final class ItemCancelListener implements DialogInterface.OnCancelListener {
    final NetworkConfig dialog;
    final int position;
    
    ItemCancelListener(NetworkConfig dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // inputTypes must hold an Integer at this position before the cancel fires.
        if (((Integer) dialog.inputTypes.get(position)).intValue() == 103) {
            if (dialog.selectedValues.containsKey(position)) {
                dialog.selectedValues.remove(position);
            }
        } else {
            NetworkConfig.onItemCancelled(dialog, position);
        }
    }
}
