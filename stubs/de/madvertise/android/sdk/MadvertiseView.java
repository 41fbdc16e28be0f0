// Stand-in for the Madvertise SDK's MadvertiseView: a plain view that keeps its listener and
// shows itself when forced. There is no ad server here.
package de.madvertise.android.sdk;

import android.content.Context;
import android.view.View;

public class MadvertiseView extends View {
	public interface MadvertiseViewCallbackListener {
		void onLoaded(boolean succeed, MadvertiseView madView);

		void onError(Exception exception);

		void onIllegalHttpStatusCode(int statusCode, String message);
	}

	MadvertiseViewCallbackListener listener;

	public MadvertiseView(Context context) {
		super(context);
	}

	public void setMadvertiseViewCallbackListener(MadvertiseViewCallbackListener listener) {
		this.listener = listener;
	}

	public void showImageViewForce() {
		setVisibility(VISIBLE);
	}
}
