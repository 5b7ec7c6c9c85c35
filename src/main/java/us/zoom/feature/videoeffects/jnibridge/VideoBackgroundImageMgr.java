/*
 * Forwards video background operations to native code, handing the native handle received at
 * construction to every call. Object results are checked with instanceof, so anything other than a
 * ConfVideoBackgroundItem, including null, comes back as null.
 */
package us.zoom.feature.videoeffects.jnibridge;

import androidx.annotation.Nullable;

public class VideoBackgroundImageMgr {
    /**
     * Set only by the constructor and passed as the first argument of every native call; this
     * class never changes it.
     */
    private long mNativeHandle = 0;

    public VideoBackgroundImageMgr(long pairNativeHandle) {
        this.mNativeHandle = pairNativeHandle;
    }

    private native Object addCustomImageImpl(long pairNativeHandle, String strImageURL, String strThumbPath, boolean isVideo);
    private native boolean removeItemImpl(long pairNativeHandle, String strURL);
    private native Object getItemByIndexImpl(long pairNativeHandle, int index);
    private native int getItemCountImpl(long pairNativeHandle);
    private native int getNeedDownloadVBItemCountImpl(long pairNativeHandle);
    /**
     * Reads the status of one entry among the items that need download, to be used with
     * getNeedDownloadVBItemCount.
     */
    private native int getNeedDownloadVBItemStatusImpl(long pairNativeHandle, int index);
    private native boolean refreshDataImpl(long pairNativeHandle);

    @Nullable
    public ConfVideoBackgroundItem addCustomImage(String path) {
        // Always sends an empty thumbnail path with the video flag cleared: this adds a still image.
        Object object = addCustomImageImpl(mNativeHandle, path, "", false);
        // instanceof is false for null as well as for any other type, so both cases return null.
        if (object instanceof ConfVideoBackgroundItem) {
            return (ConfVideoBackgroundItem) object;
        }

        return null;
    }

    /**
     * The same path string given to addCustomImage is passed here as the URL that identifies the
     * item to remove.
     */
    public boolean removeItem(String path) {
        return removeItemImpl(mNativeHandle, path);
    }

    @Nullable
    public ConfVideoBackgroundItem getItemByIndex(int index) {
        Object obj = getItemByIndexImpl(mNativeHandle, index);
        return obj instanceof ConfVideoBackgroundItem ? (ConfVideoBackgroundItem) obj : null;
    }

    public int getItemCount() {
        return getItemCountImpl(mNativeHandle);
    }

    public int getNeedDownloadVBItemCount() {
        return getNeedDownloadVBItemCountImpl(mNativeHandle);
    }

    public int getNeedDownloadVBItemStatus(int index) {
        return getNeedDownloadVBItemStatusImpl(mNativeHandle, index);
    }

    public boolean refreshData() {
        return refreshDataImpl(mNativeHandle);
    }
}
