/*
 * Manages an AES/CBC key in the Android keystore that can be used only after user authentication,
 * and wraps a cipher for it in a fingerprint CryptoObject. createKey must run under KEY_ALIAS
 * before createCryptoObject, which returns null when that key is absent. Decryption needs the IV
 * from an earlier encryption. Errors are printed and become null or false rather than being
 * thrown.
 */
package cn.lanvelio.minddoctor.assistant.finger;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import androidx.annotation.RequiresApi;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;

public class FingerprintKeyHelper {
    /**
     * Alias read by createCryptoObject, so createKey must be called with this same value.
     */
    public static final String KEY_ALIAS = "key";

    private KeyStore keyStore;

    /**
     * If this keystore type is unavailable, keyStore stays null and the later methods end in their
     * catch blocks.
     */
    FingerprintKeyHelper() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    void createKey(String keyAlias) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The keystore must be loaded before keys are generated or read; null loads it without
            // a password.
            keyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                    keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT
            );
            // With this set, a cipher on the key works only after an authentication prompt
            // succeeds for its CryptoObject.
            builder.setUserAuthenticationRequired(true);
            builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
            builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    FingerprintManager.CryptoObject createCryptoObject(int mode, byte[] IV) {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            if (key == null)
                return null;
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // For encryption the cipher generates its own IV; any other mode needs the IV saved
            // from that encryption, and a null IV ends in the catch block with a null result.
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, key);
            } else {
                IvParameterSpec spec = new IvParameterSpec(IV);
                cipher.init(mode, key, spec);
            }
            return (new FingerprintManager.CryptoObject(cipher));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a throwaway key under the alias temp and returns true only if the keystore reports
     * it lives in secure hardware that also enforces the authentication requirement; any failure
     * returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isSecureHardwareSupported() {
        try {
            createKey("temp");
            SecretKey key = (SecretKey) keyStore.getKey("temp", null);
            if (key == null) {
                return false;
            }
            SecretKeyFactory factory = SecretKeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            final KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);
            if (keyInfo.isInsideSecureHardware() && keyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware()) {
                return true;
            }
        } catch (Exception ignore) {

        }
        return false;
    }

}
