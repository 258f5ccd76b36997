/*
 * Lets the creator of a non-department group rename it, while everyone else sees the name
 * read-only. onCreate checks the group id and loads the group, then fills the box from the "name"
 * extra. Editing is disabled for department groups, or when the current user's uid differs from
 * the group's createId. Saving trims the text and rejects empty input before calling
 * changeGroupField. On success the screen closes; on failure only the progress dialog is
 * dismissed.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.qoffice.manager.ContactsManager;
import com.belrebex.qoffice.biz.im.data.ImDataRepository;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;

public class GroupModifyNameActivity extends SwipeBackActivity{

    private long groupId;
    private ImDataRepository repository;
    private View saveView;
    private EditText nameEdit;
    private View clearView;

    /**
     * Both values travel as intent extras, which onCreate reads back as "cid" and "name".
     */
    public static void start(Context context, long cid, String name) {
        Intent intent = new Intent(context, GroupModifyNameActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtil.adjustDensity(this);
        super.onCreate(savedInstanceState);
        groupId = getIntent().getLongExtra("cid", 0);
        // A missing id reads as 0 and ends the screen before the layout is set.
        if (groupId == 0) {
            finish();
            return;
        }
        repository = ContactsManager.getInstance().getImDataRepository();

        setContentView(R.layout.group_modify_name);
        initContentView();
        GroupVo group = ContactsManager.getInstance().getGroupRepository().getGroup(groupId);
        // This check runs after the layout is set, so an unknown group still closes the screen.
        if (group == null) {
            finish();
            return;
        }
        saveView = findViewById(R.id.group_name_save);
        // The activity is the click listener for both buttons, and onClick dispatches by view id.
        saveView.setOnClickListener(this);
        clearView = findViewById(R.id.group_name_clear);
        clearView.setOnClickListener(this);
        nameEdit = findViewById(R.id.group_name_text);
        // The box shows the name passed in the intent. An empty or missing extra leaves it blank.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
        }
        if (group.isDepartmentGroup()) {
            saveView.setVisibility(View.GONE);
            clearView.setVisibility(View.GONE);
            nameEdit.setEnabled(false);
        } else {
            // An empty createId counts as not the creator, which makes the screen read-only.
            if (TextUtils.isEmpty(group.createId) || !group.createId.equals(LoginUserInfo.getInstance().getUid())) {
                saveView.setVisibility(View.GONE);
                clearView.setVisibility(View.GONE);
                nameEdit.setEnabled(false);
                // Returning here skips the caret, length limit and keyboard setup for read-only
                // users.
                return;
            }
            // Puts the caret after the prefilled name and caps input at 20 characters. Any
            // exception here is swallowed, so the screen stays open.
            try {
                nameEdit.setSelection(nameEdit.length());
                nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                showKeyboard(this, nameEdit);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Base-class click handling runs first.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.group_name_clear:
                nameEdit.setText("");
                break;
            case R.id.group_name_save:
                saveName();
                break;
        }
    }

    private void saveName() {
        // The text is trimmed before the empty check, so whitespace alone counts as empty. The
        // trimmed text is what gets saved.
        String text = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(this, getString(com.belrebex.base.R.string.group_name_not_null));
            return;
        }
        showProgressDialog();
        // The progress dialog shown above is hidden in both callbacks.
        repository.changeGroupField(groupId, text, null, new DataCallback<Void>(this) {
            @Override
            public void onDataSuccess(Void data) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void onException(int error, String msg) {
                // The base handling runs first, and the screen stays open after a failure so the
                // user can try again.
                super.onException(error, msg);
                hideProgressDialog();
            }
        });

    }

}
