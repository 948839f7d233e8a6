/*
 * Stand-in for the sign-in service's login page: shows the page at the intent's address and,
 * when the page sends the user to the redirect address, finishes with the values it carries
 * (access_token, expires_in, or error and error_description) as extras. A page that fails to
 * load finishes cancelled with its error; going back cancels.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(Facebook.REDIRECT)) {
                    return false;
                }
                Uri answer = Uri.parse(url.replace('#', url.contains("?") ? '&' : '?'));
                Intent values = new Intent();
                for (String key : answer.getQueryParameterNames()) {
                    values.putExtra(key, answer.getQueryParameter(key));
                }
                setResult(RESULT_OK, values);
                finish();
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                setResult(RESULT_CANCELED, new Intent().putExtra("error", description));
                finish();
            }
        });
        setContentView(page);
        page.loadUrl(getIntent().getDataString());
    }
}
