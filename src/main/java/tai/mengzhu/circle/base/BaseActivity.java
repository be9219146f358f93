/*
 * Base of every screen: onCreate sets the layout from getLayoutId, binds the ButterKnife fields,
 * then calls initView, and the helpers show a short failure tip, a message box with a single OK
 * action, and a loading spinner.
 */
package tai.mengzhu.circle.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import tai.mengzhu.circle.view.LoadingDialog;

/**
 * Every screen: sets its layout, binds its views, then runs initView(); shows tips, messages and a
 * loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected BaseActivity mActivity;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The layout must be set before ButterKnife.bind and initView run, or the views they look
        // up would not exist yet.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    protected void showErrorTip(View view, String msg) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The tip closes itself after 1.5 seconds through a task posted on the given view.
        view.postDelayed(tipDialog::dismiss, 1500);
    }

    protected void showMessage(String msg) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage(msg)
                .addAction("确定", (dialog, index) -> dialog.dismiss())
                .show();
    }

    protected void showLoadingDialog(String msg) {
        loadingDialog = new LoadingDialog(this, msg);
        loadingDialog.show();
    }

    /**
     * Does nothing if no loading dialog has been opened yet; otherwise closes the one opened last.
     */
    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
