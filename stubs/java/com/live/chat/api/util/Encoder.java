package com.live.chat.api.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Stand-in for the live chat SDK's ticket encoder: hex MD5, applied the given number of times. */
public class Encoder {
    public static String encode(String text) {
        return encode(text, 1);
    }

    public static String encode(String text, int rounds) {
        String out = text;
        try {
            for (int i = 0; i < rounds; i++) {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(out.getBytes(Charset.forName("UTF-8")))) {
                    sb.append(String.format("%02X", b));
                }
                out = sb.toString();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
