/*
 * Sends one POST with a text/xml body on its own thread and reports the outcome to a Handler.
 * Callers set the URL, body, message code and timeout choice before start(), and run does nothing
 * unless both the URL and the body are set. The result arrives as a Message: what holds the chosen
 * code, arg1 the HTTP status or a local error code, and obj the response text.
 */
package com.app.ui;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

final class HttpRequestThread extends Thread {

	private int messageWhat;
	private String url;
	private String body;
	private Handler handler;
	private boolean longTimeout;
	/**
	 * Starts at 0, and resetDelay sets it back to 0; a positive value makes run sleep that many
	 * milliseconds before connecting.
	 */
	private int delayMillis;

	HttpRequestThread(Handler handler) {
		this.messageWhat = -1;
		this.url = null;
		this.body = null;
		this.handler = null;
		this.longTimeout = false;
		this.delayMillis = 0;
		this.handler = handler;
	}

	final void resetDelay() {
		this.delayMillis = 0;
	}

	final void setMessageWhat(int what) {
		this.messageWhat = what;
	}

	final void setUrl(String url) {
		this.url = url;
	}

	final void setLongTimeout(boolean longTimeout) {
		this.longTimeout = longTimeout;
	}

	final void setBody(String body) {
		this.body = body;
	}

	public final void run() {
		if ((this.url != null) && (this.body != null)) {
			if (this.delayMillis > 0) {
				try {
					Thread.sleep(this.delayMillis);
				} catch (InterruptedException e) {
					ErrorLogger.log(e);
				}
			}
			// The connect and read timeouts are both 30 seconds, or 60 seconds when longTimeout is
			// set.
			int connectTimeout = 30000;
			int readTimeout = 30000;
			if (this.longTimeout) {
				connectTimeout = 60000;
				readTimeout = 60000;
			}
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(this.url);
			httpPost.setHeader("Content-Type", "text/xml");

			// When NetworkConfig's static flag is on, the Host header carries the configured host
			// name in place of the one taken from the URL.
			if (NetworkConfig.useCustomHost) {
				httpPost.setHeader("Host", NetworkConfig.customHost);
			}

			// The text stays empty when an exception is caught, so a failure delivers an empty obj
			// along with its local code.
			String response = "";
			int resultCode;

			// Local failures are reported with their own codes in place of an HTTP status
			try {
				httpPost.setEntity(new StringEntity(this.body, "UTF-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				StatusLine statusLine = httpResponse.getStatusLine();
				HttpEntity responseEntity = httpResponse.getEntity();
				resultCode = statusLine.getStatusCode();
				// A status without a body, such as 204, leaves the text empty.
				if (responseEntity != null) {
					response = EntityUtils.toString(responseEntity);
				}

			} catch (UnsupportedEncodingException e) {
				resultCode = 61187;
				ErrorLogger.log(e);
			} catch (ClientProtocolException e) {
				resultCode = 61186;
				ErrorLogger.log(e);
			} catch (IOException e) {
				resultCode = 61185;
				ErrorLogger.log(e);
			}

			Message message;
			// Without a handler the result is dropped; sendMessage delivers it on the handler's
			// own thread, not this one.
			if (this.handler != null) {
				message = Message.obtain(this.handler, this.messageWhat, resultCode, 0, response);
				this.handler.sendMessage(message);
			}
		}
	}

}
