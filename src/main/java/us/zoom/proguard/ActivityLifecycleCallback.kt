package us.zoom.proguard

import android.app.Activity
import android.os.Bundle

/**
 * A listener of [us.zoom.apm.ZMActivityLifecycleMonitor]. `onceOnly` is true the first time an
 * activity reaches that event.
 */
interface ActivityLifecycleCallback {
    /**
     * Every event has an empty default, so a listener overrides only what it needs. Destroyed has
     * no onceOnly flag.
     */
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?, onceOnly: Boolean) {}
    fun onActivityStarted(activity: Activity, onceOnly: Boolean) {}
    fun onActivityResumed(activity: Activity, onceOnly: Boolean) {}
    fun onActivityPaused(activity: Activity, onceOnly: Boolean) {}
    fun onActivityStopped(activity: Activity, onceOnly: Boolean) {}
    fun onActivityDestroyed(activity: Activity) {}
    fun onEnterForeground(activity: Activity) {}
    fun onAllActivitiesStopped() {}
}
