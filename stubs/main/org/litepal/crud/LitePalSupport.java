// Stand-in for LitePal (not served here).
package org.litepal.crud;

import android.content.ContentValues;
import java.lang.reflect.Field;
import org.litepal.LitePal;

public abstract class LitePalSupport {
    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : LitePal.fields(getClass())) {
                Object v = f.get(this);
                // Column affinity turns numeric text back into numbers.
                if (v instanceof Boolean) v = (Boolean) v ? 1 : 0;
                values.put(f.getName(), v == null ? null : "" + v);
            }
            values.remove("id");
            long id = LitePal.table(getClass()).insert(getClass().getSimpleName(), null, values);
            // This throws after the insert unless a public long id field exists. LitePal itself
            // needs no id field.
            if (id != -1) getClass().getField("id").setLong(this, id);
            return id != -1;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
