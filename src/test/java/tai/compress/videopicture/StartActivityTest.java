/*
 * Checks StartActivity's privacy gate. Agreeing opens LauncherActivity, finishes the screen and is
 * remembered for the next launch. Refusing finishes the screen without opening anything and is not
 * remembered.
 */
package tai.compress.videopicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tai.compress.videopicture.activty.LauncherActivity;
import tai.compress.videopicture.activty.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the main looper so the work posted by the button handler runs before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeOpensLauncherAndIsRemembered() {
        StartActivity first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(first.isFinishing());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LauncherActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        StartActivity second = launch();
        // The latest dialog is still the first one, so the second launch showed no new dialog and
        // went straight on.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        StartActivity activity = launch();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing was stored on refusal, so a new launch waits on the dialog again instead of
        // finishing.
        assertFalse(launch().isFinishing());
    }
}
