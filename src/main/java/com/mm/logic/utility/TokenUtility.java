/*
 * The token is DigestUtils.digest of the account, 32 upper-case hex characters, so one account
 * always gives the same token.
 */
package com.mm.logic.utility;

import java.security.NoSuchAlgorithmException;

/**
 * The token a device pushes alarms to an account with: the digest of the account name.
 */
public class TokenUtility {

    public static String createToken(String account) throws NoSuchAlgorithmException {
        return DigestUtils.digest(account);
    }
}
