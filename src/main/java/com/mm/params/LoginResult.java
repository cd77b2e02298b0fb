/*
 * Both fields are public and start at 0.
 */
package com.mm.params;

/** The answer to a command: errorCode (also as code) -7777 when the user lacks the right. */
public class LoginResult {
    public int errorCode;
    public int code;
}
