package tai.compress.videopicture.activty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quexin.pickmedialib.MediaModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import tai.compress.videopicture.App;
import tai.compress.videopicture.MainActivity;
import tai.compress.videopicture.R;
import tai.compress.videopicture.Robo;
import tai.compress.videopicture.ViewIds;
import tai.compress.videopicture.ad.AdConfig;
import tai.compress.videopicture.entity.TransmissionStatusModel;
import tai.compress.videopicture.entity.event.TransmissionType;
import tai.compress.videopicture.frames.SharedState;

/** Sending and receiving files between two ends on this machine. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AdConfig.adsDisabled = true;
        Robo.storage(true);
        // SharedState is static and outlives each test, so every field the screens read is reset
        // here; otherwise leftovers from one test would change the next.
        SharedState.pendingFiles.clear();
        SharedState.mediaList.clear();
        SharedState.transmissionStatus.clear();
        SharedState.statusText = "";
        SharedState.receiverInfo = "";
        SharedState.connectionState = 0;
        SharedState.transferState = 0;
        wifi("127.0.0.1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        Robo.idle(50);
    }

    private static void wifi(String address) throws Exception {
        // Builds a WifiInfo carrying the given address and installs it as the Wi-Fi connection
        // info that the screens read.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf(App.getContext().getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Taps a transfer button and returns the screen it opens, or null. */
    private Intent tap(int id) {
        Robo.click(main.findViewById(id));
        Robo.idle(50);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the receive screen and gives its receiver time to open the port. */
    private ActivityController<WaitingConnectionActivity> receiver() throws Exception {
        ActivityController<WaitingConnectionActivity> receiver = Robolectric.buildActivity(WaitingConnectionActivity.class, tap(R.id.receiveButton)).setup();
        Thread.sleep(700);
        return receiver;
    }

    private File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the bytes repeatable for a given size and different between
        // the two files.
        new Random(size).nextBytes(bytes);
        File file = new File(main.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void filesSentToTheReceiverArriveIntactUnderTheirNames() throws Exception {
        WaitingConnectionActivity receiver = receiver().get();
        SendMiddleActivity sender = Robolectric.buildActivity(SendMiddleActivity.class, tap(R.id.sendButton)).setup().get();
        // A large 300,000-byte file and a tiny 14-byte one are sent together.
        File[] files = {file("a.bin", 300_000), file("b.bin", 14)};
        // The second is picked as the system picker answers on a phone: a content: address.
        Uri[] picks = {Uri.fromFile(files[0]), Uri.parse("content://docs/2")};
        // The content: address gets a stream with the second file's bytes and a cursor whose
        // moveToFirst always succeeds and whose getString returns b.bin for any column, so the
        // sender can read both the data and the name.
        shadowOf(sender.getContentResolver()).registerInputStream(picks[1], new ByteArrayInputStream(Files.readAllBytes(files[1].toPath())));
        shadowOf(sender.getContentResolver()).setCursor(picks[1], new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "b.bin";
            }

            @Override
            public void close() {
            }
        });
        // Each pick clicks add, takes the picker intent the screen started for a result, and
        // answers it with RESULT_OK and the picked Uri.
        for (Uri picked : picks) {
            sender.findViewById(R.id.tv_add_image).performClick();
            Intent picker = shadowOf(sender).getNextStartedActivityForResult().intent;
            shadowOf(sender).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        }
        ((EditText) sender.findViewById(R.id.et_address)).setText("127.0.0.1");
        // Robolectric only records activities started by intent, so the transmission screen is
        // built by hand on the next line.
        sender.findViewById(R.id.tv_send).performClick();
        TransmissionActivity screen = Robolectric.buildActivity(TransmissionActivity.class).setup().get();
        // Waits until sending reports its end by emptying statusText, then idles a little longer
        // before checking the results.
        Robo.idleUntil(() -> SharedState.statusText.isEmpty());
        Robo.idle(200);
        for (int i = 0; i < files.length; i++) {
            assertEquals(TransmissionType.SUCCESS, SharedState.transmissionStatus.get(i).getType());
            // Each file must arrive in the save folder under its original name with identical
            // bytes.
            File got = new File(App.getContext().getSaveDir(), files[i].getName());
            assertArrayEquals(Files.readAllBytes(files[i].toPath()), Files.readAllBytes(got.toPath()));
        }
        String lines = ((TextView) receiver.findViewById(ViewIds.TV_WAITING_CONNECTION)).getText().toString();
        // The receiver's text must report completion and name b.bin, which came only from the
        // cursor.
        assertTrue(lines, lines.contains("接收完成：") && lines.contains("b.bin"));
        assertEquals("传输结束", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());

        // A new receive screen must show the same lines, so the log outlives the first screen.
        WaitingConnectionActivity reopened = Robolectric.buildActivity(WaitingConnectionActivity.class).setup().get();
        assertEquals(lines, ((TextView) reopened.findViewById(ViewIds.TV_WAITING_CONNECTION)).getText().toString());
        // Exactly one live thread may have a frame from a class ending in .Poller, so opening the
        // screen again must not start a second one.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().endsWith(".Poller"))).count());
    }

    @Test
    public void aClosedReceiveScreenRefusesTheSender() throws Exception {
        // The receive screen is destroyed and given time to close; the send that follows must mark
        // file index 0 as failed.
        receiver().pause().stop().destroy();
        Thread.sleep(700);
        SharedState.pendingFiles.add(file("c.bin", 10).getPath());
        SharedState.statusText = "正在发送";
        TransmissionActivity.send("127.0.0.1");
        Robo.idleUntil(() -> SharedState.statusText.isEmpty());
        assertEquals(TransmissionType.FAIL, SharedState.transmissionStatus.get(0).getType());
    }

    @Test
    public void comingBackFromTheSettingsScreenAnswersOnce() throws Exception {
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each round starts without storage access, so setup starts a settings screen for a
        // result; access is then set to the round's value before the result comes back as
        // RESULT_CANCELED.
        for (boolean granted : new boolean[]{true, false}) {
            Robo.storage(false);
            ActivityController<WaitingConnectionActivity> screen = Robolectric.buildActivity(WaitingConnectionActivity.class).setup();
            // Captured so receiveResult can answer this exact request.
            Intent settings = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
            Robo.storage(granted);
            screen.pause().stop().restart();
            shadowOf(screen.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
            screen.resume();
            Robo.idle(50);
            assertEquals(granted ? 0 : 1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                    .filter(d -> Robo.texts(d.getWindow().getDecorView()).startsWith("未授予")).count());
            // When access was granted there must be no warning dialog and exactly one connectivity
            // receiver; when denied, one warning and no receiver.
            assertEquals(granted ? 1 : 0, shadowOf(App.getContext()).getReceiversForIntent(connectivity).size());
            if (granted) { // leaving and coming back checks the access again
                screen.pause().stop().restart().resume();
                assertEquals(1, shadowOf(App.getContext()).getReceiversForIntent(connectivity).size());
            }
            if (!granted) { // 去授权, granted there, back
                // Cleared so the next check sees only the activity that the authorise button
                // starts.
                shadowOf(screen.get()).clearNextStartedActivities();
                ArrayList<View> go = new ArrayList<>();
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(go, "去授权", View.FIND_VIEWS_WITH_TEXT);
                go.stream().filter(v -> ((TextView) v).getText().toString().equals("去授权")).findFirst().get().performClick();
                assertNotNull(shadowOf(screen.get()).getNextStartedActivity());
                Robo.storage(true);
                screen.pause().stop().restart().resume();
                Robo.idle(50);
                assertNotNull(((ImageView) screen.get().findViewById(ViewIds.IV_QR_CODE)).getDrawable());
                assertEquals(1, shadowOf(App.getContext()).getReceiversForIntent(connectivity).size());
            }
            screen.pause().stop().destroy();
        }
        // Once both screens are destroyed, no connectivity receiver may remain registered.
        assertEquals(0, shadowOf(App.getContext()).getReceiversForIntent(connectivity).size());
    }

    @Test
    public void eachSideWaitsForTheOther() {
        // A transferState of 1 blocks sending with a toast, and no screen starts.
        SharedState.transferState = 1;
        assertNull(tap(R.id.sendButton));
        assertEquals("正在接收中，请稍后...", ShadowToast.getTextOfLatestToast());
        // With a file pending and a send status set, the send button reopens the transmission
        // screen, while the receive button is refused with a toast.
        SharedState.pendingFiles.add("a.bin");
        SharedState.statusText = "正在发送";
        assertEquals(TransmissionActivity.class.getName(), tap(R.id.sendButton).getComponent().getClassName());
        assertNull(tap(R.id.receiveButton));
        assertEquals("正在发送中，请稍后...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsShowEachStage() throws Exception {
        // All four files are 2048 bytes, yet the labels follow the stored status sizes, not the
        // file sizes.
        for (int i = 0; i < 4; i++) {
            SharedState.mediaList.add(new MediaModel(file("m" + i, 2048).getPath(), false));
        }
        SharedState.transmissionStatus.put(1, new TransmissionStatusModel(TransmissionType.PROGRESS, 1024));
        SharedState.transmissionStatus.put(2, new TransmissionStatusModel(TransmissionType.SUCCESS, 2048));
        SharedState.transmissionStatus.put(3, new TransmissionStatusModel(TransmissionType.FAIL, 512));
        TransmissionActivity screen = Robolectric.buildActivity(TransmissionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Traced: index 0 has no status, so it waits with 0KB. 1024 shows as 1KB and 2048 as 2KB.
        // 512, under 1024, shows in bytes as 512B.
        String[] labels = {"等待发送0KB", "发送中1KB", "发送成功2KB", "发送失败512B"};
        for (int i = 0; i < labels.length; i++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, i);
            assertEquals(labels[i], ((TextView) row.itemView.findViewById(R.id.tv_item1)).getText().toString()
                    + ((TextView) row.itemView.findViewById(R.id.tv_item2)).getText());
        }
    }

    @Test
    public void addressShowsAsQrCodeAndNoNetworkWarnsOnce() throws Exception {
        wifi("192.168.1.5");
        WaitingConnectionActivity screen = Robolectric.buildActivity(WaitingConnectionActivity.class).setup().get();
        // The QR image is decoded with ZXing and must read back exactly the faked Wi-Fi address.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(ViewIds.IV_QR_CODE)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("192.168.1.5", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        wifi("0.0.0.0");
        for (int i = 0; i < 2; i++) {
            screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Robo.idle(50);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> Robo.texts(d.getWindow().getDecorView()).startsWith("请连接")).count());
    }
}
