/*
 * Collects pictures and videos from the picker into a list that grows with each pick, and shows
 * each file as its path and size. On send it copies the list into SharedState and hands off to
 * TransmissionActivity. The transfer itself starts here, through TransmissionActivity.send, before
 * that screen opens. This screen then closes, so going back from the transfer screen skips it.
 */
package tai.compress.videopicture.activty;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickerConfig;

import java.util.ArrayList;
import java.util.List;

import tai.compress.videopicture.R;
import tai.compress.videopicture.ad.AdActivity;
import tai.compress.videopicture.frames.SharedState;

/**
 * The send side's first step: picks the pictures and videos to send and takes the receiver's
 * address, as its receive screen shows it.
 */
public class SendMiddleActivity extends AdActivity {
    private final List<MediaModel> chosen = new ArrayList<>();
    private ActivityResultLauncher<PickerConfig> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_middle;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("发送");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        TextView files = findViewById(R.id.tv_files);
        pickerLauncher = registerForActivityResult(new PickMediaContract(), result -> {
            if (result.isSuccess()) {
                // Picks add to what was chosen before, and nothing on this screen clears the list.
                // The text below is rebuilt from every file chosen so far, one line each.
                chosen.addAll(result.getMediaList());
                StringBuilder text = new StringBuilder();
                for (MediaModel media : chosen) {
                    text.append(media.getPath()).append('（').append(media.getSizeText()).append("）\n");
                }
                files.setText(text);
            }
        });
        findViewById(R.id.tv_add_image).setOnClickListener(v -> pick(false));
        findViewById(R.id.tv_add_video).setOnClickListener(v -> pick(true));
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
    }

    private void pick(boolean video) {
        PickerConfig config = new PickerConfig();
        if (video) {
            config.setVideoType();
        } else {
            config.setImageType();
        }
        pickerLauncher.launch(config);
    }

    private void send() {
        String address = ((EditText) findViewById(R.id.et_address)).getText().toString().trim();
        // Both a file and a non-empty trimmed address are required; otherwise a warning tip shows
        // and nothing is sent.
        if (chosen.isEmpty() || TextUtils.isEmpty(address)) {
            showWarning(findViewById(R.id.tv_send), "请先选择文件并填写接收方地址");
            return;
        }
        SharedState.mediaList.clear();
        SharedState.mediaList.addAll(chosen);
        // Earlier statuses are cleared so the transfer list starts without the previous run's
        // rows.
        SharedState.transmissionStatus.clear();
        SharedState.pendingFiles.clear();
        for (MediaModel media : chosen) {
            SharedState.pendingFiles.add(media.getPath());
        }
        SharedState.statusText = "正在发送到 " + address;
        // pendingFiles must be filled before this call, which copies it before starting its
        // thread.
        TransmissionActivity.send(address);
        startActivity(new Intent(this, TransmissionActivity.class));
        finish();
    }
}
