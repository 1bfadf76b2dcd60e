// Stand-in for the ad SDK, which no registry serves: only the members the game calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;
}
