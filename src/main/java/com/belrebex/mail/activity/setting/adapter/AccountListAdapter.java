/*
 * Lists the mail accounts followed by four fixed rows and sends each tap to the listener.
 * Positions below the account count are accounts. The rest index ENTRIES, whose order decides
 * which listener method a row calls.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;

import java.util.List;

/**
 * The mail settings: a row for each account, then the rows to add an account, edit the signature,
 * bind addresses to orgs and set the update interval.
 */
public class AccountListAdapter extends BaseListAdapter<Account> {

    /**
     * Implemented by the host screen. Each method is the target of one kind of row.
     */
    public interface AccountListListener {
        void openAccountSettings(Account account);

        void addAccount();

        void openSignature();

        void openBindOrg();

        void openCommonSelect();
    }

    /**
     * The order must match the entry numbers in getView: 0 adds, 1 signature, 2 bind org, 3 update
     * setting.
     */
    private static final int[] ENTRIES = {R.string.mail_add_account, R.string.mail_signature,
            R.string.mail_bind_org, R.string.mail_updata_setting};

    private final AccountListListener listener;

    public AccountListAdapter(Context context, AccountListListener listener, List<Account> accounts) {
        super(context, accounts);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // For example, 2 accounts give 6 rows.
        return super.getCount() + ENTRIES.length;
    }

    @Override
    public Account getItem(int position) {
        // Fixed rows have no account, so they return null and getView can tell them apart.
        return position < super.getCount() ? super.getItem(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        Account account = getItem(position);
        // Negative for account rows; counts the fixed rows from 0 after them. With 2 accounts,
        // position 3 gives entry 1, the signature row.
        int entry = position - super.getCount();
        if (account != null) {
            row.setText(account.getEmail());
        } else {
            row.setText(ENTRIES[entry]);
        }
        // A new listener is set on every bind, so a recycled row never keeps the target of the row
        // it showed before.
        row.setOnClickListener(v -> {
            if (account != null) {
                listener.openAccountSettings(account);
            } else if (entry == 0) {
                listener.addAccount();
            } else if (entry == 1) {
                listener.openSignature();
            } else if (entry == 2) {
                listener.openBindOrg();
            } else {
                // Anything past entry 2 lands here. Only entry 3, the update-interval row, exists.
                listener.openCommonSelect();
            }
        });
        return row;
    }
}
