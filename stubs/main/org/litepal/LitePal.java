// Stand-in for LitePal (not served here): a table per model class.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {
    private static SQLiteDatabase db;
    private String[] conditions;

    public static void initialize(Context context) {
        // The name is fixed here and litepal.xml is never read, whereas LitePal takes the database
        // settings from that file.
        db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    public static LitePal where(String... conditions) {
        LitePal query = new LitePal();
        query.conditions = conditions;
        return query;
    }

    public static int update(Class<?> type, ContentValues values, long id) {
        return table(type).update(type.getSimpleName(), values, "id=?", new String[]{"" + id});
    }

    /** The columns; shared with LitePalSupport. */
    public static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        // Only public instance fields become columns in this stub. LitePal itself also maps
        // private fields, so private model data is not stored here.
        for (Field f : type.getFields()) if (!Modifier.isStatic(f.getModifiers())) list.add(f);
        return list;
    }

    public static SQLiteDatabase table(Class<?> type) {
        String sql = "CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT";
        for (Field f : fields(type)) {
            String t = f.getType().getName();
            if (f.getName().equals("id")) continue;
            sql += ", " + f.getName()
                    + (t.matches("int|long|boolean") ? " INTEGER" : t.matches("float|double") ? " REAL" : " TEXT");
        }
        db.execSQL(sql + ")");
        return db;
    }

    public <T> T findFirst(Class<T> type) {
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        try (Cursor c = table(type).query(type.getSimpleName(), null, conditions[0], args, null, null, "id", "1")) {
            if (!c.moveToFirst()) return null;
            T row = type.getDeclaredConstructor().newInstance();
            for (Field f : fields(type)) {
                int i = c.getColumnIndex(f.getName());
                if (!c.isNull(i)) f.set(row, switch (f.getType().getName()) {
                    case "int" -> c.getInt(i);
                    case "long" -> c.getLong(i);
                    case "boolean" -> c.getInt(i) != 0;
                    case "float" -> c.getFloat(i);
                    case "double" -> c.getDouble(i);
                    default -> c.getString(i);
                });
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
