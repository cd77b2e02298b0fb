/*
 * Subclass that only renames OEMMoudle; the private constructor leaves the inherited instance() as
 * the single way in.
 */
package com.mm.android.direct.gdmssphone;

import com.cloud.nosaas.oem.OEMMoudle;

/**
 * The OEM settings of com.cloud.nosaas.oem.OEMMoudle under the name that the device screens use;
 * instance() hands out that one instance.
 */
public class OEMConfig extends OEMMoudle {
    private OEMConfig() {
    }
}
