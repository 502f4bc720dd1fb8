/*
 * Runs a fixed setup for every screen in onCreate: layout, view binding, EventBus registration,
 * then the subclass's initViews. Views and subscriptions therefore exist before initViews runs. It
 * also tracks whether a screen started for a result is open, to decide whether returning should
 * recheck storage permission. Back handling is layered as onBackPressed, then handleBackPressed,
 * then goBack, and at most one loading dialog is kept.
 */
package tai.compress.videopicture.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of every screen: sets the layout, binds the views, registers the screen's event
 * subscribers and offers the loading dialog and the tips.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;
    private QMUITipDialog loadingDialog;
    /** Set while a screen started for a result is open: its answer comes with the result. */
    private boolean awaitingResult;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The layout must be set before ButterKnife binds, since binding looks the views up in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // Screens without @Subscribe methods take no events.
        }
        // Runs last, after registration, so a subclass may use bound views and receive events.
        initViews();
    }

    /**
     * Coming back from the permission settings screen checks the storage permission again, unless
     * that screen was started for a result, whose callback handles the answer.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!awaitingResult) {
            checkStoragePermission();
        }
        // Cleared on every restart, so only the first return after a result screen skips the
        // check.
        awaitingResult = false;
    }

    /** startActivity comes here too, with request code -1: only a code of 0 or more waits for a result. */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // |= keeps the flag set if several screens are started before the return.
        awaitingResult |= requestCode >= 0;
        super.startActivityForResult(intent, requestCode, options);
    }

    protected void checkStoragePermission() {
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    protected void handleBackPressed() {
        // Subclasses override handleBackPressed and call goBack to reach the default back
        // behaviour.
        goBack();
    }

    protected void goBack() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the screen is destroyed, so it is not left tied to a
        // window that is gone.
        hideLoading();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showLoading(String msg) {
        // Any earlier loading dialog is dismissed first, so at most one is open.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showTip(View view, String msg) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    protected void showWarning(View view, String msg) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    protected void showSuccess(View view, String msg) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg);
    }

    private void showTipDialog(View view, int iconType, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(msg).create();
        dialog.show();
        // The tip closes itself after 1.5 s, through the view's message queue.
        view.postDelayed(dialog::dismiss, 1500);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
