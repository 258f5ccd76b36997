/*
 * Top-level mail settings screen that lists configured accounts through AccountListAdapter and
 * acts as that adapter's listener. Each callback routes to a screen: per-account settings,
 * signature, organization binding, or the global update interval. Adding an account is first
 * checked against AccountManager's limit. When the limit is reached, a toast shows the maximum
 * instead of opening the login screen.
 */
package com.belrebex.mail.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.events.EventIds;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.setting.adapter.AccountListAdapter;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.AccountManager;

public class MailSetting extends SwipeBackActivity implements AccountListAdapter.AccountListListener {

  @BindView(R2.id.title)
  TextView title;
  @BindView(R2.id.address_list_view)
  ListView addressListView;

  private AccountListAdapter adapter;
  private AccountManager accountManager;

  public static void start(Context context) {
    context.startActivity(new Intent(context, MailSetting.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mail_setting);
    ButterKnife.bind(this);
    initBack();
    accountManager = AccountManager.getInstance();
    EventTracker.onEvent(EventIds.MAIL_SETTING);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The adapter is rebuilt on every resume, so accounts added or deleted on other screens appear
    // when the user returns.
    adapter = new AccountListAdapter(this, this, AccountManager.getInstance().getAccounts());
    addressListView.setAdapter(adapter);
  }


  @Override
  public void openAccountSettings(Account account) {
    AccountSettingActivity.start(this, account);
  }

  @Override
  public void addAccount() {
    EventTracker.onEvent(EventIds.MAIL_ADD_ACCOUNT);
    if (accountManager.canAddAccount()) {
      LoginForMailActivity.start(this, false, false);
    } else {
      // The toast text is formatted with AccountManager's maximum account count.
      Toast.makeText(this, getString(R.string.mail_max_count, accountManager.getMaxAccountCount()),
          Toast.LENGTH_LONG)
          .show();
    }
  }

  @Override
  public void openSignature() {
    SignatureSetting.start(this);
  }

  @Override
  public void openBindOrg() {
    BindOrgSelectActivity.start(this);
  }

  @Override
  public void openCommonSelect() {
    // Type 2 is the global update interval, which needs no account, so null is passed.
    CommonSelectActivity.start(this, null, 2);
  }


}
