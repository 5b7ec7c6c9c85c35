package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * CPU usage of processes, from the CPU time that the kernel counts for each (/proc/[pid]/stat)
 * between two refreshes: the share of all cores' time in that span, in percent.
 */
public final class CpuUsageMonitor {

    private static final String TAG = "CpuUsageMonitor";

    /** Linux counts process CPU time in ticks of 1/100 s (USER_HZ) on every Android ABI. */
    private static final long MS_PER_TICK = 10;

    private static final CpuUsageMonitor INSTANCE = new CpuUsageMonitor();

    /** Per pid: the last sample as {cpu time ms, wall time ms}, and the usage between the last two. */
    private final Map<Integer, long[]> samples = new HashMap<>();
    private final Map<Integer, Double> usages = new HashMap<>();

    private CpuUsageMonitor() {
    }

    @NonNull
    public static CpuUsageMonitor getInstance() {
        return INSTANCE;
    }

    /** Samples each pid; a pid whose stat cannot be read keeps no sample and reads 0. */
    public synchronized void refresh(@NonNull int[] pids) {
        // Read on each refresh, because the number of processors the runtime reports can change.
        int cores = Runtime.getRuntime().availableProcessors();
        for (int pid : pids) {
            Long cpuMs = readCpuTimeMs(pid);
            if (cpuMs == null) {
                // An unreadable pid loses its history, so a reused pid starts afresh rather than
                // being compared to another process.
                samples.remove(pid);
                usages.remove(pid);
                continue;
            }
            // A monotonic clock, so changes to the wall clock cannot skew the span.
            long wallMs = System.nanoTime() / 1_000_000;
            long[] last = samples.put(pid, new long[]{cpuMs, wallMs});
            // The first sample only sets a baseline. An equal timestamp would divide by zero.
            // Example: 200 ms of CPU over 1000 ms on 4 cores gives 200 × 100 / (1000 × 4) = 5%.
            if (last != null && wallMs > last[1]) {
                // Whole ticks can add up to a little more than the span itself: all cores' time is 100 at most.
                usages.put(pid, Math.min(100.0, (cpuMs - last[0]) * 100.0 / ((wallMs - last[1]) * cores)));
            }
        }
    }

    /** The usage between the last two refreshes of the pid, or 0 before it has two. */
    public synchronized double getCpuUsage(int pid) {
        Double usage = usages.get(pid);
        return usage == null ? 0 : usage;
    }

    /** User plus system time of the process; the fields after the command name, which may hold spaces. */
    @Nullable
    private static Long readCpuTimeMs(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
            String line = reader.readLine();
            // The last ')' ends the name even when the name itself holds ')'; +2 skips it and the
            // space after it.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // fields[0] is the state (field 3 of stat), so utime (14) and stime (15) are 11 and 12.
            return (Long.parseLong(fields[11]) + Long.parseLong(fields[12])) * MS_PER_TICK;
        } catch (Exception e) {
            // Any failure, a null line included, is logged and reads as no sample.
            Logger2.log(TAG, "readCpuTimeMs: pid=%d, %s", pid, e);
            return null;
        }
    }
}
