/*
 * Lazily created singleton over a private SharedPreferences file, opened from the Tracker's
 * context on the first getInstance call, so that context must exist by then. The public enabled
 * flag gates every operation: while it is false, hasKey reports false, getValue returns the empty
 * string, and puts and removals do nothing.
 */
package com.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtelin.core.Tracker;

public class Preferences {

	private static volatile Preferences instance = null;
	public Boolean enabled = Boolean.valueOf(true);
	private SharedPreferences prefs;

	private Preferences() {
		prefs = Tracker.getInstance().getContext().getSharedPreferences("cSPrefs", Context.MODE_PRIVATE);
	}

	public static Preferences getInstance() {
		if (Preferences.instance == null) {
			// Double-checked locking with the volatile field yields one instance even when threads
			// race on the first call.
			synchronized (Preferences.class) {
				if (Preferences.instance == null) {
					Preferences.instance = new Preferences();
				}
			}
		}
		return Preferences.instance;
	}

	public final Boolean hasKey(String key) {
		if (enabled.booleanValue()) {
			return Boolean.valueOf(prefs.contains(key));
		} else {
			return Boolean.valueOf(false);
		}
	}

	public final void putValue(String key, String value) {
		if (enabled) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
            // commit writes the change to storage before returning, so the calling thread blocks
            // until it is done.
            editor.commit();
		}
	}

	public final String getValue(String key) {
		if (enabled && hasKey(key)) {
			return prefs.getString(key, "default");
		} else {
			return "";
		}
	}
	
	public final void removeKey(String key){
		if (hasKey(key)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
            editor.commit();
		}
	}

}
