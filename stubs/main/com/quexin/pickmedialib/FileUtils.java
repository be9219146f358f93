// Stand-in for pick-media (not served here).
package com.quexin.pickmedialib;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {
    public static byte[] readBytes(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) { return new File(path).delete(); }

    public static long getFileLength(String path) { return new File(path).length(); }
}
