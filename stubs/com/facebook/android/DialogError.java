/*
 * Stand-in for the old Facebook Android SDK's DialogError, which no registry here serves. The
 * stood-in sign-in has no dialog, so nothing raises it.
 */
package com.facebook.android;

public class DialogError extends Exception {
	private static final long serialVersionUID = 1L;
}
