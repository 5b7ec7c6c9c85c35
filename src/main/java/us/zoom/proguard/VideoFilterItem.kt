package us.zoom.proguard

/**
 * One filter of the filters grid, as the engine names it by [type] and [index]; [NONE] turns
 * filters off.
 */
data class VideoFilterItem(
    val type: Int,
    val index: Int,
    val name: String = ""
) {
    /**
     * Data-class equality compares the name too: (-1, -1, "x") is not none.
     */
    fun isNone(): Boolean = this == NONE

    companion object {
        @JvmField
        val NONE = VideoFilterItem(-1, -1)
    }
}
