/*
 * Holds one mail account's address and password. The name of its private SQLite database is
 * derived from the address alone, so accounts with the same address share one file.
 */
package com.belrebex.mail;

import android.content.Context;

import java.io.Serializable;

/**
 * A mail account of the signed-in user: its address and password, and its own local mail
 * database file. No mail server is reached here: the account and its file are local.
 */
public class Account implements Serializable {

    private final String email;
    private final String password;

    public Account(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The name of this account's mail database file.
     */
    public String getDBName() {
        return "mail_" + email + ".db";
    }

    /**
     * Deletes this account's mail database file.
     */
    public void delDBFile(Context context) {
        // This removes only the file. Removing the account from the stored list is done elsewhere.
        context.deleteDatabase(getDBName());
    }
}
