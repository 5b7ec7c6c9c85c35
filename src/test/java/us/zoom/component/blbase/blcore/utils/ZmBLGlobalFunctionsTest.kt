package us.zoom.component.blbase.blcore.utils

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.component.blbase.blcore.messenger.IZmBusinessLineThreadMode

@RunWith(RobolectricTestRunner::class)
class ZmBLGlobalFunctionsTest {

    @Test
    fun blockedRunIsInlineWhenUnspecifiedOnAWorkerOtherwiseAndNullAfterTimeout() {
        val caller = Thread.currentThread()
        // Unspecified runs the block on the calling thread.
        assertSame(caller, runInThreadModeBlocked(IZmBusinessLineThreadMode.Unspecified.ordinal) { Thread.currentThread() })
        assertNotSame(caller, runInThreadModeBlocked(IZmBusinessLineThreadMode.Worker.ordinal) { Thread.currentThread() })
        // The block sleeps 600 ms, longer than the call waits, so it gets null.
        assertNull(runInThreadModeBlocked<String?>(IZmBusinessLineThreadMode.Worker.ordinal) { Thread.sleep(600); "late" })
    }

    /** The test runs on the main thread: a Main run from it must not wait for the main thread it holds. */
    @Test
    fun blockedMainRunFromTheMainThreadRunsTheBlock() {
        assertEquals("ran", runInThreadModeBlocked(IZmBusinessLineThreadMode.Main.ordinal) { "ran" })
    }

    /** The block waits for the caller, so an inline run would return only after it ended and fail here. */
    @Test
    fun nonBlockedRunReturnsBeforeTheWorkerRunsIt() {
        val release = CountDownLatch(1)
        val done = CountDownLatch(1)
        runInThreadModeNonBlocked(IZmBusinessLineThreadMode.Worker.ordinal) {
            // Bounded waits keep a failing run from hanging.
            release.await(5, TimeUnit.SECONDS)
            done.countDown()
        }
        // The block cannot finish before release, so a count of 1 shows the call returned without
        // running it inline.
        assertEquals(1, done.count)
        release.countDown()
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }
}
