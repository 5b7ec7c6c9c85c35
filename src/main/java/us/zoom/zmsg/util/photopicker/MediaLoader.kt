/*
 * Queries the device media store for images, and optionally GIFs and videos, and groups the rows
 * into buckets by bucket id. start runs the query on an IO coroutine through fetchBuckets and
 * loadPhoto, then hands the list to a caller-supplied callback. loadPhoto builds a SQL selection
 * whose "?" placeholders must match the arguments from buildMimeTypes one for one and in the same
 * order. The returned list always begins with a combined bucket holding every accepted row,
 * followed by the per-id buckets, largest first.
 */
package us.zoom.zmsg.util.photopicker

import android.database.Cursor
import android.provider.MediaStore
import androidx.core.content.ContentResolverCompat
import androidx.core.os.CancellationSignal
import java.io.Closeable
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.libtools.ZmBaseApplication
import us.zoom.proguard.ItemUtils
import us.zoom.proguard.Logger2
import us.zoom.proguard.PhotoBucket
import us.zoom.proguard.PhotoItem
import us.zoom.videomeetings.R

object MediaLoader {

    private const val TAG = "MediaLoader"
    private val contentUri = MediaStore.Files.getContentUri("external")
    private const val SELECTION = "media_type=1 OR media_type=3"
    /**
     * loadPhoto looks these columns up with getColumnIndexOrThrow, so dropping one here makes it
     * throw, and start reports that through onError.
     */
    private val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.DURATION,
        MediaStore.Images.Media.SIZE,
    )

    @JvmStatic
    fun start(
        resultCallback: ResultCallback,
        showGif: Boolean,
        isShowVideo: Boolean,
    ) {
        // Each call creates its own scope that nothing cancels. If fetchBuckets returns null
        // because the query returned no cursor, neither callback is called.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                fetchBuckets(showGif, isShowVideo)?.let {
                    withContext(Dispatchers.Main) {
                        resultCallback.onSuccess(it)
                    }
                }
            } catch (e: Throwable) {
                Logger2.error(TAG, "$e")
                resultCallback.onError("$e")
            }
        }
    }

    /**
     * Errors from close are logged and swallowed, so closing the cursor in loadPhoto's finally
     * block cannot replace its result or an earlier exception.
     */
    private fun closeQuietly(closeable: Closeable?) {
        closeable?.let {
            try {
                it.close()
            } catch (e: Exception) {
                Logger2.error(TAG, "$e")
            }
        }
    }

    /**
     * The order must match the placeholders in loadPhoto: three fixed image types first, then the
     * video LIKE pattern, then gif. With showGif=true and isShowVideo=false the array is [jpeg,
     * png, jpg, gif], which matches the four "?" in the selection.
     */
    private fun buildMimeTypes(showGif: Boolean, isShowVideo: Boolean): Array<String> {
        val typeList = mutableListOf<String>()
        typeList.add("image/jpeg")
        typeList.add("image/png")
        typeList.add("image/jpg")
        if (isShowVideo) {
            // "%" is the SQL LIKE wildcard, so this matches every video subtype.
            typeList.add("video/%")
        }
        if (showGif) {
            typeList.add("image/gif")
        }
        return typeList.toTypedArray()
    }

    private fun loadPhoto(isShowGif: Boolean, isShowVideo: Boolean): List<PhotoBucket>? {
        // With no app context this returns an empty list rather than null, so start still calls
        // onSuccess, with no buckets.
        if (ZmBaseApplication.getAppContext() == null) {
            return arrayListOf()
        }
        val sqlSelection = "(" + SELECTION + ") AND (" + MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=? or " + MediaStore.Files.FileColumns.MIME_TYPE + "=? " + (if (isShowVideo) "or " + MediaStore.Files.FileColumns.MIME_TYPE + " like ? " else "") + (if (isShowGif) "or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" else "") + ")"

        val cancellationSignal = CancellationSignal()
        Logger2.debug(TAG, "photo query start")
        // Rows arrive newest-added first, so the first row seen for each bucket id, which sets
        // that bucket's cover, is its newest-added item.
        val cursor: Cursor? = ContentResolverCompat.query(
            ZmBaseApplication.getAppContext()!!.contentResolver,
            contentUri,
            projection,
            sqlSelection,
            buildMimeTypes(isShowGif, isShowVideo),
            MediaStore.Files.FileColumns.DATE_ADDED + " DESC",
            cancellationSignal
        )

        if (cursor == null) {
            // Query failed, return null
            return null
        }
        Logger2.debug(TAG, "photo query end")
        val buckets: MutableList<PhotoBucket> = ArrayList()
        val map: MutableMap<String, PhotoBucket> = HashMap()
        // This bucket receives every accepted row and is kept out of the sort below.
        val allImageBucket = PhotoBucket(
            ZmBaseApplication.getAppContext()?.getString(R.string.zm_picker_all_image) ?: "All Images"
        )

        Logger2.debug(TAG, "photo process start")
        try {
            // A missing column throws here. The exception passes through the finally block and
            // reaches onError in start.
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val bucketIdCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID)
            val dataCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            val dateCol =
                cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
            val mimeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
            val durationCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DURATION)
            while (cursor.moveToNext()) {
                val id = cursor.getInt(idCol)
                val bucketId = cursor.getString(bucketIdCol)
                val data = cursor.getString(dataCol)
                val size = cursor.getLong(sizeCol)
                val dateModified = cursor.getLong(dateCol)
                val mime = cursor.getString(mimeCol)
                val duration = cursor.getLong(durationCol)
                // Skip empty files and rows without a file path.
                if (size < 1 || data.isNullOrEmpty()) {
                    continue
                }
                val photo = PhotoItem(
                    id,
                    bucketId,
                    data,
                    size,
                    dateModified,
                    mime,
                    duration,
                )
                var bucket = map[bucketId]
                if (bucket == null) {
                    bucket = PhotoBucket()
                    bucket.setBucketId(photo.bucketId)
                    bucket.setCoverPath(ItemUtils.toUri(ItemUtils.toFile(data)))
                    map[photo.bucketId] = bucket
                    buckets.add(bucket)
                }
                bucket.addPhoto(photo)
                allImageBucket.addPhoto(photo)
            }
        } finally {
            closeQuietly(cursor)
        }
        // Sorts by count in descending order, so buckets with counts 3 and 5 end as [5, 3]. The
        // sort is stable, so equal counts keep their first-seen order.
        buckets.sortWith { o1: PhotoBucket, o2: PhotoBucket -> o2.count.compareTo(o1.count) }
        // The combined bucket is inserted after sorting, so it always comes first whatever its
        // count.
        buckets.add(0, allImageBucket)
        Logger2.debug(TAG, "photo process end")
        return buckets
    }

    private fun fetchBuckets(isShowGif: Boolean, isShowVideo: Boolean): List<PhotoBucket>? {
        return loadPhoto(isShowGif, isShowVideo)
    }

    /**
     * onSuccess is called on the main thread and onError on the IO thread.
     */
    interface ResultCallback {
        fun onError(msg: String)
        fun onSuccess(data: List<PhotoBucket>)
    }
}
