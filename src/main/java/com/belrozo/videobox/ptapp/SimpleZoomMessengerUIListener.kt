package com.belrozo.videobox.ptapp

import android.os.Bundle
import us.zoom.proguard.ZoomMessengerHolder
import us.zoom.zmsg.model.GroupAction

/** The messenger's UI callbacks with empty bodies; a listener overrides those it needs. */
open class SimpleZoomMessengerUIListener {
    /**
     * Each body is empty, so a callback a subclass does not override is dropped without effect.
     */
    open fun Indicate_BlockedUsersAdded(userList: List<String>, zmHolder: ZoomMessengerHolder) {}

    /**
     * Most arguments here are nullable, including the ids, messageIds and extras. Overrides must
     * check them.
     */
    open fun Indicate_RevokeMessageResult(
        requestId: String?, sessionId: String?, threadId: String?, messageId: String?,
        serverTime: Long, actionTime: Long, success: Boolean, messageIds: List<String>?,
        extras: Bundle?, zmHolder: ZoomMessengerHolder
    ) {}

    open fun Indicate_RemovePinMessage(pinMessageCallBackInfo: IMProtos.PinMessageCallBackInfo, sessionId: String) {}
    open fun Indicate_TopPinMessage(pinMessageCallBackInfo: IMProtos.PinMessageCallBackInfo, sessionId: String) {}
    open fun Indicate_UnTopPinMessage(pinMessageCallBackInfo: IMProtos.PinMessageCallBackInfo, sessionId: String) {}

    /** Messages of a chat registered for the outdated-message check ([type]) were removed. */
    open fun Notify_RemovedSessionForOutdatedMsgCheck(sessionId: String, type: Int) {}

    /** The starred list changed (a star or unstar anywhere). */
    open fun notify_StarMessageDataUpdate() {}

    /** The answer to a starred-message sync request [reqID]: the synced ids as a StarredGuidList. */
    open fun notify_StarMessagesData(reqID: String, result: Int, starredGuidListBytes: ByteArray?) {}

    /**
     * sessionId may be null here; overrides must check it.
     */
    open fun onNotify_ChatSessionUpdate(sessionId: String?) {}

    open fun onGroupAction(actionInfo: GroupAction) {}
}
