/*
 * Grades the device from its CPU cores, top CPU clock and memory: SUPER needs 8 cores, 2 GHz and
 * 6 GB, HIGH 6 cores, 1.8 GHz and 4 GB, MEDIUM 4 cores and 3 GB; anything less is LOW. Kotlin's
 * object is reached through INSTANCE.
 */
package com.aliyun.animoji.evaluator;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceLevelChecker {
    public static final DeviceLevelChecker INSTANCE = new DeviceLevelChecker();

    public enum DeviceLevel {
        LOW(0), MEDIUM(1), HIGH(2), SUPER(3);

        private final int level;

        DeviceLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * Highest cpuinfo_max_freq over the cores, in MHz; 0 when the files can't be read.
     */
    private int readMaxCpuMHz(int cpuCount) {
        int maxKHz = 0;
        for (int i = 0; i < cpuCount; i++) {
            try (BufferedReader reader = new BufferedReader(new FileReader(
                    "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"))) {
                String line = reader.readLine();
                if (line != null) {
                    maxKHz = Math.max(maxKHz, Integer.parseInt(line.trim()));
                }
            } catch (Exception e) {
                // this core reports no clock
            }
        }
        return maxKHz / 1000;
    }

    public DeviceLevel getDeviceLevel(Context context) {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        int cpuMHz = readMaxCpuMHz(cpuCount);
        long memoryMB = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            memoryMB = info.totalMem / (1024 * 1024);
        }
        if (cpuCount >= 8 && cpuMHz >= 2000 && memoryMB >= 6 * 1024) {
            return DeviceLevel.SUPER;
        }
        if (cpuCount >= 6 && cpuMHz >= 1800 && memoryMB >= 4 * 1024) {
            return DeviceLevel.HIGH;
        }
        if (cpuCount >= 4 && memoryMB >= 3 * 1024) {
            return DeviceLevel.MEDIUM;
        }
        return DeviceLevel.LOW;
    }
}
