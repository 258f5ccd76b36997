/*
 * Opens a screen whose only content is a PedometerRankFragment created with 2 and -1, placed into
 * id_content.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.bgcy.R;

/**
 * This month's ranks: the rank page in month mode.
 */
public class MonthRankActivity extends AppBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MonthRankActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // The code uses replace rather than add, so a second onCreate after a configuration change
        // does not stack a new fragment on the restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_content, PedometerRankFragment.newInstance(2, -1)).commit();
    }
}
