/*
 * Lists the department names of the team whose id came in the start intent, with the department
 * passed in shown as checked. It returns the tapped name to the caller that started it with
 * request code 1001. The names come from what WorkbenchTeams.getTeam returns for that id.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchTeams;

import java.util.List;

/**
 * Picks one of a team's departments; a tap returns it under "data" (request 1001).
 */
public class SelectDepartmentActivity extends AppBaseActivity {

    public static void startForResult(Activity activity, long teamId, String department) {
        Intent intent = new Intent(activity, SelectDepartmentActivity.class).putExtra("teamId", teamId)
                .putExtra("department", department);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(R.string.teamremind_select_department);
        // The shared select-person layout has a confirm button. It is hidden here because a single
        // tap already returns the result.
        findViewById(R.id.confirm).setVisibility(View.GONE);
        List<String> departments = WorkbenchTeams.getTeam(getIntent().getLongExtra("teamId", 0)).getDepartmentNames();
        ListView listView = findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, departments));
        // A department that is not in the list gives -1 and leaves no row checked.
        int current = departments.indexOf(getIntent().getStringExtra("department"));
        if (current >= 0) {
            listView.setItemChecked(current, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The name itself is returned, not its index, so the caller needs no list of its own.
            setResult(RESULT_OK, new Intent().putExtra("data", departments.get(position)));
            finish();
        });
    }
}
