/*
 * Runs the receiving side of the phone-to-phone transfer as a polled TCP server and holds the
 * static fields that the send and receive screens read. pollReceiver is called again and again:
 * each call opens or closes the ServerSocket to match destroyed, accepts at most one sender, and
 * hands its stream to receive. receive reads framed files until the stream ends and writes them to
 * the app's save folder. info turns each step into text in receiverInfo and an EventBus
 * ReceiveFileEvent. server and openFailed are plain statics, so the calls must come from a single
 * thread.
 */
package tai.compress.videopicture.frames;

import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tai.compress.videopicture.App;
import tai.compress.videopicture.entity.TransmissionStatusModel;
import tai.compress.videopicture.entity.event.ReceiveFileEvent;

/**
 * State of the phone-to-phone transfer, shared by its screens, and the receiving end. A sender
 * connects to PORT and sends each file as its name (writeUTF), its size (writeLong) and its bytes.
 */
public class SharedState {
    public static final int PORT = 8990;

    /** Whether the receive screen is closed; the receiver does not listen meanwhile. */
    public static volatile boolean destroyed = true;
    public static volatile boolean receiverStarted;
    /** 1 once something was received, so the receive screen shows receiverInfo. */
    public static volatile int connectionState;
    /** The receive screen's text: a line per step of each receiving. */
    public static volatile String receiverInfo = "";
    /** 1 while a sender is connected. */
    public static volatile int transferState;

    /** Files of the send under way, and its status line; both empty when no send is under way. */
    public static final List<String> pendingFiles = new ArrayList<>();
    public static volatile String statusText = "";
    /** The files of the last send, and each one's status by position. */
    public static final List<MediaModel> mediaList = new ArrayList<>();
    public static final Map<Integer, TransmissionStatusModel> transmissionStatus = new HashMap<>();

    private static ServerSocket server;
    /** Whether the failure to open PORT was shown; it is shown once while the screen stays open. */
    private static boolean openFailed;

    /**
     * While the receive screen is open, listens on PORT, waits for one sender and receives its files
     * into the save folder; while it is closed the port is closed, so a sender is refused.
     */
    public static void pollReceiver() {
        try {
            if (destroyed) {
                // Resetting this lets the next opening of the screen report a port failure again.
                openFailed = false;
                if (server != null) {
                    server.close();
                    server = null;
                }
                // The 500 ms pause spaces repeated calls while the screen is closed, since nothing
                // else on this path blocks.
                Thread.sleep(500);
                return;
            }
            if (server == null) {
                try {
                    server = new ServerSocket(PORT);
                } catch (IOException e) {
                    // Without this flag a port that stays busy would add the same line on every
                    // retry; the 2 s pause spaces those retries.
                    if (!openFailed) {
                        openFailed = true;
                        info("接收中断：" + e.getMessage() + "\n");
                    }
                    Thread.sleep(2000);
                    return;
                }
                // Without the 500 ms accept timeout, accept would block indefinitely and a closed
                // screen would keep the port open. The timeout returns control so that destroyed
                // is checked again on the next call.
                server.setSoTimeout(500);
            }
            // One sender is served per call, and try-with-resources closes its socket when receive
            // returns or throws.
            try (Socket socket = server.accept()) {
                transferState = 1;
                receive(new DataInputStream(new BufferedInputStream(socket.getInputStream())));
            } finally {
                // Cleared in finally, so a failed transfer does not leave transferState at 1.
                transferState = 0;
            }
        } catch (SocketTimeoutException | InterruptedException nobody) {
            // Nobody connected: the poller asks again.
        } catch (IOException e) {
            // A broken stream or a failed write ends this sender's transfer with a line in
            // receiverInfo. The server socket stays open for the next call.
            info("接收中断：" + e.getMessage() + "\n");
        }
    }

    /**
     * Stops cleanly only when the stream ends where a name would start; an end anywhere else
     * throws out to pollReceiver.
     */
    private static void receive(DataInputStream in) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        while (true) {
            String name;
            try {
                // getName keeps only the last path segment, so a sent name such as dir/clip.mp4 is
                // saved as clip.mp4 directly inside the save folder.
                name = new File(in.readUTF()).getName();
            } catch (EOFException end) {
                return;
            }
            long size = in.readLong();
            info("正在接收：" + name + "（" + FileUtils.formatSize(size) + "）\n");
            // An existing file with the same name is overwritten, because FileOutputStream
            // truncates it.
            File file = new File(App.getContext().getSaveDir(), name);
            try (OutputStream out = new FileOutputStream(file)) {
                // Copies exactly size bytes. For a size of 100000 the reads ask for 65536 and then
                // 34464 bytes, or more rounds if read returns less. A size of zero or below writes
                // an empty file.
                for (long left = size; left > 0; ) {
                    // The cast cannot overflow, because the requested count never exceeds the
                    // 65536-byte buffer.
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    // A stream that ends before size bytes arrive throws with the file name, which
                    // pollReceiver reports as an interruption.
                    if (n < 0) {
                        throw new EOFException(name);
                    }
                    out.write(buffer, 0, n);
                    left -= n;
                }
            }
            info("接收完成：" + file.getPath() + "\n");
        }
    }

    /**
     * Marks that something was received, extends the accumulated text, and posts only the new line
     * as a ReceiveFileEvent.
     */
    private static void info(String line) {
        connectionState = 1;
        receiverInfo += line;
        EventBus.getDefault().post(new ReceiveFileEvent(line));
    }
}
