/*
 * Keeps ad settings in two kinds of storage. Slot ids, the config version and a reserved value go
 * into the private AdConfig preferences, written with apply. Plain static fields hold the rest and
 * reset at every launch. Getters return an empty string for anything never stored.
 */
package tai.compress.videopicture.ad;

import android.content.Context;
import android.content.SharedPreferences;

import tai.compress.videopicture.App;

/**
 * Ad settings: the slot ids and config key from the config server are kept across launches, the
 * switches below hold for this run.
 */
public class AdConfig {
    /** True when no ad may be shown. */
    public static boolean adsDisabled = true;
    /** Ad style from the server: 0, 1 or 2. */
    public static int adType = 0;
    public static String umengAppKey = "";

    /**
     * Looks the preferences up on each call through App.getContext(), so it works only after the
     * Application's onCreate.
     */
    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // apply writes to disk in the background, and a read right after already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getConfigVersion() {
        return prefs().getString("configVersion", "");
    }

    public static void setConfigVersion(String value) {
        put("configVersion", value);
    }

    public static String getFeedCodeId() {
        return prefs().getString("feedCodeId", "");
    }

    public static void setFeedCodeId(String value) {
        put("feedCodeId", value);
    }

    public static void setInterstitialCodeId(String value) {
        put("interstitialCodeId", value);
    }

    static String getInterstitialCodeId() {
        return prefs().getString("interstitialCodeId", "");
    }

    public static void setFullScreenCodeId(String value) {
        put("fullScreenCodeId", value);
    }

    public static void setBannerCodeId(String value) {
        put("bannerCodeId", value);
    }

    static String getBannerCodeId() {
        return prefs().getString("bannerCodeId", "");
    }

    public static void setReserved(String value) {
        put("reserved", value);
    }
}
