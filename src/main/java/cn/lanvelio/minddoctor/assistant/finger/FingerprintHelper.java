/*
 * Reports fingerprint availability through a lazily created singleton that holds the system
 * FingerprintManager.
 */
package cn.lanvelio.minddoctor.assistant.finger;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * 本机指纹能力（指纹签名开关用）
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHelper {

    private static FingerprintHelper instance;

    private FingerprintManager manager;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized FingerprintHelper getInstance() {
        if (instance == null) {
            instance = new FingerprintHelper();
        }
        return instance;
    }

    public void init(Context context) {
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * 1：有指纹硬件且已录入指纹；0：有硬件但未录入；-1：没有指纹硬件（或无权使用）
     */
    public int getFingerprintStatus(Context context) {
        // init runs lazily here, so callers need not call it first; a service that is still null
        // afterwards is reported like missing hardware.
        if (manager == null) {
            init(context);
        }
        try {
            if (manager == null || !manager.isHardwareDetected()) {
                return -1;
            }
            return manager.hasEnrolledFingerprints() ? 1 : 0;
        } catch (SecurityException e) {
            // A SecurityException, raised when the fingerprint permission is missing, also maps to
            // -1.
            return -1;
        }
    }
}
