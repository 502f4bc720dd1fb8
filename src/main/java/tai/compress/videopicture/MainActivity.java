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
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.container, fragment).hide(fragment);
        }
        transaction.show(fragments[0]).commitNow();
        TabLayout tabs = findViewById(R.id.tabs);
        for (String title : titles) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
