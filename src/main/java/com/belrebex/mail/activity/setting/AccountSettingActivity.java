/*
 * Shows settings for one mail account passed in as a serialized extra. The user can toggle
 * replying, open the server or image-loading settings, or delete the account. The account is read
 * once in onCreate and backs an AccountPrefs instance, and the replying switch writes to it on
 * every change. Deletion goes through a confirm dialog. On confirm the account is removed from
 * AccountManager, its database file is deleted, mail conversations are cleared or refreshed
 * depending on whether any accounts remain, and the activity closes.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setup.AccountSetting;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.AccountPrefs;
import com.belrebex.router.service.MailService;

import java.util.List;

/**
 * Account setting activity.
 *
 */
public class AccountSettingActivity extends MailBaseActivity {

    /**
     * Account being edited; set from the "Account" extra in onCreate and not reassigned
     * afterwards.
     */
    private Account account;

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.replying_setting_swbt)
    SwitchButton replyingSwbt;
    @BindView(R2.id.sign_setting_layout)
    LinearLayout signSettingLayout;
    @BindView(R2.id.bind_setting_layout)
    LinearLayout bindSettingLayout;
    @BindView(R2.id.del_layout)
    LinearLayout delLayout;
    @BindView(R2.id.replying_acc_setting_layout)
    LinearLayout replyingSettingLayout;
    @BindView(R2.id.service_setting_layout)
    LinearLayout serviceSettingLayout;

    private AccountManager accountManager;

    private AccountPrefs settingPrefs;

    /**
     * Kept in a field so that a second tap on delete does not stack another dialog while one is
     * showing.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Stores the account under the "Account" key, which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, Account account) {
        Intent intent = new Intent(activity, AccountSettingActivity.class);
        intent.putExtra("Account", account);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        ButterKnife.bind(this);
        initBack();
        accountManager = AccountManager.getInstance();
        // Without an account there is nothing to configure, so the screen finishes before any view
        // or prefs setup that would dereference it.
        if (getIntent().getSerializableExtra("Account") == null) {
            this.finish();
            return;
        }
        account = (Account) getIntent().getSerializableExtra("Account");

        settingPrefs = new AccountPrefs(account);

        title.setText(account.getEmail());
        // The saved state is applied before the listener is attached, so restoring it does not
        // write the same value back to prefs.
        replyingSwbt.setChecked(settingPrefs.isReplyingEnabled());
        replyingSwbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingPrefs.setReplyingEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R2.id.service_setting_layout)
    void goServiceSetting() {
        // Opens the server setup screen with this account and its email address; the remaining
        // arguments are left empty.
        AccountSetting.start(this, account, account.getEmail(), "", null, null);
    }

    @OnClick(R2.id.load_img_setting_layout)
    void goLoadImgSetting() {
        // Type 1 makes CommonSelectActivity show the image-loading options for this account.
        CommonSelectActivity.start(this, account, 1);
    }

    @OnClick(R2.id.del_layout)
    void delAccount() {
        showDeleteDialog();
    }

    /**
     * If no accounts remain, the conversation store is cleared through the routed MailService;
     * otherwise AccountManager updates conversations for the accounts that are left. This runs
     * after deleteAccount so that the count it checks reflects the deletion.
     */
    private void clearMailConversations() {
        List<Account> list = AccountManager.getInstance().getAccounts();
        if (list == null || list.size() == 0) {
            Router.getService(MailService.class, "").clearMailConversation();
        } else {
            AccountManager.getInstance().updateMailConversation();
        }
    }

    private void showDeleteDialog() {
        // Returns early when the dialog is already up, so repeated taps show only one.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Order: remove the account, delete its database file, then update conversations
                // based on the remaining accounts, and only then close the screen and the dialog.
                accountManager.deleteAccount(account);
                account.delDBFile(AccountSettingActivity.this);
                clearMailConversations();
                finish();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmText(getString(R.string.mail_del_account_confirm));
        confirmDialog.setCancelText(getString((R.string.mail_del_account_cancel)));
        confirmDialog.setContent("",getString(R.string.mail_del_account_dialog));
        confirmDialog.show();
    }

}
