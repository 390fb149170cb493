// Stand-in for the app's native library (com.common.nativecall): the real .so is not on this host.
// It reads the same signing certificate in Java.
package com.common.nativecall;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.device.ApkSignatureReader;

import com.caldatix.misc.ApplicationExt;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

public final class MiscNative {

    private static final MiscNative INSTANCE = new MiscNative();

    public static MiscNative d() {
        return INSTANCE;
    }

    /** The signing certificate of the APK at apkPath; null when the file is no signed jar. */
    public byte[] a(String apkPath) {
        try {
            return b(ApkSignatureReader.getApkSignature(apkPath));
        } catch (Exception exception) {
            return null;
        }
    }

    /** The encoded bytes of the first certificate; null when there is none. */
    public byte[] b(Certificate[] certificates) throws CertificateEncodingException {
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        return certificates[0].getEncoded();
    }

    /** The running app's first signature as the platform reports it; null when it has none. */
    public byte[] c() throws PackageManager.NameNotFoundException {
        ApplicationExt application = ApplicationExt.instance;
        PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_SIGNATURES);
        if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
            return null;
        }
        return packageInfo.signatures[0].toByteArray();
    }
}
