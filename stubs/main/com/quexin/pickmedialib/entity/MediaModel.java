// Stand-in for pick-media (not served here).
package com.quexin.pickmedialib.entity;

public class MediaModel {
    private final String path;
    private final int width, height;

    public MediaModel(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() { return path; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
