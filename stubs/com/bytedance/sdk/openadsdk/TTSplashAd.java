// Stand-in for the ad SDK's splash ad (not the real SDK): a placeholder with a Skip button that
// ends after a 5-second countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private AdInteractionListener listener;
    private final Runnable timeOver = () -> listener.onAdTimeOver();

    TTSplashAd(Context context) {
        view = TTAdNative.placeholder(context, 0xFF1A237E, "Splash ad", "Skip", skip -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
        // The type is fixed here, while the SDK reports the ad's own type.
        view.setOnClickListener(ad -> listener.onAdClicked(ad, TTNativeExpressAd.LANDING_PAGE));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        listener.onAdShow(view, TTNativeExpressAd.LANDING_PAGE);
        handler.postDelayed(timeOver, 5000);
    }
}
