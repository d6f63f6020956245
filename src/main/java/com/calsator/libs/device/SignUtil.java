/*
 * Produces an MD5 digest of a UTF-8 string as 32 lowercase hex characters. It returns an empty
 * string if the platform has no MD5.
 */
package com.calsator.libs.device;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名：MD5 小写十六进制
 */
public class SignUtil {
    public static String sign(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff mask keeps negative bytes from sign-extending, so each byte yields
                // exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
