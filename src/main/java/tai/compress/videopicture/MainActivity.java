/*
 * Builds a five-tab screen where each tab's fragment is added once to the container, hidden.
 * Switching tabs only shows or hides fragments, so each keeps its state. The titles double as
 * fragment tags, which lets a re-created screen find the fragments the fragment manager restored.
 * Tab i and fragments[i] share an index, and the tab listener relies on that.
 */
package tai.compress.videopicture;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import tai.compress.videopicture.base.BaseActivity;
import tai.compress.videopicture.fragment.HcFrament;
import tai.compress.videopicture.fragment.HomeFrament;
import tai.compress.videopicture.fragment.SettingFragment;
import tai.compress.videopicture.fragment.Tab3Frament;
import tai.compress.videopicture.fragment.Tab4Fragment;

/**
 * The tab screen: one fragment per tab, the selected one shown.
 */
public class MainActivity extends BaseActivity {
    private final String[] titles = {"首页", "互传", "壁纸", "语录", "我的"};
    private final Fragment[] fragments = {new HomeFrament(), new HcFrament(), new Tab3Frament(), new Tab4Fragment(), new SettingFragment()};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // A re-created screen gets its fragments back by tag, and the one that was shown keeps its tab.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Falls back to the first tab. After the loop it holds the last restored fragment that was
        // not hidden, e.g. 2 when the third tab was on screen before re-creation.
        int shown = 0;
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(titles[i]);
            if (restored == null) {
                transaction.add(R.id.container, fragments[i], titles[i]).hide(fragments[i]);
            } else {
                fragments[i] = restored;
                shown = restored.isHidden() ? shown : i;
            }
        }
        // commitNow puts the fragments in place before the tabs exist. The tab for shown is added
        // already selected before the listener is attached, so the listener gets no event for that
        // first selection.
        transaction.show(fragments[shown]).commitNow();
        TabLayout tabs = findViewById(R.id.tabs);
        for (int i = 0; i < titles.length; i++) {
            tabs.addTab(tabs.newTab().setText(titles[i]), i == shown);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting shows the new tab's fragment while onTabUnselected hides the old one,
                // so one fragment is visible at a time.
                getSupportFragmentManager().beginTransaction().show(fragments[tab.getPosition()]).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                getSupportFragmentManager().beginTransaction().hide(fragments[tab.getPosition()]).commit();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
