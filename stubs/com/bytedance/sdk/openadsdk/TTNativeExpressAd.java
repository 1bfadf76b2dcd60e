// Stand-in for the ad SDK, which no registry serves: only the members the game calls.
// The ad is a blank view: render reports success with it, an interstitial's show reports it shown,
// then dismissed, and a tap on the view stands for the dislike button. It is no download ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import java.util.Collections;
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

    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final View view = new View(TTAdSdk.context);
    private ExpressAdInteractionListener listener;

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        listener.onRenderSuccess(view, 0, 0);
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<FilterWord> getFilterWords() {
        return Collections.emptyList();
    }

    public void setDislikeDialog(Dialog dialog) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        view.setOnClickListener(v -> callback.onSelected(0, "不感兴趣"));
    }

    public void showInteractionExpressAd(Activity activity) {
        listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
        ((AdInteractionListener) listener).onAdDismiss();
    }

    public void destroy() {
    }
}
