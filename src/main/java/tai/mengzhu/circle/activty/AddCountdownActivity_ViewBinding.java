/*
 * Wires AddCountdownActivity's fields to views found in the given source view, and routes clicks
 * on the time field to its onClick. The ButterKnife required lookups throw if an id is missing or
 * the view has another type. DebouncingOnClickListener drops taps that follow too closely on an
 * earlier one.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qonpoaa.ziaahln.glii.R;

public class AddCountdownActivity_ViewBinding implements Unbinder {
    @UiThread
    public AddCountdownActivity_ViewBinding(final AddCountdownActivity target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.titile = Utils.findRequiredViewAsType(source, R.id.title, "field 'titile'", EditText.class);
        // One lookup serves both the field and the click handler, so the description string names
        // both for the error message.
        View view = Utils.findRequiredView(source, R.id.time, "field 'time' and method 'onClick'");
        target.time = Utils.castView(view, R.id.time, "field 'time'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
