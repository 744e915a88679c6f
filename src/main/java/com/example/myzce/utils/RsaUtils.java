/*
 * Encrypts and decrypts short strings with RSA in PKCS#1 v1.5 mode and carries keys and ciphertext
 * as Base64 text. encrypt and decrypt take the key as a parameter and throw on failure. RsaEnCrypt
 * and RsaDecrypt wrap them with the stored public and private key strings and turn any exception
 * into an empty string.
 */
package com.example.myzce.utils;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RsaUtils {

    private static String StrPrivateKey = "YOUR_RSA_PRIVATE_KEY";
    /**
     * Read from the myzce.rsaPublicKey system property when it is set, otherwise taken from the
     * built-in Base64 X.509 key.
     */
    private static String StrPublicKey = System.getProperty("myzce.rsaPublicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC37E9Eky1dE9xPyjtKJfBwC0+CEX19zKSrMY9sC+gwGydVo0VGhim2rCKqN24Akr0cKpPaRmQQ7G4ZAWxfFBQ7pMg1BSAUN2iABPHj6DuijOPmrLs0M6V0OwBZz2z7dVHaKzoAwqxKgBekFnUlFdeJg7Vz0Li/Q733Jo0CPJvtFwIDAQAB");

    /**
     * 使用公钥加密
     *
     * @param content
     * @param publickeyStr
     * @throws Exception
     */
    public static String encrypt(String content, String publickeyStr) throws Exception {
        byte[] publicKeyByte = Base64.getDecoder().decode(publickeyStr);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyByte);
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Only one RSA block is produced. PKCS#1 v1.5 allows at most the key size in bytes minus
        // 11, for example 117 bytes for a 1024-bit key, and longer UTF-8 input makes doFinal
        // throw.
        byte[] bytes = cipher.doFinal(content.getBytes("UTF-8"));
        String encryptedString = Base64.getEncoder().encodeToString(bytes);
        return encryptedString;
    }

    /**
     * 使用私钥解密
     *
     * @param content
     * @param privateKeyStr
     * @throws Exception
     */
    public static String decrypt(String content, String privateKeyStr) throws Exception {
        byte[] inputByte = Base64.getDecoder().decode(content.getBytes("UTF-8"));
        byte[] privateKeyByte = Base64.getDecoder().decode(privateKeyStr);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyByte);
        RSAPrivateKey privateKey = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // The decrypted bytes are turned into text with the platform default charset.
        return new String(cipher.doFinal(inputByte));
    }

    public static String  RsaEnCrypt (String Passwd)
    {
        try {
            return  encrypt(Passwd,RsaUtils.StrPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string stands for any failure, including input too long for a single block.
            return "";
        }
    }

    public static String  RsaDecrypt (String EnPasswd)
    {
        try {
            return decrypt(EnPasswd, RsaUtils.StrPrivateKey);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
