/*
 * Displays one result image, loaded by Glide from the path in its Intent, under a title bar whose
 * 保存 button writes a byte-for-byte copy into the shared Pictures folder. Companion.create builds
 * the Intent and initView reads the same two extras, so their keys must stay in step. After a
 * successful copy, the file is handed to the media scanner, RESULT_OK is set and the screen
 * closes; a failed write only shows a tip.
 */
package tai.mengzhu.circle.activty;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qonpoaa.ziaahln.glii.R;
import com.quexin.pickmedialib.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tai.mengzhu.circle.base.BaseActivity;

/**
 * Shows a finished image; 保存 copies it into the public Pictures folder and closes with RESULT_OK.
 */
public class PreviewSaveActivity extends BaseActivity {
    private QMUITopBarLayout topbar;
    private String path;

    public static final class Companion {
        public static Intent create(Context context, String title, String path) {
            return new Intent(context, PreviewSaveActivity.class).putExtra("title", title).putExtra("path", path);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_save;
    }

    @Override
    protected void initView() {
        path = getIntent().getStringExtra("path");
        topbar = findViewById(R.id.topbar);
        topbar.setTitle(getIntent().getStringExtra("title"));
        topbar.addLeftBackImageButton().setOnClickListener(view -> finish());
        topbar.addRightTextButton("保存", R.id.topbar_right_btn).setOnClickListener(view -> save());
        Glide.with(this).load(path).into((ImageView) findViewById(R.id.iv_image));
    }

    private void save() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The copy keeps the source file's name, so an earlier file of that name in Pictures is
        // replaced, because FileOutputStream truncates it.
        File target = new File(dir, new File(path).getName());
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(FileUtils.readBytes(path));
        } catch (IOException e) {
            showErrorTip(topbar, "保存失败");
            // Returning here sets no result and keeps the screen open, so the user can try again.
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{target.getPath()}, null, null);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
