/*
 * Robolectric tests drive AdMobTestActivity through its static show and hide calls and its
 * Madvertise callbacks, and check the visibility of the three ad views it adds over the content.
 * Before each setup, launch clears the static isMadvertiseLoaded flag, because a static field
 * keeps the value an earlier test left. Each visibility check first idles the main looper, so the
 * work queued by the show and hide calls has run. Lines logged under the "bigadmob" and
 * "MadvertiseTracker" tags show which listener and lifecycle calls reached the ad views and the
 * tracker.
 */
package pl.brivinor.cardust;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import de.madvertise.android.sdk.MadvertiseView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdMobTestActivityTest {
	private ActivityController<AdMobTestActivity> controller;
	private AdMobTestActivity activity;
	private View small, bigAdmob, bigMadvertise;

	@Before
	public void launch() {
		AdMobTestActivity.isMadvertiseLoaded = false;
		controller = Robolectric.buildActivity(AdMobTestActivity.class).setup();
		activity = controller.get();
		FrameLayout content = activity.findViewById(android.R.id.content);
		// The tests rely on this child order: small banner, big AdMob view, then big Madvertise
		// view.
		small = content.getChildAt(0);
		bigAdmob = content.getChildAt(1);
		bigMadvertise = content.getChildAt(2);
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertBig(int admob, int madvertise) {
		assertEquals(admob, bigAdmob.getVisibility());
		assertEquals(madvertise, bigMadvertise.getVisibility());
	}

	@Test
	public void launchLaysHiddenAdsOverTheGame() {
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) small.getLayoutParams()).gravity);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) bigAdmob.getLayoutParams()).gravity);
		assertEquals(View.INVISIBLE, small.getVisibility());
		assertBig(View.INVISIBLE, View.INVISIBLE);
		// AdView fails every load with a network error whenever a listener is set. A single
		// onFailedToReceiveAd line therefore means that setup requested the big AdMob ad once,
		// with its listener attached.
		assertEquals(List.of("onFailedToReceiveAd"), logs("bigadmob"));
	}

	@Test
	public void smallBannerFollowsTheGameThread() throws InterruptedException {
		// showAdView is called off the main thread. Joining and then idling makes sure the change
		// has reached the view before the assertion.
		Thread game = new Thread(AdMobTestActivity::showAdView);
		game.start();
		game.join();
		idle();
		assertEquals(View.VISIBLE, small.getVisibility());
		AdMobTestActivity.hideAdView();
		idle();
		assertEquals(View.INVISIBLE, small.getVisibility());
	}

	/**
	 * Hiding must always leave both big views invisible, whichever of them the show call chose.
	 */
	private void showThenHide(int admob, int madvertise) {
		AdMobTestActivity.showBigAdView();
		idle();
		assertBig(admob, madvertise);
		AdMobTestActivity.hideBigAdView();
		idle();
		assertBig(View.INVISIBLE, View.INVISIBLE);
	}

	@Test
	public void bigAdIsAdmobUntilMadvertiseLoads() {
		showThenHide(View.VISIBLE, View.INVISIBLE);
		// A successful Madvertise load changes the next show, so that both big views are visible.
		activity.onLoaded(true, null);
		showThenHide(View.VISIBLE, View.VISIBLE);
	}

	@Test
	public void madvertiseFailuresFallBackToAdmob() {
		// Each failure follows a success, so the test proves that the failure undoes a loaded
		// state rather than passing trivially.
		for (Runnable failure : new Runnable[] {
				() -> activity.onLoaded(false, null),
				() -> activity.onError(new Exception("timeout")),
				() -> activity.onIllegalHttpStatusCode(500, "Server Error") }) {
			activity.onLoaded(true, null);
			failure.run();
			showThenHide(View.VISIBLE, View.INVISIBLE);
		}
	}

	@Test
	public void madvertiseExceptionFallsBackToAdmob() throws Exception {
		// Reflection swaps the private static bigMadvertiseView for one whose forced show throws.
		// The test expects AdMob to be shown instead and the loaded flag to be cleared.
		Field view = AdMobTestActivity.class.getDeclaredField("bigMadvertiseView");
		view.setAccessible(true);
		view.set(null, new MadvertiseView(activity) {
			public void showImageViewForce() {
				throw new IllegalStateException("bad ad size");
			}
		});
		// The field is read back because the replacement view is not the one captured from the
		// layout in launch.
		bigMadvertise = (View) view.get(null);
		bigMadvertise.setVisibility(View.INVISIBLE);
		activity.onLoaded(true, null);
		showThenHide(View.VISIBLE, View.INVISIBLE);
		assertEquals(false, AdMobTestActivity.isMadvertiseLoaded);
	}

	@Test
	public void trackerFollowsTheLifecycle() {
		controller.pause().stop().destroy();
		// Together with setup's own lifecycle steps, pause, stop and destroy must produce exactly
		// these four tracker reports, in this order.
		assertEquals(List.of("launch", "active", "inactive", "stop"), logs("MadvertiseTracker"));
		((AdView) bigAdmob).loadAd(new AdRequest());
		// The log is unchanged after this load because AdView.destroy dropped the listener, so
		// destroying the activity must have destroyed the big AdMob view.
		assertEquals(List.of("onFailedToReceiveAd"), logs("bigadmob"));
	}
}
