/*
 * Turns an achievements response into an engine call. Each entry's achievement url is cut down to
 * the text after "/achievements/", and the pieces are gathered under "achievements" in a JSON
 * object with -1 appended. That object's string goes to
 * IceWaveActivity.EngineFacebookGotAchievements. Every callback here makes exactly one such call,
 * and any parse or request failure passes an empty string instead.
 */
package com.solderel;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AchievementsRequestListener implements RequestListener {

    @Override
    public void onComplete(String response, Object state) {
        
        try {            
            JSONObject json = new JSONObject();
            // A missing "data" key or a non-object entry throws JSONException, which sends the
            // empty string rather than a partial list.
            JSONArray gettedAchievements = Util.parseJson(response).getJSONArray("data");
            JSONArray sendAchievements = new JSONArray();
            String url = "";
            for (int i = 0; i < gettedAchievements.length(); i++) {
                url = gettedAchievements.getJSONObject(i).getJSONObject("achievement").getString("url");
                // Keeps only what follows the marker: a url ending in /achievements/first_win
                // contributes first_win.
                sendAchievements.put(url.substring(url.indexOf("/achievements/") + "/achievements/".length(), url.length()));
            }
            // -1 goes in after the last id, so even an empty data array is sent as [-1].
            sendAchievements.put(-1);
            json.put("achievements", sendAchievements);
            IceWaveActivity.EngineFacebookGotAchievements(json.toString());
        } catch (JSONException e) {
            String msg = "Couldn't Parse Achievements Info: " + e.getMessage();
            e.printStackTrace();
            IceWaveActivity.EngineFacebookGotAchievements("");
        } catch (FacebookError e) {
            String msg = "Couldn't Parse Achievements Info: " + e.getMessage();
            e.printStackTrace();
            IceWaveActivity.EngineFacebookGotAchievements("");
        }
    }

    @Override
    public void onFacebookError(FacebookError e, Object state) {
        String msg = "Couldn't Get Achievements Info: " + e.getMessage();
        e.printStackTrace();
        IceWaveActivity.EngineFacebookGotAchievements("");
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e, Object state) {
        String msg = "Couldn't Get Achievements Info: " + e.getMessage();
        e.printStackTrace();
        IceWaveActivity.EngineFacebookGotAchievements("");
    }

    @Override
    public void onIOException(IOException e, Object state) {
        String msg = "Couldn't Get Achievements Info: " + e.getMessage();
        e.printStackTrace();
        IceWaveActivity.EngineFacebookGotAchievements("");
    }

    @Override
    public void onMalformedURLException(MalformedURLException e, Object state) {
        String msg = "Couldn't Get Achievements Info: " + e.getMessage();
        e.printStackTrace();
        IceWaveActivity.EngineFacebookGotAchievements("");
    }    
}
