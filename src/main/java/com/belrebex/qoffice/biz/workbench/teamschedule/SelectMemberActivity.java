/*
 * Shows a multiple-choice list in which row 0 is the "all leaders" entry and rows 1 to n are the
 * team's members, in team order. Rows start checked from the passed flag and the passed selection.
 * On confirm it returns the state of row 0 and the checked members. The flag and the members are
 * independent, so both can be set at once, and row i + 1 always maps to members.get(i).
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchTeams;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks leaders among a team's members, or all of them (the first row). Returns "ISALL" and the
 * picked members under "memberVos".
 */
public class SelectMemberActivity extends AppBaseActivity {

    public static final int REQUEST_CODE = 1006;

    /**
     * Kept in the same order as the rows after the first, so confirm can map a checked row back to
     * its member by subtracting one.
     */
    private final List<MemberVo> members = new ArrayList<>();
    private ListView listView;

    public static void startForResult(Activity activity, long teamId, ArrayList<MemberVo> selected, boolean isAllIn) {
        Intent intent = new Intent(activity, SelectMemberActivity.class).putExtra("teamId", teamId)
                .putExtra("selected", selected).putExtra("isAllIn", isAllIn);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(R.string.teamremind_select_leader);
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.teamremind_select_all_leader));
        for (MemberVo member : WorkbenchTeams.getTeam(getIntent().getLongExtra("teamId", 0)).getMembers()) {
            members.add(member);
            names.add(member.getName());
        }
        listView = findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Row 0 takes the isAllIn extra, which is false when absent.
        listView.setItemChecked(0, getIntent().getBooleanExtra("isAllIn", false));
        // This is an unchecked cast of the serialized list. contains relies on MemberVo equality,
        // which compares only uids, so a member deserialized from the intent still matches the
        // team's own object.
        List<MemberVo> selected = (List<MemberVo>) getIntent().getSerializableExtra("selected");
        for (int i = 0; i < members.size(); i++) {
            listView.setItemChecked(i + 1, selected != null && selected.contains(members.get(i)));
        }
        TextView confirm = findViewById(R.id.confirm);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> confirm());
    }

    private void confirm() {
        ArrayList<MemberVo> picked = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            // Example: with three members and rows 0 and 2 checked, the result is ISALL true and a
            // list holding only the second member.
            if (listView.isItemChecked(i + 1)) {
                picked.add(members.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("ISALL", listView.isItemChecked(0)).putExtra("memberVos", picked));
        finish();
    }
}
