/*
 * Stand-in for the ads library's AdRequest, which no registry here serves. There is no ad
 * service behind it, so the test devices a Builder is given are not sent anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
