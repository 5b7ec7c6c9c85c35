package us.zoom.zmsg.view.mm

/** What the user did on a message row. */
enum class MessageItemAction {
    /** The row's more-options button or a long press: the message menu opens. */
    MessageItemClickMoreOptions,
}
