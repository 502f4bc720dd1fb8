/*
 * Hosts SettingFragment in two bare activities that differ only in their Resources.
 * OtherChannelHost wraps them so that R.string.channel reads another channel, while VivoHost
 * returns the base context's resources and sees the build's own value. host builds either activity
 * and returns the fragment it added. The tests check the notice toggle's visibility per channel,
 * its flip of AdSdkHelper.isAdNoticeOpen with the matching icon and toast, and the activity and
 * "type" extra each entry opens.
 */
package tai.compress.videopicture.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tai.compress.videopicture.R;
import tai.compress.videopicture.Robo;
import tai.compress.videopicture.activty.FeedbackActivity;
import tai.compress.videopicture.activty.PrivacyActivity;
import tai.compress.videopicture.ad.AdSdkHelper;

/** The settings tab, on the build's channel "vivo" and on another channel. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /** Hosts the tab with the channel string set to another value. */
    public static class OtherChannelHost extends FragmentActivity {
        /**
         * Built once and cached, so every getResources call returns the same wrapper.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // The wrapper shares the base's assets, metrics and configuration and overrides
                // only getString(int); every other id still resolves normally.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.channel ? "huawei" : super.getString(id);
                    }
                };
            }
            return resources;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The host is not built from the app's layouts, so the app theme is set before
            // super.onCreate, letting the fragment's views inflate with its attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.container);
            setContentView(root);
            // commitNow adds the fragment synchronously, so it is already the first fragment when
            // setup() returns and host reads it.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SettingFragment()).commitNow();
        }
    }

    private static SettingFragment host(Class<? extends FragmentActivity> type) {
        FragmentActivity activity = Robolectric.buildActivity(type).setup().get();
        return (SettingFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Inherits onCreate but returns the base context's resources, so the channel string is the
     * build's own.
     */
    public static class VivoHost extends OtherChannelHost {
        @Override
        public Resources getResources() {
            return getBaseContext().getResources();
        }
    }

    @Test
    public void toggleFlipsIconSettingAndToastOnVivo() {
        SettingFragment tab = host(VivoHost.class);
        assertEquals(View.VISIBLE, tab.qib_user_notice.getVisibility());
        assertTrue(AdSdkHelper.isAdNoticeOpen());
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(tab.qib_user_notice.getDrawable()).getCreatedFromResId());
        // The first click closes the notice and the second opens it again, so the setting ends the
        // way the test found it.
        Robo.click(tab.qib_user_notice);
        assertFalse(AdSdkHelper.isAdNoticeOpen());
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(tab.qib_user_notice.getDrawable()).getCreatedFromResId());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        Robo.click(tab.qib_user_notice);
        assertTrue(AdSdkHelper.isAdNoticeOpen());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggleIsHiddenOnAnotherChannel() {
        ImageView toggle = host(OtherChannelHost.class).qib_user_notice;
        assertEquals(View.GONE, toggle.getVisibility());
    }

    @Test
    public void entriesOpenFeedbackAgreementAndPolicy() {
        SettingFragment tab = host(VivoHost.class);
        int[] ids = {R.id.feedback, R.id.policy, R.id.layoutPrivacy};
        // Each row pairs the expected activity with its "type" extra; -1 is getIntExtra's default
        // here, so feedback must carry no type.
        Object[][] expected = {{FeedbackActivity.class, -1}, {PrivacyActivity.class, 1}, {PrivacyActivity.class, 0}};
        for (int i = 0; i < ids.length; i++) {
            Robo.click(tab.getView().findViewById(ids[i]));
            android.content.Intent next = shadowOf(tab.requireActivity()).getNextStartedActivity();
            assertEquals(((Class<?>) expected[i][0]).getName(), next.getComponent().getClassName());
            assertEquals(expected[i][1], next.getIntExtra("type", -1));
        }
    }
}
