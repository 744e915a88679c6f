/*
 * Encrypts text with DES in ECB mode under a text key, giving Base64 without line breaks, and
 * URL-encodes strings for use in query parameters.
 */
package com.example.myzce.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES in ECB mode with PKCS5 padding; the cipher text is given as Base64.
 */
public class DesEcbUtils {
    public static String encode(String key, String data) throws Exception {
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws when there are fewer, so
        // keys must be at least 8 bytes long.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
        // NO_WRAP keeps the output on one line; the result can still hold '+', '/' and '=', which
        // toURLEncoded escapes.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String toURLEncoded(String paramString) {
        // Null and empty input both give "".
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            // Spaces become '+' and '+' becomes "%2B", so "a b+c" gives "a+b%2Bc".
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
