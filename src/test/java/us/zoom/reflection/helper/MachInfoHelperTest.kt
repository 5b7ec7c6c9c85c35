package us.zoom.reflection.helper

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess

/**
 * The machine figures that native code asks for, on a device made here: 4,000,000 KB of memory
 * and a process whose memory the system reports as below; the CPU time is the test JVM's own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MachInfoHelperTest.ProcessMemory::class])
class MachInfoHelperTest {

    /** The system's answer for a process's memory: the figures set here. */
    @Implements(ActivityManager::class)
    class ProcessMemory : ShadowActivityManager() {
        @Implementation
        protected fun getProcessMemoryInfo(pids: IntArray): Array<Debug.MemoryInfo> = Array(pids.size) { memory }
    }

    /** Memory, CPU usage and the summary code of the process, and the log line of the memory report. */
    @Test
    fun reportsMemoryCpuAndCode() {
        // The JVM's real pid, so the CPU time read for it is this test's own.
        val pid = ProcessHandle.current().pid().toInt()
        ShadowProcess.setPid(pid)
        val am = ApplicationProvider.getApplicationContext<Context>().getSystemService(ActivityManager::class.java)
        // totalMem is in bytes; getTotalMemory reports KB: 4,000,000 × 1024 bytes gives 4,000,000.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4_000_000L * 1024 })

        assertEquals(4_000_000L, MachInfoHelper.getTotalMemory())
        // Total PSS: 30,000 + 20,000 + 10,000 = 60,000 KB.
        assertEquals(60_000L, MachInfoHelper.getProcessMemUsage(pid))
        // 60,000 of 4,000,000 KB is 1.5%.
        assertEquals(1.5f, MachInfoHelper.getProcessMemPercent(), 0.001f)
        // Private dirty of native libraries plus dex: 1,500 + 300 = 1,800.
        assertEquals(1_800L, MachInfoHelper.getProcessSummaryCode(pid))
        assertEquals(60_000L, MachInfoHelper.getCmmMachInfo(0, pid).totalPss)

        // The result is discarded; the call only starts the interval that the second call
        // measures.
        MachInfoHelper.getProcessCpuUsage(pid)
        val end = System.nanoTime() + 300_000_000
        var spin = 0L
        // About 300 ms of busy CPU, so usage is above 0. spin goes into the failure message.
        while (System.nanoTime() < end) spin++
        val usage = MachInfoHelper.getProcessCpuUsage(pid)
        assertTrue("usage $usage after $spin turns", usage > 0 && usage <= 100)

        MachInfoHelper.getMemoryInfoTest()
        val line = ShadowLog.getLogsForTag("MachInfoHelper").map { it.msg }.single { it.startsWith("cpuFreq") }
        // Either decimal separator is accepted, since number formatting follows the default
        // locale.
        assertTrue(line, Regex("cpuFreq: \\d+, processCpuUsage=\\d+[.,]\\d\\d").matches(line))
    }

    companion object {
        /** 60,000 KB in all, 1,800 KB of it the private memory of native libraries and dex code. */
        val memory = Debug.MemoryInfo().apply {
            dalvikPss = 30_000
            nativePss = 20_000
            otherPss = 10_000
            // otherStats is not public, so it is set by reflection. Each category's row starts at
            // its index × NUM_CATEGORIES, then the private-dirty offset.
            val stats = Debug.MemoryInfo::class.java.getDeclaredField("otherStats").apply { isAccessible = true }
            val other = stats.get(this) as IntArray
            other[Debug.MemoryInfo.OTHER_SO * Debug.MemoryInfo.NUM_CATEGORIES + Debug.MemoryInfo.OFFSET_PRIVATE_DIRTY] = 1_500
            other[Debug.MemoryInfo.OTHER_DEX * Debug.MemoryInfo.NUM_CATEGORIES + Debug.MemoryInfo.OFFSET_PRIVATE_DIRTY] = 300
        }
    }
}
