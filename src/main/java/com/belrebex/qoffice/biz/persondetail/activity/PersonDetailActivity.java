/*
 * Shows the name from the intent at once, then looks the person up by uid through the
 * ContactService the router gives. When the person is found, it replaces the name and fills in the
 * mobile and short number. The lookup runs in Observable.fromCallable on the schedulers
 * RxSchedulers applies, and its subscription is added to disposables.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.bgcy.R;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.ContactService;
import com.sankuai.waimai.router.Router;

import io.reactivex.Observable;

/**
 * A person of the directory: name, mobile and short number.
 */
public class PersonDetailActivity extends AppBaseActivity {

    @BindView(R.id.person_name)
    TextView nameView;
    @BindView(R.id.person_mobile)
    TextView mobileView;
    @BindView(R.id.person_short_num)
    TextView shortNumView;

    public static void start(Context context, String name, String uid) {
        context.startActivity(new Intent(context, PersonDetailActivity.class).putExtra("name", name).putExtra("uid", uid));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // The name from the intent fills the view before the lookup, so it shows while the lookup
        // runs and stays if nothing is found.
        nameView.setText(getIntent().getStringExtra("name"));
        // The uid extra must hold a decimal number; Long.parseLong throws on null or other text
        // before any lookup starts.
        long uid = Long.parseLong(getIntent().getStringExtra("uid"));
        ContactService contacts = Router.getService(ContactService.class, "");
        // Only the first match is used. An empty result leaves the mobile and short number views
        // as the layout has them, and a failed lookup shows its message as a toast.
        disposables.add(Observable.fromCallable(() -> contacts.queryUsersByUid(uid))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(users -> {
                    if (!users.isEmpty()) {
                        IUserVo user = users.get(0);
                        nameView.setText(user.getName());
                        mobileView.setText(getString(R.string.person_mobile, user.getMobile()));
                        shortNumView.setText(getString(R.string.person_short_num, user.getVirtualCellPhone()));
                    }
                }, e -> showToast(e.getMessage())));
    }

    /**
     * Where the person was found (FriendSource) does not change what is shown.
     */
    public static void start(Context context, String name, String uid, String extra, int source) {
        start(context, name, uid);
    }
}
