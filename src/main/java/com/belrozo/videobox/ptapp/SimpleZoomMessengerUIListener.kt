package com.belrozo.videobox.ptapp

import android.os.Bundle
import us.zoom.proguard.ZoomMessengerHolder

/** The messenger's UI callbacks with empty bodies; a listener overrides those it needs. */
open class SimpleZoomMessengerUIListener {
    open fun Indicate_BlockedUsersAdded(userList: List<String>, zmHolder: ZoomMessengerHolder) {}

    open fun Indicate_RevokeMessageResult(
        requestId: String?, sessionId: String?, threadId: String?, messageId: String?,
        serverTime: Long, actionTime: Long, success: Boolean, messageIds: List<String>?,
        extras: Bundle?, zmHolder: ZoomMessengerHolder
    ) {}
}
