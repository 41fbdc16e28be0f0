// Stand-in for the Madvertise SDK's MadvertiseTracker: one tracker that logs what it reports.
package de.madvertise.android.sdk;

import android.content.Context;
import android.util.Log;

public class MadvertiseTracker {
	private static final MadvertiseTracker tracker = new MadvertiseTracker();

	public static MadvertiseTracker getInstance(Context context) {
		return tracker;
	}

	public void reportLaunch() {
		Log.d("MadvertiseTracker", "launch");
	}

	public void reportActive() {
		Log.d("MadvertiseTracker", "active");
	}

	public void reportInactive() {
		Log.d("MadvertiseTracker", "inactive");
	}

	public void reportStop() {
		Log.d("MadvertiseTracker", "stop");
	}
}
