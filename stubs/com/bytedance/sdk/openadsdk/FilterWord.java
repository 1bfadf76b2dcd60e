// Stand-in for the ad SDK, which no registry serves: only the members the game calls.
package com.bytedance.sdk.openadsdk;

/** A reason a user may give for disliking an ad. */
public class FilterWord {
    private String name;

    public String getName() {
        return name;
    }
}
