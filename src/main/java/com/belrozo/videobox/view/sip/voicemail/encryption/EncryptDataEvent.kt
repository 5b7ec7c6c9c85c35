package com.belrozo.videobox.view.sip.voicemail.encryption

/** A one-time event in a LiveData: the first reader takes its content. */
class EncryptDataEvent<T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        // Marked before returning, so a second observer, or the same one after a re-delivery, gets
        // null.
        handled = true
        return content
    }
}
