/*
 * An activity that loads the one shared signature into a text field and writes it back when save
 * is tapped. Leaving by back discards the edit.
 */
package com.belrebex.mail.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.manager.AccountPrefs;

/**
 * The signature of the user's mails: edited here and kept on save.
 */
public class SignatureSetting extends MailBaseActivity {

    @BindView(R2.id.signature)
    EditText signature;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SignatureSetting.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_setting);
        // Binding must come before the field is used on the next lines.
        ButterKnife.bind(this);
        initBack();
        // The signature is shared by all accounts, since AccountPrefs keeps it statically rather
        // than per account.
        signature.setText(AccountPrefs.getSignature());
    }

    @OnClick(R2.id.save)
    void save() {
        // The text is stored as typed, even when empty. finish then closes the screen.
        AccountPrefs.setSignature(signature.getText().toString());
        finish();
    }
}
