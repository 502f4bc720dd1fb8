/*
 * Lets the user choose a quality-and-scale preset and an output format for one image passed in by
 * path, then writes a compressed copy to the app's save directory. The save click only calls
 * showInterstitialAd. Compression starts from the onAdFinished hook, which posts startCompression
 * to the main thread. startCompression shows a loading dialog and runs compressImage on a new
 * thread, which hops back to the UI thread to hide the dialog, toast and finish. onClick writes
 * quality, scale, compressFormat and outputExt, and the worker thread reads them.
 */
package tai.compress.videopicture.activty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.ImageUtils;
import com.quexin.pickmedialib.MediaUtils;

import tai.compress.videopicture.App;
import tai.compress.videopicture.R;
import tai.compress.videopicture.ad.AdActivity;

@SuppressLint("NonConstantResourceId")
public class PicCompressionActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.iv)
    ImageView iv;

    @BindView(R.id.tv1)
    TextView tv1;

    @BindView(R.id.type1)
    TextView type1;

    @BindView(R.id.type2)
    TextView type2;

    @BindView(R.id.type3)
    TextView type3;

    @BindView(R.id.type4)
    TextView type4;

    @BindView(R.id.tv2)
    TextView tv2;

    @BindView(R.id.type5)
    TextView type5;

    @BindView(R.id.type6)
    TextView type6;

    @BindView(R.id.type7)
    TextView type7;

    @BindView(R.id.type8)
    TextView type8;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Set from the "path" extra in initViews. It stays null if the activity was started without
     * that extra.
     */
    private String filePath;
    /**
     * The defaults match the type1 preset (90, 1.0) and the type5 format (JPEG, "jpg"), so saving
     * without touching any option still has a complete setting.
     */
    private String outputExt = "jpg";
    private int quality = 90;
    private float scale = 1.0f;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * The loading dialog is shown on the calling thread before the worker starts. The compression
     * itself runs off the main thread so the screen stays responsive while the file is written.
     */
    private void startCompression() {
        showLoading("正在压缩...");
        new Thread(() -> compressImage()).start();
    }

    private void onCompressed() {
        hideLoading();
        showToast("压缩完成~");
        finish();
    }

    /**
     * Builds the output name from the save directory, a fresh file name and the chosen extension,
     * e.g. "<saveDir>/<name>.webp" after type7 was picked. It then asks MediaUtils to refresh the
     * new path. The finishing steps go through runOnUiThread because they touch the dialog, a
     * toast and the activity.
     */
    private void compressImage() {
        String path = App.getContext().getSaveDir() + "/" + FileUtils.newFileName() + "." + outputExt;
        ImageUtils.compress(filePath, scale, compressFormat, quality, path);
        MediaUtils.refreshMedia(mContext, path);
        runOnUiThread(() -> onCompressed());
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Clears the highlight of the four quality presets so that exactly one can be marked selected
     * by the caller afterwards.
     */
    private void resetGroupOne() {
        type1.setBackgroundResource(R.drawable.shap_uselect);
        type2.setBackgroundResource(R.drawable.shap_uselect);
        type3.setBackgroundResource(R.drawable.shap_uselect);
        type4.setBackgroundResource(R.drawable.shap_uselect);

        type1.setTextColor(Color.parseColor("#3D3D3D"));
        type2.setTextColor(Color.parseColor("#3D3D3D"));
        type3.setTextColor(Color.parseColor("#3D3D3D"));
        type4.setTextColor(Color.parseColor("#3D3D3D"));
    }

    /**
     * Same as resetGroupOne but for the format choices type5 to type7. type8 is not part of this
     * group.
     */
    private void resetGroupTwo() {
        type5.setBackgroundResource(R.drawable.shap_uselect);
        type6.setBackgroundResource(R.drawable.shap_uselect);
        type7.setBackgroundResource(R.drawable.shap_uselect);

        type5.setTextColor(Color.parseColor("#3D3D3D"));
        type6.setTextColor(Color.parseColor("#3D3D3D"));
        type7.setTextColor(Color.parseColor("#3D3D3D"));
    }

    /**
     * The path is stored under "path", the key initViews reads. Without it filePath is null.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, PicCompressionActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_compression;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("图片压缩");
        topbar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
        filePath = getIntent().getStringExtra("path");
        Glide.with(mContext).load(filePath).into(iv);
        showBannerAd(bannerView, findViewById(R.id.bannerView2));
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        type1.post(new Runnable() {
            @Override
            public void run() {
                startCompression();
            }
        });

    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.type1:
                resetGroupOne();
                type1.setBackgroundResource(R.drawable.shap_select);
                type1.setTextColor(Color.parseColor("#FFFFFF"));
                quality = 90;
                scale = 1.0f;
                break;
            case R.id.type2:
                resetGroupOne();
                type2.setBackgroundResource(R.drawable.shap_select);
                type2.setTextColor(Color.parseColor("#FFFFFF"));
                quality = 80;
                scale = 0.8f;
                break;
            case R.id.type3:
                resetGroupOne();
                type3.setBackgroundResource(R.drawable.shap_select);
                type3.setTextColor(Color.parseColor("#FFFFFF"));
                quality = 60;
                scale = 0.6f;
                break;
            case R.id.type4:
                resetGroupOne();
                type4.setBackgroundResource(R.drawable.shap_select);
                type4.setTextColor(Color.parseColor("#FFFFFF"));
                quality = 40;
                scale = 0.4f;
                break;

            case R.id.type5:
                resetGroupTwo();
                type5.setBackgroundResource(R.drawable.shap_select);
                type5.setTextColor(Color.parseColor("#FFFFFF"));
                compressFormat = Bitmap.CompressFormat.JPEG;
                outputExt = "jpg";
                break;
            case R.id.type6:
                resetGroupTwo();
                type6.setBackgroundResource(R.drawable.shap_select);
                type6.setTextColor(Color.parseColor("#FFFFFF"));
                compressFormat = Bitmap.CompressFormat.PNG;
                outputExt = "png";
                break;
            case R.id.type7:
                resetGroupTwo();
                type7.setBackgroundResource(R.drawable.shap_select);
                type7.setTextColor(Color.parseColor("#FFFFFF"));
                compressFormat = Bitmap.CompressFormat.WEBP;
                outputExt = "webp";
                break;

            // Saving does not compress here. It only shows the interstitial ad, and compression
            // begins later in onAdFinished.
            case R.id.save:
                showInterstitialAd();
                break;
        }

    }
}
