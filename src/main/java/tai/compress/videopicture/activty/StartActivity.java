/*
 * Entry screen that decides how to reach LauncherActivity. showIfNeeded reports whether a privacy
 * dialog was shown. If it was, the listener decides: agreeing opens the launcher and disagreeing
 * just closes this screen. If no dialog was needed, the launcher opens immediately.
 */
package tai.compress.videopicture.activty;

import android.content.Intent;

import tai.compress.videopicture.R;
import tai.compress.videopicture.base.BaseActivity;
import tai.compress.videopicture.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initViews() {
        boolean dialogShown = PrivacyDialog.showIfNeeded(this, new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                startActivity(new Intent(mContext, LauncherActivity.class));
                finish();
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });
        if (!dialogShown) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }

}
