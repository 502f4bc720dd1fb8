/*
 * Checks the ad gate between a home-tab tool tap and the media picker. setUp zeroes AdActivity's
 * static lastAdTime and adIntervalMillis before building MainActivity, so no test inherits
 * another's values. With ads off, or while the interval has not passed, tapTool finds the picker
 * started at once. Otherwise the stub SDK's ad load fails in a task posted to the main looper, so
 * the picker appears only after idling. Its result then opens PicCompressionActivity, whose banner
 * stays empty because the stub never serves a banner.
 */
package tai.compress.videopicture.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tai.compress.videopicture.MainActivity;
import tai.compress.videopicture.R;
import tai.compress.videopicture.Robo;
import tai.compress.videopicture.activty.PicCompressionActivity;

/** The home tab's tool button goes on past the ad gate, and the tool screen's banner stays empty. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Robo.storage(true);
        AdActivity.lastAdTime = 0;
        AdActivity.adIntervalMillis = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the picture compression tool and returns the picker it opened at once, or null. */
    private Intent tapTool() {
        Robo.click(main.findViewById(R.id.qib1));
        // Takes only what was started during the tap itself; work posted for later is not waited
        // for.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void adsOffOpensThePickerAtOnce() {
        AdConfig.adsDisabled = true;
        assertNotNull(tapTool());
    }

    @Test
    public void intervalNotReachedOpensThePickerAtOnce() {
        AdConfig.adsDisabled = false;
        // The last ad was shown now and the interval is 60 s, so the gate lets the tap straight
        // through.
        AdActivity.lastAdTime = System.currentTimeMillis();
        AdActivity.adIntervalMillis = 60_000;
        assertNotNull(tapTool());
    }

    @Test
    public void failedLoadOpensThePickerAfterwardsAndTheBannerStaysEmpty() {
        AdConfig.adsDisabled = false;
        // Nothing is started yet: the gate waits on the ad load, whose failure the stub has only
        // posted.
        assertNull(tapTool());
        // Idling runs the posted onError, after which the gate starts the picker.
        Robo.idle(100);
        Intent picker = shadowOf(main).getNextStartedActivity();
        // a.png is never created; only its file Uri travels in the result, and the started tool
        // intent is read from it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(main.getCacheDir(), "a.png"))));
        PicCompressionActivity tool = Robolectric.buildActivity(PicCompressionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Robo.idle(100);
        assertEquals(0, ((FrameLayout) tool.findViewById(R.id.bannerView)).getChildCount());
    }
}
