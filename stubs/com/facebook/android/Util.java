/*
 * Stand-in for the old Facebook Android SDK's Util, which no registry here serves: parseJson reads
 * a reply and throws FacebookError for an error reply.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		if (json.has("error"))
			throw new FacebookError(json.getJSONObject("error").getString("message"));
		return json;
	}
}
