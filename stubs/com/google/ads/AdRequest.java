// Stand-in for the AdMob SDK's AdRequest: there is no ad server here, so testing mode changes nothing.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode { NETWORK_ERROR }

	public void setTesting(boolean testing) {
	}
}
