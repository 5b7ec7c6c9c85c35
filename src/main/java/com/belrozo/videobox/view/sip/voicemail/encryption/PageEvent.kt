package com.belrozo.videobox.view.sip.voicemail.encryption

/** What the view model asks its page to do. */
sealed class PageEvent {
    /** Open the data-lost page for the revoke just asked for. */
    object Open : PageEvent()

    /**
     * Close the page.
     */
    object Close : PageEvent()

    /**
     * The text is already resolved. It is sent when a revoke fails.
     */
    data class Dialog(val title: String, val content: String) : PageEvent()

    /** Show the update alert again, for what is left of it. */
    data class Alert(val fromType: UpdateAlertFromType) : PageEvent()
}
