/*
 * Click handler that, when NetworkConfig is not busy and the selected item is ready, replaces any
 * active dialog with a new one built from the item's view. A missing or unready selection disables
 * the button instead, and clicks while busy are ignored.
 */
package com.app.ui;

import android.view.View;
import android.widget.Button;

final class ShowDialogClickListener implements View.OnClickListener {
    final NetworkConfig dialog;
    final Button button;
    
    ShowDialogClickListener(NetworkConfig dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        if (!NetworkConfig.isBusy()) {
            if (dialog.selectedItem == null) {
                button.setEnabled(false);
            } else if (!dialog.selectedItem.isReady()) {
                button.setEnabled(false);
            } else {
                // The old dialog is dismissed first, so only one stays open at a time.
                if (dialog.activeDialog != null) {
                    dialog.activeDialog.dismiss();
                    dialog.activeDialog = null;
                }
                dialog.activeDialog = dialog.createDialog(dialog.selectedItem.createView());
                dialog.activeDialog.show();
            }
        }
    }
}
