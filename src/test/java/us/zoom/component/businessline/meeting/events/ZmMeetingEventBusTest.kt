/*
 * Checks the event bus's delivery rules: events emitted before a collector starts are not
 * delivered to it. Native and custom events go to their own collectors only, and a cancelled
 * collection receives nothing more.
 */
package us.zoom.component.businessline.meeting.events

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.NativeEvent

@OptIn(ExperimentalCoroutinesApi::class)
class ZmMeetingEventBusTest {

    @Test
    fun collectorsGetEventsEmittedWhileTheyCollectOnTheirOwnStream() = runTest(UnconfinedTestDispatcher()) {
        val bus = ZmMeetingEventBus()
        val natives = mutableListOf<NativeEvent>()
        val customs = mutableListOf<CustomEvent>()
        // Emitted before any collector exists, so it must not appear in natives.
        bus.emitNativeEvent(NativeEvent(1))

        val nativeJob = bus.collectNativeEvents(backgroundScope) { natives += it }
        bus.collectCustomEvents(backgroundScope) { customs += it }
        bus.emitNativeEvent(NativeEvent(2))
        bus.emitCustomEventInScope(this, CustomEvent("raise_hand")).join()
        assertEquals(listOf(NativeEvent(2)), natives)
        assertEquals(listOf(CustomEvent("raise_hand")), customs)

        nativeJob.cancel()
        // Cancelling the native collection alone stops delivery: NativeEvent(3) is emitted and
        // joined, but natives still holds only NativeEvent(2).
        bus.emitNativeEventInScope(this, NativeEvent(3)).join()
        assertEquals(listOf(NativeEvent(2)), natives)
    }
}
