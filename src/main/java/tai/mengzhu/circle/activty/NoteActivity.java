/*
 * Creates or edits a single note. An "id" extra that is absent or -1 means a new note. Any other
 * id loads that note's content into the editor, and saving then overwrites only the content column
 * of that row. New notes also get a creation timestamp. In both cases a NoteRefreshEvent is posted
 * before the screen closes.
 */
package tai.mengzhu.circle.activty;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qonpoaa.ziaahln.glii.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.entity.NoteModel;
import tai.mengzhu.circle.entity.NoteRefreshEvent;

public class NoteActivity extends AdActivity {

    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    private boolean isNewNote = true;
    private long noteId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note;
    }

    @Override
    protected void initView() {
        topbar.setTitle("备忘录");
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        topbar.addRightTextButton("保存", R.id.topbar_right_btn).setOnClickListener(this::onSaveClick);

        loadNoteData();
    }

    private void loadNoteData() {
        // -1 is the marker for a new note; any other value must be the id of an existing
        // NoteModel, because the findFirst result is read without a check.
        noteId = getIntent().getLongExtra("id", -1);
        if (noteId != -1) {
            isNewNote = false;
            NoteModel noteModel = LitePal.where("id=?", noteId + "").findFirst(NoteModel.class);
            content.setText(noteModel.content);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSaveClick(View view) {
        saveNote();
    }

    private void saveNote() {
        String noteContent = content.getText().toString();

        // Empty input stops here with a toast, and nothing is written.
        if (TextUtils.isEmpty(noteContent)) {
            Toast.makeText(mActivity, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }

        if (isNewNote) {
            NoteModel noteModel = new NoteModel();
            noteModel.content = noteContent;
            // The timestamp is stored as text in yyyy-MM-dd HH:mm form, to the minute.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            noteModel.date = dateFormat.format(new Date());
            noteModel.save();
        } else {
            ContentValues values = new ContentValues();
            values.put("content", noteContent);
            // Only content changes; the row keeps the date written when it was created.
            LitePal.update(NoteModel.class, values, noteId);
        }
        EventBus.getDefault().post(new NoteRefreshEvent());


        Toast.makeText(mActivity, "保存成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
