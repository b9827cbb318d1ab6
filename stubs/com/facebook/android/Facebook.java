/*
 * Stand-in for the old Facebook Android SDK's session object, which no registry here serves.
 * There is no sign-in service behind it: authorize signs in at once, with a token of its own that
 * expires an hour later, and then calls the listener's onComplete.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {
	public static final int FORCE_DIALOG_AUTH = -1;

	private static final long SESSION_LENGTH = 60 * 60 * 1000;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public interface DialogListener {
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		authorize(activity, permissions, 0, listener);
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = appId + "|" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		listener.onComplete(new Bundle());
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// authorize completes at once, so no sign-in activity ever reports back here
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}
}
