/*
 * Shows the call history and lets the user delete entries, search contacts or start a new call. A
 * single records list is shared by RecordAdapter and DeleteRecordAdapter, and deleteMode decides,
 * through refreshViews, which adapter is attached and which header and footer controls appear.
 * Records come from the presenter in onRecordsLoaded, where they are sorted and stale selections
 * are pruned, and they are fetched again whenever an UmeetHistoryTagEvent is posted. Deletion goes
 * through the presenter, and onDeleteSuccess removes the selected records locally and returns to
 * normal mode.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.ColorUtils;
import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.events.EventIds;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneUtils;
import com.belrebex.qoffice.biz.umeet.adapter.DeleteRecordAdapter;
import com.belrebex.qoffice.biz.umeet.adapter.RecordAdapter;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.router.select.ContactSelector;
import com.belrebex.router.services.PhoneService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhoneRecordsActivity extends SwipeBackActivity implements View.OnClickListener, RecordsView {
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.search_fi)
    FontIcon searchFi;
    @BindView(R.id.delete_mode_fi)
    FontIcon deleteModeFi;
    @BindView(R.id.select_all_tv)
    TextView selectAllTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.delete_tv)
    TextView deleteTv;
    @BindView(R.id.call_layout)
    LinearLayout callLayout;

    private RecordsPresenter presenter;

    private RecordAdapter adapter;
    private DeleteRecordAdapter deleteAdapter;
    /**
     * The same list object is passed to both adapters, so changing it here changes what either
     * adapter shows; callers then run refreshViews to notify the attached one.
     */
    private List<PhoneRecordVo> records = new ArrayList<>();
    /**
     * Records ticked in delete mode; the same set is also handed to DeleteRecordAdapter.
     */
    private Set<PhoneRecordVo> selectedRecords = new HashSet<>();
    private Unbinder unbinder;

    /**
     * 1 while the user is selecting records to delete, 0 otherwise; every switch is followed by
     * refreshViews.
     */
    private int deleteMode = 0;


    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneRecordsActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.businesscall.R.layout.activity_record);
        // Pairs with the unregister call in onDestroy and lets onEventMainThread reload the list.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        presenter = new RecordsPresenter();
        presenter.attach(this);
        adapter = new RecordAdapter(this, records);
        deleteAdapter = new DeleteRecordAdapter(this, records, selectedRecords, this::toggleRecordSelection);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Both adapters must exist before loadRecords and refreshViews run, since either may be
        // updated or attached there.
        loadRecords();
        refreshViews();
        EventTracker.onEvent(EventIds.PHONE_RECORDS_ENTER);

    }

    /**
     * DeleteRecordAdapter calls this with the tapped view, whose tag holds its record; each tap
     * adds or removes that record and redraws the counts and labels.
     */
    private void toggleRecordSelection(View view) {
        PhoneRecordVo record = (PhoneRecordVo) view.getTag();
        if (selectedRecords.contains(record)) {
            selectedRecords.remove(record);
        } else {
            selectedRecords.add(record);
        }
        refreshViews();
    }

    /**
     * Rebuilds the screen for the current mode. An adapter that is already attached is only
     * notified; otherwise it is swapped in, which also redraws it.
     */
    private void refreshViews() {
        if (deleteMode == 1) {
            titleTv.setText(com.belrebex.businesscall.R.string.cancel);
            searchFi.setVisibility(View.GONE);
            deleteModeFi.setVisibility(View.GONE);
            selectAllTv.setVisibility(View.VISIBLE);
            // Uses >= so that with no records, or with every record ticked, the label offers to
            // cancel; for example, 3 of 3 selected shows the cancel text.
            if (selectedRecords.size() >= records.size()) {
                selectAllTv.setText(com.belrebex.businesscall.R.string.phone_select_all_cancel);
            } else {
                selectAllTv.setText(com.belrebex.businesscall.R.string.phone_select_all);
            }
            if (recyclerView.getAdapter() == deleteAdapter) {
                deleteAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(deleteAdapter);
            }
            deleteTv.setVisibility(View.VISIBLE);

            // The delete button shows the count and is clickable only when something is selected;
            // with nothing selected it is dimmed to half alpha.
            if (!CollectionUtils.isEmpty(selectedRecords)) {
                deleteTv.setText(getString(com.belrebex.businesscall.R.string.phone_delete_num, selectedRecords.size()));
                deleteTv.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_caution));
                deleteTv.setClickable(true);
            } else {
                deleteTv.setText(com.belrebex.businesscall.R.string.phone_delete);
                deleteTv.setTextColor(ColorUtils.getAlphaColor(0.5f, com.belrebex.businesscall.R.color.c_caution));
                deleteTv.setClickable(false);
            }
            callLayout.setVisibility(View.GONE);
        } else {
            titleTv.setText(com.belrebex.businesscall.R.string.phone_record);
            searchFi.setVisibility(View.VISIBLE);
            // The delete-mode icon is hidden while there are no records to delete.
            if (!CollectionUtils.isEmpty(records)) {
                deleteModeFi.setVisibility(View.VISIBLE);
            } else {
                deleteModeFi.setVisibility(View.GONE);
            }
            selectAllTv.setVisibility(View.GONE);
            if (recyclerView.getAdapter() == adapter) {
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(adapter);
            }
            deleteTv.setVisibility(View.GONE);
            callLayout.setVisibility(View.VISIBLE);
        }

    }

    private void loadRecords() {
        // Shows the locally stored remaining call time for the current org at once; onLeftTime may
        // later replace it with the presenter's value.
        int remainingTime = CallStateStore.getLeftCallTime(OrderPhoneUtils.getCurrentOrgId());
        adapter.setLeftTime(remainingTime);
        presenter.initData();
        presenter.getRecords();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks the presenter to refresh each time the screen becomes visible, including the first
        // start after onCreate.
        presenter.refreshData();
    }

    /**
     * EventBus calls this on the main thread whenever an UmeetHistoryTagEvent is posted, and the
     * records are fetched again.
     */
    public void onEventMainThread(UmeetHistoryTagEvent event) {
        presenter.getRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        presenter.detach();
    }

    @Override
    public void onBackPressed() {
        // In delete mode, back leaves the mode and clears the selection instead of closing the
        // screen.
        if (deleteMode == 1) {
            deleteMode = 0;
            selectedRecords.clear();
            refreshViews();
            return;
        }
        hideKeyboard();
        this.finish();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void onRecordsLoaded(List<PhoneRecordVo> loadedRecords) {
        records.clear();
        if (!CollectionUtils.isEmpty(loadedRecords)) {
            records.addAll(loadedRecords);
            // Sorting uses the natural order defined by PhoneRecordVo.
            Collections.sort(records);
        }
        // Drops selected records that are no longer in the new list, so the delete count and the
        // select-all check cover only the records shown.
        selectedRecords.retainAll(records);
        adapter.setEmptyVisible(true);
        refreshViews();
    }

    @Override
    public void onRecordsLoadFailed(String errorMsg) {
        showToast(errorMsg);
        adapter.setEmptyVisible(true);
        refreshViews();
    }

    @Override
    public void onLeftTime(int leftSecond) {
        adapter.setLeftTime(leftSecond);
    }

    @Override
    public void onMembers(List<PhoneMemberVo> members) {
        adapter.setMembers(members);
    }

    @Override
    public void onDeleteSuccess() {
        showToast(getString(com.belrebex.businesscall.R.string.delete_success));
        // Removes the deleted records locally instead of reloading, then returns to normal mode.
        records.removeAll(selectedRecords);
        selectedRecords.clear();
        deleteMode = 0;
        refreshViews();
    }

    @OnClick({R.id.back, R.id.select_all_tv, R.id.search_fi, R.id.delete_mode_fi, R.id.delete_tv, R.id.call_layout})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.belrebex.businesscall.R.id.back) {
            // The back icon takes the same path as the system back key, so it also leaves delete
            // mode first.
            onBackPressed();
        } else if (id == com.belrebex.businesscall.R.id.select_all_tv) {
            // Decides by the label currently shown: when it reads select-all, every record is
            // added; otherwise the selection is emptied.
            if (getString(com.belrebex.businesscall.R.string.phone_select_all).equals(selectAllTv.getText().toString())) {
                selectedRecords.addAll(records);
            } else {
                selectedRecords.clear();
            }
            refreshViews();
        } else if (id == com.belrebex.businesscall.R.id.search_fi) {
            EventTracker.onEvent(EventIds.PHONE_RECORDS_SEARCH);
            ContactSelector.startSelect(this, 5, 128, 19, 1,DensityUtil.getDefaultOrgId());
        } else if (id == com.belrebex.businesscall.R.id.delete_mode_fi) {
            EventTracker.onEvent(EventIds.PHONE_RECORDS_DELETE);
            deleteMode = 1;
            refreshViews();
        } else if (id == com.belrebex.businesscall.R.id.delete_tv) {
            // When the selection covers every record, a single delete-all request is sent;
            // otherwise the selected set is sent if it is not empty.
            if (selectedRecords.size() == records.size()) {
                presenter.deleteAll();
            } else if (!CollectionUtils.isEmpty(selectedRecords)) {
                presenter.delete(selectedRecords);
            }
        }else if(id==com.belrebex.businesscall.R.id.call_layout){
            EventTracker.onEvent(EventIds.PHONE_RECORDS_CALL);
            final List<String> menuListItems = new ArrayList<>();
            menuListItems.add(getString(com.belrebex.businesscall.R.string.phone_contact));
            menuListItems.add(getString(com.belrebex.businesscall.R.string.phone_dail));
            PhoneService service= Router.getService(PhoneService.class,"");
            // The dialog reports the chosen index to onDialogChoice, and the index follows the
            // order in which the items were added.
            service.showListDialog(this, menuListItems, this::onDialogChoice);
        }
    }
    private void onDialogChoice(Integer choice) {
        // 0 is the contact entry and opens the same contact selector as the search icon; 1 opens
        // the dial pad screen.
        switch (choice) {
            case 0:
                ContactSelector.startSelect(this, 5, 128, 19, 1,DensityUtil.getDefaultOrgId());
                break;
            case 1:
                PhoneDailActivity.start(this);
                break;
            default:
                break;
        }
    }
}
