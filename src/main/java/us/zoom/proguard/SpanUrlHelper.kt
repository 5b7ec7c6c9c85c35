package us.zoom.proguard

import us.zoom.zmsg.msgapp.model.AtNotInChannelSpan

/** Urls of the clickable mention spans. */
object SpanUrlHelper {

    /**
     * A mention of someone outside the channel points at that user by jid, so a click or a copy
     * of the text still names who was meant; without a jid there is nothing to point at.
     */
    @JvmStatic
    fun getUrl(span: AtNotInChannelSpan): String? = span.jId?.takeIf { it.isNotEmpty() }
}
