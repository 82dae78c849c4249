/*
 * Builds the screen in code and hands both containers to a TTAd, which fills them; onDestroy lets
 * the TTAd tear down before the activity's own teardown runs.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The game's Activity: a splash container over the whole screen and a banner container at the
 * bottom, with the TTAd that the game calls.
 */
public class MainActivity extends Activity {

	FrameLayout splashContainer, bannerContainer;
	TTAd ttAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		bannerContainer = new FrameLayout(this);
		// Bottom-centred and sized to its content, so an empty banner container takes no space.
		root.addView(bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Added second, so while it is visible it draws over the banner, because a FrameLayout
		// stacks later children on top.
		splashContainer = new FrameLayout(this);
		root.addView(splashContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
		ttAd = new TTAd(this, splashContainer, bannerContainer);
	}

	@Override
	protected void onDestroy() {
		ttAd.onDestroy();
		super.onDestroy();
	}
}
