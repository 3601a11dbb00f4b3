package ctrip.foundation.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the sign-in id and password before they are sent: AES (ECB, PKCS5 padding) under the
 * SDK's key, as one-line Base64. The same text always gives the same result.
 */
public class EncryptUtil {

    private static final byte[] KEY = "weekend-login-k1".getBytes();

    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // The text is UTF-8 encoded first; a null text throws NullPointerException. NO_WRAP leaves
        // out the newline Base64 would add every 76 characters.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
