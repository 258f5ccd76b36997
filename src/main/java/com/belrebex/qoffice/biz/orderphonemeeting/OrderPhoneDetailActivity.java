package com.belrebex.qoffice.biz.orderphonemeeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.google.common.collect.Lists;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.widget.MenuPopupWindow;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.base.qoffice.event.StatEvents;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.ClipboardUtils;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneMapper;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.router.model.MemberAble;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one booked phone meeting. The order arrives asynchronously from the presenter
 * and stays null until then. Edits, cancels and refusals mark orderChanged so the caller gets
 * RESULT_OK on exit.
 */
public class OrderPhoneDetailActivity extends SwipeBackActivity implements OrderPhoneDetailContract.OrderPhoneDetailView {

    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.subjectTv)
    TextView subjectTv;
    @BindView(R.id.orderTimeTv)
    TextView orderTimeTv;
    @BindView(R.id.orderRemindLayout)
    LinearLayout orderRemindLayout;
    @BindView(R.id.orderRemindTv)
    TextView orderRemindTv;
    @BindView(R.id.memberLayout)
    RelativeLayout memberLayout;
    @BindView(R.id.memberStatueTv)
    TextView memberStatueTv;
    @BindView(R.id.memberArrowIv)
    FontIcon memberArrowIv;
    @BindView(R.id.refuseLayout)
    LinearLayout refuseLayout;
    @BindView(R.id.refuseFi)
    FontIcon refuseFi;
    @BindView(R.id.refuseTv)
    TextView refuseTv;
    @BindView(R.id.bodyScrollView)
    CustomScrollView bodyScrollView;
    @BindView(R.id.receiveStatusLayout)
    MemberStatusLayout receiveStatusLayout;
    @BindView(R.id.notReceiveStatusLayout)
    MemberStatusLayout notReceiveStatusLayout;
    @BindView(R.id.statusIv)
    ImageView statusIv;
    @BindView(R.id.moreFi)
    FontIcon moreFi;
    @BindView(R.id.unreadStatusLayout)
    MemberStatusLayout unreadStatusLayout;
    @BindView(R.id.avatarView)
    AvatarImageView avatarView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.readedStatusLayout)
    MemberStatusLayout readedStatusLayout;
    @BindView(R.id.refuseStatusLayout)
    MemberStatusLayout refuseStatusLayout;


    private OrderPhoneDetailPresenter presenter;

    private OrderPhoneVo order;

    private boolean orderChanged = false;

    /**
     * Records the detail-view statistic before opening. launchForResult does not record it. Both
     * pass the id under "orderId", which onCreate reads.
     */
    public static void launch(Context context, long orderId) {
        EventTracker.onEvent(StatEvents.ORDER_PHONE_DETAIL);
        Intent intent = new Intent(context, OrderPhoneDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, long orderId, int requestCode) {
        Intent intent = new Intent(context, OrderPhoneDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OrderPhoneDetailPresenter();
        presenter.attachView(this);
        // A missing extra yields -1, so any negative id is treated as "no such order" and the
        // screen closes at once.
        long orderId = getIntent().getLongExtra("orderId", -1);
        if (orderId < 0) {
            showToast(getResources().getString(R.string.resource_does_not_exist));
            finish();
            return;
        }
        titleTv.setText(getString(R.string.order_phone_member_detail_title));
        bindListeners();
        // If the order has not arrived yet, the refreshViews call below hides the body and the
        // refuse bar until onOrderLoaded renders it.
        presenter.loadOrder(orderId);
        refreshViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_phone_detail;
    }

    private void bindListeners() {
        setOnClickListener(memberLayout, this::onMemberLayoutClick);
        setOnClickListener(readedStatusLayout, this::onReadedLayoutClick);
        setOnClickListener(refuseStatusLayout, this::onRefuseStatusClick);
        setOnClickListener(unreadStatusLayout, this::onUnreadLayoutClick);
        setOnClickListener(receiveStatusLayout, this::onReceiveLayoutClick);
        setOnClickListener(notReceiveStatusLayout, this::onNotReceiveLayoutClick);
        setOnClickListener(refuseLayout, this::onRefuseClick);
        subjectTv.setOnLongClickListener(this::onSubjectLongClick);
    }

    private void onMemberLayoutClick(View v) {
        // A finished order (status 2) lists who received the call; any other status lists read and
        // refusal state.
        if (order.getStatus() == 2) {
            OrderPhoneUtils.showReceiveStatus(this, order.getMembers());
        } else {
            OrderPhoneUtils.showMemberStatus(this, order.getMembers());
        }
    }

    private void onReadedLayoutClick(View v) {
        OrderPhoneUtils.showMemberStatus(this, order.getMembers(), 2);
    }

    private void onRefuseStatusClick(View v) {
        OrderPhoneUtils.showMemberStatus(this, order.getMembers());
    }

    private void onUnreadLayoutClick(View v) {
        OrderPhoneUtils.showMemberStatus(this, order.getMembers(), 1);
    }

    private void onReceiveLayoutClick(View v) {
        OrderPhoneUtils.showReceiveStatus(this, order.getMembers());
    }

    private void onNotReceiveLayoutClick(View v) {
        OrderPhoneUtils.showReceiveStatus(this, order.getMembers(), 1);
    }

    private void onRefuseClick(View v) {
        // The action is chosen by the label text that refreshViews put on refuseTv. Both places
        // must use the same string resources or the tap does nothing.
        if (getString(R.string.meet_cant_attend).equals(refuseTv.getText().toString())) {
            showRefuseDialog();
        } else if (getString(R.string.call_again).equals(refuseTv.getText().toString())) {
            // The mapped member list is appended to, so the creator is dialled along with the
            // members, as the last entry.
            List<PhoneMemberVo> memberVoList = OrderPhoneMapper.INSTANCE.member2MemberList(order.getMembers());
            memberVoList.add(OrderPhoneMapper.INSTANCE.member2Member(order.getCreator()));
            GroupPhoneCallActivity.startCallWithMembers(this, memberVoList);
        }
    }

    private boolean onSubjectLongClick(View v) {
        ClipboardUtils.copy(subjectTv.getText().toString());
        showToast(getString(R.string.copy_success));
        // Returning true consumes the long press so no click follows it.
        return true;
    }

    private void showRefuseDialog() {
        // The chosen label text itself is sent as the refusal reason. The dialog position indexes
        // this same list.
        List<String> menus = Lists.newArrayList("时间冲突", "和我无关", "其他");
        ListDialog dialog = new ListDialog(this, menus);
        dialog.setOnItemClickListener((parent, view, position, id) -> onRefuseReasonSelected(dialog, menus, parent, view, position, id));
        dialog.show();
    }

    private void onRefuseReasonSelected(ListDialog dialog, List<String> menus, AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the request, so a slow or failing refuse call leaves no dialog open.
        dialog.dismiss();
        order.setReason(menus.get(position));
        presenter.refuseOrder(order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached so presenter callbacks arriving after destruction do not touch this view.
        presenter.detachView();
    }

    @SuppressLint("SetTextI18n")
    private void refreshViews() {
        // Null until the presenter delivers the order. Everything below assumes a non-null order
        // and a non-null creator.
        if (order == null) {
            bodyScrollView.setVisibility(View.GONE);
            refuseLayout.setVisibility(View.GONE);
            return;
        } else {
            bodyScrollView.setVisibility(View.VISIBLE);
        }

        avatarView.setAvatar(order.getCreator().getDisplayName(), order.getCreator().getUid());
        nameTv.setText(order.getCreator().getDisplayName());
        if (!TextUtils.isEmpty(order.getSubject())) {
            subjectTv.setText(order.getSubject());
        } else {
            // With no subject, the title falls back to a template filled with the creator's
            // display name.
            subjectTv.setText(getString(R.string.order_phone_somes_meet, order.getCreator().getDisplayName()));
        }

        orderTimeTv.setText(TimeUtils.formatDateTime(order.getBeginTime()));
        // remind type 2: remind by message
        if (order.getRemindType() == 2) {
            // A remindMin of zero or less uses the text variant without a minute count.
            if (order.getRemindMin() > 0) {
                orderRemindTv.setText(getString(R.string.order_phone_msg_remind_time, order.getRemindMin()));
            } else {
                orderRemindTv.setText(getString(R.string.order_phone_msg_remind_time_2));
            }
        } else {
            if (order.getRemindMin() > 0) {
                orderRemindTv.setText(getString(R.string.order_phone_remind_time, order.getRemindMin()));
            } else {
                orderRemindTv.setText(getString(R.string.order_phone_remind_time_2));
            }
        }

        // status 3: cancelled, status 2: finished
        if (order.getStatus() == 3) {
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.drawable.order_phone_cancel);
        } else if (order.getStatus() == 2) {
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.drawable.order_phone_over);
        } else {
            statusIv.setVisibility(View.GONE);
        }

        // Finished orders show only the received and not-received groups. All other statuses show
        // only the read, refused and unread groups. Each branch hides the other branch's layouts.
        if (order.getStatus() == 2) {
            readedStatusLayout.setVisibility(View.GONE);
            refuseStatusLayout.setVisibility(View.GONE);
            unreadStatusLayout.setVisibility(View.GONE);

            List<MemberAble> receiveList = new ArrayList<>();
            List<MemberAble> notReceiveList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(order.getMembers())) {
                // The member count is set only when there are members. With none, memberStatueTv
                // keeps its layout text.
                memberStatueTv.setText(getString(R.string.order_phone_member_num, order.getMembers().size()));
                for (OrderMemberVo member : order.getMembers()) {
                    if (member.receivePhone()) {
                        receiveList.add(member);
                    } else {
                        notReceiveList.add(member);
                    }
                }
            }
            receiveStatusLayout.setData(getString(R.string.phone_receive), receiveList);
            notReceiveStatusLayout.setData(getString(R.string.phone_not_receive), notReceiveList);
        } else {
            receiveStatusLayout.setVisibility(View.GONE);
            notReceiveStatusLayout.setVisibility(View.GONE);

            List<MemberAble> refuseList = new ArrayList<>();
            List<MemberAble> unreadList = new ArrayList<>();
            List<MemberAble> readedList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(order.getMembers())) {
                memberStatueTv.setText(getString(R.string.order_phone_member_num, order.getMembers().size()));
                for (OrderMemberVo member : order.getMembers()) {
                    // Refusal wins over read state, so a member who read and then refused appears
                    // only under refused. Every member lands in exactly one of the three lists.
                    if (member.getIsRefuse()) {
                        refuseList.add(member);
                    } else if (!member.getIsRead()) {
                        unreadList.add(member);
                    } else {
                        readedList.add(member);
                    }
                }
            }
            readedStatusLayout.setData(getString(R.string.read), readedList);
            refuseStatusLayout.setData(getString(R.string.refuse), refuseList);
            unreadStatusLayout.setData(getString(R.string.unread), unreadList);
        }

        refuseLayout.setVisibility(View.VISIBLE);
        // Cancelled or finished orders offer "call again". Open orders offer "can't attend" to
        // members who have not refused, a disabled "refused" label to those who have, and no bar
        // to non-members.
        if (order.getStatus() == 3 || order.getStatus() == 2) {
            refuseFi.setVisibility(View.VISIBLE);
            refuseFi.setText(R.string.icon_font_dianhua);
            refuseTv.setText(R.string.call_again);
            refuseTv.setTextColor(getResources().getColor(R.color.c_caution));
            refuseLayout.setClickable(true);
        } else if (order.isInMember()) {
            if (order.getIsRefuse()) {
                refuseFi.setVisibility(View.GONE);
                refuseTv.setText(R.string.refused);
                refuseTv.setTextColor(getResources().getColor(R.color.c_gray3));
                refuseLayout.setClickable(false);
            } else {
                refuseFi.setVisibility(View.VISIBLE);
                refuseFi.setText(R.string.icon_font_xiaolian);
                refuseTv.setText(R.string.meet_cant_attend);
                refuseTv.setTextColor(getResources().getColor(R.color.c_caution));
                refuseLayout.setClickable(true);
            }
        } else {
            refuseLayout.setVisibility(View.GONE);
        }

        // For status 2 or higher the button always shows, because delete is offered there. Below 2
        // it shows only if the order is mine and still editable, matching the items showMoreMenu
        // builds.
        if (order.getStatus() < 2 && (!order.belongMe() || !order.canEdit())) {
            moreFi.setVisibility(View.GONE);
        } else {
            moreFi.setVisibility(View.VISIBLE);
        }

    }

    private void showMoreMenu(View v) {
        final List<MenuPopupWindow.MenuItem> items = new ArrayList<>();
        if (order != null && order.belongMe() && order.canEdit()) {
            items.add(new MenuPopupWindow.MenuItem("", getString(R.string.order_phone_manager)));
            items.add(new MenuPopupWindow.MenuItem("", getString(R.string.order_phone_cancel_order)));
        }
        if (order != null && order.getStatus() >= 2) {
            items.add(new MenuPopupWindow.MenuItem("", getString(R.string.delete)));
        }
        // Nothing applies any more, e.g. canEdit changed after the last render. Re-rendering
        // brings the button's visibility back in line instead of opening an empty menu.
        if (items.size() == 0) {
            refreshViews();
            return;
        }
        final MenuPopupWindow menu = new MenuPopupWindow(this,
                items);
        // Debouncing drops rapid repeat taps, so one tap cannot start two edits or two confirm
        // dialogs.
        menu.setOnItemClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                menu.dismissMenu();
                // The item view's tag holds its index in items. Items are then told apart by
                // title, so the titles must stay distinct.
                int position = (int) v.getTag();
                String content = items.get(position).title;

                if (content.equals(getString(R.string.order_phone_manager))) {
                    // canEdit is checked again at tap time. If it no longer holds, a toast is
                    // shown and the view re-rendered so the menu entries disappear.
                    if (order.canEdit()) {
                        // Request code 20000 must match the check in onActivityResult, which takes
                        // the edited order back.
                        CreateOrEditOrderPhoneActivity.startEdit(OrderPhoneDetailActivity.this, order.getOrderId(), 20000);
                    } else {
                        showToast(getString(R.string.order_phone_3_min_not_edit));
                        refreshViews();
                    }
                } else if (content.equals(getString(R.string.order_phone_cancel_order))) {
                    if (order.canEdit()) {
                        DialogUtils.showConfirm(OrderPhoneDetailActivity.this, getString(R.string.order_phone_cancel_check), this::cancelOrder);
                    } else {
                        showToast(getString(R.string.order_phone_3_min_not_cancel));
                        refreshViews();
                    }
                } else if (content.equals(getString(R.string.delete))) {
                    DialogUtils.showConfirm(OrderPhoneDetailActivity.this, getString(R.string.del_card), this::deleteOrder);
                }
            }


            private void cancelOrder() {
                presenter.cancelOrder(order);
            }

            private void deleteOrder() {
                presenter.deleteOrder(order);
            }
        });
        menu.showMenu(v, OrderPhoneDetailActivity.this);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK only when something changed, so a caller using launchForResult reloads only
        // when needed.
        if (orderChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20000) {
                // The edit screen returns the whole updated order, which replaces the current one
                // rather than being merged into it.
                order = (OrderPhoneVo) data.getSerializableExtra("edit_orderPhoneVo");
                refreshViews();
                orderChanged = true;
            }
        }
    }

    @Override
    public void onOrderLoaded(OrderPhoneVo vo) {
        this.order = vo;
        refreshViews();
    }

    @Override
    public void onRequestFailed(int clientCode, String msg) {
        showToast(msg);
        // Client code 1003 closes the screen with RESULT_OK. Every other code only shows the
        // message and leaves the screen open.
        if (clientCode == 1003) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onOrderSaved() {
        orderChanged = true;
        // Re-renders from the current order object and flags the change for the caller.
        refreshViews();
    }

    @Override
    public void onOrderReset() {
        orderChanged = true;
        refreshViews();
    }

    @Override
    public void onOrderDeleted(OrderPhoneVo vo) {
        setResult(RESULT_OK);
        // Closing with RESULT_OK lets a caller that used launchForResult drop the deleted order.
        finish();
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
    public void showMessage(String message) {
        showToast(message);
    }

    @OnClick({R.id.back, R.id.moreFi})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // The back button mirrors onBackPressed: RESULT_OK only after a change.
            hideKeyboard();
            if (orderChanged) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (id == R.id.moreFi) {
            showMoreMenu(v);
        }
    }
}
