package us.zoom.proguard

/** A user mention as a message's markdown carries it: the user's jid and the label shown. */
class UidLabelMarkdownBean(val jid: String?, val label: String?)
