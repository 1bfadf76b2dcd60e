// Stand-in for the ad SDK, which no registry serves: only the members the game calls.
// Ads load at once, with no network traffic, unless the device has no connected network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class TTAdSdk {
    private static final TTAdSdk MANAGER = new TTAdSdk();
    static Context context;

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context;
    }

    public static TTAdSdk getAdManager() {
        return MANAGER;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    static boolean online(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
