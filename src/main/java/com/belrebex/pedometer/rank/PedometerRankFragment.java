/*
 * Shows a two-tab step leaderboard (department tab first, company tab second), each tab a child
 * RankFragment. newInstance puts the type and date into the arguments, onCreate reads them back,
 * and onCreateView builds the children once, wires the pager and tabs, then registers for sticky
 * bus events. A type of 1 gives day ranks, optionally for a given date; any other type gives month
 * ranks. A PedometerPageEvent selects a tab and possibly a target user, while a RankChangedEvent
 * only marks that the next tab switch should reload that tab.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fragment.TitleListViewPagerAdapter;
import com.belrebex.base.qoffice.event.ClickEvents;
import com.belrebex.base.qoffice.event.PageEvents;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.bgcy.R;
import com.belrebex.pedometer.event.PedometerPageEvent;
import com.belrebex.pedometer.event.RankChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PedometerRankFragment extends BaseFragment{

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.month)
    TextView month;

    private Unbinder unbinder;
    private Context context;
    private TitleListViewPagerAdapter pagerAdapter;
    private ArrayList<RankFragment> rankFragments = new ArrayList<>();
    /**
     * Defaults used when no arguments are set: type 1 builds day-rank children, and -1 means no
     * specific date.
     */
    private int rankType = 1;
    private long rankDate = -1;
    /**
     * Set by RankChangedEvent and cleared when a tab is selected in day mode, so a single change
     * reloads only one tab.
     */
    private boolean pendingRefresh;

    public static PedometerRankFragment newInstance(int type, long rankDate) {

        PedometerRankFragment pedometerRankFragment = new PedometerRankFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("date", rankDate);

        pedometerRankFragment.setArguments(bundle);

        return pedometerRankFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            rankType = getArguments().getInt("type");
            rankDate = getArguments().getLong("date");
        }
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pedometer_rank, container, false);
        unbinder = ButterKnife.bind(this, v);
        if (rankType == 1) {
            // The list outlives the view, so this check stops a recreated view from adding a
            // second pair and keeps exactly two entries lined up with the two title strings.
            if (rankFragments.isEmpty()) {
                // Order matters: index 0 is department (type 2) and index 1 is company (type 1),
                // which is what the titles, the tracking in onPageSelected and selectPage all
                // assume.
                RankFragment departmentLeaderboardFragment = RankFragment.newInstance(2, false, rankDate);
                RankFragment companyLeaderboardFragment = RankFragment.newInstance(1, false, rankDate);
                rankFragments.add(departmentLeaderboardFragment);
                rankFragments.add(companyLeaderboardFragment);
            }
            pagerAdapter = new TitleListViewPagerAdapter(getChildFragmentManager(), context, rankFragments,
                    new int[]{R.string.pedometer_rank_title_department, R.string.pedometer_rank_title_company});
        } else {
            month.setVisibility(View.GONE);
            title.setText(R.string.month_rank);
            if (rankFragments.isEmpty()) {
                // Month children get -1, so their requests carry no timestamp.
                rankFragments.add(RankFragment.newInstance(2, true, -1));
                rankFragments.add(RankFragment.newInstance(1, true, -1));
            }
            pagerAdapter = new TitleListViewPagerAdapter(getChildFragmentManager(), context, rankFragments,
                    new int[]{R.string.pedometer_rank_title_department, R.string.pedometer_rank_title_company});
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The mode is read back from the title text set above, so changing those titles
                // changes which tracking events fire and whether pendingRefresh is ever consumed.
                if (title.getText().equals(getString(R.string.month_rank))) {
                    if (position == 0) {
                        EventTracker.onEvent(ClickEvents.MONTH_RANK_DEPARTMENT);
                    } else {
                        EventTracker.onEvent(ClickEvents.MONTH_RANK_COMPANY);
                    }
                } else {
                    if (position == 0) {
                        EventTracker.onEvent(ClickEvents.RANK_DEPARTMENT);
                    } else {
                        EventTracker.onEvent(ClickEvents.RANK_COMPANY);
                    }

                    // Position indexes the same list the adapter was built from, so it always
                    // names the tab just shown.
                    RankFragment rankFragment = rankFragments.get(position);
                    if (rankFragment != null && pendingRefresh) {
                        pendingRefresh = false;
                        rankFragment.refreshData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // A given date (as from SingleRankActivity) hides the month button and replaces the title;
        // since that title is not the month one, page changes take the day branch.
        if (rankDate != -1) {
            month.setVisibility(View.GONE);
            title.setText(R.string.step_rank);
        }
        // Sticky registration delivers a PedometerPageEvent posted before this view existed, so
        // selectPage runs with the pager bound; the guard avoids registering twice when the view
        // is rebuilt, because unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        EventTracker.onEvent(PageEvents.RANK_SHOW);

        return v;
    }

    // path has the form "<page>.<tab>"; only tab 1 can be selected from outside
    public void selectPage(String path, String uid) {
        if (!TextUtils.isEmpty(path)) {
            String[] pathArray = path.split("\\.");
            if (pathArray.length == 2) {
                // A non-numeric tab part throws NumberFormatException here; only tab 1 passes the
                // range check, e.g. "1.1" selects the company tab while "1.0" is ignored.
                int pageIndex = Integer.parseInt(pathArray[1]);
                if (pageIndex > 0 && pageIndex < 2) {
                    viewPager.setCurrentItem(pageIndex);
                    if (!TextUtils.isEmpty(uid) && pageIndex == 1 && this.rankType == 1) {
                        // The target uid is set only on the day-mode company tab; RankFragment
                        // scrolls to it now if loaded or after its next load.
                        rankFragments.get(1).setTargetUid(uid);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.back, R.id.month})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            getActivity().finish();
        } else if (view.getId() == R.id.month){
            EventTracker.onEvent(PageEvents.RANK_MONTH_CLICK);
            MonthRankActivity.start(getActivity());
            EventTracker.onEvent(ClickEvents.RANK_MONTH);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregistering here pairs with the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(RankChangedEvent event) {
        this.pendingRefresh = true;
    }

   public void onEventMainThread(PedometerPageEvent event) {
        this.selectPage(event.getPageIndex(), event.getFromUid());
        // Removing the sticky event stops it being delivered again to any later registration.
        EventBus.getDefault().removeStickyEvent(event);
   }
}
