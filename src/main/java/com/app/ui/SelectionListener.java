/*
 * List click handler that makes the tapped entry the NetworkConfig's selectedItem and shows its
 * formatted value. The value is built by ValueParser.formatNumber from the item's ratio and hint,
 * using the dialog's decimal, symbol and grouping flags.
 */
package com.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

final class SelectionListener implements AdapterView.OnItemClickListener {
    final NetworkConfig dialog;
    final ArrayList items;
    final Button button;
    final TextView valueView;

    SelectionListener(NetworkConfig networkConfig, ArrayList arrayList, Button button, TextView textView) {
        dialog = networkConfig;
        items = arrayList;
        this.button = button;
        valueView = textView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The position indexes this listener's own list, not the adapter, so the two must stay in
        // the same order.
        dialog.selectedItem = (BaseListItem) items.get(position);
        if (dialog.selectedItem == null) {
            button.setEnabled(false);
            return;
        }
        valueView.setText(ValueParser.formatNumber(dialog.selectedItem.getRatio(), dialog.selectedItem.getHint(), dialog.useDecimals, dialog.useSymbol, dialog.useGrouping));
    }
}
