/*
 * Bundles the owning ItemAdapter with three text views of a row, all of which start out null.
 */
package com.app.ui;

import android.widget.TextView;

final class ItemViewHolder {

	final ItemAdapter owner;
	TextView summaryView;
	TextView hintView;
	TextView titleView;

	ItemViewHolder(ItemAdapter owner) {
		this.owner = owner;
		this.summaryView = null;
		this.hintView = null;
		this.titleView = null;
	}

}
