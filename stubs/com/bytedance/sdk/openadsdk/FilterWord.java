// Stand-in for the ad SDK's dislike reason (not the real SDK).
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    final String name;

    FilterWord(String name) {
        this.name = name;
    }
}
