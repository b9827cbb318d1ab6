/*
 * Stand-in for the old Facebook Android SDK's FacebookError, which no registry here serves: an
 * error reply from the (stood-in) server.
 */
package com.facebook.android;

public class FacebookError extends Exception {
	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
