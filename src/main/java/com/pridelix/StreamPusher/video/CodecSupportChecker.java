/*
 * Scans the device's regular codec list for an encoder of AVC that lists the Surface color format
 * and either reports no video capabilities or supports the configured width and height. The first
 * match ends the scan with true; no match, or an empty list, gives false.
 */
package com.pridelix.StreamPusher.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/** Whether the device has an H.264 encoder taking Surface input at the configured size. */
class CodecSupportChecker {
    private final EncoderConfig config;

    CodecSupportChecker(EncoderConfig config) {
        this.config = config;
    }

    boolean check() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    continue;
                }
                MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                boolean surface = false;
                for (int format : caps.colorFormats) {
                    surface |= format == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
                }
                MediaCodecInfo.VideoCapabilities video = caps.getVideoCapabilities();
                // A missing VideoCapabilities is taken as no size limit, so such an encoder passes
                // on the Surface check alone.
                if (surface && (video == null || video.isSizeSupported(config.width, config.height))) {
                    return true;
                }
            }
        }
        return false;
    }
}
