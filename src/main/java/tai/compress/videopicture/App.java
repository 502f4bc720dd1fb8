package tai.compress.videopicture;

import android.app.Application;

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

    /** Folder of the compressed pictures and received files. */
    public String getSaveDir() {
        return mkdirs(new File(getExternalFilesDir(null), "save"));
    }

    /** Folder of the exported videos. */
    public String getOutputDir() {
        return mkdirs(new File(getExternalFilesDir(null), "output"));
    }

    /** Scratch folder of the video tools, emptied when they close. */
    public String getTempPath() {
        return mkdirs(new File(getCacheDir(), "temp"));
    }

    private static String mkdirs(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
