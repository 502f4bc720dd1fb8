// Replacement for the permission library (not served here), over Android's own permission APIs.
// MANAGE_EXTERNAL_STORAGE is asked on its settings screen and read from
// Environment.isExternalStorageManager.
package h.c.a;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class j_2 {
    private static int requests;
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private j_2(Context context) {
        this.context = context;
    }

    public static j_2 m(Context context) {
        return new j_2(context);
    }

    public j_2 g(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Whether every permission is granted. */
    public static boolean d(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted = Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                    ? Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()
                    : ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /** Opens the settings screen where the user grants the permissions. */
    public static void l(Activity activity, String... permissions) {
        activity.startActivity(settingsIntent(activity, Arrays.asList(permissions)));
    }

    private static Intent settingsIntent(Context context, List<String> permissions) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        return permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    /** Asks for the permissions that are missing and answers callback. */
    public void h(d_2 callback) {
        if (d(context, permissions.toArray(new String[0]))) {
            callback.a(permissions, true);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        String key = "permission" + (++requests);
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        boolean special = permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        if (special) {
            ActivityResultLauncher<Intent> settings = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.StartActivityForResult(), result -> answer(launcher[0], callback));
            launcher[0] = settings;
            settings.launch(settingsIntent(activity, permissions));
        } else {
            ActivityResultLauncher<String[]> runtime = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> answer(launcher[0], callback));
            launcher[0] = runtime;
            runtime.launch(permissions.toArray(new String[0]));
        }
    }

    private void answer(ActivityResultLauncher<?> launcher, d_2 callback) {
        launcher.unregister();
        List<String> refused = new ArrayList<>();
        for (String permission : permissions) {
            if (!d(context, permission)) {
                refused.add(permission);
            }
        }
        if (refused.isEmpty()) {
            callback.a(permissions, true);
        } else {
            boolean never = false;
            for (String permission : refused) {
                never |= !Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
            }
            callback.b(refused, never);
        }
    }
}
