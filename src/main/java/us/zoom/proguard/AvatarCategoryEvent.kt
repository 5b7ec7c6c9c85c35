package us.zoom.proguard

/**
 * One cell of the 3D-avatar grid: no avatar, an avatar the engine names by component type and
 * index (built in, or customized by the user), or the button that creates a customized one.
 */
data class AvatarCategoryEvent(
    val kind: Int,
    val type: Int = -1,
    val index: Int = -1,
    val name: String = "",
    val isCustom: Boolean = false
) {
    fun isAddButton(): Boolean = kind == KIND_ADD

    fun isNone(): Boolean = kind == KIND_NONE

    /**
     * Only avatar cells can be custom; an add or none cell with isCustom set is not a custom
     * avatar.
     */
    fun isCustomAvatar(): Boolean = kind == KIND_AVATAR && isCustom

    /**
     * type and index default to -1 for cells that name no avatar, such as none and add.
     */
    fun componentType(): Int = type

    fun componentIndex(): Int = index

    companion object {
        const val KIND_NONE = 0
        const val KIND_AVATAR = 1
        const val KIND_ADD = 2
    }
}
