package us.zoom.proguard

import android.app.Application

/** A monitoring module that the application registers at start. */
interface ApmModule {
    fun getName(): String
    fun getVersion(): Int
    /**
     * register and unregister receive the application the module attaches to and detaches from.
     */
    fun register(app: Application)
    fun unregister(app: Application)
}
