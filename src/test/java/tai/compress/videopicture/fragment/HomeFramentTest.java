/*
 * Drives HomeFrament inside a freshly built MainActivity. setUp turns ads off and registers fixed
 * StatFs figures for the data directory, so the header's storage text is predictable, then takes
 * the home fragment as the first in the fragment manager. tap clicks a button, idles and returns
 * what was started for a result. The tests feed results back with receiveResult and check the tool
 * intent that follows, whether the picker or the permission settings screen came first.
 */
package tai.compress.videopicture.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import tai.compress.videopicture.MainActivity;
import tai.compress.videopicture.R;
import tai.compress.videopicture.Robo;
import tai.compress.videopicture.activty.PicCompressionActivity;
import tai.compress.videopicture.activty.PictureEditActivity;
import tai.compress.videopicture.activty.function.BeautifyActivity;
import tai.compress.videopicture.activty.function.CompressActivity;
import tai.compress.videopicture.ad.AdConfig;

/** The home tab's four tools (ad gate, storage permission, picker, tool) and the other tabs' titles. */
@RunWith(RobolectricTestRunner.class)
public class HomeFramentTest {
    private MainActivity main;
    private HomeFrament home;

    @Before
    public void setUp() {
        AdConfig.adsDisabled = true;
        // 1000 blocks in total and 400 free; with ShadowStatFs's 4096-byte blocks that is
        // 4,096,000 bytes in total and (1000 - 400) * 4096 = 2,457,600 bytes used.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 400, 400);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFrament) main.getSupportFragmentManager().getFragments().get(0);
    }

    private Intent tap(int id) {
        Robo.click(main.findViewById(id));
        Robo.idle(50);
        // Gives null when nothing was started for a result, so a plain startActivity does not
        // count; otherwise the intent is read from the general started queue, and both queues are
        // drained for the next tap.
        Intent next = shadowOf(main).getNextStartedActivityForResult() == null ? null : shadowOf(main).getNextStartedActivity();
        return next;
    }

    @Test
    public void headerShowsStorageAndEachToolOpensItsScreen() {
        // The header counts in units of 1000: 4,096,000 bytes shows as 4.10 MB and the 2,457,600
        // bytes used as 2.46 MB.
        assertEquals("/4.10 MB", home.tv3.getText().toString());
        assertEquals("2.46 MB", home.tv2.getText().toString());
        // With storage allowed the taps reach the picker; the next test shows that refusal leads
        // to the settings screen instead.
        Robo.storage(true);
        int[] buttons = {R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4};
        String[] types = {"image/*", "image/*", "video/*", "video/*"};
        Class<?>[] tools = {PicCompressionActivity.class, PictureEditActivity.class, CompressActivity.class, BeautifyActivity.class};
        // The four arrays are read together by index: button, picker MIME type, tool screen and
        // the extra key that carries the picked path.
        String[] keys = {"path", "Picture", "Video", "Video"};
        // picked.png never exists; only the path of its file Uri is checked on the tool intent.
        File picked = new File(main.getCacheDir(), "picked.png");
        for (int i = 0; i < buttons.length; i++) {
            Intent picker = tap(buttons[i]);
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            assertEquals(types[i], picker.getType());
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            Intent tool = shadowOf(main).getNextStartedActivity();
            assertEquals(tools[i].getName(), tool.getComponent().getClassName());
            assertEquals(picked.getPath(), tool.getStringExtra(keys[i]));
        }
    }

    @Test
    public void refusedPermissionOrCancelledPickerOpensNothing() {
        Robo.storage(false);
        // With storage refused, the tap opens the all-files-access settings screen instead of a
        // picker.
        Intent settings = tap(R.id.qib1);
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Coming back from settings with RESULT_CANCELED opens no picker and no tool.
        assertNull(shadowOf(main).getNextStartedActivity());
        Robo.storage(true);
        Intent picker = tap(R.id.qib3);
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unknownButtonKeepsTheChoiceAndShowsNoAd() {
        home.selectedMediaType = 2;
        // The tabs view is an id that onClick has no case for, so the stored choice of 2 stays and
        // nothing starts.
        home.onClick(main.findViewById(R.id.tabs));
        assertEquals(2, home.selectedMediaType);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wallpaperAndQuotesTabsShowTitlesAndQuotesPicksAnImage() {
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Selecting the last tab and idling lets the code below cast the fragment manager's
        // entries 2 and 3 to the wallpaper and quotes fragments.
        tabs.getTabAt(3).select();
        Robo.idle(50);
        Tab3Frament wallpaper = (Tab3Frament) main.getSupportFragmentManager().getFragments().get(2);
        Tab4Fragment quotes = (Tab4Fragment) main.getSupportFragmentManager().getFragments().get(3);
        assertEquals("壁纸", wallpaper.topbar.getTopBar().getTitle().toString());
        assertEquals("语录", quotes.topbar.getTopBar().getTitle().toString());
        View choose = quotes.getView().findViewById(R.id.topbar_right_btn);
        choose.performClick();
        // The quotes tab's top bar button starts an image picker for a result; the tab stays
        // visible afterwards.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        assertTrue(quotes.isVisible());
    }
}
