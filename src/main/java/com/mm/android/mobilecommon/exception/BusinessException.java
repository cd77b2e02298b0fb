/*
 * A checked exception with public, mutable fields. errorCode starts at 1 and expandCode at 0
 * unless a caller assigns them.
 */
package com.mm.android.mobilecommon.exception;

/**
 * A failed business call: its error code, an extra code and the server's description. Handlers
 * receive it as a message's obj.
 */
public class BusinessException extends Exception {

    public int errorCode = 1;
    public int expandCode;
    public String errorDescription = "";

    /**
     * Leaves the exception message null and all fields at their defaults.
     */
    public BusinessException() {
    }

    public BusinessException(String description) {
        super(description);
        this.errorDescription = description;
    }

    public BusinessException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.errorDescription = description;
    }
}
