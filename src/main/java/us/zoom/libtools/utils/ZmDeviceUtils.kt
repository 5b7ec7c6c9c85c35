package us.zoom.libtools.utils

import android.app.ActivityManager
import android.content.Context
import com.belrozo.videobox.VideoBoxApplication
import java.io.File

/** What the device is. */
object ZmDeviceUtils {

    /** A tablet is a device whose smaller screen side is 600 dp or more. */
    @JvmStatic
    fun isTabletNew(context: Context?): Boolean {
        // Without a context, the application's is used. With neither, the device counts as not a
        // tablet.
        val ctx = context ?: VideoBoxApplication.getGlobalContext() ?: return false
        return ctx.resources.configuration.smallestScreenWidthDp >= 600
    }

    @JvmStatic
    fun isTabletNew(): Boolean = isTabletNew(null)

    /** The device's memory in KB, as the system reports it; 0 before the application exists. */
    @JvmStatic
    fun getTotalMemorySizeInKB(): Long {
        val ctx = VideoBoxApplication.getGlobalContext() ?: return 0
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        // totalMem is in bytes, e.g. 8589934592 B gives 8388608 KB.
        return info.totalMem / 1024
    }

    /**
     * A frequency of one core in kHz from the kernel's cpufreq files: [type] 0 is the maximum, 1
     * the minimum, 2 the current one. A core or file that cannot be read gives 0.
     */
    @JvmStatic
    fun getCPUKernelFrequency(cpuIndex: Int, type: Int): Int {
        // Any type other than 0 or 1 reads the current frequency.
        val name = when (type) {
            0 -> "cpuinfo_max_freq"
            1 -> "cpuinfo_min_freq"
            else -> "scaling_cur_freq"
        }
        // Any failure (no such core, an unreadable file, text that is not a number) gives 0.
        return try {
            // The file holds the number followed by a newline, hence the trim before parsing.
            File("/sys/devices/system/cpu/cpu$cpuIndex/cpufreq/$name").readText().trim().toInt()
        } catch (e: Exception) {
            0
        }
    }

    /** The mean of the cores' maximum frequencies in kHz, over the cores that report one. */
    @JvmStatic
    fun getCpuFreqAvg(): Long {
        val freqs = (0 until Runtime.getRuntime().availableProcessors())
            .map { getCPUKernelFrequency(it, 0) }
            .filter { it > 0 }
        return if (freqs.isEmpty()) 0 else freqs.sumOf { it.toLong() } / freqs.size
    }
}
