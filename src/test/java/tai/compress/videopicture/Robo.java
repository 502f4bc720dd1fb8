/*
 * Shared helpers for Robolectric tests. The waits alternate short real sleeps, which let
 * background threads progress, with steps of the paused main looper's clock. Other helpers click
 * views, set storage access, register video metadata and gather view text. serve runs a local JSON
 * server and records each request it gets in requests.
 */
package tai.compress.videopicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helpers: runs the main looper while background work finishes, and a local HTTP server. */
public final class Robo {
    /**
     * Every request URI with its query, in arrival order. The server's thread appends to it under
     * a lock on the list, and serve clears it.
     */
    public static final List<String> requests = new ArrayList<>();

    /** Runs the main looper (and its clock) until done holds, or about five seconds pass. */
    public static void idleUntil(BooleanSupplier done) {
        // At most 500 rounds, each 5 ms of real time and 20 ms of looper time, so the looper clock
        // advances at most 10 s. done is checked before each round, so a condition that already
        // holds costs nothing.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void idle(long millis) {
        // Runs in 20 ms steps, rounded up: 50 ms runs three rounds (0, 20, 40) and advances the
        // clock 60 ms, while 0 runs none.
        for (long t = 0; t < millis; t += 20) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Interruption becomes an unchecked exception, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Clicks a view. ButterKnife drops clicks until a posted task enables them again; a test's
     * looper reset can drop that task, so it is done here.
     */
    public static void click(View view) {
        try {
            // enabled is a private static field, so it is set through reflection with a null
            // target.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
    }

    /** Grants or refuses the all-files access that the storage permission asks for. */
    public static void storage(boolean granted) {
        App app = App.getContext();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage");
        // Sets the MANAGE_EXTERNAL_STORAGE op for this app's uid and package on the AppOpsManager
        // shadow; a refusal uses MODE_ERRORED.
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), granted ? android.app.AppOpsManager.MODE_ALLOWED : android.app.AppOpsManager.MODE_ERRORED);
    }

    /** Tells the host's media shadows a video's size and length, so the player can play it. */
    public static void video(String path, int width, int height, int millis) {
        // The values are stored as strings, the form in which MediaMetadataRetriever returns
        // metadata.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        // The player's shadow needs its own entry, keyed by data source and given the same length
        // in milliseconds.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(millis, 100));
    }

    /** The texts of the visible text views under view, joined. */
    public static String texts(View view) {
        // GONE and INVISIBLE views both give an empty string, and the children of a hidden group
        // are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Texts are joined with no separator, depth first, and a TextView's own text comes before
        // anything beneath it.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        // The instanceof test in the condition makes the loop run zero times for a plain view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Waits for the activity to start another one and returns its intent, or null. */
    public static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda store the intent. getNextStartedActivity removes it
        // from the shadow's queue, so the found value must be kept rather than asked for again.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Serves each path's body as JSON (a null body is a 500) and points the app's client at it. */
    public static HttpServer serve(Map<String, String> bodies) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        requests.clear();
        server.createContext("/", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().toString());
            }
            // The body is looked up by path alone, so the query string plays no part in matching,
            // though the full URI is recorded.
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends headers with no body, both for a 500 and for a 200 whose body
            // is empty.
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        m.f.i.r.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }
}
