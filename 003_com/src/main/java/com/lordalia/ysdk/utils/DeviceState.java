/*
 * Collects device facts for the SDK. Storage comes from StatFs on the data directory, memory from
 * ActivityManager or /proc/meminfo, CPU details from /proc, /sys and the CpuInfo helper, and
 * screen size and aspect ratio from DisplayMetrics. Build fields are assembled into text. Only
 * getPhoneId needs an instance, built by get() around the application Context, and it falls back
 * to Global.getUUID when ANDROID_ID is empty. The other methods are static and keep no state,
 * returning raw numbers (bytes, MB, ints) or display strings formatted by
 * Formatter.formatFileSize.
 */
package com.lordalia.ysdk.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class DeviceState {

    private static final String TAG = "DeviceState";
    /**
     * Application Context set once by get(); only getPhoneId reads it.
     */
    private Context mContext;

    private static final String MEM_INFO_PATH = "/proc/meminfo";

    /**
     * Picks one figure for the data partition by key: "useredSpace" (total minus available
     * blocks), "availableSpace" or "totalSpace". The block count is multiplied by the block size
     * and formatted as a readable size, so 1,000 free blocks of 4,096 bytes give 4,096,000 bytes.
     * Any other key returns the empty string.
     */
    public static String getInternalSpace(Context context,String spaceType) {
        String result = "";
        String path = Environment.getDataDirectory().getPath();
        Log.d(TAG, "root path is " + path);
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        long totalBlocks = statFs.getBlockCount();
        switch (spaceType) {
            case "useredSpace":
                long useBlocks = totalBlocks - availableBlocks;
                long usered_space = useBlocks * blockSize;
                result = Formatter.formatFileSize(context, usered_space);
                break;
            case "availableSpace":
                long available_space = availableBlocks * blockSize;
                result = Formatter.formatFileSize(context, available_space);
                break;
            case "totalSpace":
                long total_length = totalBlocks * blockSize;
                result = Formatter.formatFileSize(context, total_length);
                break;
        }

        return result;
    }

    // available internal space in MB
    public static String getInternalSpace(Context context) {
        String path = Environment.getDataDirectory().getPath();
        Log.d(TAG, "root path is " + path);
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        long totalBlocks = statFs.getBlockCount();
        long available_space = availableBlocks * blockSize;
        // Integer division truncates to whole MB: 5,000,000,000 free bytes become "4768".
        return String.valueOf(available_space / 1024 / 1024);

    }

    public static String getMaxOpenGlVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            int version = info.reqGlEsVersion;
            // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the
            // lower, so 0x30002 prints as "30002" and replacing "000" gives "3.2"; 0x20000 gives
            // "2.0".
            String vStr = Integer.toHexString(version).replace("000", ".");
            return "OpenGL ES " + vStr;
        }
        // Returned when the ActivityManager service is unavailable.
        return "-1";
    }

    /**
     * Builds the hardware name, the core count and the CpuInfo maximum followed by "GHz", with
     * commas stripped from the names. The processor name is appended only when the hardware name
     * is empty. If CpuInfo reports no core list, only the hardware name is returned.
     */
    public static String getCpuString() {
        CpuInfo.Cpu cpu = CpuInfo.getInstance().getCpu();
        StringBuilder sb = new StringBuilder();
        String hardWare = cpu.getHardware().replace(",", "");
        String process = cpu.getProcessor().replace(",", "");
        sb.append(hardWare);
        List<CpuInfo.CpuCore> cpuCores = cpu.getCpuCores();
        if (cpuCores != null) {
            if (TextUtils.isEmpty(hardWare)) {
                sb.append(process);
            }
            sb.append(" ");
            sb.append("Cores ");
            sb.append(cpuCores.size());
            sb.append(" ");
            sb.append(CpuInfo.getInstance().getMaxCpu());
            sb.append("GHz");
        }

        return sb.toString();
    }


    // greatest common divisor by repeated subtraction
    private static int gcd(int x, int y) {
        // Subtracts the smaller value from the larger until both match: gcd(12, 8) -> gcd(4, 8) ->
        // gcd(4, 4) = 4. Each step is a recursive call, so 1920 and 1 take 1919 calls.
        int larger = 0;
        if (x == y) {
            return x;
        } else {
            if (x > y) larger = x;
            else larger = y;
            int smaller = 0;
            if (x < y) smaller = x;
            else smaller = y;
            return gcd(larger - smaller, smaller);
        }
    }


    // accepts entries named "cpu" followed only by digits
    private static final FileFilter CPU_FILTER =
            new FileFilter() {
                @Override
                public boolean accept(File file) {
                    String path = file.getName();
                    if (path.startsWith("cpu")) {
                        // Matches cpu0, cpu7 or cpu12 but rejects cpufreq and cpuidle. A bare
                        // "cpu" passes because this loop starting at index 3 never runs.
                        for (int i = 3; i < path.length(); i++) {
                            if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                                return false;
                            }
                        }
                        return true;
                    }
                    return false;
                }
            };

    /**
     * Reads MemTotal from /proc/meminfo through getMemInfoIype, so the value is in bytes.
     */
    public static long getTotalMemoryByConfig() {
        return getMemInfoIype("MemTotal");
    }

    /**
     * Bytes ActivityManager reports as available, or 0 when the service is missing.
     */
    public static long getFreeMemoryLong(Context context) {
        long result = 0l;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (manager != null) {
            manager.getMemoryInfo(memoryInfo);
            result = memoryInfo.availMem;
        }

        return result;

    }

    /**
     * MemoryInfo.totalMem needs API 16. Any exception, including a missing service, yields 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemoryLong(Context context) {
        long result = 0l;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            result = memoryInfo.totalMem;
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    // reads the kB value of the given /proc/meminfo entry and returns it in bytes
    public static long getMemInfoIype(String key) {
        long result = 0l;
        try {
            FileReader fr = new FileReader(MEM_INFO_PATH);
            BufferedReader mBufferedReader = new BufferedReader(fr);
            String output;
            while (((output = mBufferedReader.readLine()) != null) && !output.contains(key)) ;
            // A line "MemTotal:  3881200 kB" splits into ["MemTotal:", "3881200", "kB"], and field
            // 1 times 1024 gives 3,974,348,800 bytes.
            result = Long.parseLong(output.split("\\s+")[1]) * 1024;
            Log.i(TAG, "length: " + result);
            mBufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Slot 0 joins every whitespace field of the first /proc/cpuinfo line from the third on, each
     * followed by a space, so "Processor : ARMv7 rev 4" gives "ARMv7 rev 4 ". Slot 1 takes the
     * third field of the second line. Both slots stay empty on an IOException.
     */
    public static String[] getCpuInfo() {
        String cpuInfoPath = "/proc/cpuinfo";
        String[] cpuInfo = {"", ""};  //1-cpu型号  //2-cpu频率
        String[] fields;
        try {
            FileReader fr = new FileReader(cpuInfoPath);
            BufferedReader reader = new BufferedReader(fr, 8192);
            String line = reader.readLine();
            fields = line.split("\\s+");
            for (int i = 2; i < fields.length; i++) {
                cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
            }
            line = reader.readLine();
            fields = line.split("\\s+");
            cpuInfo[1] += fields[2];
            reader.close();
        } catch (IOException e) {
        }
        return cpuInfo;
    }


    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneSDK() {
        return Build.VERSION.SDK;
    }

    public static String getPhoneRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getTvFacturerWithoutSpacing() {
        return Build.MANUFACTURER.replaceAll(" ", "_");
    }

    public static String getTvModelWithoutSpacing() {
        return Build.MODEL.replaceAll(" ", "_");

    }

    /**
     * Spaces become underscores so manufacturer and model join into one token, e.g. "My Brand" and
     * "Box 2" give "My_Brand_Box_2".
     */
    public static String getTvBoxInfo() {
        return getTvFacturerWithoutSpacing() + "_" + getTvModelWithoutSpacing();
    }

    /**
     * Returns null if the package lookup or icon load throws.
     */
    public static Drawable getAppIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null if the package lookup or label load throws.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One of the Configuration.ORIENTATION_* constants for the current resources.
     */
    public static int getOrientation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation;
    }

    public static int getNumberOfCPUCores() {
        // Devices on API 10 or lower are reported as single core.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores = 0;
        try {
            // listFiles returns null when the directory can't be listed; that
            // NullPointerException, like a SecurityException, leaves the count at 0.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }
        return cores;
    }


    /**
     * Lists Build fields as "name: value" lines joined by CRLF, with no separator after the final
     * serial line.
     */
    public static String getDeviceInfo() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String display = Build.DISPLAY;
        String fingerprint = Build.FINGERPRINT;
        String hardware = Build.HARDWARE;
        String host = Build.HOST;
        String id = Build.ID;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String tags = Build.TAGS;
        long time = Build.TIME;
        String type = Build.TYPE;
        String unknown = Build.UNKNOWN;
        String user = Build.USER;
        String radioVersion = Build.getRadioVersion();
        String serial = Build.SERIAL;
        StringBuilder deviceInfo = new StringBuilder()
                .append("board: " + board).append("\r\n")
                .append("bootloader: " + bootloader).append("\r\n")
                .append("brand: " + brand).append("\r\n")
                .append("device: " + device).append("\r\n")
                .append("display: " + display).append("\r\n")
                .append("fingerprint: " + fingerprint).append("\r\n")
                .append("hardware: " + hardware).append("\r\n")
                .append("host: " + host).append("\r\n")
                .append("id: " + id).append("\r\n")
                .append("manufacturer: " + manufacturer).append("\r\n")
                .append("model: " + model).append("\r\n")
                .append("product: " + product).append("\r\n")
                .append("tags: " + tags).append("\r\n")
                .append("time: " + time).append("\r\n")
                .append("type: " + type).append("\r\n")
                .append("unknown: " + unknown).append("\r\n")
                .append("user: " + user).append("\r\n")
                .append("radioVersion: " + radioVersion).append("\r\n")
                .append("serial: " + serial);
        return deviceInfo.toString();
    }

    /*操作系统*/
    public static String getOsInfo() {
        String osCodeBuildVersionName = getOsCodeBuildVersionName();
        String osVersionCode = getOsVersionCode();
        int level = getApiLevel();
        // Unlike getDeviceInfo, every line here, the last included, ends with CRLF.
        StringBuilder osInfo = new StringBuilder()
                .append("System: Android").append("\r\n")
                .append("System Version Name: " + osCodeBuildVersionName).append("\r\n")
                .append("System Version Code: " + osVersionCode).append("\r\n")
                .append("System API Level: " + level).append("\r\n");
        return osInfo.toString();
    }

    /*版本号*/
    public static String getOsCodeBuildVersionName() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getOsVersionCode() {
        return Build.VERSION.RELEASE;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getRadioVersion() {
        return Build.getRadioVersion();
    }

    private DeviceState(Context context) {
        mContext = context;
    }

    /**
     * 以应用 Context 构造实例，用于读取设备标识
     */
    public static DeviceState get(Context context) {
        // Keeping the application Context rather than the one passed means the instance holds no
        // Activity.
        return new DeviceState(context.getApplicationContext());
    }

    /**
     * 设备标识：ANDROID_ID；读不到时用本机保存的 UUID（Global.getUUID）
     */
    public String getPhoneId() {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return Global.getUUID(mContext);
        }
        return androidId;
    }

    /**
     * 是否为手机：UI 模式不是电视的设备都按手机处理
     */
    public static boolean isPhoneDevice(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * 总内存，格式化为可读文本（例如 "2.00 GB"）
     */
    public static String getTotalMemory(Context context) {
        // Formats getTotalMemoryLong, so a failure there shows as a zero size.
        return Formatter.formatFileSize(context, getTotalMemoryLong(context));
    }

    /**
     * 屏幕对角线尺寸（英寸）
     */
    public static double getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give each side in inches: 1080/400 = 2.7 and 1920/400 =
        // 4.8, so the diagonal is sqrt(2.7² + 4.8²) ≈ 5.51.
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /**
     * 屏幕尺寸保留一位小数，例如 5.46 -> 5.5
     */
    public static double getScreenInchesFormate(Context context) {
        // The BigDecimal is built from the exact double, and HALF_UP at one decimal turns 5.507
        // into 5.5.
        return new BigDecimal(getScreenInches(context)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 屏幕宽高比，长边在前，例如 1920x1080 -> "16:9"
     */
    public static String getScreenScale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // Dividing both sides by their gcd reduces the ratio: 2340x1080 has gcd 180 and gives
        // "13:6".
        int divisor = gcd(longSide, shortSide);
        return longSide / divisor + ":" + shortSide / divisor;
    }

    /**
     * 内部存储可用空间（MB）
     */
    public static long getAvailableSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Uses the long StatFs getters, available from API 18, and truncates the product to whole
        // MB.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024 / 1024;
    }


}
