/*
 * Shows one leaderboard list, either company-wide (type 1) or for one of the user's departments
 * (type 2), by day or by month. Each resume resolves the current organization and department and
 * requests the board; RankListCallback then replaces the list contents. For departments, the
 * picker saves the chosen "orgId_deptId" in shared preferences and loadDeptInfo restores it while
 * it still matches one of the user's departments. setTargetUid marks a user to scroll to, which is
 * retried after each load until found.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.AccountManager;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.dialog.ListSelectDialog;
import com.belrebex.base.core.widget.dialog.SelectItem;
import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.event.OrgChangedEvent;
import com.belrebex.pedometer.event.RankRefreshEvent;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.pedometer.model.PedometerItem;
import com.belrebex.pedometer.protocol.LeaderboardParam;
import com.belrebex.pedometer.rank.adapter.RankAdapter;
import com.belrebex.router.service.OrgService;
import com.belrebex.router.model.IBranchVo;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends MBaseFragment implements AutoLoadListView.OnLoadMoreListener {

    @BindView(R.id.list_view)
    AutoLoadListView listView;
    @BindView(R.id.tv_switch_title)
    TextView tvSwitchTitle;
    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.switch_layout)
    RelativeLayout switchLayout;

    private Unbinder unbinder;

    private RankAdapter adapter;
    private List<PedometerItem> items = new ArrayList<>();

    /**
     * -1 means the request is sent without a timestamp.
     */
    private long timestamp = -1;

    private boolean isMonth;

    /**
     * Null until loadDeptInfo fills it for the department type; the picker does nothing while it
     * is null.
     */
    private List<IBranchVo> branches;

    private boolean loading = false;
    private int rankType;
    /**
     * Starts at 400 and is raised to 1000 once a target user is being searched; nothing lowers it
     * again.
     */
    private int pageSize = 400;
    /**
     * 0 means no target, 1 means a target is waiting to be found, 2 means the list has been
     * scrolled to it.
     */
    private int searchState = 0;
    private String targetUid;
    private long orgId;
    private long deptId;

    public static RankFragment newInstance(int type, boolean month, long date) {
        RankFragment rankFragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("is_month", month);
        bundle.putLong("date", date);
        rankFragment.setArguments(bundle);
        return rankFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getInt("type");
            isMonth = getArguments().getBoolean("is_month");
            timestamp = getArguments().getLong("date");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so org and department are re-resolved before each automatic
        // reload.
        loadDeptInfo();
        loadRankData();
    }


    public void onEventMainThread(RankRefreshEvent event) {
        loadRankData();
    }

    public void refreshData() {
        showProgressDialog();
        loadRankData();
    }

    private void loadDeptInfo() {

        orgId = Router.getService(OrgService.class, "").getCurrentOrgId();
        if (rankType == 2) {
            String accountId = AccountManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(accountId)) {
                // A non-numeric user id or a failing query is swallowed, leaving branches as it
                // was (null on first load).
                try {
                    long uid = Long.parseLong(accountId);
                    branches = Router.getService(OrgService.class, "").queryMyDepartments(orgId, uid);
                } catch (Exception e) {

                }
            }
            // The switch is shown only when there is more than one department to choose from.
            if (branches != null && branches.size() > 1) {
                switchLayout.setVisibility(View.VISIBLE);
            } else {
                switchLayout.setVisibility(View.GONE);
            }

            if (branches != null) {
                if (branches.size() == 0 || branches.get(0) == null) {
                    // No usable first department means requests go out with department 0.
                    deptId = 0;
                } else {
                    // saved as "<orgId>_<deptId>"; used only if it is still one of my departments
                    String rankDeptInfo = SharePrefsManager.getInstance().getString("pedometer_rank_dept_info");
                    if (!TextUtils.isEmpty(rankDeptInfo)) {
                        String[] params = rankDeptInfo.split("_");
                        if (params.length == 2) {
                            try {
                                long targetOrgId = Long.parseLong(params[0]);
                                long targetDeptId = Long.parseLong(params[1]);
                                for (IBranchVo branchVo : branches) {
                                    if (branchVo.getDepartmentId() == targetDeptId && branchVo.getOrgId() == targetOrgId) {
                                        deptId = targetDeptId;
                                        // Returning here skips the fallback below; e.g. a saved
                                        // "5_12" is kept only while org 5 department 12 is among
                                        // branches.
                                        return;
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    // Missing, malformed or stale saved choices fall back to the first department.
                    deptId = branches.get(0).getDepartmentId();
                }
            }
        } else {
            // The company board has no department switch; deptId is never assigned for this type,
            // so it stays 0.
            switchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new RankAdapter(getActivity(), items, isMonth, timestamp);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> onRankItemClick(parent, itemView, position, id));
        listView.setEmptyView(mEmptyView);
        // Hidden again by the callback or by the offline branch of loadRankData.
        showProgressDialog();
        return view;
    }

    private void onRankItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        PedometerItem pedometerItem = adapter.getRankItem(position);
        // getRankItem can return null and the fragment may be detached, so both are checked before
        // opening the person detail page.
        if (pedometerItem != null && getContext() != null) {
            new com.sankuai.waimai.router.common.DefaultUriRequest(getContext(), "/app/personDetail")
                    .putExtra("name", pedometerItem.name)
                    .putExtra("uid", pedometerItem.uid)
                    .putExtra("isRouter",true)
                    .start();
        }
    }

    private void loadRankData() {
        // Offline, the spinner is dismissed and nothing is requested.
        if (!NetworkUtils.isConnected()) {
            hideProgressDialog();
            showToast(getString(R.string.net_error));
            return;
        }

        LeaderboardParam leaderboardParam = new LeaderboardParam();
        // Request type codes: company month 1, company day 3, department month 2, department day
        // 4; any other rankType leaves the type unset.
        if (rankType == 1) {
            leaderboardParam.setType(isMonth ? 1 : 3);
        } else if (rankType == 2) {
            leaderboardParam.setType(isMonth ? 2 : 4);
        }
        leaderboardParam.setOrgId(orgId);
        leaderboardParam.setDeptId(deptId);
        // The larger page makes it more likely the target user appears in one response.
        if (searchState == 1 && !TextUtils.isEmpty(targetUid)) {
            pageSize = 1000;
        }
        leaderboardParam.setPageSize(pageSize);
        if (-1 != timestamp) {
            leaderboardParam.setTimestamp(timestamp);
        }
        // The callback is tied to the current activity and reaches back into this fragment's
        // fields.
        PedometerManager.getInstance().getLeaderboard(leaderboardParam, new RankListCallback(getActivity()));

    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        adapter.release();
        super.onDestroy();
    }

    @OnClick({R.id.tv_switch_title, R.id.switch_layout})
    public void onClick(View view) {
        showDepartmentPicker();
    }

    private void showDepartmentPicker() {
        if (branches == null) {
            return;
        }
        List<SelectItem> groups = new ArrayList<>();
        for (IBranchVo branchVo : branches) {
            SelectItem group = new SelectItem(branchVo.getDepartmentId(), branchVo.getName());
            groups.add(group);
        }
        ListSelectDialog dialog = new ListSelectDialog(getActivity(), groups, deptId);
        dialog.setOnItemClickListener(((parent, view, position, id) -> {
            // Position maps straight into branches because groups was built from it in the same
            // order.
            deptId = branches.get(position).getDepartmentId();
            // E.g. orgId 5 and deptId 12 are saved as "5_12", the form loadDeptInfo parses.
            String rankPref = String.valueOf(orgId) + "_" +  String.valueOf(deptId);
            SharePrefsManager.getInstance().putString("pedometer_rank_dept_info", rankPref);
            dialog.dismiss();
            loadRankData();
        }));
        dialog.show();
    }

    public void onEventMainThread(OrgChangedEvent event) {
        // Only org change events of type 1 cause a reload.
        if (event.type == 1) {
            loadDeptInfo();
            loadRankData();
        }
    }

    public void setTargetUid(String uid) {
        targetUid = uid;
        searchState = 1;
        // Scrolls now if the user is already in the list; otherwise searchState stays 1 and
        // applyItems retries after the next load.
        scrollToTarget();
    }

    public int findTargetPosition() {
        // Linear scan returning the first matching index, or -1 for an empty list, a null target
        // or no match.
        if (items.size() > 0) {
            int position = 0;
            for (PedometerItem item : items) {
                if (item.uid != null && item.uid.equals(targetUid)) {
                    return position;
                }
                position = position + 1;
            }
        }
        return -1;
    }

    private void scrollToTarget() {
        int index = findTargetPosition();
        if (index != -1) {
            // Moving to state 2 stops later loads from scrolling back to the target.
            searchState = 2;
            listView.setSelection(index);
        }
    }

    @Override
    public void onLoadMore() {
    }

    class RankListCallback extends DataCallback {

        public RankListCallback(Context context) {
            super(context);
        }

        @Override
        public void onException(int code, String error) {
            super.onException(code, error);
            hideProgressDialog();
            loading = false;
        }

        @Override
        public void onDataSuccess(Object result) {
            applyItems((List<PedometerItem>) result);
        }

        public void applyItems(List<PedometerItem> data) {
            // A response arriving after the view is unbound finds listView null and is dropped.
            if (listView != null) {
                listView.setLoading(false);
                hideProgressDialog();
                // A null result keeps the previous list; otherwise the items are replaced, not
                // appended.
                if (data != null) {
                    items = data;
                    adapter.setData(items);
                    if(searchState == 1 && !TextUtils.isEmpty(targetUid)){
                        scrollToTarget();
                    }
                }
            }
        }
    }
}
