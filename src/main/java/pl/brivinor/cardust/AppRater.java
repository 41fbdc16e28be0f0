/*
 * Counts launches in the "apprater" preferences, stamping the first one, and once both the launch
 * and day thresholds are passed shows a three-button rating dialog. Its rate and decline buttons
 * set a flag that makes every later call return at once.
 */
package pl.brivinor.cardust;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

//Asks the player to rate the app once it has been launched often enough, for long enough
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(final Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
		// After rate or decline has been chosen, launches are no longer counted.
		if (prefs.getBoolean("dontshowagain", false)) return;

		long launchCount = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch has been stored yet, so the first call stamps the current
		// time and later calls keep that stamp.
		if (firstLaunch == 0) firstLaunch = System.currentTimeMillis();
		prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).commit();

		// The 24L keeps the product in long arithmetic. Example: the seventh launch, 259,200,000
		// ms (three days) after the first, prompts. "Remind me later" has no listener, so the
		// eighth launch prompts again.
		if (launchCount < LAUNCHES_UNTIL_PROMPT
				|| System.currentTimeMillis() < firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) return;

		DialogInterface.OnClickListener askNoMore = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE)
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				// This runs for both buttons after any store intent, so a decline also ends the
				// prompts.
				prefs.edit().putBoolean("dontshowagain", true).commit();
			}
		};
		new AlertDialog.Builder(context)
			.setTitle("Rate the game")
			.setMessage("If you enjoy playing, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate now", askNoMore)
			.setNeutralButton("Remind me later", null)
			.setNegativeButton("No, thanks", askNoMore)
			.show();
	}
}
