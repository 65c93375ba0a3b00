/*
 * Runs one HTTP request per call on a new thread and hands the outcome to a RequestListener on the
 * UI thread of the Activity given to the constructor, which is used only for that hand-off. The
 * caller's tag comes back unchanged, so one listener can tell several requests apart.
 */
package com.zenmedor;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class RequestNetwork {
	
	private Activity activity;
	
	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}
	
	// Sends the request off the main thread; the listener hears the body and headers, or the failure, on the UI thread
	public void startRequestNetwork(final String method, final String url, final String tag, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(method);
					// A status of 400 or more reads the error stream, so a 404 still reaches
					// onResponse with its body; a null stream, as when there is no body, gives an
					// empty response string.
					InputStream stream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int read;
					while (stream != null && (read = stream.read(buffer)) > 0) {
						body.write(buffer, 0, read);
					}
					final String response = body.toString("UTF-8");
					final HashMap<String, Object> headers = new HashMap<String, Object>(connection.getHeaderFields());
					connection.disconnect();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(tag, response, headers);
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onErrorResponse(tag, e.getMessage());
						}
					});
				}
			}
		}).start();
	}
	
	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		void onErrorResponse(String tag, String message);
	}
}
