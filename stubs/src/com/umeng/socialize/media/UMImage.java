/*
 * Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage), which the Maven registry
 * does not serve: a picture to share, by its url or as a bitmap, with an optional thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final String url;
    private final Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return url != null ? url : "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
