/*
 * Receiving screen that, once the storage permission is granted, shows the device's Wi-Fi IPv4
 * address as a QR code, starts one background thread looping over SharedState.pollReceiver, and
 * listens for connectivity broadcasts to refresh that code. ReceiveFileEvent posts arrive on the
 * main thread and are appended to a scrolling log, which replaces the waiting layout on the first
 * event. SharedState holds the receiver flag, the connection state and the stored receiverInfo
 * beyond a single activity instance, so a recreated screen in state 1 restores the log instead of
 * waiting again. All layout views are looked up through findViewCached.
 */
package tai.compress.videopicture.activty;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tai.compress.videopicture.R;
import tai.compress.videopicture.ViewIds;
import tai.compress.videopicture.ad.AdActivity;
import tai.compress.videopicture.entity.event.ReceiveFileEvent;
import tai.compress.videopicture.frames.SharedState;

//等待连接活动
public final class WaitingConnectionActivity extends AdActivity {
    /**
     * True while the no-network dialog is up, so repeated connectivity broadcasts do not stack
     * dialogs; only the dialog's button clears it.
     */
    private boolean warningShown;//是否正在显示未连接网络的提示
    /**
     * Stays null until initConnection runs, and updateIpAddress does nothing while it is null.
     */
    private WifiManager wifiManager;//设备WIFI服务
    /**
     * Non-null exactly while registered; onDestroy unregisters it and sets it back to null.
     */
    private BroadcastReceiver connectivityReceiver;//网络状态变化的广播接收器

    @Override
    protected void checkStoragePermission() {
        super.checkStoragePermission();
        // Runs after super. Even if this calls initConnection again, the receiver thread starts and
        // the connectivity receiver is registered at most once.
        if (h.c.a.j_2.d(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {//如果存储权限授权了
            initConnection();//初始化连接
        } else {
            showStoragePermissionDialog();//未授权则提示去授权
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_connection;
    }

    @Override
    protected void initViews() {
        // Paired with onDestroy, which sets it to true, so the flag is false only while an
        // instance is between initViews and onDestroy.
        SharedState.destroyed = false;
        ((QMUITopBarLayout) findViewCached(ViewIds.TOP_BAR)).addLeftBackImageButton().setOnClickListener(v -> finish());//返回按钮关闭页面
        // Only a full grant (all true) starts receiving; a partial grant or a refusal both end in
        // the permission dialog.
        h.c.a.j_2.m(this).g(Manifest.permission.MANAGE_EXTERNAL_STORAGE).h(new h.c.a.d_2() {//请求存储权限
            @Override
            public void a(List<String> permissions, boolean all) {
                if (all) {
                    initConnection(); //授权成功后初始化连接
                } else {
                    showStoragePermissionDialog(); //未全部授权则提示去授权
                }
            }

            @Override
            public void b(List<String> permissions, boolean never) {
                showStoragePermissionDialog(); //授权被拒绝时提示去授权
            }
        });
        showBannerAd((FrameLayout) findViewCached(ViewIds.AD_CONTAINER), findViewById(R.id.bannerView2));
    }

    private void initConnection() {
        // Must be set before updateIpAddress, which returns early on a null manager.
        wifiManager = getSystemService(WifiManager.class);//获取WiFi服务
        updateIpAddress();//显示本机IP及其二维码
        startReceiverThread();//启动后台接收线程
        // Restores the log kept in SharedState: in state 1 the stored receiverInfo replaces the
        // waiting layout, and this happens once because the scroll view's visibility is checked
        // first.
        if (SharedState.connectionState == 1) { //状态为1时显示已接收的信息
            ScrollView scrollView = (ScrollView) findViewCached(ViewIds.SL_WAITING_CONNECTION);
            if (scrollView.getVisibility() != View.VISIBLE) {
                findViewCached(ViewIds.LL_WAITING_CONNECTION).setVisibility(View.GONE);//隐藏等待连接布局
                scrollView.setVisibility(View.VISIBLE);//显示消息列表
                TextView textView = (TextView) findViewCached(ViewIds.TV_WAITING_CONNECTION);
                textView.setText(SharedState.receiverInfo);
                // Posted so the scroll runs after the TextView has laid out the new text;
                // scrolling at once could stop short of the end.
                textView.post(() -> ((ScrollView) findViewCached(ViewIds.SL_WAITING_CONNECTION)).fullScroll(ScrollView.FOCUS_DOWN));//滚动到底部
            }
        }
        registerConnectivityReceiver(); //注册网络状态变化监听
    }

    private void showStoragePermissionDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);//权限未授予时的提示弹窗
        builder.setMessage("未授予存储权限，无法进行接收！是否需要去授权？");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        // Cancelling closes the screen, since nothing can be received without the permission.
        builder.addAction("取消", (dialog, index) -> {
            dialog.dismiss();
            finish();
        });
        builder.addAction("去授权", (dialog, index) -> {
            dialog.dismiss();
            h.c.a.j_2.l(WaitingConnectionActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE); //到设置界面进行授权
        });
        builder.show();//显示弹窗
    }

    private void startReceiverThread() {
        // The flag lives in SharedState and is never reset here, so this method starts at most one
        // Poller thread while that flag stays set.
        if (SharedState.receiverStarted) return;
        SharedState.receiverStarted = true;
        // The thread is neither kept nor stopped by the activity; Poller loops forever.
        new Thread(Poller.instance).start(); //后台线程持续接收
    }

    private void updateIpAddress() {
        if (wifiManager == null) return;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo(); //获取当前连接wi-fi属性
        int ipAddress = wifiInfo.getIpAddress(); //获取当前的IP地址
        //将int形式的IP转换为点分格式
        String destIp = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) +
                "." + (ipAddress >> 24 & 0xFF);
        System.out.println("WaitingConnection: " + destIp);
        ((ImageView) findViewCached(ViewIds.IV_QR_CODE)).setImageBitmap(h.f.c.a.a(destIp));//将IP地址设置成二维码
        if (destIp.equals("0.0.0.0") && !warningShown) { //提示没有网络连接
            warningShown = true;//避免重复提示
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setMessage("请连接发送设备热点或在同一无线网络下，否则无法传输！");
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.addAction("知道了", (dialog, index) -> {
                warningShown = false;//关闭后允许再次提示
                dialog.dismiss();
            });
            builder.show();//显示弹窗
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程接收，因为下面需要更新UI
    public void doReceiveFileEvent(ReceiveFileEvent event) {
        ScrollView scrollView = (ScrollView) findViewCached(ViewIds.SL_WAITING_CONNECTION);
        // Skipped when initConnection has already restored the log, so restored text is kept and
        // only the placeholder text is cleared.
        if (scrollView.getVisibility() != View.VISIBLE) { //首次收到消息时切换到消息列表
            findViewCached(ViewIds.LL_WAITING_CONNECTION).setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            ((TextView) findViewCached(ViewIds.TV_WAITING_CONNECTION)).setText(""); //清空文本
        }
        TextView textView = (TextView) findViewCached(ViewIds.TV_WAITING_CONNECTION);
        textView.append(event.getInfo());//追加最新的消息
        textView.post(() -> ((ScrollView) findViewCached(ViewIds.SL_WAITING_CONNECTION))
                .fullScroll(ScrollView.FOCUS_DOWN));//滚动到底部
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy runs.
        SharedState.destroyed = true;
        super.onDestroy();
        // Setting the field to null after unregistering lets registerConnectivityReceiver register
        // again later and prevents a second unregister.
        if (connectivityReceiver != null) { //注销广播接收者
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    private void registerConnectivityReceiver() {//网络状态变化的广播接收器
        // Keeps a single registration even if initConnection runs more than once.
        if (connectivityReceiver != null) return; //已注册则不再注册
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Objects.equals makes a broadcast with a null action fall through without
                // updating.
                if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {//网络状态改变时，更新IP地址和二维码
                    updateIpAddress();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//过滤的条件
        registerReceiver(connectivityReceiver, intentFilter);//注册广播接收者
    }

    private HashMap<Integer, View> viewCache; //已找到的View的缓存

    /**
     * Creates the map lazily; a null lookup result is stored too, but get then returns null again,
     * so that id is searched afresh on the next call.
     */
    public View findViewCached(int key) {//带缓存的findViewById
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(key);
        if (view == null) {
            view = findViewById(key);
            viewCache.put(key, view);
        }
        return view;
    }

}
