package com.cyralin.common.utils.security;

import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import java.security.MessageDigest;

/** Request signature: MD5 (hex) of the signed value followed by the app key. */
public class RequestSigner {

    public static String sign(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((value + AppConfig.appKey).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the device id. */
    public static String sign() {
        return sign(DeviceInfoUtils.getDeviceId());
    }
}
