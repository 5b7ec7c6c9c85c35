/*
 * Relays meeting events through two separate hot streams, one for NativeEvent and one for
 * CustomEvent. Emitters write from their own coroutine or by launching on a given scope. Each
 * collector runs its block for every event inside a Job launched on its own scope, and stops when
 * that Job is cancelled.
 */
package us.zoom.component.businessline.meeting.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.MeetingEventBus
import us.zoom.proguard.NativeEvent

class ZmMeetingEventBus : MeetingEventBus {

    companion object {
        private const val TAG = "ZmMeetingEventBus"
    }

    /**
     * Both streams use default settings with no replay and no buffer. An event emitted while
     * nobody collects is dropped, and emit suspends until every current collector has taken it.
     */
    private val nativeEvents = MutableSharedFlow<NativeEvent>()
    private val customEvents = MutableSharedFlow<CustomEvent>()

    override suspend fun emitNativeEvent(event: NativeEvent) {
        nativeEvents.emit(event)
    }

    override suspend fun emitCustomEvent(event: CustomEvent) {
        customEvents.emit(event)
    }

    override fun emitNativeEventInScope(scope: CoroutineScope, event: NativeEvent) = scope.launch {
        nativeEvents.emit(event)
    }

    override fun emitCustomEventInScope(scope: CoroutineScope, event: CustomEvent) = scope.launch {
        customEvents.emit(event)
    }

    override fun collectNativeEvents(
        scope: CoroutineScope,
        block: suspend (NativeEvent) -> Unit
    ): Job {
        return nativeEvents.onEach(block).launchIn(scope)
    }

    override fun collectCustomEvents(
        scope: CoroutineScope,
        block: suspend (CustomEvent) -> Unit
    ): Job {
        return customEvents.onEach(block).launchIn(scope)
    }
}
