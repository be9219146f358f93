/*
 * Drives AddCountdownActivity as a user would: type a title, pick a date and time in its wheel
 * dialog, and tap the right top-bar button. It then checks the row LitePal stored, the
 * RefreshEvent posted through the Events rule, and whether the screen closed. A second test checks
 * that a missing title or date stops the save with a tip.
 */
package tai.mengzhu.circle.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qonpoaa.ziaahln.glii.R;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tai.mengzhu.circle.Fixtures;
import tai.mengzhu.circle.entity.RefreshEvent;
import tai.mengzhu.circle.entity.TimeModel;

@RunWith(RobolectricTestRunner.class)
public class AddCountdownActivityTest {
    @Rule
    public final Fixtures.Events events = new Fixtures.Events();

    @Test
    public void pickedDateAndTitleAreSaved() {
        AddCountdownActivity activity = Robolectric.buildActivity(AddCountdownActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.title)).setText("生日");
        activity.findViewById(R.id.time).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds one group whose children at even positions are the six
        // NumberPickers, hence 2 * i below.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // With year Y the picks are Y, 3, 7, 9, 5 and 0, and the field shows them without zero
        // padding as Y-3-7 9:5; the last wheel does not appear in the text.
        int[] picked = {year, 3, 7, 9, 5, 0};
        for (int i = 0; i < picked.length; i++) {
            ((NumberPicker) wheels.getChildAt(2 * i)).setValue(picked[i]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(year + "-3-7 9:5", ((TextView) activity.findViewById(R.id.time)).getText().toString());

        activity.findViewById(R.id.topbar_right_btn).performClick();
        TimeModel saved = LitePal.where("title=?", "生日").findFirst(TimeModel.class);
        // The pick is stored split in two: a date part Y-3-7 and a time part 9:5, with flag 0.
        assertEquals(year + "-3-7", saved.date);
        assertEquals("9:5", saved.time);
        assertEquals(0, saved.flag);
        assertEquals(RefreshEvent.class, events.posted.get(0).getClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleAndDateAreRequired() {
        AddCountdownActivity activity = Robolectric.buildActivity(AddCountdownActivity.class).setup().get();
        activity.findViewById(R.id.topbar_right_btn).performClick();
        // An empty title is caught first; once a title is typed, the missing date gives the next
        // tip, and nothing is saved, posted or closed.
        assertTrue(Fixtures.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入标题"));
        ((EditText) activity.findViewById(R.id.title)).setText("生日");
        activity.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(Fixtures.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入日期"));
        assertNull(LitePal.where("title=?", "生日").findFirst(TimeModel.class));
        assertTrue(events.posted.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
