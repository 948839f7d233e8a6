/*
 * Stand-in for the sign-in service library's request runner (the code was built against an
 * obfuscated copy of it). Each call answers its listener on a thread of its own: requests GET
 * the Graph address (or a REST method under "method/") with the session's token and hand on the
 * text, or the failure as the connection reports it (a 404 as FileNotFoundException).
 */
package com.facebook.android;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AsyncFacebookRunner {

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onFacebookError(FacebookError e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onIOException(IOException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    /** Ends the session, then answers onComplete("true"). */
    public void logout(Context context, RequestListener listener) {
        facebook.a((String) null);
        facebook.a(0L);
        new Thread(() -> listener.onComplete("true", null), "AsyncFacebookRunner").start();
    }

    /** A Graph request: base address + graphPath. */
    public void request(String graphPath, RequestListener listener) {
        request(graphPath, new Bundle(), listener);
    }

    /** A REST call: parameters name its "method"; the answer is asked for as JSON. */
    public void request(Bundle parameters, RequestListener listener) {
        Bundle params = new Bundle(parameters);
        String method = params.getString("method");
        params.remove("method");
        params.putString("format", "json");
        request("method/" + method, params, listener);
    }

    private void request(String path, Bundle params, RequestListener listener) {
        Uri.Builder address = Uri.parse(Facebook.address("graph") + path).buildUpon();
        for (String key : params.keySet()) {
            address.appendQueryParameter(key, params.getString(key));
        }
        if (facebook.b() != null) {
            address.appendQueryParameter("access_token", facebook.b());
        }
        String url = address.build().toString();
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                listener.onComplete(new String(in.readAllBytes(), StandardCharsets.UTF_8), null);
            } catch (FileNotFoundException e) {
                listener.onFileNotFoundException(e, null);
            } catch (MalformedURLException e) {
                listener.onMalformedURLException(e, null);
            } catch (IOException e) {
                listener.onIOException(e, null);
            }
        }, "AsyncFacebookRunner").start();
    }
}
