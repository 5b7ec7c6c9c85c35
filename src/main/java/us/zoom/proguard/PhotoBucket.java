package us.zoom.proguard;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the photo picker: the media items of one storage bucket, or of all buckets for the
 * named "all" bucket, with the item shown as its cover.
 */
public class PhotoBucket {

    @Nullable
    private String name;
    @Nullable
    private String bucketId;
    @Nullable
    private Uri coverPath;
    @NonNull
    private final List<PhotoItem> photos = new ArrayList<>();

    /**
     * Without a name, getName returns null.
     */
    public PhotoBucket() {
    }

    public PhotoBucket(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setBucketId(@Nullable String bucketId) {
        this.bucketId = bucketId;
    }

    /**
     * The cover is set apart from the items and need not be one of them.
     */
    public void setCoverPath(@Nullable Uri coverPath) {
        this.coverPath = coverPath;
    }

    public void addPhoto(@NonNull PhotoItem photo) {
        photos.add(photo);
    }

    /** The items in the order they were added. */
    @NonNull
    public List<PhotoItem> getPhotos() {
        // The bucket's own list, not a copy; changes made through it change the bucket.
        return photos;
    }

    public int getCount() {
        // Zero for a bucket with no items yet.
        return photos.size();
    }
}
