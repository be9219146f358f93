package tai.mengzhu.circle.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quexin.pickmedialib.MediaUtils;

import java.util.Arrays;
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
        Fixtures.until(() -> answer.model != null || answer.error != null);
        return answer;
    }

    private String token() {
        return new SpUtils(App.getContext(), "BaiduAiToken").getString2("access_token", "");
    }

    @Test
    public void tokenIsCachedUntilAnErrorClearsIt() throws Exception {
        String path = Fixtures.picture(64, 48).getPath();
        assertNotNull(call(a -> BaiduApi.colourize(path, a)).model.image);
        String token = token();
        assertFalse(token.isEmpty());
        assertNotNull(call(a -> BaiduApi.dehaze(path, a)).model.image);
        assertEquals(token, token());

        Answer unknownOption = call(a -> BaiduApi.styleTrans(path, "oil", a));
        assertTrue(unknownOption.error, unknownOption.error.matches("216100: invalid param\nlog_id: \\d+"));
        assertEquals("", token());

        new SpUtils(App.getContext(), "BaiduAiToken").putString2("access_token", "revoked");
        new SpUtils(App.getContext(), "BaiduAiToken").putLong("expiration_time", System.currentTimeMillis() + 3_600_000);
        Answer revoked = call(a -> BaiduApi.colourize(path, a));
        assertTrue(revoked.error, revoked.error.matches("无效的access_token参数\nlog_id: \\d+"));
        assertEquals("", token());
    }

    @Test
    public void imagesAreSentAsEachApiWants() throws Exception {
        String small = Fixtures.picture(20, 30).getPath();
        Bitmap cut = MediaUtils.decodeBitmap(call(a -> BaiduApi.bodySeg(small, a)).model.foreground);
        assertEquals(50, cut.getWidth());
        assertEquals(75, cut.getHeight());

        assertNotNull(call(a -> BaiduApi.inpainting(small, Arrays.asList(1, 2, 3, 4), a)).model.image);
        assertTrue(BaiduServerStandIn.last("query").startsWith("access_token="));
        assertFalse(BaiduServerStandIn.last("body").contains("access_token"));
    }
}
