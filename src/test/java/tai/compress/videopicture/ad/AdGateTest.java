package tai.compress.videopicture.ad;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tai.compress.videopicture.R;
import tai.compress.videopicture.Robo;

/** J14: every interstitial request ends in onAdFinished, and banners stay empty. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    public static class Screen extends AdActivity {
        int finished;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_launcher;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void onAdFinished() {
            finished++;
        }
    }

    private Screen screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        AdActivity.lastAdTime = 0;
        AdActivity.adIntervalMillis = 0;
    }

    @Test
    public void adsOffFinishesAtOnce() {
        AdConfig.adsDisabled = true;
        screen.showInterstitialAd();
        assertEquals(1, screen.finished);
    }

    @Test
    public void intervalNotReachedFinishesAtOnce() {
        AdConfig.adsDisabled = false;
        AdActivity.lastAdTime = System.currentTimeMillis();
        AdActivity.adIntervalMillis = 60_000;
        screen.showInterstitialAd();
        assertEquals(1, screen.finished);
    }

    @Test
    public void failedLoadFinishesAndBannerStaysEmpty() {
        AdConfig.adsDisabled = false;
        screen.showInterstitialAd();
        assertEquals(0, screen.finished);
        FrameLayout banner = new FrameLayout(screen);
        screen.showBannerAd(banner, null);
        Robo.idle(100);
        assertEquals(1, screen.finished);
        assertEquals(0, banner.getChildCount());
    }
}
