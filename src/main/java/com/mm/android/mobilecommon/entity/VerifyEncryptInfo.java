/*
 * Carries the result of a password check back to the caller as a flag, a token and an account type
 * taken from UniAccountUniversalInfo.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * The answer to a video-encryption password check: whether it was right, the token to change it with, and the account type the reset code goes to.
 */
public class VerifyEncryptInfo implements Serializable {
    /**
     * False until set, so a result that was never filled in reads as a failed check.
     */
    private boolean valid;
    /**
     * Null until set; nothing ties it to valid, so a caller reading it should also check valid.
     */
    private String accessToken;
    /**
     * Referenced by its full name instead of through an import.
     */
    private com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType accountType;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType accountType) {
        this.accountType = accountType;
    }
}
