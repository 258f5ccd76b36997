/*
 * Lets the user pick, from organizations passed in the intent, which ones to bind to the email
 * just logged in with. Save sends one modifyUserEmail call per selected org id in the background.
 * It closes the screen on success; on failure it shows a toast and the screen stays open. The
 * shared selection layout is reused, with its save button made visible.
 */
package com.belrebex.mail.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.qoffice.event.ClickIds;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.component.task.callback.AsyncCallback;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.OrgSelectAdapter;
import com.belrebex.router.model.IOrganizationVo;
import com.belrebex.router.service.OrgService;

import java.util.List;

public class SelectOrgForLoginActivity extends MailBaseActivity {

  @BindView(R2.id.title)
  TextView title;
  @BindView(R2.id.select_list)
  ListView select_list;
  @BindView(R2.id.save)
  TextView save;

  private OrgSelectAdapter orgAdapter;
  private List<IOrganizationVo> unBoundOrgs;
  private String loginEmail;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_updata_setting);
    ButterKnife.bind(this);
    initBack();
    save.setVisibility(View.VISIBLE);
    loginEmail = getIntent().getStringExtra("");
    // Unchecked cast: the caller has to put a List of IOrganizationVo under this key.
    unBoundOrgs = (List<IOrganizationVo>) getIntent().getSerializableExtra("unBindOrgList");
    orgAdapter = new OrgSelectAdapter(SelectOrgForLoginActivity.this, unBoundOrgs);
    select_list.setAdapter(orgAdapter);
  }

  @Override
  public void finish() {
    super.finish();
  }

  @OnClick(R2.id.save)
  void save() {
    EventTracker.onEvent(ClickIds.SELECT_ORG_SAVE);
    runTask("modifyUserEmail", new AsyncCallback<Void>() {
      @Override
      public Void doInBackground() throws Exception {
        // Calls run one after another; if one throws, the loop stops and later orgs are not sent.
        for (Long orgId : orgAdapter.getSelectedOrgs().keySet()) {
          Router.getService(OrgService.class, "")
              .modifyUserEmail(orgId, loginEmail);
        }
        return super.doInBackground();
      }

      @Override
      public void onSuccess(Void data) {
        hideProgressDialog();
        finish();
      }

      @Override
      public void onError(Throwable error) {
        showToast(R.string.MAIL_BIND_FAIL);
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
