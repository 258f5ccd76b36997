package com.belrebex.qoffice.biz.orderphonemeeting;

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
import butterknife.Unbinder;

import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.event.StatEvents;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.core.eventbus.OrderPhoneListUpdateEvent;
import com.belrebex.qoffice.biz.orderphonemeeting.adapter.OrderListAdapter;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.qoffice.biz.umeet.CallStateStore;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.uban.ClientConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the booked phone meetings with the organisation's remaining call time. It reloads on
 * OrderPhoneListUpdateEvent and whenever the presenter reports an update.
 */
public class OrderPhoneListActivity extends SwipeBackActivity implements OrderPhoneListContract.OrderPhoneListView {
    private OrderPhoneListPresenter presenter;

    @BindView(R.id.moreFi)
    FontIcon moreFi;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.leftTimeTv)
    TextView leftTimeTv;
    @BindView(R.id.rightTv)
    TextView rightTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.orderPhoneTv)
    CustomizedButton orderPhoneTv;
    @BindView(R.id.startPhoneTv)
    CustomizedButton startPhoneTv;
    @BindView(R.id.leftTimeLayout)
    LinearLayout leftTimeLayout;
    private Unbinder unbinder;

    private OrderListAdapter adapter;
    private List<OrderListItemVo> orderItems = new ArrayList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, OrderPhoneListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_phone_list);

        // Registered here and unregistered in onDestroy, so update events arrive only while the
        // activity exists.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        presenter = new OrderPhoneListPresenter();
        presenter.attachView(this);

        // The adapter holds orderItems itself. showOrderList therefore refills this same list in
        // place; assigning a new list would leave the adapter showing stale items.
        adapter = new OrderListAdapter(this, orderItems, presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept INVISIBLE rather than GONE until the first list arrives, so the layout keeps its
        // space.
        recyclerView.setVisibility(View.INVISIBLE);

        bindClicks();
        // The help entry is offered only on the standard and custom editions.
        if (DensityUtil.isStandardEdition() || DensityUtil.isCustomEdition()) {
            moreFi.setVisibility(View.VISIBLE);
        } else {
            moreFi.setVisibility(View.GONE);
        }
        // Shows the value already held in CallStateStore at once. onStart then asks the presenter
        // for a fresh one.
        refreshLeftTime();
        presenter.loadOrderList();

        EventTracker.onEvent(StatEvents.ORDER_PHONE_LIST);
        initBack();

    }

    private void bindClicks() {
        setOnClickListener(moreFi, this::onMoreClick);
        setOnClickListener(leftTimeLayout, this::onLeftTimeClick);
        setOnClickListener(startPhoneTv, this::onStartPhoneClick);
        setOnClickListener(orderPhoneTv, this::onOrderPhoneClick);
    }

    private void onMoreClick(View v) {
        EventTracker.onEvent(StatEvents.ORDER_PHONE_HELP);
        OrderPhoneUtils.openWebPage(this,
                "https://help.example/cdn/htmls/help/telconference.html", getString(R.string.multi_call));
    }

    private void onLeftTimeClick(View v) {
        EventTracker.onEvent(StatEvents.ORDER_PHONE_LEFT_TIME);
        OrderPhoneUtils.openWebPage(this, ClientConfig.ORG_CALL_TIME_URL, OrderPhoneUtils.getCurrentOrgId());
    }

    private void onStartPhoneClick(View v) {
        EventTracker.onEvent(StatEvents.ORDER_PHONE_START_CALL);
        GroupPhoneCallActivity.startCallWithUsers(this, null);
    }

    private void onOrderPhoneClick(View v) {
        EventTracker.onEvent(StatEvents.ORDER_PHONE_CREATE);
        CreateOrEditOrderPhoneActivity.startCreate(this);
    }

    private void refreshLeftTime(){
        int leftSec = CallStateStore.getLeftCallTime(OrderPhoneUtils.getCurrentOrgId());
        // A negative stored value is shown as 0.
        if (leftSec < 0){
            leftTimeTv.setText(getString(R.string.org_left_call_2, 0));
        }else {
            leftTimeTv.setText(getString(R.string.org_left_call_2, leftSec));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the remaining time is refreshed after a call
        // made elsewhere.
        presenter.loadLeftTime();
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so the reload starts from the UI
     * thread.
     */
    public void onEventMainThread(OrderPhoneListUpdateEvent event){
        presenter.loadOrderList();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered and detached here so neither events nor presenter callbacks reach the
        // unbound views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showOrderList(List<OrderListItemVo> list) {
        recyclerView.setVisibility(View.VISIBLE);

        orderItems.clear();
        // A null or empty result clears the list, and the adapter still redraws.
        if (!CollectionUtils.isEmpty(list)) {
            orderItems.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderListEmpty(List<OrderListItemVo> actives) {

    }

    @Override
    public void onOrderPhoneUpdated(OrderPhoneVo vo) {
        presenter.loadOrderList();
    }

    @Override
    public void onJoinSuccess() {
        showToast(getString(R.string.order_phone_join_success));
    }

    @Override
    public void onTimeChanged(int freeDuration) {
        // Re-reads the stored value from CallStateStore and shows it the same way as on creation.
        refreshLeftTime();
    }
}
