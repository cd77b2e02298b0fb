/*
 * Formats the byte array with ByteFormatter and logs a non-null result through LogHelper.d under
 * tag "f6"; always returns true.
 */
package com.mm.params;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.logic.utility.ByteFormatter;

public class ByteArrayLogger
{
    public boolean logBytes(byte[] originalBytes)
    {
        String str = ByteFormatter.format(originalBytes);
        if(null != str)
            LogHelper.d("f6", str, null );
        return true;
    }
}
