/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the digest as lowercase hex; key must
 * not be null.
 */
package com.bribera;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具类
 */
public final class Md5Utils {

    /**
     * 字符串的md5值(32位小写十六进制), 用作缓存文件名和设备标识
     */
    public static String getStringKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
                // byte to two digits, so 16 bytes always give 32 characters, e.g. byte 0x0a
                // becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the decimal String.hashCode is returned, which differs in length and
            // format from the hex digest.
            return String.valueOf(key.hashCode());
        }
    }
}
