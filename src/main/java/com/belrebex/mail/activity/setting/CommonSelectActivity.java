/*
 * Shows a single-choice list of options and saves the tapped position as a setting, with the
 * "type" extra picking which setting. Type 2 is the global update interval: it is stored
 * statically in AccountPrefs and followed by a sync restart. Types 1 and 3 are the per-account
 * image-loading and receive-mode choices, held in an AccountPrefs built from the Account extra.
 * The stored value is the list position itself, so each string array's order has to match the
 * values AccountPrefs stores.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.OptionAdapter;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.AccountPrefs;
import com.belrebex.mail.manager.MailSyncManager;

import java.util.Arrays;

/**
 *  邮件通用设置
 */
public class CommonSelectActivity extends MailBaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.select_list)
    ListView select_list;
    @BindView(R2.id.bottom_tip)
    TextView bottomTip;

    private OptionAdapter optionAdapter;
    /**
     * 1 is image loading, 2 the update interval, 3 the receive mode; -1 when the extra is missing.
     */
    private int type;
    /**
     * Position marked as chosen in the adapter; starts at -1 and is replaced by the stored setting
     * in onCreate.
     */
    private int selectedIndex = -1;
    /**
     * Built only for types 1 and 3; stays null for type 2, where callers such as MailSetting pass
     * a null account.
     */
    private AccountPrefs settingPrefs;

    String[] options = null;
    private AccountManager accountManager;
    private Account account;

    public static void start(Activity activity, Account account, int type) {
        Intent intent = new Intent(activity, CommonSelectActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("Account", account);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_setting);
        ButterKnife.bind(this);
        initBack();
        accountManager = AccountManager.getInstance();
        account = (Account) getIntent().getSerializableExtra("Account");
        type = getIntent().getIntExtra("type", -1);
        // Type 2 needs no account, so it reads the static update-time setting and never builds
        // AccountPrefs.
        if (type == 2) {
            title.setText(R.string.mail_updata_setting);
            options = getResources().getStringArray(R.array.updata_time_select);
            selectedIndex = AccountPrefs.getUpdateTimeType();
            optionAdapter = new OptionAdapter(CommonSelectActivity.this, Arrays.asList(options));
            optionAdapter.setSelectedIndex(selectedIndex);
            select_list.setAdapter(optionAdapter);
        } else {
            settingPrefs = new AccountPrefs(account);
            switch (type) {

                case 1:
                    title.setText(R.string.mail_receive_load_img);
                    options = getResources().getStringArray(R.array.load_mail_select);
                    selectedIndex = settingPrefs.getLoadImgType();
                    // Shows the tip for the stored choice right away, not only after a tap.
                    showLoadImgTip(selectedIndex);
                    break;

                case 3:
                    title.setText(R.string.mail_receive_content);
                    options = getResources().getStringArray(R.array.mail_receive_mode);
                    selectedIndex = settingPrefs.getReceiveMode();
                    break;
            }

            // Callers must pass type 1, 2 or 3. With any other value, options is still null here
            // and Arrays.asList throws.
            optionAdapter = new OptionAdapter(CommonSelectActivity.this, Arrays.asList(options));
            optionAdapter.setSelectedIndex(selectedIndex);
            select_list.setAdapter(optionAdapter);
        }
        select_list.setOnItemClickListener(this);
    }



    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped row becomes selected and its value is saved in the same call, with no confirm
        // step.
        optionAdapter.setSelectedIndex(position);
        switch (type) {

            case 1: {
                showLoadImgTip(position);
                settingPrefs.setLoadImgType(position);
                break;
            }
            case 3: {
                settingPrefs.setReceiveMode(position);
                break;
            }
            case 2: {
                AccountPrefs.setUpdateTimeType(position);
                // Restarting sync makes the new interval take effect.
                MailSyncManager.getInstance().restartSync();
                break;
            }

        }

    }

    /**
     * Maps an image-loading position to its tip: 0 for all networks, 1 for Wi-Fi only, 2 for not
     * loading. A position outside 0 to 2 leaves tipRes at 0, which is not a valid string resource
     * for setText.
     */
    private void showLoadImgTip(int position) {
        int tipRes = 0;
        switch (position) {
            case 0:
                tipRes = R.string.load_img_type_for_all_net;
                break;
            case 1:
                tipRes = R.string.load_img_type_for_wifi;
                break;
            case 2:
                tipRes = R.string.load_img_type_for_not_load;
                break;
        }
        bottomTip.setVisibility(View.VISIBLE);
        bottomTip.setText(tipRes);
    }

}
