// Stand-in for the ad SDK (not served here): it initialises, but never serves an ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    /** Shows the ad over the activity and runs onClosed when it closes. */
    void showInteractionExpressAd(Activity activity, Runnable onClosed);
}
