// Stand-in for AndroidPicker (not served here).
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;

public class DatimeEntity {
    public final Calendar calendar = Calendar.getInstance();

    public static DatimeEntity now() { return new DatimeEntity(); }

    public static DatimeEntity yearOnFuture(int years) {
        DatimeEntity entity = new DatimeEntity();
        entity.calendar.add(Calendar.YEAR, years);
        return entity;
    }
}
