/*
 * Drives one run of the app under Robolectric, whose main Looper is paused, so nothing posted runs
 * until its clock is advanced. The run builds and resumes MainActivity and lets the splash
 * countdown run out. It then makes the game's calls and taps the video's Close as a user would,
 * and tears the activity down. Log output goes to standard output, so the scripts sent to the game
 * appear in the console.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, not a test: {@code mvn -B test -Dtest=StartApp}. It does the
 * host's and the game's part and prints the log, the game's JavaScript calls among it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() {
		// Set before setup, so the logs written while the ads first load are printed too.
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(5); // the splash runs out
		TTAd game = app.get().ttAd;
		game.showBannerAd(true);
		game.showRewardAd();
		waitFor(15); // the video is watched to its end
		// The close comes after the video's 15 seconds, so the reward was already verified before
		// it.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
		game.showInterstitialAd();
		waitFor(1);
		app.pause().stop().destroy();
	}

	/** Lets the main Looper run what is due in the next seconds. */
	static void waitFor(int seconds) {
		// With 0 it runs only what is already due, which the tests use right after a call that
		// posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Clicks the view under root that shows the text, as a person would. */
	static boolean click(View root, String text) {
		// contentEquals compares any CharSequence, so a styled text still matches the plain
		// string.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root.performClick();
		}
		// Depth-first in child order, so the first match wins. False means no view under root
		// shows the text, or the matching view had no click listener.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (click(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
