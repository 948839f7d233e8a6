package com.app.ui;

import android.widget.TextView;

/**
 * Holds the three text views of one row. All of them start null.
 */
final class ItemViewHolder {

	final ItemAdapter owner;
	TextView titleView;
	TextView subtitleView;
	TextView valueView;

	ItemViewHolder(ItemAdapter owner) {
		this.owner = owner;
		this.titleView = null;
		this.subtitleView = null;
		this.valueView = null;
	}

}
