/*
 * Checks how NoteActivity saves through LitePal. A new note gets the content and the current date
 * and time, an id passed in the Intent loads that note for editing and keeps its date, and empty
 * content is refused with a toast, no row, no NoteRefreshEvent and the screen left open.
 */
package tai.mengzhu.circle.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.qonpoaa.ziaahln.glii.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tai.mengzhu.circle.Fixtures;
import tai.mengzhu.circle.entity.NoteModel;
import tai.mengzhu.circle.entity.NoteRefreshEvent;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    @Rule
    public final Fixtures.Events events = new Fixtures.Events();

    /**
     * With a null Intent Robolectric supplies a bare one, so there is no id and the screen starts
     * a new note.
     */
    private NoteActivity save(Intent intent, String text) {
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.content)).setText(text);
        activity.findViewById(R.id.topbar_right_btn).performClick();
        return activity;
    }

    @Test
    public void newNoteIsSavedWithItsDate() {
        // A zone where it is now 15:xx, so the hour shows whether the afternoon is kept.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset always makes the local hour 15: at 20 UTC it is (48-20)%24-9 = -5, so GMT-5;
        // at 3 UTC it is 21-9 = +12. Offsets run from GMT-9 to GMT+14.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (48 - utcHour) % 24 - 9)));
        NoteActivity activity;
        try {
            activity = save(null, "买牛奶");
        } finally {
            // The default zone is restored even if building the screen throws, so later tests keep
            // the real zone.
            TimeZone.setDefault(zone);
        }
        NoteModel note = LitePal.where("content=?", "买牛奶").findFirst(NoteModel.class);
        // An hour of 16 is accepted too, in case the hour turns between setting the zone and
        // saving.
        assertTrue(note.date, note.date.matches("\\d{4}-\\d{2}-\\d{2} 1[56]:\\d{2}"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NoteRefreshEvent.class, events.posted.get(0).getClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noteIdIsEdited() {
        NoteModel note = new NoteModel();
        note.content = "旧内容";
        note.date = "2025-03-07 09:05";
        note.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class).putExtra("id", note.id);
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        EditText content = activity.findViewById(R.id.content);
        assertEquals("旧内容", content.getText().toString());
        content.setText("新内容");
        activity.findViewById(R.id.topbar_right_btn).performClick();
        NoteModel edited = LitePal.where("id=?", note.id + "").findFirst(NoteModel.class);
        assertEquals("新内容", edited.content);
        // Editing keeps the stored date rather than stamping a new one.
        assertEquals("2025-03-07 09:05", edited.date);
    }

    @Test
    public void emptyContentIsRefused() {
        NoteActivity activity = save(null, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(LitePal.where("content=?", "").findFirst(NoteModel.class));
        assertTrue(events.posted.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
