package com.mm.android.usermodule.account;

/** The account safety page (route AccountSafetyActivity): the account's password change. */
public class AccountPasswordActivity extends UpdatePasswordActivity {
}
