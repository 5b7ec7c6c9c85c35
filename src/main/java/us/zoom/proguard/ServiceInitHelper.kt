package us.zoom.proguard

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import us.zoom.bridge.template.IZmService
import us.zoom.core.model.ZmMainboardType

/** Initialises a service of the app: it gets its module for the mainboard of this process. */
object ServiceInitHelper {
    private const val TAG = "ServiceInitHelper"

    /** The meeting's own process; the manifest names it so. */
    private const val MEETING_PROCESS_SUFFIX = ":meeting"

    @JvmStatic
    fun init(service: IZmService, context: Context) {
        // A process named package:meeting gets the conference mainboard. The main process and any
        // other process get the video app's.
        val type = if (processName(context).endsWith(MEETING_PROCESS_SUFFIX)) {
            ZmMainboardType.zConfApp
        } else {
            ZmMainboardType.zVideoApp
        }
        Logger2.info(TAG, "init %s for %s", service.getModuleName(), type)
        service.createModule(type)
    }

    /**
     * When the system lists no match, the package name stands in, which counts as the main
     * process.
     */
    private fun processName(context: Context): String =
        context.getSystemService(ActivityManager::class.java)?.runningAppProcesses
            ?.firstOrNull { it.pid == Process.myPid() }?.processName ?: context.packageName
}
