/*
 * Checks that Aes256Utiles reads a password back under the key it was encrypted with and throws on
 * text it never encrypted, and that its legacy reader still decodes values written by
 * PasswordCipher.
 */
package com.mm.logic.utility;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

/**
 * Stored passwords: what is encrypted reads back with its key, text never encrypted is refused, and older
 * values still read through the legacy reader.
 */
@RunWith(RobolectricTestRunner.class)
public class Aes256UtilesTest {

    @Test
    public void passwordsReadBackOnlyWithTheirKey() throws Exception {
        String stored = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", "admin123");
        // The stored form must differ from the plain password, or a value saved unencrypted would
        // also pass the round trip.
        assertNotEquals("admin123", stored);
        assertEquals("admin123", Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", stored));
        try {
            Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", "plain");
            fail("a value that was never encrypted must not read as a password");
        } catch (RuntimeException expected) {
        }

        String legacy = PasswordCipher.encrypt("ENCRYPTION_KEY", "old pwd");
        assertEquals("old pwd", Aes256Utiles.decryptLegacyApi23("ENCRYPTION_KEY", legacy));
    }
}
