/*
 * Lists the user's organizations and lets them choose which mail address each one is bound to.
 * Tapping an organization opens MailSelectActivity with the email known for it. That email comes
 * first from an in-memory cache, which is filled by results returned from that screen. Otherwise
 * it is fetched in the background through OrgService. The cache lives only as long as this
 * activity instance.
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
import com.belrebex.base.qoffice.event.ClickIds;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.component.task.callback.AsyncCallback;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.OrgAdapter;
import com.belrebex.router.model.IOrganizationVo;
import com.belrebex.router.service.OrgService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindOrgSelectActivity extends MailBaseActivity implements AdapterView.OnItemClickListener {

  @BindView(R2.id.title)
  TextView title;
  @BindView(R2.id.select_list)
  ListView select_list;
  private OrgAdapter orgAdapter;
  /**
   * Maps org id to bound email; filled in onActivityResult after MailSelectActivity reports a
   * successful binding, and checked before any background fetch.
   */
  private Map<Long, String> orgEmailMap = new HashMap<>();

  public static void start(Activity activity) {
    // Logs a click event before launching the screen.
    EventTracker.onEvent(ClickIds.BIND_ORG_SELECT);
    activity.startActivity(new Intent(activity, BindOrgSelectActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_org_setting);
    ButterKnife.bind(this);
    initBack();
    List<IOrganizationVo> myOrgInfos = Router.getService(OrgService.class, "")
        .getMyOrgInfo();
    // A null org list is replaced by an empty one so the adapter always receives a list.
    if (myOrgInfos == null) {
      myOrgInfos = new ArrayList<>();
    }
    orgAdapter = new OrgAdapter(this, myOrgInfos);
    select_list.setAdapter(orgAdapter);
    select_list.setOnItemClickListener(this);

  }


  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    OrgAdapter adapter = (OrgAdapter) parent.getAdapter();
    IOrganizationVo org = adapter.getOrg(position);
    long orgId = org.getId();
    // A cache hit skips the background fetch; a miss, which is every tap before any successful
    // binding, goes through loadOrgEmail.
    String userEmail = orgEmailMap.get(org.getId());
    if (userEmail != null) {
      MailSelectActivity.start(this, userEmail, orgId);
    } else {
      loadOrgEmail(orgId);
    }
  }

  /**
   * Fetches the org's bound email off the main thread, showing a progress dialog from onStart
   * until onFinish, then opens MailSelectActivity with it.
   */
  private void loadOrgEmail(final long orgId) {
    runTask("", new AsyncCallback<String>() {

      @Override
      public void onFinish() {
        BindOrgSelectActivity.this.hideProgressDialog();
      }

      @Override
      public void onStart() {
        BindOrgSelectActivity.this.showProgressDialog();
      }

      @Override
      public String doInBackground() throws Exception {
        return Router.getService(OrgService.class, "")
            .getMyOrgEmail(orgId);
      }

      @Override
      public void onSuccess(String data) {
        // A null or empty result becomes an empty string, so MailSelectActivity adds no extra
        // entry to its list for it.
        data = TextUtils.isEmpty(data) ? "" : data;
        MailSelectActivity.start(BindOrgSelectActivity.this, data, orgId);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10000 is the request code MailSelectActivity.start uses; the org id and new email are read
    // under the same extra keys that MailSelectActivity writes them to.
    if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
      long orgId = data.getLongExtra("orgId", -1);
      String userEmail = data.getStringExtra("");
      orgEmailMap.put(orgId, userEmail);
    }
  }
}
