package com.cyralin.common.image;

/** ImageLoader under the name the reward readers popup uses. */
public class ImageLoaderUtils extends ImageLoader {
}
