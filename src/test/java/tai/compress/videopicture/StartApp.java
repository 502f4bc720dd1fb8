/*
 * Walks through the app instead of asserting anything. It builds the activity named by the launch
 * intent, then for each screen runs the looper, captures the activity and any dialog still
 * showing, and follows the next started intent until none comes. screens numbers the captures
 * across the whole walk, so the PNG names follow the order in which screens appear.
 */
package tai.compress.videopicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric (the README's start command): launches the manifest's launcher
 * activity, follows each screen it opens, prints what each shows and writes it to
 * target/screen-N.png. With -Dagree=true the privacy dialog is agreed to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int screens;

    @Test
    public void start() throws Exception {
        Intent intent = App.getContext().getPackageManager().getLaunchIntentForPackage(App.getContext().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        while (activity != null) {
            // 300 rounds of 10 ms real sleep and 20 ms looper time give each screen 6 s of looper
            // time for its start-up work.
            for (int i = 0; i < 300; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // The latest dialog can belong to an earlier screen; only one that is still showing is
            // captured.
            Dialog dialog = ShadowDialog.getLatestDialog();
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            if (dialog != null && dialog.isShowing()) {
                show("dialog", dialog.getWindow().getDecorView());
                // Boolean.getBoolean reads a system property, so without -Dagree=true the dialog
                // is captured but left open.
                if (Boolean.getBoolean("agree") && dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            // The shadow's queue holds the intent this screen started, and null ends the walk.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private void show(String name, View root) throws Exception {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        // The target folder must already exist, because FileOutputStream does not create folders.
        String file = "target/screen-" + (++screens) + ".png";
        System.out.println("== " + name + " (" + file + "):" + text);
        // At least 1 by 1, because createBitmap rejects a zero width or height, which a view that
        // has not been laid out can report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and each non-empty one is wrapped in brackets, in depth-first
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
