// Stand-in for the AdMob SDK's AdView: a plain view. There is no ad server here, so every
// request fails with a network error, told to the listener when one is set, until destroy.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
	}
}
