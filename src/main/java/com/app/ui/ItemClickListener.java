/*
 * List click handler. Unless NetworkConfig reports busy, it stores the tapped ServiceConfig's name
 * as the selected value for its fixed position and then notifies NetworkConfig.onItemSelected.
 */
package com.app.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final NetworkConfig dialog;
    final int position;
    
    ItemClickListener(NetworkConfig dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        if (!NetworkConfig.isBusy()) {
            ServiceConfig item = (ServiceConfig) adapterView.getAdapter().getItem(index);
            if (item != null) {
                String val = item.getName();
                // The key is the constructor's position, not the tapped index, so each later tap
                // overwrites the same entry.
                dialog.selectedValues.put(position, val);
                NetworkConfig.onItemSelected(dialog, position, val);
            } else {
                boolean logging = NetworkConfig.debugLogging;
            }
        }
    }
}
