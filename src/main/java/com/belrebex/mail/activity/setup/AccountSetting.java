/*
 * Shows one account's address as the title and its incoming and outgoing servers in two formatted
 * lines. All three values travel as Intent extras put in by start and read back in onCreate.
 */
package com.belrebex.mail.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;

/**
 * An account's server settings as the caller gives them: its address, and its incoming and
 * outgoing servers (none given is shown blank).
 */
public class AccountSetting extends MailBaseActivity {

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.incoming_server)
    TextView incomingServer;
    @BindView(R2.id.outgoing_server)
    TextView outgoingServer;

    public static void start(Activity activity, Account account, String email, String password,
                             String incoming, String outgoing) {
        Intent intent = new Intent(activity, AccountSetting.class);
        // These extra keys must match the ones read in onCreate and valueOf.
        intent.putExtra("email", email);
        intent.putExtra("incoming", incoming);
        intent.putExtra("outgoing", outgoing);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_server_setting);
        ButterKnife.bind(this);
        initBack();
        title.setText(getIntent().getStringExtra("email"));
        // The format string receives the value, or "" when the extra is missing.
        incomingServer.setText(getString(R.string.mail_incoming_server, valueOf("incoming")));
        outgoingServer.setText(getString(R.string.mail_outgoing_server, valueOf("outgoing")));
    }

    /**
     * Formatting a null would print the text "null", so a missing extra becomes "".
     */
    private String valueOf(String extra) {
        String value = getIntent().getStringExtra(extra);
        return value == null ? "" : value;
    }
}
