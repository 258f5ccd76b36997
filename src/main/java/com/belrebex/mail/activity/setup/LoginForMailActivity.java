/*
 * An activity that checks the typed address and password locally. It then hands a new Account to
 * AccountManager, which stores it and creates its database, and closes. No account-count check
 * happens on this path.
 */
package com.belrebex.mail.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.manager.AccountManager;

/**
 * Adds a mail account: its address and password are stored with the user's accounts. No mail
 * server is asked here.
 */
public class LoginForMailActivity extends MailBaseActivity {

    @BindView(R2.id.email)
    EditText email;
    @BindView(R2.id.password)
    EditText password;

    /**
     * The two flags are the caller's; this screen has one way of adding an account.
     */
    public static void start(Context context, boolean firstFlag, boolean secondFlag) {
        context.startActivity(new Intent(context, LoginForMailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_for_mail);
        ButterKnife.bind(this);
        initBack();
    }

    @OnClick(R2.id.login)
    void login() {
        // Only the address is trimmed. The password is kept exactly as typed.
        String address = email.getText().toString().trim();
        // The address must match the platform's email pattern and the password must have at least
        // one character. Otherwise a toast is shown and nothing is stored.
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches() || password.length() == 0) {
            showToast(R.string.mail_login_invalid);
            return;
        }
        // An existing account with the same address is replaced, so logging in again updates its
        // password.
        AccountManager.getInstance().addAccount(new Account(address, password.getText().toString()));
        finish();
    }
}
