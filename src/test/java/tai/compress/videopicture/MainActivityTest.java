/*
 * Checks that MainActivity hosts one fragment per tab and shows exactly the selected one, and that
 * it keeps this after recreation without adding duplicate fragments.
 */
package tai.compress.videopicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The tab screen hosts one fragment per tab and shows the selected one. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void tabsSwitchTheShownFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(tabs.getTabCount(), fragments.size());
        assertTrue(fragments.get(0).isVisible());
        int last = tabs.getTabCount() - 1;
        assertEquals("我的", tabs.getTabAt(last).getText());
        tabs.getTabAt(last).select();
        // Fragment show and hide run through the main looper, so visibility is checked only after
        // the looper idles.
        ShadowLooper.idleMainLooper();
        assertFalse(fragments.get(0).isVisible());
        assertTrue(fragments.get(last).isVisible());
    }

    @Test
    public void recreatedScreenShowsOnlyTheSelectedTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // recreate goes through saving and restoring state. The fragment count must still equal
        // the tab count, which would fail if restored fragments were added again beside new ones.
        MainActivity activity = controller.recreate().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(tabs.getTabCount(), fragments.size());
        // Exactly one fragment is visible, the one at the restored tab position 2.
        assertEquals(1, fragments.stream().filter(Fragment::isVisible).count());
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(fragments.get(2).isVisible());
    }
}
