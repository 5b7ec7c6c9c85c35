/*
 * Static helpers that collect process and device memory and CPU figures. The per-process queries
 * first rebuild the shared CmmMachInfo singleton from ActivityManager's Debug.MemoryInfo for the
 * given pid, then read it. If the context, ActivityManager or memory info is unavailable, that
 * rebuild is skipped and the values from the last successful build are returned. getMemoryInfoTest
 * logs snapshots from Runtime, Debug, /proc/meminfo and ActivityManager. Along the way it also
 * rebuilds the singleton for the current process and refreshes CpuUsageMonitor.
 */
package us.zoom.reflection.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.proguard.CpuUsageMonitor;
import us.zoom.proguard.Logger2;
import us.zoom.proguard.ZmStringFormat;
import us.zoom.reflection.model.CmmMachInfo;

public class MachInfoHelper {

    private static final String TAG = "MachInfoHelper";

    @NonNull
    private static String getCPUInfo(@NonNull String key) {
        // Returns the first line containing the key, as a whole "name : value" line, or an
        // empty string when none matches or reading fails; the file is closed either way.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The key is matched as a substring anywhere in the line, so the first line whose
                // text contains it wins.
                if (line.contains(key)) {
                    return line;
                }
            }
        } catch (final Exception e) {
            Logger2.log(TAG, ZmStringFormat.concat("getCPUInfo: Exception ", e));
        }
        return "";
    }

    @NonNull
    public static CmmMachInfo getCmmMachInfo(int cpuFreq, int pid) {
        // The returned singleton is shared; a later call for another pid overwrites what this
        // caller sees.
        updateCmmMachInfo(pid);
        return CmmMachInfo.getInstance();
    }

    @Deprecated
    private static long getCpuFreqAvg() {
        return ZmDeviceUtils.getCpuFreqAvg();
    }

    private static void getMemoryInfoByActivityManager(@NonNull ActivityManager am) {
        // 当前系统的可用内存
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);

        // ActivityManager reports these in bytes; useMem is total minus available. For example,
        // 8,000,000,000 total and 3,000,000,000 available give 5,000,000,000.
        long memoryInfoTotal = outInfo.totalMem;
        long memoryInfoAvail = outInfo.availMem;

        boolean memoryInfoLowMemory = outInfo.lowMemory;
        long memoryInfoThreshold = outInfo.threshold;

        String memInfo = String.format(Locale.US, "totalMem=%d, availMem=%d, useMem=%d, lowMemory=%b, threshold=%d",
                memoryInfoTotal,
                memoryInfoAvail,
                memoryInfoTotal - memoryInfoAvail,
                memoryInfoLowMemory,
                memoryInfoThreshold);

        Logger2.log(TAG, "getMemoryInfoByActivityManager: %s\n", memInfo);
    }

    private static void getMemoryInfoByDebug(@NonNull ActivityManager am) {
        int pid = android.os.Process.myPid();
        Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(new int[]{pid});
        // Exactly one result is expected for the single pid asked for; anything else ends the dump
        // without logging.
        if (memInfos == null || memInfos.length != 1 || memInfos[0] == null) {
            return;
        }

        Debug.MemoryInfo memInf = memInfos[0];
        StringBuilder sb = new StringBuilder();
        sb.append("=========== Debug.MemoryInfo start ===========\n");
        sb.append(String.format(Locale.US, "Mem: PSS=%d, SharedDirty=%d, PrivateDirty=%d\n", memInf.getTotalPss(), memInf.getTotalSharedDirty(), memInf.getTotalPrivateDirty()));
        sb.append(String.format(Locale.US, "Dalvik:[%d, %d, %d]\n", memInf.dalvikPss, memInf.dalvikSharedDirty, memInf.dalvikPrivateDirty));
        sb.append(String.format(Locale.US, "Native:[%d, %d, %d]\n", memInf.nativePss, memInf.nativeSharedDirty, memInf.nativePrivateDirty));
        sb.append(String.format(Locale.US, "Other:[%d, %d, %d]\n", memInf.otherPss, memInf.otherSharedDirty, memInf.otherPrivateDirty));
        // build also updates the shared singleton, so this logging call changes what
        // getProcessMemUsage and getProcessSummaryCode later return.
        sb.append(CmmMachInfo.getInstance().build(memInf).toString());
        sb.append("=========== Debug.MemoryInfo end ===========\n");
        Logger2.log(TAG, "getMemoryInfoByDebug: %s\n", sb.toString());

        Map<String, String> memInfoMap = memInf.getMemoryStats();
        Set<String> keys = memInfoMap.keySet();
        for (String key : keys) {
            Logger2.log(TAG, "getMemoryInfoByDebug: memoryStats key=%s, value=%s", key, memInfoMap.get(key));
        }
    }

    private static void getMemoryInfoByDebugNative() {
        long heapSize = Debug.getNativeHeapSize();
        long heapFreeSize = Debug.getNativeHeapFreeSize();
        long heapAllocSize = Debug.getNativeHeapAllocatedSize();

        long pss = Debug.getPss();
        Logger2.log(TAG, "getMemoryInfoByDebugNative: %s\n", String.format(Locale.US,
                "nativeHeap=%d, nativeFree=%d, nativeAlloc=%d, Pss=%d",
                heapSize,
                heapFreeSize,
                heapAllocSize,
                pss));

        Map<String, String> map = Debug.getRuntimeStats();
        // The map is null-checked before iterating.
        if (map == null) {
            return;
        }

        Set<String> keys = map.keySet();
        for (String key : keys) {
            Logger2.log(TAG, "getMemoryInfoByDebugNative: getRuntimeStats key=%s, value=%s", key, map.get(key));
        }
    }

    private static void getMemoryInfoByProMeminfoFile() {
        try (FileReader fr = new FileReader("/proc/meminfo");
             BufferedReader reader = new BufferedReader(fr)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line of the file is logged as it is, with no parsing.
                Logger2.log(TAG, "getMemoryInfoByProMeminfoFile: %s", line);
            }
        } catch (final Exception e) {
            Logger2.log(TAG, ZmStringFormat.concat("getMemoryInfoByProMeminfoFile: Exception ", e));
        }
    }

    private static void getMemoryInfoByRuntime() {
        // 最大分配内存
        long maxMemory = Runtime.getRuntime().maxMemory();
        // 总内存
        long totalMemory = Runtime.getRuntime().totalMemory();
        // 空闲内存
        long freeMemory = Runtime.getRuntime().freeMemory();
        // 可用 cpu 核数
        int availableProcessors = Runtime.getRuntime().availableProcessors();

        // allocatedMemory is the heap currently claimed minus its free part. For example,
        // totalMemory 64 MB and freeMemory 16 MB give 48 MB.
        String runtimeInfo = String.format(Locale.US, "maxMemory=%d, totalMemory=%d, freeMemory=%d, allocatedMemory=%d, availableProcessors=%d",
                maxMemory,
                totalMemory,
                freeMemory,
                totalMemory - freeMemory,
                availableProcessors);

        Logger2.log(TAG, "getMemoryInfoByRuntime: %s\n", runtimeInfo);
    }

    public static void getMemoryInfoTest() {
        // These three steps need no Context and always run. The ActivityManager-based steps after
        // them stop early if the context or service is missing.
        getMemoryInfoByRuntime();
        getMemoryInfoByDebugNative();
        getMemoryInfoByProMeminfoFile();

        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return;
        }

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }

        getMemoryInfoByActivityManager(am);
        getMemoryInfoByDebug(am);

        int cpuFreq = ZmDeviceUtils.getCPUKernelFrequency(0, 0);
        double cpu = getProcessCpuUsage(android.os.Process.myPid());
        Logger2.log(TAG, "cpuFreq: %d, processCpuUsage=%.2f", cpuFreq, cpu);
    }

    public static double getProcessCpuUsage(int pid) {
        // Refreshing with just this pid before reading makes the usage reflect the latest sample
        // for it.
        CpuUsageMonitor.getInstance().refresh(new int[]{pid});
        return CpuUsageMonitor.getInstance().getCpuUsage(pid);
    }

    public static float getProcessMemPercent() {
        long totalMemory = getTotalMemory();
        // A total of zero or below returns 0 instead of dividing by it.
        if (totalMemory <= 0) {
            return 0;
        }

        long proMemUsage = getProcessMemUsage(android.os.Process.myPid());
        // Multiplying by 1.0f first forces float division; integer division would give 0 for any
        // process smaller than the whole device. For example, 200,000 KB PSS out of 4,000,000 KB
        // total gives 5.0.
        return proMemUsage * 1.0f / totalMemory * 100;
    }

    public static long getProcessMemUsage(int pid) {
        updateCmmMachInfo(pid);
        // If the update was skipped, this is the PSS from the last successful build, or whatever
        // the singleton started with.
        return CmmMachInfo.getInstance().getTotalPss();
    }

    public static long getProcessSummaryCode(int pid) {
        updateCmmMachInfo(pid);
        // Subject to the same refresh-then-read order and staleness as getProcessMemUsage.
        return CmmMachInfo.getInstance().getSummaryCode();
    }

    // in KB
    public static long getTotalMemory() {
        return ZmDeviceUtils.getTotalMemorySizeInKB();
    }

    /**
     * Each missing piece ends the method without touching the singleton, so callers cannot tell a
     * skipped refresh from a fresh one.
     */
    private static void updateCmmMachInfo(int pid) {
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return;
        }

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }

        Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(new int[]{pid});
        if (memInfos == null || memInfos.length != 1 || memInfos[0] == null) {
            return;
        }

        Debug.MemoryInfo memInf = memInfos[0];
        CmmMachInfo.getInstance().build(memInf);
    }
}
