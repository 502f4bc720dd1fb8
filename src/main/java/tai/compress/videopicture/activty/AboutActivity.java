package tai.compress.videopicture.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.compress.videopicture.R;
import tai.compress.videopicture.base.BaseActivity;

/**
 * Screen that shows a fixed version label; the top bar's back button closes it.
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.version)
    TextView version;


    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn)
                .setOnClickListener(this::onBackClicked);
        // This label is a literal and does not follow the installed package version.
        version.setText("V1.1");


    }
    /**
     * Handler for the top bar's back button; it only closes this screen.
     */
    private void onBackClicked(View view) {
        finish();
    }
}
