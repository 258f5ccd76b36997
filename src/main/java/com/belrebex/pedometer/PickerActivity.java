/*
 * A list picker whose contents depend on the "type" extra. The result goes back through a static
 * listener that start stores before launching.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the gender (type 1), the height (2, cm) or the weight (3, kg); the listener gets the value.
 */
public class PickerActivity extends AppBaseActivity {

    /**
     * Static, so it holds the listener of the latest start call across activity instances.
     */
    private static PickerListener listener;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.list_view)
    ListView listView;

    public interface PickerListener {
        void onValuePicked(String value, int type);
    }

    public static void start(Activity activity, int type, PickerListener pickerListener) {
        listener = pickerListener;
        activity.startActivity(new Intent(activity, PickerActivity.class).putExtra("type", type));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // A missing extra falls back to type 1, the gender list.
        int type = getIntent().getIntExtra("type", 1);
        List<String> values = new ArrayList<>();
        if (type == 1) {
            title.setText(R.string.pedometer_pick_gender);
            values.addAll(Arrays.asList(getResources().getStringArray(R.array.pedometer_genders)));
        } else {
            title.setText(type == 2 ? R.string.pedometer_pick_height : R.string.pedometer_pick_weight);
            // Height gives 140 to 210 (71 values) and weight 35 to 120 (86 values). Any type other
            // than 1 or 2 is treated as weight.
            for (int value = type == 2 ? 140 : 35; value <= (type == 2 ? 210 : 120); value++) {
                values.add(String.valueOf(value));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, values));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The value is passed as a string along with the type, so one listener can serve
                // every picker type.
                listener.onValuePicked(values.get(position), type);
            }
            // The screen closes even when no listener is set.
            finish();
        });
    }
}
