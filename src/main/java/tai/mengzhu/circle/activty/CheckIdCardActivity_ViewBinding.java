/*
 * Looks up the top bar and the two text views for CheckIdCardActivity in the source view and
 * assigns them. Each lookup throws if the id is missing or the view has another type. No click
 * handlers are bound, and unbind clears nothing.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qonpoaa.ziaahln.glii.R;

public class CheckIdCardActivity_ViewBinding implements Unbinder {
    @UiThread
    public CheckIdCardActivity_ViewBinding(CheckIdCardActivity target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
