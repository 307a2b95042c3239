/*
 * Reads processor and per-core frequency data from kernel files and caches it in a lazily created
 * singleton. getCpu parses /proc/cpuinfo on first use and calls readMaxFreq for each numbered
 * processor entry. getMaxCpu reduces those frequencies to one GHz string. A failed read is not
 * retried, because the partly filled result is cached as it is.
 */
package com.lordalia.ysdk.utils;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * CPU 信息：型号取自 /proc/cpuinfo，每个核心的最高频率取自
 * /sys/devices/system/cpu/cpuN/cpufreq/cpuinfo_max_freq（kHz）。
 */
public class CpuInfo {

    private static final String TAG = "CpuInfo";
    private static final String CPU_INFO_PATH = "/proc/cpuinfo";
    private static final String CPU_DIR = "/sys/devices/system/cpu/";

    private static CpuInfo instance;

    private Cpu cpu;

    private CpuInfo() {
    }

    /**
     * Created on the first call; later calls return the same instance and therefore the same
     * cached Cpu.
     */
    public static CpuInfo getInstance() {
        if (instance == null) {
            instance = new CpuInfo();
        }
        return instance;
    }

    /**
     * 第一次调用时读取 /proc/cpuinfo；读不到时型号为空字符串，核心列表为 null。
     */
    public Cpu getCpu() {
        if (cpu == null) {
            cpu = readCpu();
        }
        return cpu;
    }

    /**
     * 各核心最高频率中的最大值，单位 GHz，保留一位小数，例如 1800000 kHz -> "1.8"。
     */
    public String getMaxCpu() {
        // Starting at 0 means a null or empty core list, or cores whose frequency could not be
        // read, yield "0.0".
        long maxFreq = 0;
        List<CpuCore> cores = getCpu().getCpuCores();
        if (cores != null) {
            for (CpuCore core : cores) {
                maxFreq = Math.max(maxFreq, core.maxFreq);
            }
        }
        // Locale.US keeps a dot as the decimal separator. For example, 2016000 kHz / 1e6 = 2.016,
        // which prints as "2.0".
        return String.format(Locale.US, "%.1f", maxFreq / 1000000.0);
    }

    private Cpu readCpu() {
        Cpu result = new Cpu();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(CPU_INFO_PATH));
            List<CpuCore> cores = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon, such as the blank lines between processor blocks, are
                // skipped.
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // Each "processor : N" line adds one core whose frequency is read from cpuN. The
                // length check rejects an empty value, which isDigitsOnly accepts.
                if ("processor".equals(key) && TextUtils.isDigitsOnly(value) && value.length() > 0) {
                    cores.add(new CpuCore(readMaxFreq(Integer.parseInt(value))));
                } else if (("Processor".equals(key) || "model name".equals(key)) && result.processor.length() == 0) {
                    result.processor = value;
                } else if ("Hardware".equals(key)) {
                    result.hardware = value;
                }
            }
            // Set only after the whole file has been read; if reading throws, cpuCores stays null
            // even when some cores were already parsed.
            result.cpuCores = cores;
        } catch (IOException e) {
            LOG.i(TAG, "read cpuinfo failed:" + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    private static long readMaxFreq(int index) {
        File file = new File(CPU_DIR + "cpu" + index + "/cpufreq/cpuinfo_max_freq");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // A missing file, a null first line (which throws NullPointerException) or a
            // non-numeric value all fall to the catch and give 0.
            return Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static class Cpu {
        private String hardware = "";
        private String processor = "";
        /**
         * Null unless /proc/cpuinfo was read to the end, which is why getMaxCpu and
         * DeviceState.getCpuString check for null.
         */
        private List<CpuCore> cpuCores;

        public String getHardware() {
            return hardware;
        }

        public String getProcessor() {
            return processor;
        }

        public List<CpuCore> getCpuCores() {
            return cpuCores;
        }
    }

    public static class CpuCore {
        /**
         * 最高频率（kHz），读不到时为 0
         */
        private final long maxFreq;

        CpuCore(long maxFreq) {
            this.maxFreq = maxFreq;
        }
    }
}
