/*
 * Sets up the TTAdSdk once per process with a config whose data field carries a personalized-ads
 * switch, and lets that switch be changed later. The switch lives in the ADNotice shared
 * preferences under isOpen and defaults to true. buildConfig and setAdNoticeOpen both turn it into
 * the same JSON through buildDataJson. init goes through initSdk, which guards the SDK init call
 * with a static flag.
 */
package tai.compress.videopicture.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import tai.compress.videopicture.App;

public class AdSdkHelper {

    private static boolean sdkInitialized = false;

    /** Builds the TTAdConfig used to initialize the SDK. */
    private static TTAdConfig buildConfig() {
        TTAdConfig.Builder builder;
        // When AdConfig.adType is 2 the builder skips directDownloadNetworkType; otherwise both
        // branches set the same options, and both get the single-process setting applied below.
        if (AdConfig.adType == 2) {
            builder = new TTAdConfig.Builder()
                    .appId(AdConfig.getConfigVersion())
                    .data(buildDataJson(isAdNoticeOpen()))
                    .useTextureView(true)
                    .debug(false)
                    .allowShowNotify(true);

        } else {
            builder = new TTAdConfig.Builder()
                    .appId(AdConfig.getConfigVersion())
                    .directDownloadNetworkType()
                    .data(buildDataJson(isAdNoticeOpen()))
                    .useTextureView(true)
                    .allowShowNotify(true)
                    .debug(false);
        }
        return builder.supportMultiProcess(false).build();
    }

    private static void initSdk(TTAdSdk.InitCallback callback) {
        if (!sdkInitialized) {
            TTAdSdk.init(App.getContext(), buildConfig(), callback);
            // The flag is set as soon as init is called, not in the callback, so any later call
            // skips init and reports success straight away.
            sdkInitialized = true;
        } else {
            if (callback != null) {
                callback.success();
            }
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Builds the data json carrying the personalized ads switch.
     */
    private static String buildDataJson(boolean isOpen) {
        // If building the JSON throws, the stack trace is printed and this empty string is
        // returned. For isOpen true the result is [{"name":"personal_ads_type","value":"1"}].
        String data = "";
        try {
            JSONArray dataArray = new JSONArray();
            JSONObject jsonObj = new JSONObject();

            jsonObj.put("name", "personal_ads_type");

            jsonObj.put("value", isOpen ? "1" : "0");
            dataArray.put(jsonObj);
            data = dataArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static boolean isAdNoticeOpen() {
        return App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .getBoolean("isOpen", true);
    }

    public static void init(TTAdSdk.InitCallback callback) {
        AdSdkHelper.initSdk(callback);
    }

    public static void setAdNoticeOpen(boolean isOpen) {
        App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .edit().putBoolean("isOpen", isOpen).apply();
        // After the choice is saved, it is pushed to the running SDK through a config that sets
        // only data.
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .data(buildDataJson(isOpen))
                .build();
        TTAdSdk.updateAdConfig(ttAdConfig);
    }
}
