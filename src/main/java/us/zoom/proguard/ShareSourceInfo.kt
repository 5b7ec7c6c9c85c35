package us.zoom.proguard

/** A share that a meeting screen can show, named by the user who shares it. */
sealed class ShareSourceInfo {
    /**
     * Equality covers every field, so the same user switching present mode makes a new, unequal
     * selection.
     */
    abstract val userId: Long

    /** A user's screen or app share; [isPresentMode] when the sharer presents it in present mode. */
    data class NormalShareSourceInfo(
        override val userId: Long,
        val userName: String,
        val isPresentMode: Boolean,
    ) : ShareSourceInfo()
}

/** The share a screen shows (or is asked to show). Equal selections are one, so a repeat changes nothing. */
data class ShareSourceSelection(val shareSourceInfo: ShareSourceInfo)

/** The shares a screen can choose from, in the order they started. */
data class ShareSourceSubscriptionList(val shareSources: List<ShareSourceInfo>)
