/*
 * Static helper whose execute accepts an executor service and a runnable but runs nothing.
 */
package app.bridge;

import androidx.annotation.NonNull;

import us.zoom.bridge.core.interfaces.service.IZmExecutorService;

public final class ExecutorServiceBridge {
    public static void execute(IZmExecutorService iZmExecutorService, @NonNull Runnable runnable) {
    }
}
