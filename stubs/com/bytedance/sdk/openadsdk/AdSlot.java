// Stand-in for the ad SDK, which no registry serves: only the members the game calls.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    public static final class Builder {
        public Builder setCodeId(String codeId) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setRewardName(String name) { return this; }
        public Builder setRewardAmount(int amount) { return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setAdCount(int count) { return this; }
        /**
         * Settings are dropped: build gives a blank slot, whereas the SDK's slot keeps them.
         */
        public AdSlot build() { return new AdSlot(); }
    }
}
