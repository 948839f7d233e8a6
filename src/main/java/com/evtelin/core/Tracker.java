package com.evtelin.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.evtelin.base.TrackerBase;
import com.evtelin.event.AggregateTask;
import com.evtelin.event.ApplicationEntry;
import com.evtelin.event.EventInfo;
import com.evtelin.event.EventRequest;
import com.evtelin.event.EventTask;
import com.evtelin.event.EventType;
import com.evtelin.event.Labels;
import com.evtelin.event.StartTask;
import com.evtelin.exception.NoContextException;
import com.evtelin.storage.AppClock;
import com.app.storage.Preferences;
import com.app.storage.TaskQueue;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tracker extends TrackerBase {

	private String appSalt;
	private String deviceId;
	private String baseUrl;
	private String appLabel;
	private Context context;
	private HashMap extraParams;
	private long startTime;
	private TrackerState state;

	private Map applications;

	/* *****************
	 * Singleton
	 ***************** */

	private Tracker() {
		super();
		AppClock.init();
		startTime = AppClock.getStartTime();
		state = new TrackerState();
		applications = new HashMap();
		extraParams = new HashMap();
	}

	private static volatile Tracker instance = null;

	/**
	 * Get a unique instance of the Tracker
	 * 
	 * @return the shared Tracker instance
	 */
	public static Tracker getInstance() {
		if (instance == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (Tracker.class) {
				if (instance == null) {
					instance = new Tracker();
				}
			}
		}
		return instance;
	}

	private static String md5(String in) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(in.getBytes());
			byte[] hash = digest.digest();
			int len = hash.length;
			// Two hex characters per byte, so a 16-byte MD5 digest gives a 32-character string.
			StringBuffer sb = new StringBuffer(len << 1);
			for (int i = 0; i < len; i++) {
				// Masking with 0xFF turns a negative byte into 0..255, and a single digit is
				// zero-padded, so 0x0A becomes "0a".
				String hex = Integer.toHexString(hash[i] & 0xFF);
				if (hex.length() == 1)
					sb.append('0');
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException ignored) {
		}
		return null;
	}

	/**
	 * Get the SDK version
	 * 
	 * @return the SDK version
	 */
	public static String getVersion() {
		return "1.1208.23";
	}

	/**
	 * Returns the salt used to generate the vid. When no salt was set, the
	 * application label is used.
	 * 
	 * @return the initialized salt value.
	 */
	private String getSalt() {
		// With no salt set, the application label is used, which needs a context; without one the
		// salt stays null.
		if ((appSalt == null) || appSalt.equals("")) {
			this.setSalt(getAppLabel());
		}
		return appSalt;
	}

	/**
	 * Set the Application salt. Null or empty values are ignored.
	 * 
	 * @param salt the key used to generate the vid.
	 * @return Tracker the current object
	 */
	public final Tracker setSalt(String salt) {
		if (salt != null && !salt.equals("")) {
			this.appSalt = salt;
		}
		return this;
	}

	/**
	 * Initialize the tracker with a context and load the stored pixel url.
	 * 
	 * @return Tracker the current object
	 * @param c the context
	 */
	public final Tracker init(Context c) {
		context = c;
		normalizeUrl(Preferences.getInstance().getValue("PixelURL"));
		this.applications.put("Applications", new ApplicationEntry());
		return this;
	}

	/**
	 * Queue a task for the given event type. Close events are not queued.
	 * 
	 * @param type the event type
	 * @param params the event parameters
	 */
	public final void track(EventType type, HashMap params) {
		// Needs init() first, because that call stores the "Applications" entry read here.
		Labels labels = ((ApplicationEntry) applications.get("Applications")).labels;
		EventInfo info = new EventInfo(type);

		EventRequest req = new EventRequest(type, info, params);
		EventTask task = null;
		if (type.equals(EventType.Start)) {
			task = new StartTask(req);
		} else if (type.equals(EventType.Aggregate)) {
			task = new AggregateTask(req);
		} else if (!type.equals(EventType.Close)) {
			task = new EventTask(req);
		}
		// Close events never get a task, so the null task is never queued.
		if (!type.equals(EventType.Close)) {
			TaskQueue.getInstance().addTask(task);
		}
	}

	public final String normalizeUrl(String url) {
		synchronized (this) {
			// Retrieve arguments
			if (url.contains("?") && !url.endsWith("?")) {
				// Extract parameters
				String[] args = url.substring(url.indexOf("?") + 1).split("&");
				HashMap argsMap = new HashMap();
				String c1value = "";
				// Split and save
				for (int i = 0; i < args.length; i++) {
					String[] pair = args[i].split("=");
					if (pair.length == 2) {
						argsMap.put(pair[0], URLEncoder.encode(pair[1]));
					} else if (pair.length == 1) {
						c1value = URLEncoder.encode(pair[0]);
					}
				}
				if (!argsMap.isEmpty()) {
					extraParams.putAll(argsMap);
				}
				url = url.substring(0, url.indexOf("?") + 1) + c1value;
			}
			// A value without query or "//" is appended to the current base url
			if (!url.contains("?") && !url.contains("//"))
				if (baseUrl != null && !baseUrl.equals("") && baseUrl.contains("?")) {
					url = baseUrl.substring(0, baseUrl.indexOf("?") + 1)
							+ URLEncoder.encode(url);
				} else {
					url = url + "?";
				}

			// Save base url
			if (url.endsWith("?")) {
				url = url + "Application";
			}
			this.baseUrl = url;
			// Stored so that init() restores the same base URL.
			Preferences.getInstance().putValue("PixelURL", url);
			return this.baseUrl;
		}
	}

	/**
	 * Retrieve base tracking url
	 * 
	 * @return String the current base url
	 */
	public final String getBaseUrl() {
		return baseUrl;
	}

	public final String getDeviceId() {
		if (deviceId == null) {
			String realDeviceId = null;
			String serial = null;

			// Build.SERIAL is only read from API level 9.
			if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 9) {
				serial = Build.SERIAL;
			}
			// Try serial
			try {
				// Serials that are empty, "unknown", three characters or shorter, or starting with
				// "***" or "000" are rejected. The suffix -s, -a or -g records which source
				// produced the id.
				if (serial != null && !serial.equals("") && !serial.equals("unknown") && serial.length() > 3 && !serial.substring(0, 3).equals("***") && !serial.substring(0, 3).equals("000")) {
					realDeviceId = md5(serial + this.getSalt()) + "-s";
					// A hardware-based id replaces any stored random vid.
					Preferences.getInstance().removeKey("vid");
				}
			} catch (Exception ignored) {
			}
			// Try androidId
			if (realDeviceId == null
					&& Integer.valueOf(android.os.Build.VERSION.SDK) >= 3) {
				serial = Settings.Secure.getString(context.getContentResolver(), "android_id");
				if (serial != null
						&& (("9774d56d682e549c".equals(serial)) || ("unknown".equals(serial)) || ("android_id".equals(serial)))) {
					serial = null;
				}
				if (serial != null && !serial.equals("")) {
					realDeviceId = md5(serial + this.getSalt()) + "-a";
					Preferences.getInstance().removeKey("vid");
				}
			}
			// Fall back to the stored vid or a new random UUID
			if (serial == null || serial.equals("") || realDeviceId == null) {
				realDeviceId = Preferences.getInstance().getValue("vid");
				if (realDeviceId == null || realDeviceId.equals("")) {
					serial = UUID.randomUUID().toString();
					realDeviceId = md5(serial + this.getSalt()) + "-g";
					Preferences.getInstance().putValue("vid", realDeviceId);
				}
			}
			// Cached, so later calls skip the lookup.
			deviceId = realDeviceId;
		}
		return deviceId;
	}

	public final Context getContext() {
		// Without a context this returns null, and callers such as getAppLabel retry on their next
		// call.
		if (context == null) {
			try {
				throw new NoContextException();
			} catch (NoContextException e) { // raised and caught here; the caller gets null
			}
		}
		return context;
	}

	public final String getAppLabel() {
		if (appLabel == null || appLabel.equals("")) {
			if (getContext() != null) {
				appLabel = (String) getContext().getPackageManager().getApplicationLabel(
						getContext().getApplicationInfo());
			}
		}
		return appLabel;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final HashMap getExtraParams() {
		return extraParams;
	}
}
