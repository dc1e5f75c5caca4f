package com.live.sdk.api.util;

import com.live.chat.api.util.Encoder;

/** Stand-in for the live SDK's request signer: hex MD5 of the text. */
public class HashUtil {
    public static String hash(String text) {
        return Encoder.encode(text);
    }
}
