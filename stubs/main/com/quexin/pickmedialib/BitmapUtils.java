// Stand-in for pick-media (not served here).
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {
    private static int counter;

    public static Bitmap loadBitmap(String path) { return BitmapFactory.decodeFile(path); }

    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        new File(dir).mkdirs();
        File file = new File(dir, createFileName());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized String createFileName() {
        return "IMG_" + System.currentTimeMillis() + "_" + ++counter + ".jpg";
    }
}
