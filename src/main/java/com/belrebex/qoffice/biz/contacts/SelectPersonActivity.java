/*
 * Shows the people of one org as a multiple-choice list and hands the checked ones back on
 * confirm. start puts the org, title, maximum, result key and already chosen people into the
 * Intent, and onCreate reads them back. The directory answer fills users and the adapter's names
 * in the same order, so a list position is always an index into users. confirm then walks that
 * order to collect the picks.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.select.ContactSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import standin.server.Server;

/**
 * The contact picker: the org's people with a check each. Confirm hands the checked people back to
 * the caller under the caller's key; at most the caller's maximum can be checked, and the people the
 * caller passed in start checked.
 */
public class SelectPersonActivity extends AppBaseActivity {

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.confirm)
    Button confirmButton;

    /**
     * Kept in the same order as the adapter rows; empty until the directory has loaded.
     */
    private final List<UserVo> users = new ArrayList<>();

    /**
     * The picked people come back as an ArrayList of UserVo under "userList".
     */
    public static void startForResult(Activity activity, int type, int flags, int selectMode, long orgId, String title,
                                      int max, Object filter, ArrayList<UserVo> selected, int requestCode) {
        // The picks come back under the "userList" key; the org, title, maximum and already chosen
        // people are passed on to start.
        start(activity, orgId, title, max, selected, "userList", requestCode);
    }

    public static void start(Activity activity, long orgId, String title, int max, List<? extends IUserVo> selected,
                      String resultKey, int requestCode) {
        // Everything the screen needs travels in the Intent, so it is read back from getIntent
        // whenever it is needed, not copied into fields.
        Intent intent = new Intent(activity, SelectPersonActivity.class).putExtra("orgId", orgId).putExtra("title", title)
                .putExtra("max", max).putExtra("resultKey", resultKey);
        // The chosen people go through IntentWrapper, and onCreate reads them back the same way
        // under the same key.
        IntentWrapper.putExtra(intent, "selected", selected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        String title = getIntent().getStringExtra("title");
        // An empty or missing title falls back to the default title string.
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.select_person_title) : title);
        List<? extends IUserVo> selected = (List<? extends IUserVo>) IntentWrapper.getExtra(getIntent(), "selected");
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The click has already changed the row's check when this runs, so going over the
            // maximum takes that check back. With a max of 3, checking a fourth person unchecks it
            // and the count stays at 3. Without a max the limit is Integer.MAX_VALUE, so there is
            // no cap.
            if (listView.getCheckedItemCount() > getIntent().getIntExtra("max", Integer.MAX_VALUE)) {
                listView.setItemChecked(position, false);
                showToast(getString(R.string.select_person_max, getIntent().getIntExtra("max", 0)));
            }
            // Runs after every click, so the confirm button always shows the current count.
            showCount();
        });
        // The org id goes in as a bare number and is 0 when the caller gave none.
        String request = "{\"orgId\":" + getIntent().getLongExtra("orgId", 0) + "}";
        // The directory call runs through fromCallable and applySchedulers, so the request waits
        // until subscription and a failure reaches the error handler as a toast.
        disposables.add(Observable.fromCallable(() -> Arrays.asList(JsonUtil.fromJson(Server.get().call("contacts/directory", request), UserVo[].class)))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    List<String> names = new ArrayList<>();
                    for (UserVo user : list) {
                        // users and names are filled together so row i and users.get(i) are the
                        // same person.
                        users.add(user);
                        names.add(user.getName());
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
                    // People passed in start checked when their user id matches a loaded user;
                    // people not in this org's directory are skipped.
                    for (int i = 0; selected != null && i < users.size(); i++) {
                        for (IUserVo user : selected) {
                            if (user.getUserId() == users.get(i).getUserId()) {
                                listView.setItemChecked(i, true);
                            }
                        }
                    }
                    // Refreshed once more because the starting checks did not go through the click
                    // listener.
                    showCount();
                }, e -> showToast(e.getMessage())));
    }

    private void showCount() {
        // The button label shows how many rows are checked.
        confirmButton.setText(getString(R.string.select_person_confirm, listView.getCheckedItemCount()));
    }

    @OnClick(R.id.confirm)
    void confirm() {
        ArrayList<UserVo> picked = new ArrayList<>();
        // Picks are collected in list order, not in the order they were checked.
        for (int i = 0; i < users.size(); i++) {
            if (listView.isItemChecked(i)) {
                picked.add(users.get(i));
            }
        }
        // When the Intent carries "type", the picks go to ContactSelector and no activity result
        // is set.
        if (getIntent().hasExtra("type")) {
            ContactSelector.onSelected(this, getIntent().getIntExtra("type", 0), new ArrayList<>(picked));
            finish();
            return;
        }
        Intent data = new Intent();
        // The picks are stored under the key the caller chose in start, read back with
        // IntentWrapper.
        IntentWrapper.putExtra(data, getIntent().getStringExtra("resultKey"), picked);
        setResult(RESULT_OK, data);
        finish();
    }
}
