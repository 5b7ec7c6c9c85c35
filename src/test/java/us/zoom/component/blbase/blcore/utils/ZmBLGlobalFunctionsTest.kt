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
        assertSame(caller, runInThreadModeBlocked(IZmBusinessLineThreadMode.Unspecified.ordinal) { Thread.currentThread() })
        assertNotSame(caller, runInThreadModeBlocked(IZmBusinessLineThreadMode.Worker.ordinal) { Thread.currentThread() })
        assertEquals(3, runInThreadModeBlocked(IZmBusinessLineThreadMode.Worker.ordinal) { 1 + 2 })
        assertNull(runInThreadModeBlocked<String?>(IZmBusinessLineThreadMode.Worker.ordinal) { Thread.sleep(600); "late" })
    }

    @Test
    fun nonBlockedRunReturnsBeforeTheWorkerRunsIt() {
        val release = CountDownLatch(1)
        val done = CountDownLatch(1)
        runInThreadModeNonBlocked(IZmBusinessLineThreadMode.Worker.ordinal) {
            release.await()
            done.countDown()
        }
        release.countDown()
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }
}
