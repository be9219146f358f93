/*
 * Wraps one QMUI loading tip dialog, built in the constructor with the given text; show and
 * dismiss simply forward to it.
 */
package tai.mengzhu.circle.view;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * A spinner with a line of text.
 */
public class LoadingDialog {
    private final QMUITipDialog dialog;

    public LoadingDialog(Context context, String msg) {
        dialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
