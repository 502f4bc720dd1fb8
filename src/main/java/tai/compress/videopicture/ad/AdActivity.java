/*
 * Routes interstitial requests through one static method shared with AdFragment, which times ads
 * across all screens with static fields. It also fills a banner container for screens that ask.
 * The result of a storage-permission request decides between the subclass hooks saveAndFinish and
 * resetSavingFlag, both empty here.
 */
package tai.compress.videopicture.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import tai.compress.videopicture.base.BaseActivity;

/**
 * Screen with banner and interstitial ads. Every interstitial request ends in onAdFinished: at
 * once when ads are off or the interval since the last ad has not passed, else when the ad closes
 * or fails to load.
 */
public abstract class AdActivity extends BaseActivity {
    /** When the last interstitial request started. */
    public static long adStartTime = 0L;
    /** When the last interstitial was shown. */
    public static long lastAdTime = 0L;
    /** Whether a tip is shown before an interstitial. */
    public static boolean adPromptEnabled = true;
    /** Least time between two interstitials. */
    public static long adIntervalMillis = 0L;

    protected void showInterstitialAd() {
        // The screen's own onAdFinished is the callback, so a subclass overrides it to carry on
        // after the ad.
        showInterstitialAd(this, this::onAdFinished);
    }

    /** Runs after the interstitial, shown or not. */
    protected void onAdFinished() {
    }

    /** Asks for the permission: granted leads to saveAndFinish, refused to resetSavingFlag. */
    protected void requestPermission(String permission) {
        // Callback a with all true saves; a with all false, and callback b, both end the save.
        h.c.a.j_2.m(this).g(permission).h(new h.c.a.d_2() {
            @Override
            public void a(List<String> permissions, boolean all) {
                if (all) {
                    saveAndFinish();
                } else {
                    resetSavingFlag();
                }
            }

            @Override
            public void b(List<String> permissions, boolean never) {
                resetSavingFlag();
            }
        });
    }

    /** Saves the screen's work and closes it, once the permission is granted. */
    protected void saveAndFinish() {
    }

    /** Ends a save that could not go on. */
    protected void resetSavingFlag() {
    }

    static void showInterstitialAd(Activity activity, Runnable finished) {
        long now = System.currentTimeMillis();
        // With adIntervalMillis at its default 0 the interval holds nothing back. With 60000 and
        // the last ad 30 s ago, 30000 < 60000, so finished runs at once and no request is made.
        if (AdConfig.adsDisabled || now - lastAdTime < adIntervalMillis) {
            finished.run();
            return;
        }
        // adStartTime marks the request, while lastAdTime is set only once an ad has loaded, so a
        // failed load does not start the interval.
        adStartTime = now;
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getInterstitialCodeId()).build();
        AdSdkHelper.getAdManager().createAdNative(activity).loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                finished.run();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                lastAdTime = System.currentTimeMillis();
                // Only the first ad of the list is shown.
                ads.get(0).showInteractionExpressAd(activity, finished);
            }
        });
    }

    /** Fills the first container with a banner; both stay empty when no banner loads. */
    protected void showBannerAd(ViewGroup container, ViewGroup container2) {
        // A null first container means no request is made at all.
        if (AdConfig.adsDisabled || container == null) {
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId()).build();
        AdSdkHelper.getAdManager().createAdNative(this).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A failed load clears the container, dropping any earlier banner.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                View view = ads.get(0).getExpressAdView();
                // The new banner replaces whatever the container held.
                container.removeAllViews();
                container.addView(view);
            }
        });
    }
}
