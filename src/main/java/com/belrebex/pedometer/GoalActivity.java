/*
 * Lists daily goals from 2000 to 30000 steps. A tap sends the goal through PedometerInfoService.
 * Only after the server answers does it store the returned value in PedometerManager, post it on
 * the EventBus and close.
 */
package com.belrebex.pedometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.pedometer.event.StepUpdateEvent;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.router.service.PedometerInfoService;
import com.sankuai.waimai.router.Router;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the daily goal; it is saved on the server and on the device, and posted as a
 * StepUpdateEvent.
 */
public class GoalActivity extends AppBaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.list_view)
    ListView listView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GoalActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        title.setText(R.string.pedometer_pick_goal);
        List<Integer> goals = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // 29 goals in steps of 1000. goals and labels are filled together, so a list position
        // indexes both.
        for (int goal = 2000; goal <= 30000; goal += 1000) {
            goals.add(goal);
            labels.add(getString(R.string.pedometer_steps, goal));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> saveGoal(goals.get(position)));
    }

    private void saveGoal(int goal) {
        PedometerInfoService service = Router.getService(PedometerInfoService.class, "");
        // The request is added to disposables, so it is dropped if the activity's disposables are
        // cleared.
        disposables.add(service.setInfoByType(goal, 4)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(saved -> {
                    // The value returned by the service, not the tapped one, is what gets stored
                    // and posted.
                    PedometerManager.getInstance().setGoal(saved);
                    EventBus.getDefault().post(new StepUpdateEvent(saved));
                    // The screen closes only on success. On error a toast is shown and the list
                    // stays open for another try.
                    finish();
                }, e -> ToastUtil.show(this, R.string.pedometer_set_value_error)));
    }
}
