package us.zoom.proguard

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import com.belrozo.videobox.VideoBoxApplication

/** Look-ups of the app's processes. */
object ProcessUtils {

    /** The pid of the app's process of that full name (package:suffix), or -1 when it is not running. */
    @JvmStatic
    fun getProcessPid(context: Context, processName: String): Int {
        val manager = context.getSystemService(ActivityManager::class.java)
        // A null process list and a name with no running match both give -1. Of processes with
        // equal names, the first listed wins.
        return manager.runningAppProcesses?.firstOrNull { it.processName == processName }?.pid ?: -1
    }

    /** Whether the engine's native log is hooked into the app's log: in debuggable builds only. */
    @JvmStatic
    fun isLogHookEnabled(): Boolean =
        VideoBoxApplication.getNonNullInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
