/*
 * Calls BaiduApi's image functions against BaiduServerStandIn and checks three things: how the
 * access token is cached in the "BaiduAiToken" prefs, how errors reach onFail, and how pictures
 * are resized or recompressed before sending. Each answer arrives through a callback, so call
 * polls the main looper until the callback has fired.
 */
package tai.mengzhu.circle.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.quexin.pickmedialib.MediaUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.Fixtures;
import tai.mengzhu.circle.baidu.entity.BaiduApiModel;
import tai.mengzhu.circle.util.SpUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaiduApiTest {

    @Rule
    public final Fixtures.Baidu baidu = new Fixtures.Baidu();

    /**
     * Records whichever callback fires; exactly one of model and error is expected to be set.
     */
    static class Answer implements BaiduApiCallback<BaiduApiModel> {
        BaiduApiModel model;
        String error;

        @Override
        public void onSuccess(BaiduApiModel model) {
            this.model = model;
        }

        @Override
        public void onFail(String msg) {
            error = msg;
        }
    }

    private Answer call(Consumer<Answer> api) throws InterruptedException {
        Answer answer = new Answer();
        api.accept(answer);
        // If neither arrives within the wait, both stay null and the test fails at its first use
        // of them.
        Fixtures.until(() -> answer.model != null || answer.error != null);
        return answer;
    }

    private String token() {
        return new SpUtils(App.getContext(), "BaiduAiToken").getString("access_token", "");
    }

    @Test
    public void tokenIsCachedUntilAnErrorClearsIt() throws Exception {
        String path = Fixtures.picture(64, 48).getPath();
        assertNotNull(call(a -> BaiduApi.colourize(path, a)).model.image);
        String token = token();
        assertFalse(token.isEmpty());
        assertNotNull(call(a -> BaiduApi.dehaze(path, a)).model.image);
        // The second API reuses the cached token instead of fetching a new one.
        assertEquals(token, token());

        Answer unknownOption = call(a -> BaiduApi.styleTrans(path, "oil", a));
        // A message not in BaiduApiCode's table is shown as code: message plus the log_id, and any
        // error clears the cached token, not only a token error.
        assertTrue(unknownOption.error, unknownOption.error.matches("216100: invalid param\nlog_id: \\d+"));
        assertEquals("", token());

        new SpUtils(App.getContext(), "BaiduAiToken").putString("access_token", "revoked");
        // An expiry an hour ahead keeps the bad token in use, so the server refuses it; that
        // message is in the table and comes back as its Chinese tip.
        new SpUtils(App.getContext(), "BaiduAiToken").putLong("expiration_time", System.currentTimeMillis() + 3_600_000);
        Answer revoked = call(a -> BaiduApi.colourize(path, a));
        assertTrue(revoked.error, revoked.error.matches("无效的access_token参数\nlog_id: \\d+"));
        assertEquals("", token());
    }

    @Test
    public void imagesAreSentAsEachApiWants() throws Exception {
        String small = Fixtures.picture(20, 30).getPath();
        Bitmap cut = MediaUtils.decodeBitmap(call(a -> BaiduApi.bodySeg(small, a)).model.foreground);
        // The cut-out is 50×75, which is the 20×30 picture scaled by 2.5 so that its short side is
        // 50.
        assertEquals(50, cut.getWidth());
        assertEquals(75, cut.getHeight());

        assertNotNull(call(a -> BaiduApi.inpainting(small, Arrays.asList(1, 2, 3, 4), a)).model.image);
        // inpainting sends the token in the query string, never in the body.
        assertTrue(BaiduServerStandIn.last("query").startsWith("access_token="));
        assertFalse(BaiduServerStandIn.last("body").contains("access_token"));

        // A 1 MB PNG whose 2000 px JPEG is over 3 MiB is compressed again before it is sent.
        String speckled = speckles(2001, 1800).getPath();
        // 4 * 1024 * 1024 caps the returned image string at 4,194,304 characters.
        assertTrue(call(a -> BaiduApi.imageQualityEnhance(speckled, a)).model.image.length() <= 4 * 1024 * 1024);

        File notAnImage = File.createTempFile("picked", ".jpg", App.getContext().getCacheDir());
        Files.write(notAnImage.toPath(), "不是图片".getBytes(StandardCharsets.UTF_8));
        Answer unreadable = call(a -> BaiduApi.colourize(notAnImage.getPath(), a));
        // Bytes that do not decode as an image fail with the image-format error tip.
        assertTrue(unreadable.error, unreadable.error.startsWith("图片格式错误"));
    }

    /** Black and white pixels at random: PNG keeps them small, JPEG does not. */
    private static File speckles(int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        // A fixed seed gives the same 3,601,800 pixels on every run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextBoolean() ? Color.BLACK : Color.WHITE;
        }
        return Fixtures.png(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }
}
