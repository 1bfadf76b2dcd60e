// Stand-in for the ad SDK, which no registry serves: only the members the game calls.
// A load fails with onError when the device has no connected network, else it answers at once
// with one blank ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private static final int ERROR_NO_NETWORK = -1;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * The slot is ignored, so code ID and sizes change nothing, whereas the SDK picks and sizes
     * the ad from them.
     */
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        if (TTAdSdk.online(context)) listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        else listener.onError(ERROR_NO_NETWORK, "no network");
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (TTAdSdk.online(context)) listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        else listener.onError(ERROR_NO_NETWORK, "no network");
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (TTAdSdk.online(context)) listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd()));
        else listener.onError(ERROR_NO_NETWORK, "no network");
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }
}
