package us.zoom.proguard

/** What a bottom sheet dialog announces when it settles in a state. */
interface AccessibilityTextProvider {
    /**
     * All return types are non-null, so every state must supply some text.
     */
    fun getExpandedDescription(): String
    fun getCollapsedDescription(): String
    fun getHiddenDescription(): String
    fun getHalfExpandedDescription(): String
}
