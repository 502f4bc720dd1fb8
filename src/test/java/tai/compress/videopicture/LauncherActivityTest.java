/*
 * Drives LauncherActivity against a local HTTP server and checks how the config reply sets the ad
 * statics in AdConfig and AdActivity. Each test puts a reply body in answers, launches, and
 * expects MainActivity to start next. The requests recorded by Robo show which key was asked for.
 */
package tai.compress.videopicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tai.compress.videopicture.activty.LauncherActivity;
import tai.compress.videopicture.ad.AdActivity;
import tai.compress.videopicture.ad.AdConfig;
import tai.compress.videopicture.ad.AdSdkHelper;

/** The launch config from the config server, with the app's channel "vivo". */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Reply template: the first %s fills closeAd and the second fills the huawei value, which the
     * tests read back as the feed code id.
     */
    private static final String APP = "{\"code\":200,\"closeAd\":%s,\"vacation\":1,\"obj\":{\"appName\":\"51\",\"huawei\":\"%s\","
            + "\"vivo\":\"9\",\"xiaomi\":\"8\",\"oppo\":\"7\",\"three\":\"\",\"status\":\"1\",\"baidu\":\"2\"}}";
    /**
     * The server's handler shares this map by reference, so bodies put in after setUp are still
     * served; a path with no body is answered with 500.
     */
    private final Map<String, String> answers = new HashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = Robo.serve(answers);
        AdConfig.adsDisabled = true;
        AdConfig.adType = 0;
        AdActivity.adIntervalMillis = 0;
        Field initialized = AdSdkHelper.class.getDeclaredField("sdkInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Launches, waits for the main page and returns the query sent. */
    private String launch() {
        // Cleared so that the returned request belongs to this launch; the last one is taken
        // because retries can add more.
        Robo.requests.clear();
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = Robo.nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return Robo.requests.get(Robo.requests.size() - 1);
    }

    @Test
    public void adsOffOpensMainAndStoresSlots() {
        answers.put("/api/queryConfigByKey", String.format(APP, 1, "887"));
        // With no stored key the package name is the key; the reply's appName 51 is stored and
        // used by the next launch.
        assertEquals("/api/queryConfigByKey?key=tai.compress.videopicture", launch());
        assertTrue(AdConfig.adsDisabled);
        assertEquals("51", AdConfig.getConfigVersion());
        assertEquals("887", AdConfig.getFeedCodeId());
        // The test expects vacation 1 to give type 1 and baidu 2 to give an interval of 2 × 60 ×
        // 1000 = 120000 ms.
        assertEquals(1, AdConfig.adType);
        assertEquals(2 * 60 * 1000, AdActivity.adIntervalMillis);
        // The next launch asks with the stored key.
        assertEquals("/api/queryConfigByKey?key=51", launch());
    }

    @Test
    public void adsOnInitialisesTheSdkAndTheFailedSplashLeadsOn() {
        answers.put("/api/queryConfigByKey", String.format(APP, 0, "887"));
        launch();
        // closeAd 0 with a non-empty feed id is expected to leave ads on.
        assertFalse(AdConfig.adsDisabled);
    }

    @Test
    public void emptyFeedIdTurnsAdsOff() {
        // An empty huawei value leaves no feed id, and the test expects ads off despite closeAd 0.
        answers.put("/api/queryConfigByKey", String.format(APP, 0, ""));
        launch();
        assertTrue(AdConfig.adsDisabled);
    }

    @Test
    public void serverDownRetriesTwiceThenGoesOn() {
        // No reply is registered, so every request gets a 500. Three requests means one try plus
        // two retries, after which MainActivity still opens.
        launch();
        assertEquals(3, Robo.requests.size());
    }

    /** The rules of requestAdConfig, asked with the stored key. */
    private void storedKeyAnswers(String json) {
        // The stored values make the request use key=51 and supply a feed id, so only the reply's
        // own fields decide the result.
        AdConfig.setConfigVersion("51");
        AdConfig.setFeedCodeId("887");
        answers.put("/api/queryConfigByKey", json);
        assertEquals("/api/queryConfigByKey?key=51", launch());
    }

    @Test
    public void statusZeroWithChannelValueTurnsAdsOffAndZeroesType() {
        storedKeyAnswers("{\"code\":200,\"closeAd\":0,\"vacation\":2,\"obj\":{\"status\":\"0\",\"vivo\":\"1.1\"}}");
        assertTrue(AdConfig.adsDisabled);
        assertEquals(0, AdConfig.adType);
    }

    @Test
    public void closeAdDecidesOnVivoAndMeizuOverridesType() {
        storedKeyAnswers("{\"code\":200,\"closeAd\":0,\"vacation\":2,\"obj\":{\"status\":\"0\",\"vivo\":\"1.0\",\"meizu\":\"1\",\"baidu\":\"x\"}}");
        assertFalse(AdConfig.adsDisabled);
        // The test expects meizu 1 to set type 1 even though vacation is 2, and baidu x to leave
        // the interval at the 0 set in setUp.
        assertEquals(1, AdConfig.adType);
        assertEquals(0, AdActivity.adIntervalMillis);
    }

    @Test
    public void closeAdMinusOneHandsTheChoiceToTheChannelValue() {
        storedKeyAnswers("{\"code\":200,\"closeAd\":-1,\"vacation\":2,\"obj\":{\"status\":\"1\",\"vivo\":\"1.1\",\"baidu\":\"30\"}}");
        assertTrue(AdConfig.adsDisabled);
        // The test expects vacation 2 to give type 2 and baidu 30 to give 30 × 60 × 1000 = 1800000
        // ms.
        assertEquals(2, AdConfig.adType);
        assertEquals(30 * 60 * 1000, AdActivity.adIntervalMillis);
    }

    @Test
    public void withoutObjOrWithAnotherCodeCloseAdDecides() {
        storedKeyAnswers("{\"code\":200,\"closeAd\":0,\"vacation\":2}");
        assertFalse(AdConfig.adsDisabled);
        assertEquals(0, AdConfig.adType);
        // A second launch within the same test; launch clears the recorded requests first, and
        // code 500 with closeAd 1 is expected to turn ads off.
        storedKeyAnswers("{\"code\":500,\"closeAd\":1}");
        assertTrue(AdConfig.adsDisabled);
    }
}
