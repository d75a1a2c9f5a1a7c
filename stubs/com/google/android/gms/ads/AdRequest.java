// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry we reach serves. Ad services
// are not rebuilt here: the request it builds asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
