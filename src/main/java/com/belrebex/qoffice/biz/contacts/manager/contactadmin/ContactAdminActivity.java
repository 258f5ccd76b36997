/*
 * Shows a user who may not do something the org's admins, each with a mobile, so they know whom to
 * ask. It reuses the person picker layout with a new title and no confirm button, and fills the
 * list once from a single server request for the org in the Intent.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import standin.server.Server;

/**
 * For a user who may not manage something: the org's admins, with their mobiles, to contact.
 */
public class ContactAdminActivity extends AppBaseActivity {

    /**
     * mode tells what the user was after; every mode shows the same admins.
     */
    public static void start(Context context, long orgId, Object extra, int mode) {
        // Only orgId goes into the Intent, so the screen depends on that alone.
        context.startActivity(new Intent(context, ContactAdminActivity.class).putExtra("orgId", orgId));
    }

    @Override
    public int getLayoutId() {
        // Same layout as SelectPersonActivity; onCreate changes the title and hides the confirm
        // button.
        return R.layout.activity_select_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(R.string.contact_admin_title);
        // GONE also takes back the button's space, so the list can fill it.
        findViewById(R.id.confirm).setVisibility(View.GONE);
        // singletonMap makes a one-key request, for example {"orgId":7}; a missing extra sends 0.
        String request = JsonUtil.toJson(Collections.singletonMap("orgId", getIntent().getLongExtra("orgId", 0)));
        disposables.add(Observable.fromCallable(() -> JsonUtil.fromJson(Server.get().call("roomadmin/orgAdmins", request), AdminInfo[].class))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(admins -> {
                    List<String> rows = new ArrayList<>();
                    for (AdminInfo admin : admins) {
                        // Each row is name and mobile joined by two spaces, in the order the
                        // server answered.
                        rows.add(admin.getName() + "  " + admin.getMobile());
                    }
                    ((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                }, e -> showToast(e.getMessage())));
    }
}
