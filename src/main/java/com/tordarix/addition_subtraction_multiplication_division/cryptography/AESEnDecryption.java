package com.tordarix.addition_subtraction_multiplication_division.cryptography;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The question store's format: AES/CBC/PKCS5Padding with the key and IV taken as UTF-8 bytes,
 * the cipher text kept as Base64.
 */
public class AESEnDecryption {

    /**
     * Returns the plain text, or "" when the text does not decrypt with this key and IV.
     */
    public static String decryptStrAndFromBase64(String iv, String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
