// Stand-in for the ad SDK's rewarded video (not the real SDK): a full-screen placeholder "video"
// of 15 seconds; the reward is verified when the network is still there at its end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onSkippedVideo();
        void onVideoError();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean ended;
    private final Runnable end = this::videoOver;

    TTRewardVideoAd(Context context) {
        this.context = context;
    }

    private void videoOver() {
        ended = true;
        listener.onVideoComplete();
        // The amount and name are fixed here, while the SDK gives those of the ad slot.
        listener.onRewardVerify(TTAdNative.connected(context), 1, "reward", 0, null);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Kept but never called here, unlike in the SDK.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout video = TTAdNative.placeholder(activity, Color.BLACK, "Rewarded video", "Close", close -> {
            handler.removeCallbacks(end);
            if (!ended) {
                listener.onSkippedVideo();
            }
            listener.onAdClose();
            dialog.dismiss();
        });
        Button bar = new Button(activity);
        bar.setText("Learn more");
        bar.setOnClickListener(click -> listener.onAdVideoBarClick());
        video.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(video);
        dialog.setCancelable(false);
        dialog.show();
        listener.onAdShow();
        if (TTAdNative.connected(context)) {
            handler.postDelayed(end, 15000);
        } else {
            listener.onVideoError();
        }
    }
}
