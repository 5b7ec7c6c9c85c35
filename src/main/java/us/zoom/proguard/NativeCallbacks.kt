package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The Java side of the engine's callbacks: registered with [MeetingSdk] while a meeting is
 * prepared, it puts what the engine reports on the meeting's event bus, in the meeting's scope.
 */
class NativeCallbacks(
    private val scope: CoroutineScope,
    private val eventBus: MeetingEventBus,
) {
    /** Called by the engine for each event it raises. */
    fun onNativeEvent(type: Int): Job = eventBus.emitNativeEventInScope(scope, NativeEvent(type))
}
