/*
 * Starts the whole app under Robolectric and checks that App.onCreate did its work: the static
 * context points at this App, both folders exist, and LitePal can save a row and read it back. It
 * then opens the launcher screen and draws it, with native graphics, into a PNG file.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tai.mengzhu.circle.activty.Authentication;
import tai.mengzhu.circle.baidu.BaiduServerStandIn;
import tai.mengzhu.circle.entity.TimeModel;

/**
 * The app as its host starts it: the Baidu stand-in on loopback, the App, then the launcher
 * screen, whose picture goes to target/start-authentication.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void appStartsAndOpensTheLauncher() throws Exception {
        BaiduServerStandIn.start();
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getContext());
        assertTrue(new File(app.getImagePath()).isDirectory());
        assertTrue(new File(app.getSavePath()).isDirectory());
        TimeModel row = new TimeModel();
        row.title = "开学";
        assertTrue(row.save());
        // Reading the row back by the id LitePal assigned on save shows the database was
        // initialised.
        assertEquals("开学", LitePal.where("id=?", row.id + "").findFirst(TimeModel.class).title);

        View screen = Robolectric.buildActivity(Authentication.class).setup().get().getWindow().getDecorView();
        // The bitmap takes the size of the decor view after setup has laid it out, so the picture
        // covers the whole window.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-authentication.png")) {
            assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
