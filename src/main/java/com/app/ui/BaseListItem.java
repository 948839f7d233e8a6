/*
 * Abstract base for list rows. It stores a row's display fields through package-private setters
 * and leaves view building, the label and the readiness check to subclasses. As an ItemCallback
 * subclass, it also takes the size, bind and removal callbacks.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;

abstract class BaseListItem extends ItemCallback {

	/**
	 * The three flags default to false, as Java fields do, until their setters run.
	 */
	protected boolean visible;
	protected boolean expanded;
	protected boolean checked;

	protected NetworkConfig parent = null;
	protected Context context = null;
	protected String title = null;
	protected String subtitle = null;
	protected String value = null;
	/**
	 * ratio and index stay at -1 until a setter stores a value.
	 */
	protected double ratio = -1.0d;
	protected String hint = null;
	protected String footer = null;
	protected String tag = null;
	protected String note = null;
	protected int index = -1;
	protected String caption = null;
	protected String description = null;
	protected String badge = null;
	protected View contentView = null;
	protected int sortOrder = 0;
	protected String iconName = null;
	protected int maxLines = 0;

	/**
	 * The accessors here only read or store fields; nothing in this class redraws contentView when
	 * a value changes.
	 */
	final String getValue() {
		return this.value;
	}

	final void setRatio(double ratio) {
		this.ratio = ratio;
	}

	final void setIndex(int index) {
		this.index = index;
	}

	final void setContext(Context context) {
		this.context = context;
	}

	final void setParent(NetworkConfig parent) {
		this.parent = parent;
	}

	final void setTitle(String title) {
		this.title = title;
	}

	final void setVisible(boolean visible) {
		this.visible = visible;
	}

	final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	final double getRatio() {
		return this.ratio;
	}

	final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	final void setChecked(boolean checked) {
		this.checked = checked;
	}

	final void setValue(String value) {
		this.value = value;
	}

	final String getHint() {
		return this.hint;
	}

	final void setHint(String hint) {
		this.hint = hint;
	}

	final void setFooter(String footer) {
		this.footer = footer;
	}

	final void setTag(String tag) {
		this.tag = tag;
	}

	final void setNote(String note) {
		this.note = note;
	}

	final void setCaption(String caption) {
		this.caption = caption;
	}

	final void setBadge(String badge) {
		this.badge = badge;
	}

	abstract View createView();

	abstract String getLabel();

	abstract boolean isReady();

}
