/*
 * Shows the receive settings for one account: an auto-mode switch plus summaries of the
 * receive-content and image-loading choices. Each summary row opens CommonSelectActivity to edit
 * its choice. The switch writes straight to AccountPrefs and hides the footer layout while auto
 * mode is on. The summaries are re-read in onResume, so they reflect any choice made on the
 * selection screen once the user returns.
 */
package com.belrebex.mail.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.manager.AccountPrefs;

/**
 * Mail receive setting activity.
 *
 */
public class MailReceiveSetting extends MailBaseActivity {

  private Account account;

  @BindView(R2.id.top_bar)
  RelativeLayout topBar;
  @BindView(R2.id.title)
  TextView title;
  @BindView(R2.id.receive_content_view)
  TextView receiveContenView;
  @BindView(R2.id.receive_contnet_setting_layout)
  LinearLayout receiveContenLayout;

  @BindView(R2.id.receive_img_view)
  TextView receiveImgView;
  @BindView(R2.id.load_img_setting_layout)
  LinearLayout loadImgSettingLayout;

  @BindView(R2.id.replying_setting_swbt)
  SwitchButton autoModeSwbt;
  @BindView(R2.id.auto_mode_setting_layout)
  LinearLayout autoModeSettingLayout;
  @BindView(R2.id.foot_layout)
  LinearLayout footLayout;

  @BindView(R2.id.back)
  View back;

  private AccountPrefs settingPrefs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_receive_setting);
    ButterKnife.bind(this);
    initBack();
    account = (Account) getIntent().getSerializableExtra("Account");
    settingPrefs = new AccountPrefs(account);
    // The listener is attached before the saved state is applied, so a change fired by setChecked
    // also sets the footer visibility.
    autoModeSwbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingPrefs.setAutoModeEnabled(isChecked);
        if (isChecked) {
          footLayout.setVisibility(View.GONE);
        } else {
          footLayout.setVisibility(View.VISIBLE);
        }
      }
    });
    autoModeSwbt.setChecked(settingPrefs.isAutoModeEnabled());
  }

  @Override
  protected void onResume() {
    // -1 means nothing is stored and leaves the summary text unchanged. Any other value indexes
    // the same array CommonSelectActivity shows, so it has to stay within that array's length.
    int loadImgType = settingPrefs.getLoadImgType();
    if (loadImgType != -1) {
      String[] loadImgs = getResources().getStringArray(R.array.load_mail_select);
      receiveImgView.setText(loadImgs[loadImgType]);
    }
    int receiveMode = settingPrefs.getReceiveMode();
    if (receiveMode != -1) {
      String[] receiveModes = getResources().getStringArray(R.array.mail_receive_mode);
      receiveContenView.setText(receiveModes[receiveMode]);
    }
    super.onResume();
  }

  /**
   * Type 3 edits the receive mode; the summary refreshes in onResume when this screen comes back.
   */
  @OnClick(R2.id.receive_contnet_setting_layout)
  void goContenSetting() {
    CommonSelectActivity.start(this, account, 3);
  }

  @OnClick(R2.id.load_img_setting_layout)
  void goLoadImgSetting() {
    CommonSelectActivity.start(this, account, 1);
  }

}
