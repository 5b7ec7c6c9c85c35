/*
 * Runs the media loader against an in-memory SQLite table served by a content provider under the
 * authority "media", and checks the buckets it returns. Each test fills six rows, then starts the
 * loader with a callback. It polls, idling the main looper, until onSuccess sets the result, while
 * onError fails the test at once.
 */
package us.zoom.zmsg.util.photopicker

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.proguard.PhotoBucket

@RunWith(RobolectricTestRunner::class)
class MediaLoaderTest {

    /** The device's media store, as a table the loader's query runs against. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * A database created with a null path lives in memory only, so each provider set up starts
         * with an empty table.
         */
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            execSQL(
                "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, date_modified INTEGER," +
                    " mime_type TEXT, duration INTEGER, _size INTEGER, date_added INTEGER, media_type INTEGER)"
            )
        }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, sel: String?, args: Array<String>?, order: String?): Cursor =
            db.query("files", p, sel, args, null, null, order)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, sel: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, sel: String?, args: Array<String>?) = 0
    }

    private lateinit var store: MediaStoreProvider

    @Before
    fun fillStore() {
        store = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // path, bucket, mime, size, date added = date modified, media type (1 image, 3 video)
        listOf(
            arrayOf<Any>("/dcim/a.jpg", "cam", "image/jpeg", 10, 1, 1),
            arrayOf<Any>("/dcim/b.mp4", "cam", "video/mp4", 20, 2, 3),
            arrayOf<Any>("/shots/c.png", "shots", "image/png", 30, 3, 1),
            arrayOf<Any>("/shots/d.gif", "shots", "image/gif", 40, 4, 1),
            arrayOf<Any>("/dcim/e.jpg", "cam", "image/jpeg", 0, 5, 1),
            arrayOf<Any>("/dcim/f.jpg", "cam", "image/jpeg", 50, 6, 1),
        ).forEach {
            // ?5 reuses the fifth argument, so date_modified equals date_added. ?6 takes the media
            // type, and duration is always 0. e.jpg is stored with size 0.
            store.db.execSQL(
                "INSERT INTO files (_data, bucket_id, mime_type, _size, date_added, date_modified, duration, media_type)" +
                    " VALUES (?, ?, ?, ?, ?, ?5, 0, ?6)",
                it
            )
        }
    }

    private fun load(showGif: Boolean, showVideo: Boolean): List<PhotoBucket> {
        var result: List<PhotoBucket>? = null
        MediaLoader.start(object : MediaLoader.ResultCallback {
            override fun onError(msg: String) = throw AssertionError(msg)
            override fun onSuccess(data: List<PhotoBucket>) { result = data }
        }, showGif, showVideo)
        // Up to 200 rounds of 10 ms, about two seconds, wait for the callback; result!! fails the
        // test if none came.
        repeat(200) {
            if (result == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        }
        return result!!
    }

    private fun List<PhotoBucket>.paths() = map { b -> b.name to b.photos.map { it.path } }

    /** Images and videos are listed newest first under "All Images", then one bucket per folder, the fuller first. */
    @Test
    fun listsImagesAndVideosByFolder() {
        // In "All Images" the rows run newest first from f, and e.jpg of size 0 is absent. The cam
        // folder with three files comes before shots with two, and folder buckets have a null
        // name.
        assertEquals(
            listOf(
                "All Images" to listOf("/dcim/f.jpg", "/shots/d.gif", "/shots/c.png", "/dcim/b.mp4", "/dcim/a.jpg"),
                null to listOf("/dcim/f.jpg", "/dcim/b.mp4", "/dcim/a.jpg"),
                null to listOf("/shots/d.gif", "/shots/c.png"),
            ),
            load(showGif = true, showVideo = true).paths()
        )
    }

    /** Without gif and video only the still images are picked, and empty files never. */
    @Test
    fun leavesOutGifsAndVideosUnlessAsked() {
        // With both flags off, b.mp4 and d.gif drop out and e.jpg stays out, leaving three stills
        // newest first in the first bucket.
        assertEquals(
            listOf("/dcim/f.jpg", "/shots/c.png", "/dcim/a.jpg"),
            load(showGif = false, showVideo = false).first().photos.map { it.path }
        )
    }
}
