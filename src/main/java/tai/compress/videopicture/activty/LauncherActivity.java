/*
 * Launch screen that fetches remote configuration, decides whether ads are shown, and then either
 * shows a splash ad or goes straight to the main screen. initViews picks one of two config
 * requests. Each request writes static settings in AdConfig and AdActivity, retries on error
 * through a shared counter, and ends in scheduleAdInit. After a 500 ms wait, initAdSdk starts
 * analytics and the ad SDK, and loadSplashAd shows the ad. Failure, skip, timeout or countdown end
 * all lead to startMainActivity, which also closes this screen.
 */
package tai.compress.videopicture.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import m.f.i.p;

import tai.compress.videopicture.MainActivity;
import tai.compress.videopicture.R;
import tai.compress.videopicture.ad.AdActivity;
import tai.compress.videopicture.ad.AdConfig;
import tai.compress.videopicture.ad.AdSdkHelper;
import tai.compress.videopicture.ad.ScreenUtils;
import tai.compress.videopicture.base.BaseActivity;
import tai.compress.videopicture.entity.AdConfigModel;

/**
 * 开屏页
 */
public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    //穿山甲
    private TTAdNative adNative;
    //配置请求的重试次数
    private int retryCount = 1;
    //为true时开屏广告高度缩小为4/5
    private boolean useSmallSplash = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        //从后台被带到前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // These statics live in AdActivity and outlive this screen, so each launch resets the
        // timers to zero and turns the prompt back on.
        AdActivity.adStartTime = 0L;
        AdActivity.lastAdTime = 0L;
        AdActivity.adPromptEnabled = true;
        // With a saved config key of "1" or no saved feed ad slot, the config is fetched by
        // package name, which also stores the slot ids. Otherwise the saved key is queried
        // directly.
        if ("1".equals(AdConfig.getConfigVersion())||TextUtils.isEmpty(AdConfig.getFeedCodeId())) {
            requestAppConfig();
        }else{
            requestAdConfig();
        }
    }

    /**
     * Opens the main screen and closes this one; the error, skip, timeout, countdown-end and
     * ads-off paths below all reach it.
     */
    private void startMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /**
     * 用已保存的配置key请求广告配置
     */
    private void requestAdConfig() {
        p httpRequest = p.n("api/queryConfigByKey");
        httpRequest.d("key", AdConfig.getConfigVersion());
        httpRequest.b(AdConfigModel.class)
                .as(com.rxjava.rxlife.h_2.c(this)).a(new io.reactivex.observers.DefaultObserver<AdConfigModel>() {

            @Override
            public void onNext(AdConfigModel object) {
                // A non-200 code or a missing config map falls back to closeAd alone: 1 disables
                // ads, and any other value enables them.
                if (object.getCode() == 200) {
                    Map<String, String> config = object.getObj();
                    if (config != null) {
                        String status = config.get("status");
                        // When status is "0" and the value stored under this build's channel name
                        // equals "1.1" ignoring case, ads are disabled outright, regardless of
                        // closeAd.
                        if ("0".equals(status)
                                && "1.1".equalsIgnoreCase(config.get(LauncherActivity.this.getString(R.string.channel)))) {
                            AdConfig.adsDisabled = true;
                        } else {
                            //华为、vivo渠道按closeAd决定，其它渠道看渠道对应的值是否为1.1
                            String channel = LauncherActivity.this.getString(R.string.channel);
                            // If closeAd is -1, or the channel is neither of the two named, the
                            // channel's own config value decides: "1.1" disables ads, and anything
                            // else or a missing value enables them. For those two channels with
                            // closeAd set, only closeAd == 1 disables.
                            if (object.getCloseAd() == -1 || (!"huawei".equals(channel) && !"vivo".equals(channel))) {
                                AdConfig.adsDisabled = "1.1".equalsIgnoreCase(config.get(LauncherActivity.this.getString(R.string.channel)));
                            } else {
                                AdConfig.adsDisabled = object.getCloseAd() == 1;
                            }
                        }
                        // Ad type is resolved in three steps, each overriding the last: vacation
                        // from the response, then 0 if status is "0", then 1 or 2 if that config
                        // entry holds "1" or "2". Example: vacation 2, status "0" and entry "1"
                        // give 1.
                        AdConfig.adType = object.getVacation();

                        if ("0".equals(status)) {
                            AdConfig.adType = 0;
                        }
                        String adTypeValue = config.get("meizu");
                        if ("1".equals(adTypeValue)) {
                            AdConfig.adType = 1;
                        } else if ("2".equals(adTypeValue)) {
                            AdConfig.adType = 2;
                        }
                        // This entry is read as whole minutes and stored as milliseconds, for
                        // example "5" gives 5 × 60 × 1000 = 300000. An empty or absent value keeps
                        // the current interval, and a non-number is logged and ignored.
                        String interval = config.get("baidu");
                        if (!TextUtils.isEmpty(interval)){
                            try {
                                AdActivity.adIntervalMillis = Integer.parseInt(interval) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        if (object.getCloseAd() == 1) {
                            AdConfig.adsDisabled = true;
                        }else{
                            AdConfig.adsDisabled = false;
                        }
                    }

                } else {
                    if (object.getCloseAd() == 1) {
                        AdConfig.adsDisabled = true;
                    }else{
                        AdConfig.adsDisabled = false;
                    }
                }
                scheduleAdInit();
            }

            @Override
            public void onError(Throwable throwable) {
                // Past the retry limit the flow continues with the ad flags as they stand, so
                // startup does not stop on a network error.
                if (retryCount > 2) {
                    scheduleAdInit();
                } else {
                    retryCount++;
                    requestAdConfig();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }



    /**
     * 初始化统计
     */
    private void initUmeng() {
        // Analytics is started only on the path where ads are enabled, using the stored app key
        // and this build's channel.
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 广告未关闭时初始化广告SDK并加载开屏广告，否则直接进入主页面
     */
    private void initAdSdk() {
        if (!AdConfig.adsDisabled) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            // If the ad SDK is already initialized, the splash loads at once. Otherwise it loads
            // from the init success callback, and an init failure disables ads and goes to the
            // main screen.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdSdkHelper.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        AdConfig.adsDisabled = true;
                        startMainActivity();

                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }
        } else {
            startMainActivity();
        }
    }

    /**
     * 穿山甲开屏广告加载
     */

    private void loadSplashAd() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        // Template ads take sizes in dp while image ads take pixels, so both are computed from the
        // same screen. With the small splash, a 2400 px tall screen gives an image height of 1920
        // px, and the dp height shrinks by the same 4/5.
        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        int imageWidth = ScreenUtils.getScreenWidthPx(this);
        int imageHeight = ScreenUtils.getScreenHeightPx(this);
        float expressViewHeight = ScreenUtils.pxToDp(this, imageHeight);
        if (useSmallSplash) {
            expressViewHeight = expressViewHeight * 4 / 5f;
            imageHeight = (int) (imageHeight * 4 / 5f);
        }
        //创建TTAdNative对象
        adNative = AdSdkHelper.getAdManager().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFeedCodeId())
                //模板开屏广告渲染，模板广告填写view宽高
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                //开屏广告填写图片宽高
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();

        //请求开屏广告，超时3000毫秒
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String msg) {
                Log.d("广告TAG", String.valueOf(msg));
                startMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is attached only while the container exists and the activity isn't
                // finishing; otherwise the main screen opens instead.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // When ads are flagged off, the container and the ad view are made
                    // non-clickable and disabled, so taps on the splash do nothing.
                    if (AdConfig.adsDisabled){
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }

                } else {
                    //跳转主页面
                    startMainActivity();
                }

                // Skip and countdown end both lead to the main screen; clicks and impressions are
                // only logged.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        startMainActivity();
                    }
                });
                // Download-type ads get a listener whose only effect is setting a flag on the
                // first progress report.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                // Fires when no splash arrives within the 3000 ms passed to loadSplashAd, and goes
                // to the main screen.
                startMainActivity();
            }
        }, 3000);
    }

    /**
     * 按包名请求应用配置并保存广告位
     */
    private void requestAppConfig() {
        p httpRequest = p.n("api/queryConfigByKey");
        // Queries with the package name as key. The response carries the config key and ad slot
        // ids that are saved for later launches, and the ad switch is decided as in
        // requestAdConfig.
        httpRequest.d("key", "tai.compress.videopicture");
        httpRequest.b(AdConfigModel.class)
                .as(com.rxjava.rxlife.h_2.c(this)).a(new io.reactivex.observers.DefaultObserver<AdConfigModel>() {

            @Override
            public void onNext(AdConfigModel object) {

                if (object.getCode() == 200) {
                    Map<String, String> config = object.getObj();
                    if (config != null) {
                        // Later launches query requestAdConfig with this saved key. If it stays
                        // "1" or the feed slot stays empty, this request runs again next time.
                        AdConfig.setConfigVersion(config.get("appName"));
                        AdConfig.setFeedCodeId(config.get("huawei"));
                        AdConfig.setInterstitialCodeId(config.get("vivo"));
                        AdConfig.setFullScreenCodeId(config.get("xiaomi"));
                        AdConfig.setBannerCodeId(config.get("oppo"));
                        AdConfig.setReserved(config.get("three"));
                        //华为、vivo渠道按closeAd决定，其它渠道看渠道对应的值是否为1.1
                        String channel = LauncherActivity.this.getString(R.string.channel);
                        // Same channel rule as in requestAdConfig, but without its status "0"
                        // override.
                        if (object.getCloseAd() == -1 || (!"huawei".equals(channel) && !"vivo".equals(channel))) {
                            AdConfig.adsDisabled = "1.1".equalsIgnoreCase(config.get(LauncherActivity.this.getString(R.string.channel)));
                        } else {
                            AdConfig.adsDisabled = object.getCloseAd() == 1;
                        }
                        AdConfig.adType = object.getVacation();
                        if ("0".equals(config.get("status"))) {
                            AdConfig.adType = 0;
                        }
                        String adTypeValue = config.get("meizu");
                        if ("1".equals(adTypeValue)) {
                            AdConfig.adType = 1;
                        } else if ("2".equals(adTypeValue)) {
                            AdConfig.adType = 2;
                        }

                        String interval = config.get("baidu");
                        if (!TextUtils.isEmpty(interval)){
                            try {
                                AdActivity.adIntervalMillis = Integer.parseInt(interval) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        if (object.getCloseAd() == 1) {
                            AdConfig.adsDisabled = true;
                        }else{
                            AdConfig.adsDisabled = false;
                        }
                    }

                } else {
                    if (object.getCloseAd() == 1) {
                        AdConfig.adsDisabled = true;
                    }else{
                        AdConfig.adsDisabled = false;
                    }
                }
                scheduleAdInit();
            }

            @Override
            public void onError(Throwable throwable) {
                if (retryCount > 2) {
                    scheduleAdInit();
                } else {
                    retryCount++;
                    requestAppConfig();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void scheduleAdInit() {
        // Without a feed slot id no splash can be requested, so ads are switched off before the
        // SDK step.
        if (TextUtils.isEmpty(AdConfig.getFeedCodeId())) {
            AdConfig.adsDisabled = true;
        }
        //延时500毫秒后初始化广告，期间已离开开屏页则不再继续
        new Handler().postDelayed(() -> {
            if (!isFinishing()) initAdSdk();
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the switch away from the launch screen instant.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so these calls run
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removing all views on destroy detaches the splash ad's view from this activity's
        // hierarchy.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
