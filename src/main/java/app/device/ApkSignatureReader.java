package app.device;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reads the signer certificates of an APK's (v1, jar) signature.
 */
public final class ApkSignatureReader {

    /**
     * The certificates that signed the APK's AndroidManifest.xml, or null when the entry is
     * missing or unsigned. A jar entry's certificates are known only once it is read to its end.
     */
    public static Certificate[] getApkSignature(String apkPath) throws IOException {
        JarFile jarFile = new JarFile(apkPath);
        try {
            JarEntry entry = jarFile.getJarEntry("AndroidManifest.xml");
            if (entry == null) {
                return null;
            }
            InputStream in = jarFile.getInputStream(entry);
            try {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                }
            } finally {
                in.close();
            }
            return entry.getCertificates();
        } finally {
            jarFile.close();
        }
    }
}
