/*
 * Exercises AppRater by launching AdMobTestActivity after seeding the "apprater" preferences. Each
 * test then counts the dialogs Robolectric has seen shown, which accumulate over a test.
 */
package pl.brivinor.cardust;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Only the stored count and first launch date are seeded. AppRater adds one launch, so
	 * launch(6, 3) is the seventh launch three days in, the first launch that prompts.
	 */
	private static AdMobTestActivity launch(long launchCount, long daysSinceFirstLaunch) {
		RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit()
			.putLong("launch_count", launchCount)
			.putLong("date_firstlaunch", System.currentTimeMillis() - daysSinceFirstLaunch * DAY).commit();
		return relaunch();
	}

	/**
	 * This does not reseed the preferences, so the count and the dontshowagain flag carry over
	 * from the previous launch.
	 */
	private static AdMobTestActivity relaunch() {
		return Robolectric.buildActivity(AdMobTestActivity.class).setup().get();
	}

	private static void choose(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling lets the click and anything it queued finish before the test looks at started
		// activities or relaunches.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void asksOnlyPastBothThresholds() {
		// These become launch 1 at day 0, launch 6 at day 10 and launch 11 at day 2, and each one
		// misses one of the two thresholds.
		launch(0, 0);
		launch(5, 10);
		launch(10, 2);
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		launch(6, 3);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void rateOpensTheStoreAndEndsThePrompts() {
		AdMobTestActivity activity = launch(6, 3);
		choose(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The id comes from the context's package name, so it follows the application id.
		assertEquals("market://details?id=pl.brivinor.cardust", store.getDataString());
		relaunch();
		// The count stays at one because the flag set by the click makes the relaunch return
		// early.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void noThanksEndsThePrompts() {
		AdMobTestActivity activity = launch(6, 3);
		choose(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		relaunch();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void laterAsksAgainNextLaunch() {
		launch(6, 3);
		choose(AlertDialog.BUTTON_NEUTRAL);
		// Neutral sets no flag, so the eighth launch, still past both thresholds, shows a second
		// dialog.
		relaunch();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
