/*
 * Application class that, on creation, publishes itself through the static instance, builds device
 * info, derives the device keys and chooses a cache directory under external storage. getCacheDir
 * returns that directory when it could be created, and the platform default otherwise. initKeys
 * fills deviceId and encodedKey only while deviceId is blank.
 */
package com.caldatix.misc;

import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import app.config.AppConstants;

import app.device.DeviceInfo;

import app.zenlavel.FingerprintHelper;

import java.io.File;

public class ApplicationExt extends MultiDexApplication {

    public String deviceId;
    public String encodedKey;
    /**
     * Null until initStorage runs from onCreate.
     */
    public static ApplicationExt instance;
    public File dataDir;
    public File cacheDir;

    public final void initStorage() {
        // Check if there is a good directory to use as the cache directory
        try {
            instance = this;

            // Runs before initKeys, which reads DeviceInfo.instance.deviceId.
            DeviceInfo.instance.buildDeviceJson(getApplicationContext());
            initKeys(getApplicationContext());

            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalStorage = Environment.getExternalStorageDirectory();
                if (externalStorage != null) {
                    // For example, a storage root of /sdcard and package p give
                    // /sdcard/Android/data/p, with the cache in its cache subfolder.
                    dataDir = new File(externalStorage.getAbsolutePath() +
                            File.separator + "Android" + File.separator +
                            "data" + File.separator + getPackageName());
                }

                if (dataDir != null) {
                    cacheDir = new File(dataDir.getAbsolutePath() +
                            File.separator + "cache");
                    if (!cacheDir.exists()) {
                        // create that folder
                        if (!cacheDir.mkdirs()) {
                            // A failed mkdirs resets cacheDir to null, so getCacheDir falls back
                            // to the default.
                            cacheDir = null;
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public File getCacheDir() {
        if (cacheDir != null) {
            return cacheDir;
        } else {
            return super.getCacheDir();
        }
    }

    public synchronized void initKeys(Context context) {
        try {
            if (FingerprintHelper.isNullOrBlank(this.deviceId)) {
                this.deviceId = FingerprintHelper.defaultInstance.getSignature(context);

                // A null id, or one of five characters or fewer, leaves encodedKey unset. A short
                // id that is not blank is not retried later.
                if (this.deviceId != null && this.deviceId.length() > 5) {
                    String target = this.deviceId + "***" + DeviceInfo.instance.deviceId;
                    this.encodedKey = FingerprintHelper.encryptDes(target, AppConstants.key);
                    if (this.encodedKey.contains("&")) {
                        // Every ampersand becomes @@@, for example "a&b" becomes "a@@@b".
                        this.encodedKey = this.encodedKey.replaceAll("&", "@@@");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initStorage();
    }
}
