/*
 * Gives the image loader a DhFileImageDecoder built from the picture's key and the fallback
 * default key. The provider keeps no state of its own, so init has nothing to do.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;

import com.mm.android.direct.cloud.storage.util.DhFileImageDecoder;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

/**
 * The image loader's decoder for encrypted cloud pictures: the picture's own key, then the
 * default key.
 */
public class ImageDecoderProvider implements com.mm.android.fragment.ImageDecoderProvider {

    @Override
    public FileImageDecoder createImageDecoder(String key, String defaultKey) {
        return new DhFileImageDecoder(key, defaultKey);
    }

    @Override
    public void init(Context context) {
    }
}
