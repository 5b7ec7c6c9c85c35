package us.zoom.apm

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import java.util.WeakHashMap
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.ActivityLifecycleCallback
import us.zoom.proguard.ApmModule

@SuppressLint("NewApi")
object ZMActivityLifecycleMonitor : ApmModule, Application.ActivityLifecycleCallbacks {

  private const val TAG = "ZMApmLifecycleMonitor"

  private val lock = Any()

  // Maps Activity hashcode to a map of Lifecycle.Event to boolean indicating if the event has
  // been dispatched.
  private val lifecycleStates: MutableMap<Int, MutableMap<Lifecycle.Event, Boolean>> =
      LinkedHashMap()

  // Tracks activities to determine when all are stopped.
  private val activityTokens = WeakHashMap<Activity, Any>()

  // List of callback listeners.
  private val callbacks: MutableList<ActivityLifecycleCallback> = ArrayList()

  private val mainHandler = Handler(Looper.getMainLooper())
  private var inBackground = true

  override fun getName() = "LifecycleMonitor"

  override fun getVersion() = 1

  fun init() {}

  fun start() {}

  fun stop() {}

  /**
   * Registers a listener to receive lifecycle callbacks.
   *
   * @param callback Listener to add.
   */
  @Synchronized
  fun addCallback(callback: ActivityLifecycleCallback) {
    // Duplicate registrations are ignored, so each listener gets each event once.
    if (!callbacks.contains(callback)) {
      callbacks.add(callback)
    }
  }

  /**
   * Unregisters a previously added lifecycle listener.
   *
   * @param callback Listener to remove.
   */
  @Synchronized
  fun removeCallback(callback: ActivityLifecycleCallback) {
    callbacks.remove(callback)
  }

  /**
   * Registers this monitor to listen for activity lifecycle events.
   *
   * @param app Application instance.
   */
  override fun register(app: Application) {
    app.registerActivityLifecycleCallbacks(this)
  }

  override fun unregister(app: Application) {
    app.unregisterActivityLifecycleCallbacks(this)
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    dispatchLifecycleEvent(
        activity,
        Lifecycle.Event.ON_CREATE,
    ) { callback, onceOnly ->
      callback.onActivityCreated(activity, savedInstanceState, onceOnly)
    }
  }

  /**
   * Logs lifecycle information.
   *
   * @param msg Message to log.
   */
  private fun log(msg: String) {
    ZMLog.i(TAG, msg)
  }

  override fun onActivityDestroyed(activity: Activity) {
    // Destroy skips dispatchLifecycleEvent, so it carries no onceOnly flag.
    lifecycleStates.remove(activity.hashCode())
    activityTokens.remove(activity)
    forEachCallback { listener ->
      listener.onActivityDestroyed(activity)
    }
  }

  override fun onActivityPaused(activity: Activity) {
    dispatchLifecycleEvent(
        activity,
        Lifecycle.Event.ON_PAUSE,
    ) { callback, onceOnly ->
      callback.onActivityPaused(activity, onceOnly)
    }
  }

  override fun onActivityResumed(activity: Activity) {
    dispatchLifecycleEvent(
        activity,
        Lifecycle.Event.ON_RESUME,
    ) { callback, onceOnly ->
      callback.onActivityResumed(activity, onceOnly)
    }
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
  }

  override fun onActivityStarted(activity: Activity) {
    // True when no activity was tracked before this one started, or when the last stop emptied the
    // set. Either way this start brings the app back to the foreground.
    val isBackground = addActivityToken(activityTokens, activity) || inBackground
    if (isBackground) {
      inBackground = false
    }

    dispatchLifecycleEvent(
        activity,
        Lifecycle.Event.ON_START,
    ) { callback, onceOnly ->
      callback.onActivityStarted(activity, onceOnly)
      // This runs once per callback, so one start writes one log line for each registered
      // listener.
      log("onActivityStarted: $activity to $callback isEmpty:$isBackground")

      // onEnterForeground follows onActivityStarted for each callback, so a listener sees the
      // start before the foreground change.
      if (isBackground) {
        callback.onEnterForeground(activity)
      }
    }
  }

  override fun onActivityStopped(activity: Activity) {
    // The activity is removed before the emptiness check, so stopping the only started activity
    // yields true.
    val isEmpty = removeActivityToken(activityTokens, activity)

    if (isEmpty) {
      inBackground = true
    }
    dispatchLifecycleEvent(
        activity,
        Lifecycle.Event.ON_STOP,
    ) { callback, onceOnly ->
      callback.onActivityStopped(activity, onceOnly)

      // With two started activities, stopping the first leaves one token, so nothing fires.
      // Stopping the second empties the set and fires this.
      if (isEmpty) {
        callback.onAllActivitiesStopped()
      }
    }
  }

  /**
   * Executes a lifecycle action for each registered callback.
   *
   * @param lifecycleAction Action to apply to each callback.
   */
  private fun forEachCallback(lifecycleAction: (ActivityLifecycleCallback) -> Unit) {
    // Listeners run on a snapshot taken under the lock, so a listener may add or remove callbacks
    // during dispatch without a concurrent modification. Any change applies from the next event.
    val copy: MutableList<ActivityLifecycleCallback>
    synchronized(this) {
      copy = ArrayList()
      copy.addAll(callbacks)
    }
    for (callback in copy) {
      lifecycleAction(callback)
    }
  }

  /**
   * Dispatches a lifecycle event to all callbacks and tracks additional state if required.
   *
   * @param activity Activity that triggered the event.
   * @param event Lifecycle event.
   * @param onActivityEvent Invoked with the callback and whether this is the first time the event
   *     was dispatched for the activity.
   */
  private fun dispatchLifecycleEvent(
      activity: Activity,
      event: Lifecycle.Event,
      onActivityEvent: (ActivityLifecycleCallback, Boolean) -> Unit
  ) {
    // Keyed by hashCode, not by instance, so two activities with equal hash codes would share one
    // event map. The entry is dropped in onActivityDestroyed, so an activity re-created after
    // destruction sees every event as first again.
    val eventMap = lifecycleStates.getOrPut(activity.hashCode()) { HashMap() }
    var onceOnly = false
    // The first dispatch of each event for an activity reports onceOnly = true. Later repeats,
    // such as a second ON_RESUME after a pause, report false.
    if (eventMap[event] != true) {
      onceOnly = true
      eventMap[event] = true
    }

    forEachCallback { callback ->
      onActivityEvent(callback, onceOnly)
    }
  }

  private fun addActivityToken(
      trackedActivities: WeakHashMap<Activity, Any>,
      activity: Activity,
  ): Boolean {
    val isEmpty = trackedActivities.isEmpty()
    // The value is unused; the map only serves as a weak set of started activities.
    trackedActivities[activity] = lock
    return isEmpty
  }

  private fun removeActivityToken(
      trackedActivities: WeakHashMap<Activity, Any>,
      activity: Activity,
  ): Boolean {
    trackedActivities.remove(activity)
    return trackedActivities.isEmpty()
  }
}
