package us.zoom.proguard

/** What a standard bottom sheet announces when it settles in a state. */
interface ZMPrismStateAnnouncement {
    /**
     * Each returns the text spoken when the sheet settles in that state.
     */
    fun expanded(): String
    fun collapsed(): String
    fun hidden(): String
    fun halfExpanded(): String
}
