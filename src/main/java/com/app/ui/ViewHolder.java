/*
 * Caches a row's label view for OptionAdapter, so recycled rows can be rebound without being
 * rebuilt.
 */
package com.app.ui;

import android.widget.TextView;

final class ViewHolder {
    TextView label;
    final OptionAdapter owner;

    ViewHolder(OptionAdapter optionAdapter) {
        owner = optionAdapter;
        label = null;
    }
}
