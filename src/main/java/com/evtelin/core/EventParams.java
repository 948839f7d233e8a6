/*
 * Builds the parameter list sent with one measurement, starting from the measurement's base
 * params. It then appends fixed values and values read from the Tracker singleton and stored
 * Preferences, and after that the Tracker's extra params. The measurement's own extras are applied
 * last. Building it calls Tracker.getDeviceId(), which may create and store a "vid" on first use.
 */
package com.evtelin.core;

import android.os.Build;

import com.evtelin.measurement.Measurement;
import com.evtelin.params.Param;
import com.evtelin.params.ParamList;
import com.app.storage.Preferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EventParams extends ParamList {

	public EventParams(Measurement measurement) {
		this.setBaseParams(measurement.baseParams);
		add(new Param("c1", "19",false));
		add(new Param("c4", Tracker.getInstance()
				.getAppLabel(),false));
		add(new Param("c10", "android",false));
		add(new Param("c12", Tracker.getInstance()
				.getDeviceId(),false));
		if (Preferences.getInstance().hasKey(
				"vid")) {
			// This flag is added only when Preferences already holds a stored "vid".
			add(new Param("ns_ap_c12m", "1",false));
		}
		add(new Param("ns_ap_device", Build.DEVICE,false));
		add(new Param("ns_ap_as", Long.toString(Tracker.getInstance()
				.getStartTime()),false));
		add(new Param("ns_type", measurement.type.value,false));
		// "c3" falls back to the measurement type only when no earlier param, such as a base
		// param, supplied it.
		if (!this.contains("c3")) {
			add(new Param("c3", measurement.type.value,false));
		}
		add(new Param("ns_ts", Long.toString(measurement.timestamp),false));
		add(new Param("ns_nc", "1",false));

		// These extras are the query pairs that Tracker.normalizeUrl took from the pixel URL.
		HashMap map = Tracker.getInstance().getExtraParams();
		Set keys = map.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = (String) map.get(key);
			add(new Param(key, value,false));
		}
		for (Iterator entries = measurement.extras.entrySet().iterator(); entries.hasNext();) {
			Map.Entry entry = (Map.Entry) entries.next();
			put((String) entry.getKey(), (String) entry.getValue());
		}
	}
}
