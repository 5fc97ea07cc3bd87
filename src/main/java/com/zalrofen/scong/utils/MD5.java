/*
 * Hashes text to a lowercase hex MD5 digest of its UTF-8 bytes, always 32 characters long.
 */
package com.zalrofen.scong.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：32 位小写 MD5
 */
public class MD5 {

    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte into 0-255, and %02x pads it to two
                // digits; e.g. byte -1 gives "ff" and byte 10 gives "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
