package us.zoom.reflection.model;

import android.os.Debug;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * The process's memory figures that the native side asks for, in KB. One shared instance holds
 * the last {@link Debug.MemoryInfo} it was built from, so a reader gets the latest sample.
 */
public class CmmMachInfo {

    @NonNull
    private static final CmmMachInfo INSTANCE = new CmmMachInfo();

    /**
     * Volatile, so each field is seen fresh across threads; the two fields are not updated as one.
     */
    private volatile long totalPss;

    private volatile long summaryCode;

    @NonNull
    public static CmmMachInfo getInstance() {
        return INSTANCE;
    }

    /** Takes the figures of a new sample; the same instance is returned for chaining. */
    @NonNull
    public CmmMachInfo build(@NonNull Debug.MemoryInfo memoryInfo) {
        totalPss = memoryInfo.getTotalPss();
        summaryCode = memoryInfo.getSummaryCode();
        return this;
    }

    public long getTotalPss() {
        return totalPss;
    }

    /** The private memory of the process's code (native libraries, dex, oat, jars, code caches). */
    public long getSummaryCode() {
        return summaryCode;
    }

    @NonNull
    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII whatever the device's locale; the values are in KB.
        return String.format(Locale.US, "CmmMachInfo: totalPss=%d, summaryCode=%d\n", totalPss, summaryCode);
    }
}
