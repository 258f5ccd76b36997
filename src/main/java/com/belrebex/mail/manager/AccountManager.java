/*
 * Keeps the mail accounts as one array of Account under a single SharePrefsManager key. Every read
 * rebuilds a fresh list from storage, and every change writes the whole list back. Addresses are
 * the identity: remove drops every account with a matching address, which lets addAccount replace
 * an account and deleteAccount drop it.
 */
package com.belrebex.mail.manager;

import android.content.Context;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.AppContext;
import com.belrebex.mail.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user's mail accounts, stored with the user's settings, up to a maximum count.
 * Not the signed-in user's own AccountManager.
 */
public class AccountManager {

    /**
     * The user's setting that holds the mail entry of the conversation list: the addresses of
     * the mail accounts, as JSON; none when the entry is cleared.
     */
    public static final String MAIL_CONVERSATION = "mail_conversation";

    private static final String ACCOUNTS = "mail_accounts";
    /**
     * Checked only by canAddAccount. addAccount itself does not enforce it.
     */
    private static final int MAX_ACCOUNT_COUNT = 5;
    /**
     * Created eagerly when the class loads. All callers share it, but it keeps no state of its
     * own.
     */
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public List<Account> getAccounts() {
        Account[] accounts = SharePrefsManager.getInstance().getBean(ACCOUNTS, Account[].class);
        // Arrays.asList has a fixed size, so it is copied into an ArrayList that remove and add
        // can change. Nothing stored gives an empty list.
        return accounts == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(accounts));
    }

    public boolean canAddAccount() {
        return getAccounts().size() < MAX_ACCOUNT_COUNT;
    }

    public int getMaxAccountCount() {
        return MAX_ACCOUNT_COUNT;
    }

    /**
     * Stores the account in place of one with the same address, and creates its mail database.
     */
    public void addAccount(Account account) {
        // The replacement is appended, so a re-added account moves to the end of the list.
        List<Account> accounts = remove(account);
        accounts.add(account);
        SharePrefsManager.getInstance().put(ACCOUNTS, accounts);
        // Opening and at once closing the database creates its empty file under the account's
        // name.
        AppContext.getInstance().openOrCreateDatabase(account.getDBName(), Context.MODE_PRIVATE, null).close();
    }

    public void deleteAccount(Account account) {
        // Only the stored list changes. The account's database file stays until Account.delDBFile
        // is called.
        SharePrefsManager.getInstance().put(ACCOUNTS, remove(account));
    }

    /**
     * Refreshes the mail entry of the conversation list from the stored accounts.
     */
    public void updateMailConversation() {
        // The addresses follow the stored order of the accounts.
        List<String> emails = new ArrayList<>();
        for (Account account : getAccounts()) {
            emails.add(account.getEmail());
        }
        SharePrefsManager.getInstance().put(MAIL_CONVERSATION, emails);
    }

    private List<Account> remove(Account account) {
        List<Account> accounts = getAccounts();
        // Walking backwards keeps indexes valid while removing. Every match goes, so if the list
        // held [a, b, a], removing a leaves [b].
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getEmail().equals(account.getEmail())) {
                accounts.remove(i);
            }
        }
        return accounts;
    }
}
