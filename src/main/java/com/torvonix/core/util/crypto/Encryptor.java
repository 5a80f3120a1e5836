/*
 * Encrypts a UTF-8 text with AES under the 16-byte MD5 digest of the key string and returns the
 * ciphertext as lower-case hex.
 */
package com.torvonix.core.util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/** AES encryption of short texts under a key derived from a key name, as lower-case hex. */
public final class Encryptor {

    public static String encrypt(String key, String plaintext)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        Cipher cipher;
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        } catch (GeneralSecurityException e) {
            // Setup failures become unchecked; only doFinal and the UTF-8 conversion throw the
            // declared exceptions.
            throw new IllegalStateException(e);
        }
        // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte text gives 16 bytes and a 16-byte
        // text gives 32.
        byte[] encrypted = cipher.doFinal(plaintext.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : encrypted) {
            // Two digits per byte, high nibble first; the & 0xf drops the sign bits, so byte -1
            // gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
