/*
 * Answers a standard bottom sheet's state announcements by passing each one to a
 * DefaultAccessibilityTextProvider built from the given context.
 */
package us.zoom.proguard

import android.content.Context

/** The same texts as the bottom sheet dialog's [DefaultAccessibilityTextProvider]. */
class ZMPrismStateAnnouncementImpl(context: Context) : ZMPrismStateAnnouncement {
    /**
     * Built once per instance, so every call reads from the same provider.
     */
    private val texts = DefaultAccessibilityTextProvider(context)

    override fun expanded(): String = texts.getExpandedDescription()
    override fun collapsed(): String = texts.getCollapsedDescription()
    override fun hidden(): String = texts.getHiddenDescription()
    override fun halfExpanded(): String = texts.getHalfExpandedDescription()
}
