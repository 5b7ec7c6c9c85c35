/*
 * Turns join-request callbacks from the deep-link manager into four shared flows: new requests,
 * updates, removals and cancels. `init` enables the messenger's notify handler and registers one
 * listener; `release` unregisters it. `Notify_JoinRequest` forwards the proto it receives, while
 * `Update_JoinRequest` builds the proto from loose fields. The request-time map is shared by both
 * callbacks. Each emit runs in its own coroutine on the main dispatcher, because the callbacks
 * cannot suspend.
 */
package com.belrozo.videobox.deeplink

import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.IMProtos
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.DeepLinkRequestJoiningRepository
import us.zoom.proguard.ZoomMessengerHolder

class DeepLinkRequestJoiningRepositoryImpl(private val messengerHolder: ZoomMessengerHolder) : DeepLinkRequestJoiningRepository {

    private var listener: DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener? = null
    /**
     * These flows have no replay, so a collector that subscribes after an event never sees it.
     */
    private val joinRequests = MutableSharedFlow<IMProtos.GroupCallBackInfo>()
    private val requestUpdates = MutableSharedFlow<IMProtos.GroupCallBackInfo>()
    private val requestRemovals = MutableSharedFlow<IMProtos.GroupCallBackInfo>()
    private val requestCancels = MutableSharedFlow<IMProtos.GroupCallBackInfo>()

    // Request time by message id, remembered from new join requests for later updates until the
    // request is removed or cancelled
    private val requestTimes = ConcurrentHashMap<String, Long>()

    /**
     * `SupervisorJob` keeps one failed emit coroutine from cancelling the scope or the other
     * emits.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun getRequestUpdates(): Flow<IMProtos.GroupCallBackInfo> {
        return requestUpdates
    }

    override fun getCancelRequests(): Flow<IMProtos.GroupCallBackInfo> {
        return requestCancels
    }

    override fun getJoinRequests(): Flow<IMProtos.GroupCallBackInfo> {
        return joinRequests
    }

    override fun getRemovalRequests(): Flow<IMProtos.GroupCallBackInfo> {
        return requestRemovals
    }

    override fun init() {
        // If the messenger or its deep-link manager is null, no handler is set, but the listener
        // below is still registered.
        messengerHolder.zoomMessenger?.deepLinkManager?.setNotifyRequestHandler()

        // The listener is kept in a field so that `release` can remove this same instance.
        listener = object : DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener {
            override fun Notify_JoinRequest(data: IMProtos.GroupCallBackInfo?, type: Int) {
                // Null data is dropped whatever the type, and types outside 15–18 are ignored.
                if (data == null) return

                when (type) {
                    // Only type 15 records a request time, which 17 and 18 drop; 16 to 18 forward
                    // the data unchanged.
                    15 -> {
                        requestTimes[data.msgID] = data.tm
                        // `emit` suspends until every current collector takes the value, so it
                        // runs in a launched coroutine instead of blocking the callback.
                        scope.launch {
                            joinRequests.emit(data)
                        }
                    }

                    16 -> {
                        scope.launch {
                            requestUpdates.emit(data)
                        }
                    }

                    17 -> {
                        requestTimes.remove(data.msgID)
                        scope.launch {
                            requestRemovals.emit(data)
                        }
                    }

                    18 -> {
                        requestTimes.remove(data.msgID)
                        scope.launch {
                            requestCancels.emit(data)
                        }
                    }
                }
            }

            override fun Update_JoinRequest(
                sessionId: String?,
                groupId: String?,
                msgId: String?,
                tm: Long,
                serverTime: Long,
                isSelf: Boolean,
                isExternal: Boolean,
                type: Int,
                jid: String?,
                displayName: String?,
                subType: Int
            ) {
                // A callback missing any of these four values is dropped before anything is built
                // or emitted.
                if (groupId == null) return
                if (msgId == null) return
                if (jid == null) return
                if (displayName == null) return

                // If a type-15 request earlier stored time 1000 for message "a", an update for "a"
                // with `tm` 2000 is built with 1000. A message id that is unknown or already
                // removed keeps 2000.
                val timestamp = requestTimes[msgId] ?: tm
                val data = IMProtos.GroupCallBackInfo.newBuilder()
                    .setGroupID(groupId)
                    .setMsgID(msgId)
                    .setActionOwner(
                        IMProtos.BuddyUserInfo.newBuilder()
                            .setJid(jid)
                            .setDisplayName(displayName)
                            .build()
                    )
                    .setTm(timestamp)
                    .setTmServerside(serverTime)
                    .setPrevMsgtime(0)
                    .build()

                // Only types 16 and 17 are forwarded from this callback; 15, 18 and every other
                // type are ignored.
                when (type) {
                    16 -> {
                        scope.launch {
                            requestUpdates.emit(data)
                        }
                    }

                    17 -> {
                        // After removal, later updates for this id fall back to the incoming `tm`.
                        requestTimes.remove(msgId)
                        scope.launch {
                            requestRemovals.emit(data)
                        }
                    }

                    else -> return
                }
            }
        }.also { DeepLinkV2ManagerUI.getInstance().addListener(it) }
    }

    /**
     * The remembered request times are dropped; the scope is not cancelled, so coroutines already
     * launched may still emit after release.
     */
    override fun release() {
        // Inside `run`, `this` is the stored listener, so the instance added in `init` is the one
        // removed.
        listener?.run { DeepLinkV2ManagerUI.getInstance().removeListener(this) }
        listener = null
        requestTimes.clear()
    }
}
