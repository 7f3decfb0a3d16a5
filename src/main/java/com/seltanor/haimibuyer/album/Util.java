/*
 * Holds image loading helpers for the album; the one listener here fades a loaded picture in only
 * on the first load of its address in the process.
 */
package com.seltanor.haimibuyer.album;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 相册用到的工具
 */
public class Util {

    /**
     * Fades a picture in the first time it is shown; later showings of the same address appear
     * at once.
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so every listener instance shares it; addresses are never removed, so it grows
         * with each new picture for the life of the process.
         */
        private static final List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && view instanceof ImageView) {
                if (!mDisplayedImages.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(view, 500);
                    mDisplayedImages.add(imageUri);
                }
            }
        }
    }

    private Util() {
    }
}
