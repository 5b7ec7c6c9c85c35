package us.zoom.component.blbase.blcore.utils

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import us.zoom.component.blbase.blcore.messenger.IZmBusinessLineThreadMode
import us.zoom.proguard.Logger

/**
 * Runs block on the dispatcher picked by threadMode and blocks the caller until it returns, or
 * answers null after the wait limit. Unspecified runs it inline on the calling thread, and so does
 * Main when the caller is on the main thread, which the wait would block.
 */
public fun <T> runInThreadModeBlocked(threadMode: Int, block: () -> T): T? {
    if (threadMode == IZmBusinessLineThreadMode.Unspecified.ordinal ||
        threadMode == IZmBusinessLineThreadMode.Main.ordinal && Looper.myLooper() == Looper.getMainLooper()
    ) {
        return block()
    }

    val dispatcher = when (threadMode) {
        IZmBusinessLineThreadMode.Main.ordinal -> {
            Dispatchers.Main
        }
        IZmBusinessLineThreadMode.Worker.ordinal -> {
            Dispatchers.Default
        }
        else -> {
            Dispatchers.Default
        }
    }

    val result = CoroutineScope(dispatcher).async { block() }
    // The wait limit is in milliseconds.
    val maxExecTime = 300L

    // Waits at most maxExecTime for the block; on timeout the job is cancelled and null is returned
    return runBlocking {
        try {
            // If block does not finish within 300 ms, the value returned is null.
            withTimeout(maxExecTime) {
                result.await()
            }
        } catch (e: TimeoutCancellationException) {
            Logger.error(
                "runInThreadModeBlocked",
                "Waiting timeout, maxExecTime=${maxExecTime}ms"
            )
            result.cancel()
            null
        }
    }
}

/**
 * Same dispatch rules as runInThreadModeBlocked, but returns at once without waiting for a result.
 * Unspecified still runs block synchronously.
 */
public fun <T> runInThreadModeNonBlocked(threadMode: Int, block: () -> T) {
    if (threadMode == IZmBusinessLineThreadMode.Unspecified.ordinal) {
        block()
        return
    }

    val dispatcher = when (threadMode) {
        IZmBusinessLineThreadMode.Main.ordinal -> {
            Dispatchers.Main
        }
        IZmBusinessLineThreadMode.Worker.ordinal -> {
            Dispatchers.Default
        }
        else -> {
            Dispatchers.Default
        }
    }

    // Each call builds a new scope that is never cancelled here, so the launched block runs to
    // completion on its own.
    CoroutineScope(dispatcher).launch { block() }
}
