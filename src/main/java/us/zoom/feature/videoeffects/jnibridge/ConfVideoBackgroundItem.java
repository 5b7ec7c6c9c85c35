package us.zoom.feature.videoeffects.jnibridge;

import androidx.annotation.NonNull;

/**
 * A background image as the native background manager holds it; the manager creates these, so
 * the constructor's signature is part of its interface.
 */
public class ConfVideoBackgroundItem {
    @NonNull private final String mImagePath;
    private final boolean mIsCustom;

    /**
     * The fields are final, so an item never changes once the manager makes it. A different image
     * needs a new item.
     */
    public ConfVideoBackgroundItem(@NonNull String imagePath, boolean isCustom) {
        mImagePath = imagePath;
        mIsCustom = isCustom;
    }

    @NonNull
    public String getImagePath() {
        return mImagePath;
    }

    public boolean isCustom() {
        return mIsCustom;
    }
}
