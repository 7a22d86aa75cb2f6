/*
 * Stores only the account's three_number in the app-private preferences file active_account and
 * rebuilds an Account holding just that field on read; a missing or empty value reads back as
 * null, which getUserId turns into an empty string.
 */
package com.landalia.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.landalia.entity.Account;

/**
 * Keeps the active account. An account with no three_number (as LogoActivity sets on a first
 * install) means nobody is signed in.
 */
public class AccountPersist {
    private static final String SP_NAME = "active_account";
    private static final String KEY_THREE_NUMBER = "three_number";

    private static AccountPersist manager;

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each build one.
     */
    public static synchronized AccountPersist getInstance() {
        if (manager == null) {
            manager = new AccountPersist();
        }
        return manager;
    }

    /**
     * Only three_number is saved; apply() updates the in-memory preferences at once, so a read
     * right after sees it.
     */
    public void setActiveAccount(Context context, Account account) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_THREE_NUMBER, account.three_number).apply();
    }

    public Account getActiveAccountInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String threeNumber = sp.getString(KEY_THREE_NUMBER, null);
        if (threeNumber == null || threeNumber.isEmpty()) {
            return null;
        }
        Account account = new Account();
        account.three_number = threeNumber;
        return account;
    }

    public String getUserId(Context context) {
        Account account = getActiveAccountInfo(context);
        return account == null ? "" : account.three_number;
    }
}
