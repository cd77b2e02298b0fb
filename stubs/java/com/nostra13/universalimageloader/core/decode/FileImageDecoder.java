package com.nostra13.universalimageloader.core.decode;

import java.io.File;

/**
 * Stand-in: a hook of the image loader build the app was made with (the served image loader has
 * no such hook): turns a downloaded file into the file to show, e.g. a decrypted copy.
 */
public interface FileImageDecoder {
    File fileImageDecode(File originFile);
}
