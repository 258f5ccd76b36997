/*
 * Opens the day leaderboard for one date given in the starting intent, hosting
 * PedometerRankFragment with type 1. If that date is 30 days or more in the past, or missing, it
 * shows an empty view whose button opens the pedometer main screen instead. A "pageIndex" path
 * whose first part is 1 is forwarded, together with "fromUid", as a sticky PedometerPageEvent,
 * which the fragment handles once its view registers on the bus.
 */
package com.belrebex.pedometer.rank;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.bgcy.R;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.pedometer.event.PedometerPageEvent;

import de.greenrobot.event.EventBus;

public class SingleRankActivity extends AppBaseActivity {

    @BindView(R.id.empty_view)
    StandardEmptyView emptyView;

    private Unbinder unbinder;
    private PedometerRankFragment rankFragment;
    private long rankDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_rank);
        unbinder = ButterKnife.bind(this);

        // A missing extra gives -1, so the difference below is the current time plus 1, never
        // under the limit, and the empty view is shown.
        rankDate = getIntent().getLongExtra("rankDate", -1L);
        // ranks older than 30 days are no longer shown
        if (TimeUtils.getCurrentTime() - rankDate < 30L * 86400 * 1000) {
            // 30 days is 2,592,000,000 ms; the long literal keeps the product from overflowing
            // int.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            rankFragment = PedometerRankFragment.newInstance(1, rankDate);
            transaction.replace(R.id.id_content, rankFragment);
            transaction.commit();

            String path = getIntent().getStringExtra("pageIndex");
            String uid = getIntent().getStringExtra("fromUid");
            if (!TextUtils.isEmpty(path)) {
                // Only the first part of the path is checked: "1.1" is forwarded and "2.1" is not;
                // a non-numeric first part throws.
                int index = Integer.parseInt(path.split("\\.")[0]);
                if (index == 1) {
                    // Posted sticky because the fragment's view, where the bus registration
                    // happens, does not yet exist after the commit.
                    EventBus.getDefault().postSticky(new PedometerPageEvent(path, uid));
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setMainButtonClickListener(this::onEmptyButtonClick);
        }
    }

    private void onEmptyButtonClick(View view) {
        // Passes "1.0" and an empty uid.
        PedometerMainActivity.start(this, "1.0", "");
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
