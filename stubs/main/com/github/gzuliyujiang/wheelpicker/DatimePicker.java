// Stand-in for AndroidPicker (not served here).
package com.github.gzuliyujiang.wheelpicker;

import static java.util.Calendar.*;

import android.app.Activity;
import android.app.AlertDialog;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import java.util.Calendar;

public class DatimePicker extends AlertDialog {
    private final DatimeWheelLayout wheelLayout;
    private OnDatimePickedListener listener;

    public DatimePicker(Activity activity) {
        super(activity);
        setView(wheelLayout = new DatimeWheelLayout(activity));
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        // Confirming with no listener set throws in this stub, whereas AndroidPicker skips the
        // pick callback when no listener is set.
        setButton(BUTTON_POSITIVE, "确定", (d, w) -> {
            Calendar c = wheelLayout.getSelected();
            listener.onDatimePicked(c.get(YEAR), c.get(MONTH) + 1, c.get(DAY_OF_MONTH),
                    c.get(HOUR_OF_DAY), c.get(MINUTE), c.get(SECOND));
        });
    }

    public DatimeWheelLayout getWheelLayout() { return wheelLayout; }

    public void setOnDatimePickedListener(OnDatimePickedListener listener) { this.listener = listener; }
}
