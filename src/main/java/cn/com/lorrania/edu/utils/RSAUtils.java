/*
 * Loads an RSA public key from Base64 X.509 bytes and encrypts with it using PKCS#1 v1.5 padding.
 * loadPublicKey throws on bad input, while encryptData returns null. The padding caps each call at
 * the key size minus 11 bytes, e.g. 117 bytes for a 1024-bit key.
 */
package cn.com.lorrania.edu.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /** Public key from Base64 X.509 text. */
    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        byte[] bytes = Base64.decode(publicKey, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
    }

    /** RSA/ECB/PKCS1 encryption of the data with the key; null on failure. */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
