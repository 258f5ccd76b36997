/*
 * Lets the user choose which mail address an organization is bound to. The list holds every
 * configured account's email, plus the org's current email if it is not among them, with the
 * current one preselected. A tap sends modifyUserEmail through OrgService in the background. On
 * success it sets an OK result carrying the org id and email, which BindOrgSelectActivity caches.
 * On failure it restores the previous selection.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sankuai.waimai.router.Router;
import com.belrebex.component.task.callback.AsyncCallback;
import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.EmailAdapter;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.router.service.OrgService;

import java.util.ArrayList;
import java.util.List;

public class MailSelectActivity extends MailBaseActivity implements AdapterView.OnItemClickListener {

  @BindView(R2.id.title)
  TextView title;
  @BindView(R2.id.select_list)
  ListView select_list;


  private EmailAdapter emailAdapter;
  /**
   * Email currently bound for the org; updated only after a successful change, so onError can move
   * the selection back to it.
   */
  private String email;
  private AccountManager accountManager;
  private ArrayList<String> emails = new ArrayList<>();
  private long orgId;
  /**
   * Last tapped address; read by the background call and by onSuccess to build the result.
   */
  private String selectedEmail = "";

  public static void start(Activity activity, String email, long orgId) {
    Intent intent = new Intent(activity, MailSelectActivity.class);
    intent.putExtra("email", email);
    intent.putExtra("orgId", orgId);
    // Request code 10000 is the one BindOrgSelectActivity checks in onActivityResult.
    activity.startActivityForResult(intent, 10000);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_updata_setting);
    ButterKnife.bind(this);
    initBack();
    title.setText(R.string.mail_select_org);
    accountManager = AccountManager.getInstance();

    email = getIntent().getStringExtra("email");
    // -1 when no org id was passed; taps then only move the selection and never reach the server.
    orgId = getIntent().getLongExtra("orgId", -1);
    List<Account> accounts = accountManager.getAccounts();
    if (accounts != null) {
      for (int i = 0; i < accounts.size(); i++) {
        emails.add(accounts.get(i).getEmail());
      }
    }
    // Adds the org's email only when it is non-empty and not already an account address, so the
    // list gets no duplicate or blank row.
    if (!emails.contains(email) && !TextUtils.isEmpty(email)) {
      emails.add(email);
    }
    emailAdapter = new EmailAdapter(MailSelectActivity.this, emails);
    emailAdapter.setSelectedEmail(email);
    select_list.setAdapter(emailAdapter);
    select_list.setOnItemClickListener(this);
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    EmailAdapter adapter = (EmailAdapter) parent.getAdapter();
    selectedEmail = adapter.getEmail(position);
    adapter.setSelectedEmail(selectedEmail);
    if (orgId == -1) {
      return;
    }
    runTask("modifyUserEmail", new AsyncCallback<Void>() {
      @Override
      public Void doInBackground() throws Exception {
        Router.getService(OrgService.class, "")
            .modifyUserEmail(orgId, selectedEmail);
        return super.doInBackground();
      }

      @Override
      public void onSuccess(Void data) {
        hideProgressDialog();
        showToast(R.string.MAIL_BIND_SUCCESS);
        // Remembers the new binding so that a later failed tap reverts to it rather than to the
        // address first passed in.
        email = selectedEmail;
        Intent result = new Intent();
        result.putExtra("", selectedEmail);
        result.putExtra("orgId", orgId);
        // The result is set without finishing, so the user can keep changing the binding; the
        // caller receives the last successful choice.
        setResult(Activity.RESULT_OK, result);
      }

      @Override
      public void onError(Throwable error) {
        showToast(R.string.MAIL_BIND_FAIL);
        // Moves the check mark back to the email that is still bound.
        emailAdapter.setSelectedEmail(email);
      }

      @Override
      public void onStart() {
        showProgressDialog();
        super.onStart();
      }

      @Override
      public void onFinish() {
        hideProgressDialog();
        super.onFinish();
      }
    });
  }
}
