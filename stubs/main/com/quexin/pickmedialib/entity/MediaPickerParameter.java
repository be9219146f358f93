// Stand-in for pick-media (not served here).
package com.quexin.pickmedialib.entity;

public class MediaPickerParameter {
    private boolean imageOnly;

    public void setImageOnly() { imageOnly = true; }

    public boolean isImageOnly() { return imageOnly; }
}
