/*
 * Checks Authentication's form: the confirm view becomes clickable and selected only for a name of
 * Chinese characters and a well-formed ID number. Confirming stores both values in the "status"
 * prefs, closes the screen after a delay, and opens the screen chosen by the type the caller
 * passed.
 */
package tai.mengzhu.circle.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qonpoaa.ziaahln.glii.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tai.mengzhu.circle.util.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    /**
     * Starts the screen through Authentication.start from a plain Activity, then rebuilds it from
     * the captured Intent, so whatever extras start puts in are really read.
     */
    private Authentication open(int type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Authentication.start(caller, type);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(Authentication.class, intent).setup().get();
    }

    private boolean accepts(Authentication activity, String name, String id) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_id)).setText(id);
        TextView sure = activity.findViewById(R.id.qtv_sure);
        // Clickable and selected must always change together.
        assertEquals(sure.isClickable(), sure.isSelected());
        return sure.isClickable();
    }

    @Test
    public void sureIsClickableOnlyForChineseNameAndValidId() {
        Authentication activity = open(0);
        assertFalse(activity.findViewById(R.id.qtv_sure).isClickable());
        // Both cases of the final X pass, and so does a 15-digit number; changing only the last
        // character of an 18-digit number fails, as do 16 digits, a one-character name and a Latin
        // name.
        assertTrue(accepts(activity, "张三", "11010519491231002X"));
        assertTrue(accepts(activity, "张三", "11010519491231002x"));
        assertTrue(accepts(activity, "张三", "110105491231002"));
        assertFalse(accepts(activity, "张三", "110105194912310021"));
        assertFalse(accepts(activity, "张三", "1101051949123100"));
        assertFalse(accepts(activity, "张", "440301199003071230"));
        assertFalse(accepts(activity, "Zhang", "440301199003071230"));
    }

    private Intent submit(int type) {
        Authentication activity = open(type);
        accepts(activity, "张三", "440301199003071230");
        activity.findViewById(R.id.qtv_sure).performClick();
        // Nothing happens at once: the close and the next screen come from work delayed on the
        // main looper, which idling it for 10 seconds releases.
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        SpUtils status = new SpUtils(activity, "status");
        assertEquals("张三", status.getString("name", ""));
        assertEquals("440301199003071230", status.getString("id", ""));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void typeZeroStoresAndOpensPhotoRepair() {
        assertEquals(ImageProcessActivity.class.getName(), submit(0).getComponent().getClassName());
    }

    @Test
    public void otherTypeStoresAndShowsIt() {
        Intent next = submit(1);
        assertEquals(CheckIdCardActivity.class.getName(), next.getComponent().getClassName());
        // Building the started screen from its Intent shows that the name and ID were passed on
        // and displayed.
        CheckIdCardActivity check = Robolectric.buildActivity(CheckIdCardActivity.class, next).setup().get();
        assertEquals("姓名：张三", ((TextView) check.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("身份证号码：440301199003071230", ((TextView) check.findViewById(R.id.tv_id)).getText().toString());
    }
}
