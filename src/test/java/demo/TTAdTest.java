/*
 * Each test starts a fresh MainActivity the way the app does, then drives its TTAd and checks the
 * containers, the dialogs and the scripts logged under the ConchJNI tag. The network is switched
 * by setting the shadow ConnectivityManager's active network, or null. The ad loader reads it only
 * when its posted answer runs, so a switch counts only for loads the Looper has not yet run.
 */
package demo;

import static demo.StartApp.click;
import static demo.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Tests of each kind of ad and of destroy, each through MainActivity as the app starts it, with the stand-ins behind it. */
@RunWith(RobolectricTestRunner.class)
public class TTAdTest {

	private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * The default network, kept so that network(true) can restore it after network(false).
	 */
	private final NetworkInfo network = connectivity.getActiveNetworkInfo();
	private ActivityController<MainActivity> app;

	private MainActivity start() {
		// Kept so that a test can drive the activity's lifecycle, as destroyTakesTheBannerOut
		// does.
		app = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the posted load answers, so the ads requested at start are in place when this
		// returns.
		waitFor(0);
		return app.get();
	}

	private void network(boolean on) {
		shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
	}

	/** The scripts that the game's JavaScript was given. */
	private static List<String> js() {
		// Scripts in log order across the whole test, earlier activities included, so the indexes
		// count every call so far.
		return ShadowLog.getLogsForTag("ConchJNI").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static void closeVideo() {
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
		waitFor(0);
	}

	@Test
	public void splashFillsItsContainerUntilCountdownOrSkipAndNotWithoutNetwork() {
		FrameLayout splash = start().splashContainer;
		assertEquals(1, splash.getChildCount());
		assertEquals(View.VISIBLE, splash.getVisibility());
		// The splash's 5-second countdown runs out here.
		waitFor(5);
		assertEquals(View.GONE, splash.getVisibility());

		splash = start().splashContainer;
		// A second start gets its own splash, and Skip ends it without waiting.
		assertTrue(click(splash, "Skip"));
		assertEquals(View.GONE, splash.getVisibility());

		network(false);
		// Without network the splash load fails, and its container is hidden once start has run
		// the answer.
		assertEquals(View.GONE, start().splashContainer.getVisibility());
	}

	@Test
	public void bannerIsShownOnRequestRotatesAndGoesOnDislikeOrWithoutNetwork() {
		MainActivity activity = start();
		FrameLayout banner = activity.bannerContainer;
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());
		activity.ttAd.showBannerAd(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		activity.ttAd.showBannerAd(false);
		assertEquals(View.GONE, banner.getVisibility());

		View first = banner.getChildAt(0);
		// After 30 seconds the container still holds one view but not the first one, so the
		// rotation replaced the view rather than adding one.
		waitFor(30);
		assertEquals(1, banner.getChildCount());
		assertNotSame(first, banner.getChildAt(0));

		// Close opens the dislike reasons, and picking the first one takes the banner out.
		assertTrue(click(banner, "Close"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, banner.getChildCount());

		network(false);
		assertEquals(0, start().bannerContainer.getChildCount());
	}

	@Test
	public void interstitialShowsOverTheActivityAndNotWithoutNetwork() {
		MainActivity activity = start();
		activity.ttAd.showInterstitialAd();
		waitFor(0);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertNotNull(shown);
		assertTrue(shown.isShowing());

		// Two more requests give two more dialogs, and all three are still showing.
		activity.ttAd.showInterstitialAd();
		activity.ttAd.showInterstitialAd();
		waitFor(0);
		assertEquals(3, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());

		network(false);
		activity.ttAd.showInterstitialAd();
		waitFor(0);
		// The failed load shows no dialog, so the count of shown dialogs stays at 3.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void rewardedVideoTellsTheGameItsResult() {
		TTAd game = start().ttAd;
		game.showRewardAd();
		game.showRewardAd();
		// Of two requests in a row, one is answered with videoError at once, before any load has
		// run.
		assertEquals(List.of("gameBrowser_videoError()"), js());
		waitFor(15);
		closeVideo();
		assertEquals("gameBrowser_videoOver(true)", js().get(1));

		game.showRewardAd();
		// Closed before its end, so the video counts as skipped and the game gets false.
		closeVideo();
		assertEquals("gameBrowser_videoOver(false)", js().get(2));

		game.showRewardAd();
		// The network goes while the video plays, so at its end the reward is not verified.
		network(false);
		waitFor(15);
		closeVideo();
		assertEquals("gameBrowser_videoOver(false)", js().get(3));

		network(true);
		game = start().ttAd;
		network(false);
		game.showRewardAd();
		// A new start with network, then a request without it, gives videoError as the fifth
		// script.
		assertEquals(List.of("gameBrowser_videoError()"), js().subList(4, 5));
	}

	@Test
	public void destroyTakesTheBannerOut() {
		MainActivity activity = start();
		app.pause().stop().destroy();
		assertEquals(0, activity.bannerContainer.getChildCount());
	}
}
