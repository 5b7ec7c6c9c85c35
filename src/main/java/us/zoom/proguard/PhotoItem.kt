package us.zoom.proguard

/** One image or video of the media store as the photo picker lists it. */
class PhotoItem(
    val id: Int,
    val bucketId: String,
    val path: String,
    val size: Long,
    val dateModified: Long,
    val mimeType: String?,
    val duration: Long,
)
