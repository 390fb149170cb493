/*
 * Receives the asynchronous fingerprint result requested in DeviceInfo.loadIds and, when it is
 * non-blank, stores it both in DeviceInfo.fpInfo and in preferences under DEVICE_FPINFO.
 */
package app.device;

import app.zenlavel.FingerprintHelper;

public final class FpInfoCallback implements functions.OneArgFunction {

    public final DeviceInfo deviceInfo;
    public final PrefsStore prefsStore;

    public FpInfoCallback(DeviceInfo deviceInfo, PrefsStore prefsStore) {
        this.deviceInfo = deviceInfo;
        this.prefsStore = prefsStore;
    }

    @Override
    public final Object invoke(Object result) {
        DeviceInfo deviceInfo = this.deviceInfo;
        PrefsStore prefsStore = this.prefsStore;

        // The result must be a String or null; any other type fails this cast.
        String value = (String) result;
        if (!FingerprintHelper.isNullOrBlank(value)) {
            deviceInfo.fpInfo = value;
            prefsStore.writeString("DEVICE_FPINFO", value);
        }

        return null;
    }
}
