/*
 * Fetches a source JSON document, fills in missing fields, posts it to the remote config URL and
 * saves the answer as the remote config. fetch runs that chain on a new thread and hands the saved
 * answer to an optional callback. post is also called directly by ConfigSync on the caller's
 * thread. The shared instance is created eagerly when the class loads.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.config;

import android.content.Context;
import android.text.TextUtils;

import com.it.hisk.bi.boost.ads.startup.AdStrings;
import com.it.hisk.bi.boost.ads.ksanavsal.core.HttpFetcher;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util.SystemUtils;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigClient {

	public static final RemoteConfigClient instance = new RemoteConfigClient();

	public interface Callback {
		void onResult(String result);
	}

	/**
	 * Sends json as the body of an HTTP POST through a new DefaultHttpClient. Any status other
	 * than 200, and any exception, gives null.
	 */
	String post(Context context, String endpoint, String json) {
		HttpPost httpPost = new HttpPost(endpoint);
		try {
			// StringEntity built from a String encodes it as ISO-8859-1 with a text/plain content
			// type.
			httpPost.setEntity(new StringEntity(json));

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);

			StatusLine statusLine = httpResponse.getStatusLine();
			if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}

			return EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Adds three fields only when they are absent and keeps values already present; the third
	 * field is also replaced when it is present but empty. Input that is not a JSON object yields
	 * an empty string, which fetch then posts as is.
	 */
	private String addDefaults(String json) {
		try {
			JSONObject obj = new JSONObject(json);

			if (!obj.has(StringDecoder.decode(""))) {
				obj.put(StringDecoder.decode(""), "");
			}

			if (!obj.has(StringDecoder.decode(""))) {
				// The timestamp is taken at the moment of the request, so each fetch sends a new
				// one.
				obj.put(StringDecoder.decode(""), AppUtils.getCurrentTimestamp());
			}

			if (!obj.has(StringDecoder.decode(""))) {
				obj.put(StringDecoder.decode(""), StringDecoder.decode(""));
			} else {
				if (TextUtils.isEmpty(obj.optString(StringDecoder.decode("")))) {
					obj.put(StringDecoder.decode(""), StringDecoder.decode(""));
				}
			}

			return obj.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	public void fetch(final Callback callback) {
		if (SystemUtils.isNetworkAvailable()) {
			new Thread() {

				@Override
				public void run() {
					try {
						HttpFetcher fetcher = new HttpFetcher(MyApplication.instance.getApplicationContext(),
								StringDecoder.decode(""), null);

						String source = fetcher.fetch();

						// A null or empty source skips the post and the save, so the callback is
						// not called.
						if (!TextUtils.isEmpty(source)) {
							String json = post(MyApplication.instance.getApplicationContext(),
									AdStrings.remoteConfigUrl, addDefaults(source));
							// The answer is saved and passed on even when post returned null.
							AppUtils.saveRemoteConfig(MyApplication.instance.getApplicationContext(), json);
							if (callback != null) {
								// The callback runs on this background thread, not on the main
								// thread.
								callback.onResult(json);
							}
						}
					} catch (Exception e) {
					}
				}

			}.start();
		}
	}
}
