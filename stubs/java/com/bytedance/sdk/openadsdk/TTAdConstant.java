// Stand-in for the ad SDK (not served here): it initialises, but never serves an ad.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
