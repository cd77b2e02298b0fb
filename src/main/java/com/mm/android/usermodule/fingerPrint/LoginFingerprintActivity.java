package com.mm.android.usermodule.fingerPrint;

import com.mm.android.usermodule.login.UserLoginActivity;

/** The login offered in place of the fingerprint one: the account and password login. */
public class LoginFingerprintActivity extends UserLoginActivity {
}
