// Stand-in for pick-media (not served here).
package com.quexin.pickmedialib.data;

import com.quexin.pickmedialib.entity.MediaModel;

public class MediaPickerResult {
    private final MediaModel media;

    public MediaPickerResult(MediaModel media) { this.media = media; }

    public boolean isPicked() { return media != null; }

    public MediaModel getMedia() { return media; }
}
