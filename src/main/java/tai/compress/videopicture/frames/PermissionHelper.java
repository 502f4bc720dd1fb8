/*
 * One-shot permission request that reduces the outcome to a single success callback. The anonymous
 * listener's two overrides receive the result, and only the one carrying the all flag can run the
 * callback.
 */
package tai.compress.videopicture.frames;

import android.content.Context;

import java.util.List;

/**
 * Asks for permissions and runs the callback once all are granted; a refusal runs nothing.
 */
public class PermissionHelper {
    public interface PermissionCallback {
        void onPermissionGranted();
    }

    public static void requestPermission(Context context, PermissionCallback callback, String... permissions) {
        h.c.a.j_2.m(context).g(permissions).h(new h.c.a.d_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                // A partial grant leaves all false, so nothing runs.
                if (all) {
                    callback.onPermissionGranted();
                }
            }

            @Override
            public void b(List<String> refused, boolean never) {
            }
        });
    }
}
