package us.zoom.proguard

/** Times of a draft. */
object DraftTimeUtils {
    /** The draft's latest known change, local or on the server; lists order drafts by it. */
    @JvmStatic
    fun getSortTime(createdTime: Long, lastEditingTime: Long, serverCreatedTime: Long, serverModifiedTime: Long): Long =
        maxOf(maxOf(createdTime, lastEditingTime), maxOf(serverCreatedTime, serverModifiedTime))
}
