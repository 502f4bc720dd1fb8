/*
 * Feedback screen whose submit button, wired through the generated binding, accepts input only
 * when both the contact field and the content field are non-empty.
 */
package tai.compress.videopicture.activty;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.compress.videopicture.R;
import tai.compress.videopicture.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etphonenum)
    EditText etphonenum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {

        topBar.setTitle("建议反馈");
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.topbar_right_btn)
                .setOnClickListener(this::onBackClicked);
    }

    /**
     * Handler for the top bar's back button; it closes the screen without checking the fields.
     */
    private void onBackClicked(View view) {
        finish();
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // If either field is empty, a warning is shown and the screen stays open. With
                // both filled, it reports success, clears the content and closes.
                if (TextUtils.isEmpty(etphonenum.getText()) || TextUtils.isEmpty(etContent.getText())) {
                    showWarning(etContent, "请先填写意见或者联系方式");
                } else {
                    showSuccess(etContent, "提交成功");
                    etContent.setText("");
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
