package us.zoom.zimmsg.model

/** The chat pages whose loads are timed. */
enum class IMPage {
    /**
     * The only page listed; the trailing comma lets another follow.
     */
    BOOKMARK,
}
