/*
 * Wraps one Facebook SDK session for the game activity. The constructor stores the activity and
 * builds the static Facebook instance, so it must run before any static method here. login reads a
 * saved access_token and access_expires from the activity's private preferences, then either
 * starts authorization or tells the engine it is logged in. saveAccessToken writes those keys, and
 * logout removes them. Dialogs and Graph or REST requests report their results through their
 * listener classes.
 */
package com.solderel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

class IWFacebook {

	/**
	 * Static, so each new instance replaces the activity and session used by every static method.
	 * Only permissions belongs to the instance.
	 */
	private static IceWaveActivity activity;
	private String permissions[];
	private static Facebook facebook = null;

	IWFacebook(IceWaveActivity activity, String appId, String permissions[]) {
		IWFacebook.activity = activity;
		facebook = new Facebook(appId);
		this.permissions = permissions;
		setFacebookContext(activity);
	}

	/**
	 * The activity has to forward its results here, or the authorization that login starts never
	 * completes.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
		facebook.authorizeCallback(requestCode, resultCode, intent);
	}

	static void setFacebookContext(Context c) {
		facebook.a(c);
	}

	/**
	 * A null bundle selects the dialog overload without parameters. Any exception is swallowed,
	 * and native code gets no report of it.
	 */
	public static void publishWithDialog(Bundle bundleParams) {
		try {
			if (bundleParams == null) {
				facebook.dialog(activity, "feed", new PublishDialogListener());
			} else {
				facebook.dialog(activity, "feed", bundleParams,
					new PublishDialogListener());
			}
		} catch (Exception e) {
			String exceptionMessage = "IWFacebook.PublishWithDialog Error: " + e.getMessage();
		}
	}
	
	public static void logout() {
		// The next login must not read back the logged-out token.
		activity.getPreferences(Context.MODE_PRIVATE).edit().remove("access_token").remove("access_expires").commit();
		// The logout result arrives asynchronously in LogoutRequestListener.
		new AsyncFacebookRunner(facebook).logout(activity.getApplicationContext(), new LogoutRequestListener());
	}
	
	public static void sendAppRequest(Bundle bundleParams) {
		try {
			if (bundleParams == null) {
				facebook.dialog(activity, "apprequests", new PublishDialogListener());
			} else {
				facebook.dialog(activity, "apprequests", bundleParams, new PublishDialogListener());
			}
		} catch(Exception e) {
			
		}
	}

	static void requestUserInfo() {
		new AsyncFacebookRunner(facebook).request("me", new UserInfoRequestListener());
	}

	static void requestAchievements() {
		new AsyncFacebookRunner(facebook).request("me/achievements", new AchievementsRequestListener());
	}

	/** The REST query answers a top-level JSON array, as UserFriendsInfoRequestListener reads it. */
	static void requestFriends() {
		Bundle params = new Bundle();
		params.putString("method", "fql.query");
		params.putString("query", "SELECT uid, name FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())");
		new AsyncFacebookRunner(facebook).request(params, new UserFriendsInfoRequestListener());
	}

	static void saveAccessToken() {

		SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
		// Uses the same keys that login and logout use, so a saved session is found again on the
		// next login.
		editor.putString("access_token", facebook.b());
		editor.putLong("access_expires", facebook.c());
		editor.commit();
	}

	public final void login() {

		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		String accessToken = prefs.getString("access_token", null);
		long expires = prefs.getLong("access_expires", 0);

		// A missing token (null) or expiry (0) is not passed on, and the session keeps whatever it
		// already held.
		if (accessToken != null) {
			facebook.a(accessToken);
		}
		if (expires != 0) {
			facebook.a(expires);
		}

		String login = "IWFacebook.Login.mFacebook : " + facebook;

		// When facebook.a() is false, the authorization outcome arrives in LoginDialogListener.
		// Otherwise the engine is told straight away, with no dialog.
		if (!facebook.a()) {
			String mFacebook = "mFacebook: " + facebook;
			String mActivity = "mActivity: " + activity;
			String mPermissions = "mPermissions: " + permissions;
			facebook.authorize(activity, permissions, new LoginDialogListener());
		} else {
			IceWaveActivity.EngineFacebookDidLogin();
		}
	}
}
