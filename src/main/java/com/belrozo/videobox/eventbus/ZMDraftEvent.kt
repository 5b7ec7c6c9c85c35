package com.belrozo.videobox.eventbus

/**
 * A drafts-tab event on the EventBus: toolbar and tab changes between the drafts screens and their
 * parent, and list refreshes after draft callbacks; [sessionId] names the chat a chat-list refresh
 * is for.
 */
class ZMDraftEvent @JvmOverloads constructor(val eventType: EventType, val sessionId: String? = null) {
    enum class EventType {
        HIDE_DELETE_BUTTON, SHOW_DELETE_BUTTON, DELETE_SELECT_TO_PARENT, CANCEL_DELETE_SELECT_TO_PARENT,
        DELETE_SELECT, CANCEL_DELETE_SELECT, SELECT_DRAFT_TAB, UNSELECT_DRAFT_TAB,
        REFRESH_SCHEDULE_LIST, UPDATED_SCHEDULE, UPDATE_CHAT_LIST
    }
}
