package tai.mengzhu.circle.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.qonpoaa.ziaahln.glii.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.Fixtures;
import tai.mengzhu.circle.baidu.BaiduServerStandIn;
import tai.mengzhu.circle.util.SpUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessActivityTest {

    @Rule
    public final Fixtures.Baidu baidu = new Fixtures.Baidu();

    /**
     * next stays disabled until a picked file arrives in the result, so seeing it enabled proves
     * the pick was accepted.
     */
    private ImageProcessActivity pickAndGo() throws Exception {
        File picked = Fixtures.picture(64, 48);
        ImageProcessActivity activity = Robolectric.buildActivity(ImageProcessActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.qib_next).isEnabled());
        activity.findViewById(R.id.iv_pick).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals("image/*", request.getType());
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(activity.findViewById(R.id.qib_next).isEnabled());
        activity.findViewById(R.id.qib_next).performClick();
        return activity;
    }

    @Test
    public void pickedPhotoIsColourizedSavedAndPreviewed() throws Exception {
        ImageProcessActivity activity = pickAndGo();
        // The call runs off the main thread, so the main looper is idled until the preview has
        // been requested.
        Fixtures.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PreviewSaveActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("老照片修复", preview.getStringExtra("title"));
        File saved = new File(preview.getStringExtra("path"));
        assertEquals(App.getContext().getSavePath(), saved.getParent());
        assertTrue(saved.length() > 0);
        assertEquals("/rest/2.0/image-process/v1/colourize", BaiduServerStandIn.last("path"));
        // The run counter in the "sp" prefs reads 2 after this single run.
        assertEquals(2, new SpUtils(activity, "sp").getInt2("times", 1));

        assertFalse(activity.isFinishing());
        // The preview's RESULT_OK makes this screen finish with RESULT_OK too, so the chain closes
        // back to its caller.
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void apiErrorIsShownToTheUser() throws Exception {
        SpUtils token = new SpUtils(App.getContext(), "BaiduAiToken");
        // A cached token whose expiry is an hour ahead is used as it is, so the server rejects it
        // and the error, with its log_id, appears in a dialog.
        token.putString("access_token", "revoked");
        token.putLong("expiration_time", System.currentTimeMillis() + 3_600_000);
        ImageProcessActivity activity = pickAndGo();
        Fixtures.until(() -> Fixtures.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "log_id"));
        assertTrue(Fixtures.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "log_id"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thirtiethRunIsRefused() throws Exception {
        // With 30 runs recorded, the run is refused on the spot: no loading dialog, no request at
        // the server, only a toast saying the network is busy.
        new SpUtils(App.getContext(), "sp").putInt2("times", 30);
        System.clearProperty("baidu.standin.path");
        ImageProcessActivity activity = pickAndGo();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", BaiduServerStandIn.last("path"));
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
