// Stand-in for the ad SDK's express ad, banner or interstitial (not the real SDK): a placeholder of
// the slot's size with a Close button, which opens the dislike reasons or closes the interstitial.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /** The interaction type of every stand-in ad: a landing page, not a download (4). */
    static final int LANDING_PAGE = 3;
    private static final String[] REASONS = {"Not interested", "Seen too often", "Misleading"};

    private final Context context;
    private final AdSlot slot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rotate = this::render;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private TTAppDownloadListener downloadListener;
    private int interval;
    private View view;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setSlideIntervalTime(int interval) {
        this.interval = interval;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored here, while the SDK uses it to show its own dislike dialog.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /**
     * Kept but never called here, while the SDK reports download progress to it for download ads.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Always the same type here, while the SDK gives each ad's own type.
     */
    public int getInteractionType() {
        return LANDING_PAGE;
    }

    public List<FilterWord> getFilterWords() {
        List<FilterWord> words = new ArrayList<>();
        for (String reason : REASONS) {
            words.add(new FilterWord(reason));
        }
        return words;
    }

    /**
     * Builds a new view and reports it rendered later on the main Looper, and with a slide interval
     * set, builds the next one after it.
     */
    public void render() {
        view = TTAdNative.placeholder(context, 0xFF1B5E20, "Ad", "Close", close -> close());
        view.setLayoutParams(new ViewGroup.LayoutParams(slot.width,
                slot.height > 0 ? slot.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(ad -> listener.onAdClicked(ad, LANDING_PAGE));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View ad) {
                listener.onAdShow(ad, LANDING_PAGE);
            }

            @Override
            public void onViewDetachedFromWindow(View ad) {
            }
        });
        View rendered = view;
        handler.post(() -> listener.onRenderSuccess(rendered, slot.width, slot.height));
        if (interval > 0) {
            handler.postDelayed(rotate, interval);
        }
    }

    private void close() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (dislike != null) {
            new AlertDialog.Builder(context)
                    .setItems(REASONS, (reasons, which) -> dislike.onSelected(which, REASONS[which]))
                    .setOnCancelListener(reasons -> dislike.onCancel())
                    .show();
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(shown -> ((AdInteractionListener) listener).onAdDismiss());
        dialog.show();
    }

    public void destroy() {
        handler.removeCallbacks(rotate);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
