/*
 * Stand-in for the old Facebook Android SDK's AsyncFacebookRunner, which no registry here serves.
 * There is no server behind it: request answers on a thread of its own, as the real runner does,
 * with a JSON reply worked out from the call. A POST to me/feed with a valid session and a
 * message gets a new post "id"; any other call gets an "error".
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class AsyncFacebookRunner {
	private static final AtomicLong posts = new AtomicLong();

	private final Facebook facebook;

	public interface RequestListener {
		public void onComplete(String response, Object state);
		public void onIOException(IOException e, Object state);
		public void onFileNotFoundException(FileNotFoundException e, Object state);
		public void onMalformedURLException(MalformedURLException e, Object state);
		public void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				listener.onComplete(reply(graphPath, parameters, httpMethod), state);
			}
		}.start();
	}

	private String reply(String graphPath, Bundle parameters, String httpMethod) {
		String message = parameters.getString("message");
		String error = null;
		if (!facebook.isSessionValid())
			error = "no valid session";
		else if (!"POST".equals(httpMethod) || !"me/feed".equals(graphPath))
			error = "unsupported request: " + httpMethod + " " + graphPath;
		else if (message == null || message.length() == 0)
			error = "no message to post";
		if (error != null)
			return new JSONObject(Collections.singletonMap("error",
					Collections.singletonMap("message", error))).toString();
		return new JSONObject(Collections.singletonMap("id",
				System.currentTimeMillis() + "_" + posts.incrementAndGet())).toString();
	}
}
