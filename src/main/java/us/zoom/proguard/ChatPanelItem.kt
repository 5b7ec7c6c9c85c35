package us.zoom.proguard

/** An entry of the chat list's panel; the panel shows its entries in ascending [sortKey]. */
class ChatPanelItem(val sortKey: Int)
