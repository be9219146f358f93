/*
 * Static helpers and JUnit rules for Robolectric tests. until lets background work finish by
 * repeatedly running the main looper. One rule starts BaiduServerStandIn and resets BaiduApi's
 * stored prefs helper, and another collects events from EventBus. The picture helpers write PNG
 * files into the App's cache for screens to pick, and shows searches a view tree for text.
 */
package tai.mengzhu.circle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import tai.mengzhu.circle.baidu.BaiduApi;
import tai.mengzhu.circle.baidu.BaiduServerStandIn;
import tai.mengzhu.circle.entity.NoteRefreshEvent;
import tai.mengzhu.circle.entity.RefreshEvent;

/**
 * What the tests share: running the main looper until async work lands, a picture file, text on
 * screen, the Baidu stand-in and the posted events.
 */
public final class Fixtures {
    /**
     * Polls for up to 20 seconds, running queued main-looper tasks and sleeping 20 ms between
     * checks so worker threads can post their results; it does not fail on timeout, the caller's
     * assertion does.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle, so tasks posted just as the condition turned true still run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The Baidu stand-in on loopback, and BaiduApi's token store on this test's own App. */
    public static class Baidu extends ExternalResource {
        @Override
        protected void before() throws Throwable {
            BaiduServerStandIn.start();
            // BaiduApi keeps its prefs helper for the process; each test has an App of its own.
            Field store = BaiduApi.class.getDeclaredField("mSpUtils");
            store.setAccessible(true);
            // The field is static, hence null as the target object.
            store.set(null, new WeakReference<>(null));
        }
    }

    /** The refresh events the screens post while a test runs. */
    public static class Events extends ExternalResource {
        /**
         * Filled on the thread EventBus posts from, in arrival order; tests read index 0 as the
         * first event.
         */
        public final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onRefresh(RefreshEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void onNoteRefresh(NoteRefreshEvent event) {
            posted.add(event);
        }

        @Override
        protected void before() {
            // Registered before each test and unregistered after it, so a finished test's rule
            // never collects a later test's events.
            EventBus.getDefault().register(this);
        }

        @Override
        protected void after() {
            EventBus.getDefault().unregister(this);
        }
    }

    public static File picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return png(bitmap);
    }

    /** The bitmap as a picked PNG file in the app's cache. */
    public static File png(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("picked", ".png", App.getContext().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored and the file holds the exact
            // pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Depth-first search of the view tree: true at the first TextView whose text contains the
     * given text, false when none does.
     */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
