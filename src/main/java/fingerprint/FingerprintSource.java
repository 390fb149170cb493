/*
 * Reads properties of this device from Android APIs: Build fields, system services, the Global,
 * Secure and System settings tables, /proc/cpuinfo and the package manager. Each overridden getter
 * or reader returns one item as a raw value: a string, a number, a list, or KeyValuePair
 * structures. Private helpers do the shared work of reading a setting by name, parsing cpuinfo,
 * listing input devices and listing installed apps. A setting that is unset comes back as null,
 * while failed reads of cpuinfo or of the camera list throw unchecked exceptions.
 */
package fingerprint;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.hardware.input.InputManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.InputDevice;

import app.zenlavel.FingerprintHelper;
import core.KeyValuePair;
import item.ItemSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The items of this device, read from the platform. */
public class FingerprintSource extends ItemSource {
    /**
     * Supplies the content resolver, the system services, the resources and the package manager
     * for every read.
     */
    private final Context context;

    public FingerprintSource(Context context) {
        this.context = context;
    }

    /**
     * Settings getString gives null when the name has no value; the secure and system helpers
     * below behave the same.
     */
    private String global(String name) {
        return Settings.Global.getString(context.getContentResolver(), name);
    }

    private String secure(String name) {
        return Settings.Secure.getString(context.getContentResolver(), name);
    }

    private String system(String name) {
        return Settings.System.getString(context.getContentResolver(), name);
    }

    private ActivityManager activityManager() {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Read again on each call, so the values follow the current configuration.
     */
    private DisplayMetrics display() {
        return context.getResources().getDisplayMetrics();
    }

    /** The "name : value" lines of /proc/cpuinfo as pairs, in order, but for the clock of the moment. */
    private List<KeyValuePair> cpuInfo() {
        List<KeyValuePair> pairs = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Only the first colon splits, so "model name\t: ARMv8 Processor" becomes ("model
                // name", "ARMv8 Processor"), and a value may itself hold colons. Blank lines and
                // lines that start with a colon are skipped.
                int colon = line.indexOf(':');
                // The clock speed changes from moment to moment, so keeping it would make the item
                // differ between two reads.
                if (colon > 0 && !line.startsWith("cpu MHz")) {
                    pairs.add(new KeyValuePair(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
                }
            }
        } catch (IOException e) {
            // The item getters declare no checked exceptions, so the IOException is wrapped.
            throw new UncheckedIOException(e);
        }
        return pairs;
    }

    /** The input devices, each as its name or (with vendor ids) as (name, vendor id). */
    private List<Object> inputDevices(boolean withVendor) {
        List<Object> devices = new ArrayList<>();
        InputManager inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        for (int id : inputManager.getInputDeviceIds()) {
            InputDevice device = inputManager.getInputDevice(id);
            // The vendor id is boxed to an Integer inside the pair.
            devices.add(withVendor ? new KeyValuePair(device.getName(), device.getVendorId()) : device.getName());
        }
        return devices;
    }

    /** The sorted package names of the installed apps: all, or only system (or only other) apps. */
    private List<String> apps(Boolean system) {
        List<String> names = new ArrayList<>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // A null filter keeps every app. true keeps only apps with FLAG_SYSTEM set, and false
            // keeps only apps without it.
            if (system == null || system == ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                names.add(app.packageName);
            }
        }
        // Sorting makes the list independent of the order in which the package manager returns
        // apps.
        Collections.sort(names);
        return names;
    }

    @Override
    public Object getItemC() {
        return Build.MANUFACTURER;
    }

    @Override
    public Object getItemN() {
        return Build.MODEL;
    }

    @Override
    public Object getItemS() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager().getMemoryInfo(memoryInfo);
        // Total RAM in bytes.
        return memoryInfo.totalMem;
    }

    @Override
    public Object getItemE0() {
        // Total size in bytes of the data partition.
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    @Override
    public Object getItemF0() {
        // The ABIs in the device's order of preference.
        return Arrays.asList(Build.SUPPORTED_ABIS);
    }

    @Override
    public Object getItemK() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public Object getItemBMethod() {
        List<Object> sensors = new ArrayList<>();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Each sensor becomes a pair of its name and its vendor.
        for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            sensors.add(new KeyValuePair(sensor.getName(), sensor.getVendor()));
        }
        return sensors;
    }

    @Override
    public Object getItemM() {
        return activityManager().getDeviceConfigurationInfo().getGlEsVersion();
    }

    @Override
    public Object getItemD() {
        return Build.HARDWARE;
    }

    @Override
    public Object getItemDMethod() {
        // The width and height follow the current orientation, for example "1080x2400" in
        // portrait, so rotating the device swaps them.
        return display().widthPixels + "x" + display().heightPixels;
    }

    @Override
    public Object getItemL0() {
        return display().densityDpi;
    }

    @Override
    public Object getItemO() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public Object getItemQ() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public Object getItemY() {
        return System.getProperty("os.version");
    }

    @Override
    public Object getItemA() {
        return Build.FINGERPRINT;
    }

    @Override
    public Object getItemG() {
        List<String> names = new ArrayList<>();
        for (Provider provider : Security.getProviders()) {
            names.add(provider.getName());
        }
        return names;
    }

    @Override
    public Object getMarker() {
        // One of DevicePolicyManager's encryption status int constants.
        return ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).getStorageEncryptionStatus();
    }

    @Override
    public Object getItemX() {
        List<String> names = new ArrayList<>();
        for (FeatureInfo feature : context.getPackageManager().getSystemAvailableFeatures()) {
            names.add(feature.name);
        }
        return names;
    }

    @Override
    public Object getItemF() {
        List<String> names = new ArrayList<>();
        // ALL_CODECS also lists codecs that REGULAR_CODECS would leave out.
        for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            names.add(codec.getName());
        }
        return names;
    }

    @Override
    public Object getItemU() {
        return global(Settings.Global.ADB_ENABLED);
    }

    @Override
    public Object getItemV() {
        return global(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED);
    }

    @Override
    public Object getItemCapC() {
        return global(Settings.Global.HTTP_PROXY);
    }

    @Override
    public Object getItemB() {
        return global(Settings.Global.TRANSITION_ANIMATION_SCALE);
    }

    @Override
    public Object getItemW() {
        return global(Settings.Global.WINDOW_ANIMATION_SCALE);
    }

    @Override
    public Object getItemZ() {
        return global(Settings.Global.DATA_ROAMING);
    }

    @Override
    public Object getItemT0() {
        return secure(Settings.Secure.ACCESSIBILITY_ENABLED);
    }

    @Override
    public Object getItemG0() {
        return secure(Settings.Secure.DEFAULT_INPUT_METHOD);
    }

    @Override
    public Object getItemH0() {
        return system(Settings.System.FONT_SCALE);
    }

    @Override
    public Object getItemR() {
        return system(Settings.System.SCREEN_OFF_TIMEOUT);
    }

    @Override
    public Object getItemA0() {
        return system(Settings.System.TIME_12_24);
    }

    @Override
    public Object getItemJMethod() {
        return system(Settings.System.TEXT_AUTO_REPLACE);
    }

    @Override
    public Object getItemI() {
        return system(Settings.System.TEXT_AUTO_PUNCTUATE);
    }

    @Override
    public Object getItemEMethod() {
        // An empty string when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    @Override
    protected Object readItemU0() {
        return cpuInfo();
    }

    @Override
    protected Object readItemB0() {
        return inputDevices(false);
    }

    @Override
    protected Object readItemC0() {
        return Build.BOARD;
    }

    /** The common pairs of /proc/cpuinfo, then each processor's pairs (a "processor: n" pair starts one). */
    @Override
    protected Object readItemI0() {
        // Pairs that come before the first processor marker go to common. Pairs that come after a
        // marker go to that processor's list, including trailing pairs after the last marker.
        List<Object> common = new ArrayList<>();
        List<Object> processors = new ArrayList<>();
        List<Object> current = common;
        for (KeyValuePair pair : cpuInfo()) {
            // A pair for which isAllDigits holds opens a new processor list and is not stored
            // itself. For [p0, a, p1, b, c] with p0 and p1 matching, the result is (common [],
            // processors [[a], [b, c]]).
            if (FingerprintHelper.isAllDigits(pair)) {
                processors.add(current = new ArrayList<>());
            } else {
                current.add(pair);
            }
        }
        return new KeyValuePair(common, processors);
    }

    @Override
    protected Object readItemK0() {
        return inputDevices(true);
    }

    @Override
    protected Object readItemJ0() {
        try {
            // The camera ids are strings, in the order the camera service gives them.
            return Arrays.asList(((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList());
        } catch (CameraAccessException e) {
            // The checked camera exception is wrapped, because readers cannot declare it.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Object readItemT() {
        // String.valueOf turns a missing default ringtone into the text "null", not a null value.
        return String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
    }

    @Override
    protected Object readItemW0() {
        return system(Settings.System.ALARM_ALERT);
    }

    @Override
    protected Object readItemL() {
        return TimeZone.getDefault().getID();
    }

    @Override
    protected Object readItemDField() {
        // Every installed app, then only the non-system apps, then only the system apps in the two
        // readers below.
        return apps(null);
    }

    @Override
    protected Object readItemE() {
        return apps(false);
    }

    @Override
    protected Object readItemF1() {
        return apps(true);
    }

    @Override
    protected Object readItemGField() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    protected Object readItemH() {
        return system(Settings.System.DATE_FORMAT);
    }

    @Override
    protected Object readItemJ() {
        // True when a PIN, pattern or password is set, or when the SIM is locked.
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
    }

    @Override
    protected Object readItemI2() {
        return secure(Settings.Secure.RTT_CALLING_MODE);
    }
}
