/*
 * Runs the home tab: it shows storage usage and offers four tools, two taking an image and two a
 * video. A tap records the tool as 0 to 3 and shows an ad. When the ad finishes, storage
 * permission is requested, and once it is granted the media picker opens with that number as its
 * request code. The picker result is routed back by request code to the matching editing or
 * compression screen, with the first picked file's path. The launcher is registered in initViews,
 * so it exists before any tap can reach onAdFinished.
 */
package tai.compress.videopicture.fragment;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickerConfig;
import com.quexin.pickmedialib.PickerResult;

import tai.compress.videopicture.R;
import tai.compress.videopicture.activty.PicCompressionActivity;
import tai.compress.videopicture.activty.PictureEditActivity;
import tai.compress.videopicture.activty.function.BeautifyActivity;
import tai.compress.videopicture.activty.function.CompressActivity;
import tai.compress.videopicture.ad.AdFragment;
import tai.compress.videopicture.frames.PermissionHelper;
import tai.compress.videopicture.frames.TextFormatter;

public class HomeFrament extends AdFragment {

    /**
     * Set in initViews; each onPermissionGranted callback launches through it.
     */
    private ActivityResultLauncher<PickerConfig> pickerLauncher;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.ivhead)
    ImageView ivhead;
    /**
     * Tool index 0 to 3 from onClick; it is -1 until the first tap, and onAdFinished matches no
     * case for it.
     */
    int selectedMediaType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initViews() {
        // tv3 gets a leading slash so that tv2 and tv3 read together as used over total space.
        tv3.setText("/" + TextFormatter.formatTotalSpace(context));
        tv2.setText(TextFormatter.formatUsedSpace(context));
        pickerLauncher = registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickerResult>() {
            @Override
            public void onActivityResult(PickerResult result) {
                // When isSuccess is false, no screen opens.
                if (result.isSuccess()) {
                    // Codes 0 and 1 come from image picks and 2 and 3 from video picks, as set in
                    // onAdFinished.
                    switch (result.getRequestCode()) {
                        case 0:
                            // Only the first item of the picked media list is used.
                            PicCompressionActivity.start(context, result.getMediaList().get(0).getPath());
                            break;
                        case 1:
                            PictureEditActivity.Companion.start(context, result.getMediaList().get(0).getPath());
                            break;
                        case 2:
                            CompressActivity.Companion.start(context, result.getMediaList().get(0).getPath());
                            break;
                        case 3:
                            BeautifyActivity.Companion.start(context, result.getMediaList().get(0).getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onAdFinished() {
        // Each case launches the picker only from onPermissionGranted. The request code carries the choice
        // back to the result callback.
        switch (selectedMediaType) {
            case 0:
                PermissionHelper.requestPermission(context, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        PickerConfig config = new PickerConfig();
                        // Image picker for the first tool; code 0 routes the result to
                        // PicCompressionActivity.
                        config.setImageType();
                        config.setRequestCode(0);
                        pickerLauncher.launch(config);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                break;
            case 1:
                PermissionHelper.requestPermission(context, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        PickerConfig config = new PickerConfig();
                        // Same image picker, but code 1 routes the result to PictureEditActivity.
                        config.setImageType();
                        config.setRequestCode(1);
                        pickerLauncher.launch(config);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case 2:
                PermissionHelper.requestPermission(context, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        PickerConfig config = new PickerConfig();
                        // Video picker; code 2 routes the result to CompressActivity.
                        config.setVideoType();
                        config.setRequestCode(2);
                        pickerLauncher.launch(config);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case 3:
                PermissionHelper.requestPermission(context, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        PickerConfig config = new PickerConfig();
                        // Video picker; code 3 routes the result to BeautifyActivity.
                        config.setVideoType();
                        config.setRequestCode(3);
                        pickerLauncher.launch(config);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
        }
    }

    @OnClick
    public void onClick(View view) {
        // Example: tapping qib3 sets 2, so after the ad a video picker opens and its result goes
        // to CompressActivity.
        switch (view.getId()) {
            case R.id.qib1:
                selectedMediaType = 0;
                break;
            case R.id.qib2:
                selectedMediaType = 1;
                break;
            case R.id.qib3:
                selectedMediaType = 2;
                break;
            case R.id.qib4:
                selectedMediaType = 3;
                break;
            default:
                // Other ids leave the previous choice unchanged and show no ad.
                return;
        }
        showAd();
    }
}
