package us.zoom.proguard

/** A link tapped in a message or draft of [sessionId]. */
class OpenLinkEvent(val link: String, val sessionId: String?)
