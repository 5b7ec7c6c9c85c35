package us.zoom.proguard

import us.zoom.videomeetings.R

/** The four filters of the chat list's filter menu, in the menu's order. */
class UnreadChatFilter : ChatListFilter() {
    /**
     * Each filter only supplies its label; the selected flag lives in ChatListFilter.
     */
    override fun getLabelRes(): Int = R.string.zm_mm_chat_filter_unread
}

class MentionsChatFilter : ChatListFilter() {
    override fun getLabelRes(): Int = R.string.zm_mm_chat_filter_mentions
}

class DirectChatFilter : ChatListFilter() {
    override fun getLabelRes(): Int = R.string.zm_mm_chat_filter_direct
}

class ChannelsChatFilter : ChatListFilter() {
    override fun getLabelRes(): Int = R.string.zm_mm_chat_filter_channels
}
