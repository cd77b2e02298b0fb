/*
 * Describes one account to verify: the account text, whether it is a phone number or e-mail, and
 * the purpose, all fixed at construction. The typed code and the password are set later. The two
 * factory methods only pick the AccountType, so callers pass just the address and the usage.
 */
package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * A cloud account named by phone or e-mail, what it is being verified for, and the code the user
 * typed for it.
 */
public class UniAccountUniversalInfo implements Serializable {

    public enum AccountType {
        Phone, Email
    }

    public enum Usage {
        Register, ResetPassword, ChangeAccount, ResetCustomPassword, UnBindAccount
    }

    public enum ThirdAccountType {
        Weixin, Facebook
    }

    /**
     * account, accountType and usage have no setters, so they keep the values the constructor gave
     * them.
     */
    private String account;
    private AccountType accountType;
    private Usage usage;
    /**
     * Filled in after the user enters the code; it is null until setValideCode is called.
     */
    private String valideCode;

    public UniAccountUniversalInfo(String account, AccountType accountType, Usage usage) {
        this.account = account;
        this.accountType = accountType;
        this.usage = usage;
    }

    /**
     * usage can be any Usage value here; only the account type is fixed to Email.
     */
    public static UniAccountUniversalInfo createChangeEmailInfo(String email, Usage usage) {
        return new UniAccountUniversalInfo(email, AccountType.Email, usage);
    }

    public static UniAccountUniversalInfo createChangePhoneInfo(String phone, Usage usage) {
        return new UniAccountUniversalInfo(phone, AccountType.Phone, usage);
    }

    public String getAccount() {
        return account;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public Usage getUsage() {
        return usage;
    }

    public String getValideCode() {
        return valideCode;
    }

    public void setValideCode(String valideCode) {
        this.valideCode = valideCode;
    }

    /** The password typed for the account on the register page, which the register sends. */
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
