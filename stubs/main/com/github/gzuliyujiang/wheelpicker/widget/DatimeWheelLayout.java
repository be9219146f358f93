// Stand-in for AndroidPicker (not served here): six labelled NumberPickers.
package com.github.gzuliyujiang.wheelpicker.widget;

import static java.util.Calendar.*;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import java.util.Calendar;

public class DatimeWheelLayout extends LinearLayout {
    private static final int[] FIELDS = {YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar start, end;

    public DatimeWheelLayout(Context context) {
        super(context);
        for (int i = 0; i < 6; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setMinValue(i == 1 || i == 2 ? 1 : 0);
            wheels[i].setMaxValue(i == 1 ? 12 : i == 3 ? 23 : 59);
            wheels[i].setOnValueChangedListener((p, o, n) -> getSelected());
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(new TextView(context));
        }
        setRange(DatimeEntity.now(), DatimeEntity.yearOnFuture(10));
    }

    // Only mode 0 (all wheels) exists here.
    public void setDateMode(int mode) {}

    /**
     * The body is empty, so all six wheels, including seconds, always show. AndroidPicker's
     * setTimeMode instead chooses which time wheels appear.
     */
    public void setTimeMode(int mode) {}

    public void setRange(DatimeEntity from, DatimeEntity to) {
        start = from.calendar;
        end = to.calendar;
        wheels[0].setMaxValue(end.get(YEAR));
        wheels[0].setMinValue(start.get(YEAR));
        show(start);
    }

    public void setDateLabel(String year, String month, String day) { label(0, year, month, day); }

    public void setTimeLabel(String hour, String minute, String second) { label(3, hour, minute, second); }

    private void label(int from, String... texts) {
        for (int i = 0; i < 3; i++) ((TextView) getChildAt(2 * (from + i) + 1)).setText(texts[i]);
    }

    /** The chosen instant clamped into the range; read only. */
    public Calendar getSelected() {
        Calendar c = getInstance();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1,
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        c.set(DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(DAY_OF_MONTH)));
        c = c.before(start) ? start : c.after(end) ? end : c;
        show(c);
        return c;
    }

    private void show(Calendar c) {
        wheels[2].setMaxValue(c.getActualMaximum(DAY_OF_MONTH));
        for (int i = 0; i < 6; i++) wheels[i].setValue(c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
    }
}
