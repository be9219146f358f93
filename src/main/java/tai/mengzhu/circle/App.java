/*
 * Sets up process-wide state when Android creates the application: it keeps itself in a static
 * field for code that has no Context, initialises LitePal and the HTTP client once, and creates
 * the folders for working images and saved results whenever their paths are asked for.
 */
package tai.mengzhu.circle;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import org.litepal.LitePal;

import tai.mengzhu.circle.util.RxHttpInitializer;

/**
 * The application: opens the database and the HTTP client, and hands out its folders.
 */
public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
        RxHttpInitializer.init(this);
    }

    /**
     * Images the app writes while compressing.
     */
    public String getImagePath() {
        return folder(new File(getCacheDir(), "image"));
    }

    /**
     * Finished results.
     */
    public String getSavePath() {
        return folder(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Creates the folder and any missing parents, then gives its absolute path; a folder that
     * already exists is left as it is.
     */
    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
