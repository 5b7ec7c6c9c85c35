package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The meeting's event bus: events from the native engine and events the app's own parts raise,
 * each on its own stream. Collectors see only what is emitted after they start.
 */
interface MeetingEventBus {
    /**
     * Suspends the caller; from code that cannot suspend, use the InScope forms.
     */
    suspend fun emitNativeEvent(event: NativeEvent)
    suspend fun emitCustomEvent(event: CustomEvent)
    fun emitNativeEventInScope(scope: CoroutineScope, event: NativeEvent): Job
    fun emitCustomEventInScope(scope: CoroutineScope, event: CustomEvent): Job
    /**
     * Cancel the returned job to stop collecting.
     */
    fun collectNativeEvents(scope: CoroutineScope, block: suspend (NativeEvent) -> Unit): Job
    fun collectCustomEvents(scope: CoroutineScope, block: suspend (CustomEvent) -> Unit): Job
}

/** An event of the native engine, by the engine's event type. */
data class NativeEvent(val type: Int)

/** An event the app's own parts raise, by name. */
data class CustomEvent(val name: String)
