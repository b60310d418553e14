package com.alvevel.business.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's hardware as the system files and services tell it: processors, their top
 * frequencies and the memory.
 */
public class HardwareUtil {
    private static final String kCpuDir = "/sys/devices/system/cpu/";

    /** The number of processors ("cpu0", "cpu1", ... in the system's cpu folder), at least the VM's count. */
    public static int getCpuCount() {
        File[] cpus = new File(kCpuDir).listFiles((dir, name) -> name.matches("cpu[0-9]+"));
        return Math.max(cpus == null ? 0 : cpus.length, Runtime.getRuntime().availableProcessors());
    }

    /** Each processor's top frequency in kHz; 0 where the system does not tell it. */
    public static long[] getMaxFreqOfCpu(int cpuCount) {
        long[] freqs = new long[cpuCount];
        for (int i = 0; i < cpuCount; i++) {
            try (BufferedReader reader = new BufferedReader(
                    new FileReader(kCpuDir + "cpu" + i + "/cpufreq/cpuinfo_max_freq"))) {
                freqs[i] = Long.parseLong(reader.readLine().trim());
            } catch (IOException | RuntimeException e) {
                freqs[i] = 0;
            }
        }
        return freqs;
    }

    /** The memory the system has, in bytes. */
    public static long getTotalMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }
}
