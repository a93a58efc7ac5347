/*
 * Encrypts a UTF-8 string with the RSA public key stored as a string resource and returns
 * single-line Base64 ciphertext.
 */
package cn.lanvelio.minddoctor.framework.util.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;

/**
 * 登录/注册密码加密：用服务端的 RSA 公钥（字符串资源 rsa_public_key，X.509 Base64）加密，结果为 Base64
 */
public final class CipherUtil {

    private CipherUtil() {
    }

    public static String encrypt(String data) throws Exception {
        byte[] keyBytes = Base64.decode(
                BaseApplication.getGlobalContext().getString(R.string.rsa_public_key), Base64.DEFAULT);
        // The key is read and parsed again on every call; a malformed resource makes encrypt
        // throw.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        // PKCS#1 v1.5 padding is randomised, so the same password encrypts differently each time,
        // and the plaintext is limited to the key size in bytes minus 11.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
