/*
 * Stand-in for the sign-in service library's session (the code was built against an obfuscated
 * copy of it): the access token and its expiry, the login through the service's login page
 * (LoginActivity, started for a result), and the service's web dialogs, opened in the browser.
 * The service's addresses are settings: the system properties com.facebook.android.graph (Graph
 * and REST calls) and com.facebook.android.dialogs (the login page and the dialogs).
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    /** Where the service's pages send their answer; the login page stops there. */
    static final String REDIRECT = "fbconnect://success";
    private static final int LOGIN_REQUEST = 0xFACE;

    private final String appId;
    private String accessToken;
    private long expires;
    private Context context;
    private DialogListener loginListener;

    public Facebook(String appId) {
        this.appId = appId;
    }

    /** The base address of kind ("graph" or "dialogs"): its system property, else the public one. */
    static String address(String kind) {
        return System.getProperty("com.facebook.android." + kind,
            kind.equals("graph") ? "https://graph.facebook.com/" : "https://m.facebook.com/");
    }

    /** Keeps the application's context. */
    public void a(Context context) {
        this.context = context;
    }

    public void a(String token) {
        accessToken = token;
    }

    public String b() {
        return accessToken;
    }

    /** The token's expiry in milliseconds since the epoch; 0 for none. */
    public void a(long time) {
        expires = time;
    }

    public long c() {
        return expires;
    }

    /** Whether the session has a token that has not expired. */
    public boolean a() {
        return accessToken != null && (expires == 0 || System.currentTimeMillis() < expires);
    }

    /** Opens the login page for a result; authorizeCallback answers listener. */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        loginListener = listener;
        Uri.Builder page = Uri.parse(address("dialogs") + "dialog/oauth").buildUpon()
            .appendQueryParameter("client_id", appId)
            .appendQueryParameter("redirect_uri", REDIRECT)
            .appendQueryParameter("response_type", "token");
        if (permissions != null && permissions.length > 0) {
            page.appendQueryParameter("scope", TextUtils.join(",", permissions));
        }
        activity.startActivityForResult(new Intent(activity, LoginActivity.class).setData(page.build()), LOGIN_REQUEST);
    }

    /**
     * The login page's result: a token (and expires_in, seconds) completes the login; an "error"
     * in an OK result is the service's refusal, in a cancelled one a page that failed; else cancel.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST || loginListener == null) {
            return;
        }
        DialogListener listener = loginListener;
        loginListener = null;
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onFacebookError(new FacebookError(data.getStringExtra("error_description"), error));
            } else {
                listener.onError(new DialogError(error));
            }
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            String expiresIn = data.getStringExtra("expires_in");
            a(data.getStringExtra("access_token"));
            a(expiresIn == null || expiresIn.equals("0") ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
            listener.onComplete(data.getExtras());
        } else {
            listener.onCancel();
        }
    }

    public void dialog(Context context, String action, DialogListener listener) {
        dialog(context, action, new Bundle(), listener);
    }

    /** Opens the web dialog action with parameters in the browser, which answers the user itself. */
    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        Uri.Builder page = Uri.parse(address("dialogs") + "dialog/" + action).buildUpon()
            .appendQueryParameter("app_id", appId)
            .appendQueryParameter("redirect_uri", REDIRECT);
        if (accessToken != null) {
            page.appendQueryParameter("access_token", accessToken);
        }
        for (String key : parameters.keySet()) {
            page.appendQueryParameter(key, parameters.getString(key));
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, page.build()));
    }
}
