/*
 * Binds one preference key to Preferences: each read goes straight to the shared store, and writes
 * ignore null or empty text, so this cannot clear a stored value.
 */
package com.app.storage;

public final class PrefString {

	private String cachedValue;
	private String key;

	public PrefString(String key) {
		this.key = key;
	}

	public final String getValue() {
		return Preferences.getInstance().getValue(this.key);
	}

	public final void setValue(String value) {
		if ((value != null) && (!value.equals(""))) {
			this.cachedValue = value;
			Preferences.getInstance().putValue(this.key, this.cachedValue);
		}
	}

}
