/*
 * Sends files over one TCP socket on a background thread. Each file's state goes into
 * SharedState.transmissionStatus, keyed by its position, with an EventBus event for every change.
 * The screen subscribes on the main thread, redraws for each event and then shows
 * SharedState.statusText, which the sender empties when it ends.
 */
package tai.compress.videopicture.activty;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tai.compress.videopicture.R;
import tai.compress.videopicture.ad.AdActivity;
import tai.compress.videopicture.adapter.TransmissionAdapter;
import tai.compress.videopicture.entity.TransmissionStatusModel;
import tai.compress.videopicture.entity.event.SendFileEvent;
import tai.compress.videopicture.entity.event.TransmissionType;
import tai.compress.videopicture.frames.SharedState;

/**
 * The send side: sends the chosen files to the receiver and shows each one's progress.
 */
public class TransmissionActivity extends AdActivity {
    private TransmissionAdapter adapter;
    private TextView status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transmission;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("传输");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        status = findViewById(R.id.tv_status);
        showStatus();
        adapter = new TransmissionAdapter();
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFileEvent(SendFileEvent event) {
        // A negative position redraws the whole list; otherwise only that file's row is redrawn.
        if (event.getPosition() < 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(event.getPosition());
        }
        showStatus();
    }

    private void showStatus() {
        status.setText(SharedState.statusText.isEmpty() ? "传输结束" : SharedState.statusText);
    }

    /**
     * The status is stored before the event is posted, so a row redrawn for the event already
     * reads the new value.
     */
    private static void report(int position, TransmissionType type, long progress) {
        SharedState.transmissionStatus.put(position, new TransmissionStatusModel(type, (int) progress));
        EventBus.getDefault().post(new SendFileEvent(position, type));
    }

    /** Sends the pending files to address on a thread of its own; a failure fails the rest. */
    static void send(String address) {
        // A copy, so changes to the shared list after this call do not change what the thread
        // sends.
        List<String> files = new ArrayList<>(SharedState.pendingFiles);
        new Thread(() -> {
            int position = 0;
            try (Socket socket = new Socket()) {
                // Connecting gives up after 5000 ms, which lands in the catch below and fails
                // every file.
                socket.connect(new InetSocketAddress(address, SharedState.PORT), 5000);
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                byte[] buffer = new byte[64 * 1024];
                for (; position < files.size(); position++) {
                    File file = new File(files.get(position));
                    report(position, TransmissionType.SENDING, 0);
                    // Each file goes out as its name in writeUTF's modified UTF-8 with a two-byte
                    // length, then its length as eight bytes, then the bytes read from it.
                    out.writeUTF(file.getName());
                    out.writeLong(file.length());
                    long sent = 0;
                    try (InputStream in = new FileInputStream(file)) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            sent += n;
                            // A status and an event follow every chunk of up to 64 KiB.
                            report(position, TransmissionType.PROGRESS, sent);
                        }
                    }
                    out.flush();
                    report(position, TransmissionType.SUCCESS, sent);
                }
            } catch (IOException e) {
                // position still points at the file that failed, so it and every later file are
                // marked FAIL, each keeping its last reported progress or 0. With three files and
                // a failure 100 bytes into the second, the first stays SUCCESS, the second fails
                // at 100 and the third at 0.
                for (; position < files.size(); position++) {
                    TransmissionStatusModel last = SharedState.transmissionStatus.get(position);
                    report(position, TransmissionType.FAIL, last == null ? 0 : last.getProgress());
                }
            }
            // Success and failure both end here: emptying pending files and the status text makes
            // the screen show its end text once the last event redraws it.
            SharedState.pendingFiles.clear();
            SharedState.statusText = "";
            EventBus.getDefault().post(new SendFileEvent(TransmissionType.SUCCESS));
        }).start();
    }
}
