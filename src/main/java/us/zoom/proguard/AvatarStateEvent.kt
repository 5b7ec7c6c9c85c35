package us.zoom.proguard

/**
 * One cell of the virtual-background grid: no background, blur, an image (a custom one the user
 * added can be removed), or the button that adds images. The engine keys the selection by
 * [kind] and [path].
 */
data class AvatarStateEvent(
    val kind: Int,
    val path: String = "",
    val isCustom: Boolean = false
) {
    /**
     * path defaults to empty; kind alone tells an image cell from the others.
     */
    fun isAddButton(): Boolean = kind == KIND_ADD

    fun isBlur(): Boolean = kind == KIND_BLUR

    /**
     * Data class equality uses every field, so two cells with the same kind and path but a
     * different isCustom are not equal.
     */
    companion object {
        const val KIND_NONE = 0
        const val KIND_BLUR = 1
        const val KIND_IMAGE = 2
        const val KIND_ADD = 3
    }
}
