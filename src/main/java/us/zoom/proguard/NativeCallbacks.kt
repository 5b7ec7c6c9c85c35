package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope

/**
 * The Java side of the engine's callbacks, registered with [MeetingSdk] while a meeting is
 * prepared: the engine reports through it onto the meeting's event bus, in the meeting's scope.
 * The engine is not in this tree and reports nothing, so it holds no callback.
 */
class NativeCallbacks(scope: CoroutineScope, eventBus: MeetingEventBus)
