/*
 * Holds the running Application in a static field set in onCreate, so App.getContext() returns
 * null before that. It also hands out folder paths and creates each folder on every request. The
 * save and output folder sits under the shared storage root and is named by the app_name string,
 * and the temp folder sits under the cache dir.
 */
package tai.compress.videopicture;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * Application: keeps the process-wide context and the folders that the tools write into.
 */
public class App extends Application {
    private static App context;
    /** Folder of the edited pictures. */
    public String imagePath;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        imagePath = getSaveDir();
    }

    /**
     * Folder of the compressed pictures and received files: the app's folder in the shared storage,
     * which the all-files access asked for before each save allows and the gallery indexes.
     */
    public String getSaveDir() {
        return mkdirs(new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)));
    }

    /** Folder of the exported videos: the same folder. */
    public String getOutputDir() {
        return getSaveDir();
    }

    /** Scratch folder of the video tools, emptied when they close. */
    public String getTempPath() {
        return mkdirs(new File(getCacheDir(), "temp"));
    }

    /**
     * The result of mkdirs is ignored, so an existing folder or a failed creation still yields the
     * absolute path.
     */
    private static String mkdirs(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
