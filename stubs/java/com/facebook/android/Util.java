/*
 * Stand-in for the sign-in service library's helpers (the code was built against an obfuscated
 * copy of it).
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

    /** The answer as a JSON object; an "error" object in it is thrown as a FacebookError. */
    public static JSONObject parseJson(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            throw new FacebookError(error.optString("message"), error.optString("type"));
        }
        return json;
    }
}
