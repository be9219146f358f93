// Stand-in for pick-media (not served here).
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class MediaUtils {
    public static Bitmap decodeBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        return BitmapUtils.saveBitmap(context, bitmap, dir);
    }
}
