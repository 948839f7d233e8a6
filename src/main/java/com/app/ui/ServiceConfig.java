/*
 * Mutable holder for a service entry's display text, icon and fallback URLs, flags, ratio and
 * level. Only package code can create one, set its level or set its hint, while most other setters
 * are public.
 */
package com.app.ui;

import java.net.URL;

public class ServiceConfig {

	private String name;
	private String summary;
	private String label;
	private boolean visible;
	private boolean enabled;
	private double ratio;
	private String hint;
	private URL iconUrl;
	private URL fallbackUrl;
	private String title;
	private String footer;
	private String tag;
	private int level;

	/**
	 * Defaults: visible and enabled are true, ratio is -1.0 and level is 0; all text and URL
	 * fields are null.
	 */
	ServiceConfig() {
		this.name = null;
		this.summary = null;
		this.label = null;
		this.visible = true;
		this.enabled = true;
		this.ratio = -1.0d;
		this.hint = null;
		this.iconUrl = null;
		this.fallbackUrl = null;
		this.title = null;
		this.footer = null;
		this.tag = null;
		this.level = 0;
	}

	public final String getName() {
		return this.name;
	}

	public final void setRatio(double ratio) {
		this.ratio = ratio;
	}

	final void setLevel(int level) {
		this.level = level;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setIconUrl(URL iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final String getSummary() {
		return this.summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setFallbackUrl(URL fallbackUrl) {
		this.fallbackUrl = fallbackUrl;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns the stored ratio, which is -1.0 until setRatio runs.
	 */
	public final double getRatioValue() {
		return this.ratio;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getHint() {
		return this.hint;
	}

	/**
	 * This setter is package-private while getHint is public, so outside code can read the hint
	 * but not change it.
	 */
	final void setHintText(String hint) {
		this.hint = hint;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	final int getLevel() {
		return this.level;
	}

	public final void setFooter(String footer) {
		this.footer = footer;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

}
