/*
 * Wraps one named, private SharedPreferences file with typed get and put methods and a
 * busy-network toast.
 */
package tai.mengzhu.circle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class SpUtils {

    private final Context context;
    private final String spName;

    public SpUtils(Context context, String spName) {
        this.context = context;
        this.spName = spName;
    }

    /**
     * Each call gets the preferences again through the context, so separate instances with the
     * same name share the same data.
     */
    private SharedPreferences.Editor openEditor() {
        return prefs().edit();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public int getInt2(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putInt2(String key, int value) {
        openEditor().putInt(key, value).apply();
    }

    /**
     * apply() updates the values in memory at once and writes them to disk in the background, so a
     * read straight after a write sees the new value.
     */
    public void putLong(String key, long value) {
        openEditor().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        openEditor().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        openEditor().putBoolean(key, value).apply();
    }

    public void showBusyToast() {
        Toast.makeText(context, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
