/*
 * Collects device and app identifiers into the shared DeviceInfo instance. loadIds first reads
 * cached values from PrefsStore. For each one that is blank, it fetches the value from its source
 * and writes it back, so later runs reuse it. The advertising id and fpInfo arrive asynchronously,
 * on an AsyncTask and through FpInfoCallback. buildDeviceJson calls loadIds, then stores a JSON
 * summary of build, version, screen size, and root, installer and emulator flags in deviceJson.
 */
package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.zenlavel.FingerprintHelper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import fingerprint.FingerprintCollector;
import fingerprint.FingerprintSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;

public final class DeviceInfo {

    public static DeviceInfo instance = new DeviceInfo();
    public boolean noEmulator;
    public boolean fromStore;
    public boolean noRoot;
    public String deviceJson;
    public String advertisingId;
    public String gsfId;
    public String mediaDrmId;
    public String deviceId;
    public String fpInfo;

    /**
     * On any exception the stack trace is printed and deviceJson keeps its previous value, which
     * is null on first use.
     */
    public void buildDeviceJson(Context context) {
        try {
            // The identifiers loaded here are kept only in the fields; none of them are put into
            // the JSON below.
            loadIds(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sdk", Build.VERSION.SDK);
            jsonObject.put("device", Build.DEVICE);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("product", Build.PRODUCT);
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            jsonObject.put("app.version.name", versionName);
            jsonObject.put("app.version.code", versionCode);
            // Stored as text, for example "6.58". It is "0.0" when getScreenSize fails.
            jsonObject.put("app.screen", String.valueOf(getScreenSize(context)));
            jsonObject.put("app.pkg", context.getPackageName());
            this.noRoot = !FailureWrapper.isRooted();
            this.noEmulator = !FailureWrapper.isEmulator();
            final String[] allowedInstallers = {"com.android.vending", "com.google.android.feedback"};
            ArrayList<String> allowed = new ArrayList<String>(Arrays.asList(allowedInstallers));
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // True only when the installer package is one of the two names in the list. A null
            // installer, as for a sideloaded install, gives false.
            this.fromStore = (installer != null && allowed.contains(installer));
            // Packs the three flags as "noRoot,fromStore,noEmulator" with 1 for true. For example,
            // a rooted device installed from the listed store, not an emulator, gives "0,1,1".
            jsonObject.put("app.info", new StringBuilder().append(String.valueOf(this.noRoot == true ? 1 : 0)).append(",")
                    .append(String.valueOf(this.fromStore == true ? 1 : 0)).append(",").append(String.valueOf(this.noEmulator == true ? 1 : 0)).toString());
            deviceJson = jsonObject.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each source is tried in its own try block, so one failing lookup leaves the other ids to be
     * filled. Values are persisted only when non-blank, so a failed fetch is retried on the next
     * call.
     */
    public void loadIds(Context context) {
        try {
            PrefsStore prefsStore = new PrefsStore(context);
            try {
                deviceId = prefsStore.readString("DEVICE_ID");
                advertisingId = prefsStore.readString("DEVICE_ID2");
                gsfId = prefsStore.readString("DEVICE_ID3");
                mediaDrmId = prefsStore.readString("DEVICE_ID4");
                fpInfo = prefsStore.readString("DEVICE_FPINFO");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                if (FingerprintHelper.isNullOrBlank(deviceId)) {
                    try {
                        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (!FingerprintHelper.isNullOrBlank(deviceId)) {
                            prefsStore.writeString("DEVICE_ID", deviceId);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                if (FingerprintHelper.isNullOrBlank(gsfId)) {
                    try {
                        gsfId = getGsfId(context);
                        if (!FingerprintHelper.isNullOrBlank(gsfId)) {
                            prefsStore.writeString("DEVICE_ID3", gsfId);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                if (FingerprintHelper.isNullOrBlank(mediaDrmId)) {
                    try {
                        mediaDrmId = getMediaDrmId();
                        if (!FingerprintHelper.isNullOrBlank(mediaDrmId)) {
                            prefsStore.writeString("DEVICE_ID4", mediaDrmId);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                if (FingerprintHelper.isNullOrBlank(advertisingId)) {
                    // The advertising id lookup runs off the calling thread, so advertisingId may
                    // still be blank when loadIds and buildDeviceJson return. It is set and saved
                    // later when the task finishes.
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            AdvertisingIdClient.Info info = null;
                            try {
                                info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                                // A value is stored only when it is non-blank and differs from the
                                // fixed zero-filled string. Otherwise the key stays empty and is
                                // requested again on the next call.
                                if (info != null && !FingerprintHelper.isNullOrBlank(info.getId()) && !"00000000-0000-0000-0000-000000000000".equals(info.getId())) {
                                    advertisingId = info.getId();
                                    prefsStore.writeString("DEVICE_ID2", advertisingId);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object param) {
                        }
                    }.execute();
                }
                if (FingerprintHelper.isNullOrBlank(fpInfo)) {
                    FingerprintSource fingerprintSource = new FingerprintSource(context);
                    // The fingerprint result is delivered later to FpInfoCallback. That callback
                    // copies a non-blank result into fpInfo and PrefsStore under DEVICE_FPINFO.
                    new FingerprintCollector(fingerprintSource).fetch(new FpInfoCallback(this, prefsStore));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the DRM scheme's deviceUniqueId property as Base64 without line breaks, or null if
     * opening the scheme or reading the property throws.
     */
    public String getMediaDrmId() {
        MediaDrm mediaDrm = null;
        try {
            UUID widevineUuid;
            try {
                widevineUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            } catch (Exception exception) {
                try {
                    widevineUuid = new UUID(1186680826959645954L, -5988876978535335093L);
                } catch (Exception exception1) {
                    try {
                        widevineUuid = new UUID(-2129748144642739255L, 8654423357094679310L);
                    } catch (Exception exception2) {
                        widevineUuid = new UUID(-7348484286925749626L, -6083546864340672619L);
                    }
                }
            }
            mediaDrm = new MediaDrm(widevineUuid);
            byte[] widevineByteArray = mediaDrm.getPropertyByteArray("deviceUniqueId");
            return Base64.encodeToString(widevineByteArray, Base64.NO_WRAP);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Android P and later close the object with close, and earlier versions use release.
            // Errors from either are ignored so the result already computed is still returned.
            if (mediaDrm != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mediaDrm.close();
                    } else {
                        mediaDrm.release();
                    }
                } catch (Exception exception) {
                }
            }
        }

        return null;
    }
    
    /**
     * Computes the physical diagonal in inches from pixel counts and per-axis dpi, rounded half-up
     * to two decimals. For example, 1080x2400 at 400 dpi gives 2.7 by 6.0 inches, a square root of
     * 43.29, so 6.58. Returns 0 on failure.
     */
    public double getScreenSize(Context context) {
        double inches = 0;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            float height = (displayMetrics.heightPixels / displayMetrics.ydpi);
            float width = (displayMetrics.widthPixels / displayMetrics.xdpi);
            double x = Math.sqrt((height * height) + (width * width));
            BigDecimal bd = new BigDecimal(x);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            inches = bd.doubleValue();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return inches;
    }

    /**
     * Queries the gservices content provider with "android_id" as the selection argument and reads
     * the second column of the first row. That value is a decimal number, returned as uppercase
     * hex, so "255" becomes "FF".
     */
    public String getGsfId(Context context) {
        try {
            Uri path = Uri.parse("content://com.google.android.gsf.gservices");
            String reqParam = "android_id";
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(path, null, null, new String[]{reqParam}, null);
            if (cursor == null) {
                return null;
            }
            // An empty result or a row with fewer than two columns gives null, because
            // getString(1) would have nothing to read.
            if (!cursor.moveToFirst() || cursor.getColumnCount() < 2) {
                cursor.close();
                return null;
            }
            String value = cursor.getString(1);
            cursor.close();
            // A non-numeric value makes parseLong throw, and the catch below returns null.
            return Long.toHexString(Long.parseLong(value)).toUpperCase().trim();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
