/*
 * Quotes tab: it sets the title and adds a right-hand text button that opens the image picker with
 * request code 1. The picker goes through a launcher registered in the same initViews. The result
 * callback only asks whether the pick succeeded and stores nothing.
 */
package tai.compress.videopicture.fragment;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickerConfig;
import com.quexin.pickmedialib.PickerResult;

import tai.compress.videopicture.R;
import tai.compress.videopicture.ad.AdFragment;

public class Tab4Fragment extends AdFragment {

    private ActivityResultLauncher<PickerConfig> pickerLauncher;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("语录");
        // The listener reads pickerLauncher when clicked, not now, so registering it a few lines
        // later still leaves it set before any tap.
        topbar.addRightTextButton("选择", R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerConfig config = new PickerConfig();
                config.setImageType();
                config.setRequestCode(1);
                pickerLauncher.launch(config);
            }
        });
        pickerLauncher = registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickerResult>() {
            @Override
            public void onActivityResult(PickerResult result) {
                result.isSuccess();
            }
        });
    }

    /**
     * No follow-up runs when an ad finishes on this tab.
     */
    @Override
    protected void onAdFinished() {

    }
}
