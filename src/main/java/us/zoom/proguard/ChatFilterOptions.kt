package us.zoom.proguard

import us.zoom.videomeetings.R

/** The four filters of the chat list's filter menu, in the menu's order. */
class ChatFilterOptionA : ChatListFilter() {
    override fun getLabelRes(): Int = R.string.zm_mm_chat_filter_unread
}

class ChatFilterOptionB : ChatListFilter() {
    override fun getLabelRes(): Int = R.string.zm_mm_chat_filter_mentions
}

class ChatFilterOptionC : ChatListFilter() {
    override fun getLabelRes(): Int = R.string.zm_mm_chat_filter_direct
}

class ChatFilterOptionD : ChatListFilter() {
    override fun getLabelRes(): Int = R.string.zm_mm_chat_filter_channels
}
