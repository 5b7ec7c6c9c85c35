/*
 * Drives a page controller through the states Unprepared, Prepared, Loaded, Activated,
 * Deactivated, Unloaded and Cleared, calling the matching onX hook once per step. The public calls
 * activate, load, deactivate and clear each run any missing earlier steps first, so a caller can
 * go straight to the state it wants. activeScope lasts from activation to deactivation, and
 * clearScope lasts from preparation to clearing. Each scope is cancelled when its span ends and is
 * recreated on re-entry.
 */
package us.zoom.component.clientbase.uicore.compose

import android.content.Context
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import us.zoom.proguard.Logger2

abstract class ZmAbsComposePageController {

    abstract val context: Context

    /**
     * Coroutines launched here are cancelled on deactivation.
     */
    protected var activeScope = MainScope()
        private set

    /**
     * Coroutines launched here survive deactivation and are cancelled only on clear.
     */
    protected var clearScope = MainScope()
        private set

    protected open fun onPrepare() {
        logEvent("onPrepare")
    }

    protected open fun onLoad() {
        logEvent("onLoad")
    }

    protected open fun onActivate() {
        logEvent("onActivate")
    }

    protected open fun onDeactivate() {
        logEvent("onDeactivate")
    }

    protected open fun onUnload() {
        logEvent("onUnload")
    }

    protected open fun onClear() {
        logEvent("onClear")
    }

    private var state = State.Unprepared

    /**
     * Set when clear is called while Activated; the next deactivation consumes it.
     */
    private var pendingClear: Boolean = false

    private fun ensurePrepared() {
        if (state == State.Unprepared || state == State.Cleared) {
            // clear cancelled clearScope, so a controller prepared again gets a new one
            if (!clearScope.isActive) {
                clearScope = MainScope()
            }
            onPrepare()
            state = State.Prepared
        }
    }

    private fun ensureLoaded() {
        ensurePrepared()
        if (state == State.Prepared || state == State.Unloaded) {
            onLoad()
            state = State.Loaded
        }
    }

    private fun enter() {
        ensurePrepared()
        ensureLoaded()
        // Only Loaded moves on to Activated, so a second activate while Activated does nothing.
        if (state == State.Loaded) {
            // deactivation cancelled activeScope, so a page activated again gets a new one
            if (!activeScope.isActive) {
                activeScope = MainScope()
            }
            onActivate()
            state = State.Activated
        }
    }

    private fun ensureUnloaded() {
        if (state == State.Loaded || state == State.Deactivated) {
            onUnload()
            state = State.Unloaded
        }
    }

    private fun ensureDeactivated() {
        // Loaded is accepted too, so a preloaded page that was never activated still runs
        // onDeactivate and then unloads.
        if (state == State.Loaded || state == State.Activated) {
            onDeactivate()
            activeScope.coroutineContext.cancel()
            state = State.Deactivated
            // Deactivation always continues to Unloaded, so Deactivated never persists. For
            // example, an Activated controller with pendingClear set goes through onDeactivate,
            // onUnload and onClear and ends in Cleared.
            ensureUnloaded()
            if (pendingClear) {
                ensureCleared()
                pendingClear = false
            }
        }
    }

    private fun ensureCleared() {
        ensureUnloaded()
        // onClear runs only from Unloaded; an Unprepared or Prepared controller keeps its state.
        if (state == State.Unloaded) {
            onClear()
            clearScope.coroutineContext.cancel()
            state = State.Cleared
        }
    }

    fun activate() {
        enter()
    }

    fun load() {
        ensureLoaded()
    }

    fun deactivate() {
        ensureDeactivated()
    }

    fun clear() {
        // an active page is cleared once it has been deactivated
        if (state == State.Activated) {
            pendingClear = true
        } else {
            ensureCleared()
        }
    }

    private fun logEvent(event: String) {
        Logger2.d(TAG, "(${javaClass.simpleName})->$event")
    }

    private enum class State {
        Unprepared, Prepared, Loaded, Activated, Deactivated, Unloaded, Cleared
    }

    companion object {
        private const val TAG = "ZmAbsComposePageController"
    }
}
