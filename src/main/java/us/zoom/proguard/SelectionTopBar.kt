package us.zoom.proguard

/** A top bar that follows how many list rows are checked. */
interface SelectionTopBar {
    /**
     * Gets the current number of checked rows to follow.
     */
    fun updateSelectedCount(count: Int)
}
