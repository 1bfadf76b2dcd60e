// Stand-in for the ad SDK, which no registry serves: only the members the game calls.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    /** The HTTP stack the SDK would send its requests through; this stand-in sends none. */
    public interface HttpStack {
    }

    public static final class Builder {
        public Builder appId(String appId) { return this; }
        public Builder useTextureView(boolean useTextureView) { return this; }
        public Builder appName(String appName) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder directDownloadNetworkType(int... networkTypes) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder httpStack(HttpStack httpStack) { return this; }
        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
