/*
 * Opens PreviewSaveActivity with an Intent from Companion.create for a 40×30 picture. It checks
 * the title and that Glide displays the image, then that 保存 writes an identical copy under the
 * same name into the public Pictures folder, shows a success toast and closes with RESULT_OK.
 */
package tai.mengzhu.circle.activty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import android.widget.ImageView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qonpoaa.ziaahln.glii.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import tai.mengzhu.circle.Fixtures;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewSaveActivityTest {

    @Test
    public void saveCopiesIntoPicturesAndReturnsOk() throws Exception {
        File result = Fixtures.picture(40, 30);
        PreviewSaveActivity activity = Robolectric.buildActivity(PreviewSaveActivity.class,
                PreviewSaveActivity.Companion.create(RuntimeEnvironment.getApplication(), "老照片修复", result.getPath())).setup().get();
        assertEquals("老照片修复", ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
        ImageView image = activity.findViewById(R.id.iv_image);
        // Glide loads off the main thread, so the looper is run until the ImageView has a
        // drawable.
        Fixtures.until(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        activity.findViewById(R.id.topbar_right_btn).performClick();
        // The copy is looked up by the source file's name, matching how save names it.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), result.getName());
        // Comparing every byte shows the file was copied, not re-encoded.
        assertArrayEquals(Files.readAllBytes(result.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
