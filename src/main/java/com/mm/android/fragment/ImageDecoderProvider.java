package com.mm.android.fragment;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

/**
 * Supplies a Universal Image Loader file decoder built from a key and its default key.
 */
public abstract interface ImageDecoderProvider extends BaseProvider
{
  public abstract FileImageDecoder createImageDecoder(String key, String defaultKey);
}
