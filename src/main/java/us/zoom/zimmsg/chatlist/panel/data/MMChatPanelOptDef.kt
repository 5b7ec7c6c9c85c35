package us.zoom.zimmsg.chatlist.panel.data

import us.zoom.proguard.ChatPanelItem

/**
 * An option the chat list's panel can offer. [item] is the entry the panel shows for it, or null
 * while the option is off, so the panel leaves it out.
 */
class MMChatPanelOptDef(val item: ChatPanelItem?)
