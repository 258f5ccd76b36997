/*
 * Runs the screen for creating or editing a phone meeting order, with all edits held in the shared
 * orderPhone object. In create mode the object is built locally with a default begin time and
 * reminder. In edit mode the presenter loads it by id and returns it through showOrderPhone; until
 * then orderPhone is null and refreshView hides the form. Widget listeners write the subject,
 * begin time, reminder minutes, reminder type and members into orderPhone, and refreshView redraws
 * the widgets from it. submit validates the order and passes it to the presenter, which answers
 * through the OrderPhoneView callbacks such as onMembersDisabled, onCreateSuccess and
 * onEditSuccess.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.core.utils.AccountManager;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.utils.TimeSlotUtils;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.RemindTimePicker;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.base.qoffice.event.StatEvents;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.businesscall.R;
import com.belrebex.businesscall.R2;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.utils.date.TimeFormatter;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;
import com.belrebex.qoffice.biz.orderphonemeeting.contract.OrderPhoneView;
import com.belrebex.qoffice.biz.orderphonemeeting.adapter.OrderPhoneMemberAdapter;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

public class CreateOrEditOrderPhoneActivity extends SwipeBackActivity implements OrderPhoneView {
    /**
     * onActivityResult reads a result as a member selection only when it carries this request
     * code.
     */
    private final static int REQUEST_SELECT_MEMBER = 10000;

    /**
     * 新建
     */
    private static final int TYPE_CREATE = 1;

    /**
     * 编辑
     */
    private static final int TYPE_EDIT = 2;

    @BindView(R2.id.back)
    FontIcon backFi;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.right_tv)
    TextView rightTv;
    @BindView(R2.id.scrollView)
    CustomScrollView scrollView;
    @BindView(R2.id.subject_et)
    SmileEditText subjectEt;

    @BindView(R2.id.order_time_layout)
    RelativeLayout orderTimeLayout;
    @BindView(R2.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R2.id.remind_time_layout)
    RelativeLayout remindTimeLayout;
    @BindView(R2.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R2.id.msg_layout)
    RelativeLayout msgLayout;
    @BindView(R2.id.msg_sbtn)
    SwitchButton msgSbtn;
    @BindView(R2.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R2.id.member_statue_tv)
    TextView memberStatueTv;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.confirm_tv)
    TextView confirmTv;

    /**
     * Read from the "type" extra in onCreate; any value other than TYPE_CREATE or TYPE_EDIT,
     * including the missing-extra default 0, finishes the screen.
     */
    private int orderType;
    private OrderPhonePresenter presenter;
    private Unbinder unbinder;

    private TimePickerDialog timePicker;

    private OrderPhoneMemberAdapter memberAdapter;

    /**
     * Working copy that every form listener writes into; stays null in edit mode until
     * showOrderPhone delivers the loaded order.
     */
    private OrderPhoneVo orderPhone;

    /**
     * Clone of the order as loaded in edit mode; onActivityResult uses it to keep the stored data
     * of members who are picked again.
     */
    private OrderPhoneVo originalOrderPhone;

    /**
     * Reminder choices derived from the begin time; recomputed in refreshView and onTimeSelected
     * and handed to RemindTimePicker as its options.
     */
    private List<String> timeSlots;

    /**
     * Puts no "orderPhoneVo" extra, so initCreateMode starts from a new empty OrderPhoneVo.
     */
    public static void startCreate(Activity activity) {
        Intent intent = new Intent(activity, CreateOrEditOrderPhoneActivity.class);
        intent.putExtra("type", TYPE_CREATE);
        activity.startActivity(intent);
    }

    /**
     * Started for a result with the caller's request code; onEditSuccess returns the edited order
     * under "edit_orderPhoneVo".
     */
    public static void startEdit(Activity activity, long orderId, int code) {
        Intent intent = new Intent(activity, CreateOrEditOrderPhoneActivity.class);
        intent.putExtra("type", TYPE_EDIT);
        intent.putExtra("orderId", orderId);
        activity.startActivityForResult(intent, code);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_phone);
        unbinder = ButterKnife.bind(this);

        // The presenter must be attached before the mode switch, because initEditMode already
        // calls presenter.loadOrderPhone.
        presenter = new OrderPhonePresenter();
        presenter.attachView(this);
        orderType = getIntent().getIntExtra("type", 0);
        switch (orderType) {
            case TYPE_CREATE:
                initCreateMode();
                break;
            case TYPE_EDIT:
                initEditMode();
                break;
            default:
                finish();
                break;
        }

        // The adapter must exist before refreshView runs, since refreshView hands the member list
        // to it.
        memberAdapter = new OrderPhoneMemberAdapter(this,
                v -> onAddMemberClick(v), v -> onRemoveMemberClick(v));
        recyclerView.setAdapter(memberAdapter);
        // Lays the members out as a grid of five columns.
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(this, 5));

        setupListeners();
        // In edit mode orderPhone is usually still null here, so this call hides the scroll view,
        // confirm and cancel views until the order is loaded.
        refreshView();
        //统计电话会-创建电话会
        EventTracker.onEvent(StatEvents.ORDER_PHONE_CREATE);
    }

    /**
     * Hands the current member list to the member picker; the chosen users come back through
     * onActivityResult.
     */
    private void onAddMemberClick(View v) {
        hideKeyboard();
        //电话会-创建电话会-参与方添加-点击添加按钮
        EventTracker.onEvent(StatEvents.ORDER_PHONE_ADD_MEMBER);
        OrderPhoneNavigator.selectMembers(this, orderPhone.getMembers());
    }

    /**
     * The view's tag holds its OrderMemberVo; the entry whose mobile equals the user's own mobile
     * is never removed.
     */
    private void onRemoveMemberClick(View v) {
        OrderMemberVo vo = (OrderMemberVo) v.getTag();
        if (OrderPhoneNavigator.getMyMobile().equals(vo.getMobile())) {
            return;
        }
        orderPhone.getMembers().remove(vo);
        refreshView();
    }

    /**
     * With no begin time set, the default time and a 15 minute reminder are used. Otherwise the
     * reminder is the largest of 15, 10 or 5 minutes that is still less than the time left. For
     * example, a begin time 12 minutes away gives 720000 ms, which exceeds 600000 but not 900000,
     * so the reminder is 10.
     */
    private void initCreateMode() {
        titleTv.setText(R.string.order_phone_order_phone);
        rightTv.setVisibility(View.GONE);
        orderPhone = (OrderPhoneVo) getIntent().getSerializableExtra("orderPhoneVo");
        if (orderPhone == null) {
            orderPhone = new OrderPhoneVo();
        }
        if (orderPhone.getBeginTime() <= 0) {
            orderPhone.setBeginTime(TimeFormatter.getDefaultBeginTime());
            orderPhone.setRemindMin(15);
        } else {
            long timeLeft = orderPhone.getBeginTime() - System.currentTimeMillis();
            if (timeLeft > 15 * 60 * 1000L) {
                orderPhone.setRemindMin(15);
            } else if (timeLeft > 10 * 60 * 1000) {
                orderPhone.setRemindMin(10);
            } else if (timeLeft > 5 * 60 * 1000) {
                orderPhone.setRemindMin(5);
            } else {
                orderPhone.setRemindMin(0);
            }
        }
        // Reminder type 1 matches the message switch being off and 2 matches it being on, as
        // refreshView and onRemindTypeChanged show.
        orderPhone.setRemindType(1);
    }

    private void initEditMode() {
        // A missing id arrives as -1, so both a missing id and a non-positive id close the screen.
        long orderId = getIntent().getLongExtra("orderId", -1);
        if (orderId <= 0) {
            finish();
            return;
        }
        titleTv.setText(R.string.order_phone_manager);
        rightTv.setText(R.string.order_phone_cancel);
        // The loaded order comes back through showOrderPhone, which sets orderPhone and its
        // original clone and then redraws.
        presenter.loadOrderPhone(orderId);
    }

    private void setupListeners() {
        setOnClickListener(rightTv, v -> onCancelClick(v));
        scrollView.setOnScrollListener(() -> onScrolled());
        subjectEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Caps the subject at 20 characters. The setText call fires this watcher again, and
            // because the text now has exactly 20 characters the else branch runs. For example,
            // pasting 25 characters keeps the first 20 and moves the cursor to the end.
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                if (editable.length() > 20) {
                    content = editable.subSequence(0, 20).toString();
                    subjectEt.setText(content);
                    subjectEt.setSelection(content.length());
                    orderPhone.setSubject(content);
                } else {
                    orderPhone.setSubject(content);
                }
            }
        });
        // Reporting the Enter key event as handled keeps the subject field to a single line.
        subjectEt.setOnEditorActionListener((v, actionId, event) -> {
            return isEnterKey(v, actionId, event);
        });
        // Horizontal scrolling with a scrolling movement method lets a long single-line subject
        // scroll sideways inside the field.
        subjectEt.setHorizontallyScrolling(true);
        subjectEt.setMovementMethod(new ScrollingMovementMethod());
        msgSbtn.setOnCheckedChangeListener((buttonView, isChecked) -> onRemindTypeChanged(buttonView, isChecked));
        setOnClickListener(orderTimeLayout, v -> onTimeClick(v));
        setOnClickListener(remindTimeLayout, v -> onRemindClick(v));
        setOnClickListener(confirmTv, v -> onSubmitClick(v));
    }

    /**
     * Once the order can no longer be edited, cancelling is refused. The redraw then hides the
     * cancel text, because refreshView shows it only while canEdit is true in edit mode.
     */
    private void onCancelClick(View v) {
        if (!orderPhone.canEdit()) {
            showToast(getString(R.string.order_phone_3_min_not_cancel));
            refreshView();
            return;
        }

        DialogUtils.showConfirm(this, getString(R.string.order_phone_cancel_check), () -> cancelOrder());
    }

    private void cancelOrder() {
        presenter.cancelOrderPhone(orderPhone);
    }

    /**
     * Scrolling the form closes the soft keyboard.
     */
    private void onScrolled() {
        hideKeyboard();
    }

    private static boolean isEnterKey(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }

        return false;
    }


    private void onRemindTypeChanged(CompoundButton buttonView, boolean isChecked) {
        //电话会-新建电话会-点击提醒方式开关
        EventTracker.onEvent(StatEvents.ORDER_PHONE_MSG_REMIND_CLICK);
        if (isChecked) {
            orderPhone.setRemindType(2);
        } else {
            orderPhone.setRemindType(1);
        }
    }

    private void onTimeClick(View v) {
        //电话会-新建电话会-点击选择开始时间按钮
        EventTracker.onEvent(StatEvents.ORDER_PHONE_TIME_CLICK);
        // The dialog is created on the first click and seeded with the current begin time after
        // show. Later clicks reuse the same dialog, so it keeps the last time chosen in it.
        if (timePicker == null) {
            timePicker = new TimePickerDialog(this, time -> onTimeSelected(time));

            timePicker.show();
            timePicker.setTime(orderPhone.getBeginTime());
        } else {
            timePicker.show();
        }
    }

    private void onTimeSelected(String time) {
        long timestamp = TimeFormatter.parseTime(time);
        // Rejects a time whose point five minutes earlier is already past, so the meeting must
        // start more than five minutes from now. For example, at 10:00 a pick of 10:04 checks 9:59
        // and is refused.
        if (TimeUtils.isPast(timestamp - 5 * 60 * 1000)) {
            showToast(getString(R.string.order_phone_order_time_check));
            return;
        }

        orderPhone.setBeginTime(timestamp);
        orderTimeTv.setText(time);
        timeSlots = TimeSlotUtils.getTimeSlots(orderPhone.getBeginTime());
        // A later begin time leaves the reminder as it is; an earlier one may make it fall in the
        // past, which adjustRemindTime corrects.
        adjustRemindTime();
    }

    private void onRemindClick(View v) {
        EventTracker.onEvent(StatEvents.ORDER_PHONE_REMIND_CLICK);
        // A new picker is built on every click, offers the current timeSlots and preselects the
        // option matching the displayed reminder text.
        RemindTimePicker remindTimePicker = new RemindTimePicker(this, remind -> onRemindSelected(remind));
        remindTimePicker.show();
        remindTimePicker.setTitle(getString(R.string.schedule_new_alert_time));
        remindTimePicker.setOptions(timeSlots);
        remindTimePicker.setSelectedOption(remindTimeTv.getText().toString());
    }

    /**
     * Maps the chosen label back to minutes by comparing it with the known strings; a label
     * matching none of the four still changes the text but leaves remindMin unchanged.
     */
    private void onRemindSelected(String remind) {
        remindTimeTv.setText(remind);

        if (remind.equals(getString(R.string.remind_before_5min))) {
            orderPhone.setRemindMin(5);
        } else if (remind.equals(getString(R.string.remind_before_10min))) {
            orderPhone.setRemindMin(10);
        } else if (remind.equals(getString(R.string.remind_before_15min))) {
            orderPhone.setRemindMin(15);
        } else if (remind.equals(getString(R.string.order_phone_remind_before_30_min))) {
            orderPhone.setRemindMin(30);
        }
    }

    private void onSubmitClick(View v) {
        //电话会-新建电话会-点击确认按钮
        EventTracker.onEvent(StatEvents.ORDER_PHONE_CONFIRM_CLICK);
        hideKeyboard();
        // Passes true as the check flag; removeDisabledAndSubmit submits again with false after
        // dropping disabled members.
        submit(true);
    }

    /**
     * 提醒时间调整
     */
    private void adjustRemindTime() {
        // Acts only when the reminder would fall before now. It then picks the largest of 30, 15,
        // 10 or 5 minutes that is strictly less than the time left. For example, with a 30 minute
        // reminder and a start 20 minutes away, 1800000 exceeds 1200000, and since 1200000 is over
        // 900000 the reminder becomes 15. With 5 minutes or less left, nothing changes.
        long remindMillis = orderPhone.getRemindMin() * 60 * 1000L;
        long timeLeft = orderPhone.getBeginTime() - System.currentTimeMillis();
        if (remindMillis > timeLeft) {
            if (1800 * 1000L < timeLeft) {
                orderPhone.setRemindMin(30);
                remindTimeTv.setText(R.string.order_phone_remind_before_30_min);
            } else if (900 * 1000L < timeLeft) {
                orderPhone.setRemindMin(15);
                remindTimeTv.setText(R.string.remind_before_15min);
            } else if (600 * 1000 < timeLeft) {
                orderPhone.setRemindMin(10);
                remindTimeTv.setText(R.string.remind_before_10min);
            } else if (300 * 1000 < timeLeft) {
                orderPhone.setRemindMin(5);
                remindTimeTv.setText(R.string.remind_before_5min);
            }
        }
    }

    /**
     * Checks run in order: begin time not past, at least one member, then an empty subject is
     * filled with the same name-based text the hint shows. Only create mode also refuses a
     * reminder time that is already past.
     */
    private void submit(boolean check) {
        if (TimeUtils.isPast(orderPhone.getBeginTime())) {
            showToast(getString(R.string.order_phone_order_time_check));
            return;
        }

        if (CollectionUtils.isEmpty(orderPhone.getMembers())) {
            showToast(getString(R.string.order_phone_members_check));
            return;
        }

        if (StringUtils.isEmpty(orderPhone.getSubject())) {
            orderPhone.setSubject(getString(R.string.order_phone_somes_meet, AccountManager.getInstance().getName()));
        }

        if (orderType == TYPE_CREATE) {
            if (TimeUtils.isPast(orderPhone.getBeginTime() - orderPhone.getRemindMin() * 60 * 1000L)) {
                showToast(getString(R.string.order_phone_remind_time_check));
                return;
            }
            presenter.createOrderPhone(orderPhone, check);
        } else if (orderType == TYPE_EDIT) {
            presenter.editOrderPhone(orderPhone, check);
        }
    }

    /**
     * Redraws every widget from orderPhone. A null order means an edit-mode load has not finished
     * yet, so the form is hidden.
     */
    private void refreshView() {
        if (orderPhone == null) {
            rightTv.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        confirmTv.setVisibility(View.VISIBLE);

        if (orderPhone.canEdit() && orderType == TYPE_EDIT) {
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setVisibility(View.GONE);
        }

        // Recomputed on every redraw so the reminder options always follow the current begin time.
        timeSlots = TimeSlotUtils.getTimeSlots(orderPhone.getBeginTime());

        List<OrderMemberVo> memberVos = orderPhone.getMembers();
        int memberSize = CollectionUtils.isEmpty(memberVos) ? 0 : memberVos.size();
        // Adds one to the count for the user, who is never kept in the member list. For example,
        // three selected members show as 4.
        memberStatueTv.setText(getString(R.string.order_phone_member_num, memberSize + 1));

        memberAdapter.setMembers(memberVos);

        subjectEt.setHint(getString(R.string.order_phone_somes_meet, AccountManager.getInstance().getName()));

        // An empty subject is not written back, so the hint with the default subject stays
        // visible.
        if (!TextUtils.isEmpty(orderPhone.getSubject())) {
            subjectEt.setText(orderPhone.getSubject());
        }

        if (orderPhone.getBeginTime() > 0) {
            orderTimeTv.setText(TimeFormatter.formatTime(orderPhone.getBeginTime()));
        }

        // Shows the stored minutes through a generic format string, which can differ from the
        // label text that onRemindSelected matches.
        remindTimeTv.setText(getString(R.string.remind_before_xmin, orderPhone.getRemindMin()));

        if (orderPhone.getRemindType() == 2) {
            msgSbtn.setChecked(true);
        } else {
            msgSbtn.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the whole member list with the picker's result, skipping the user's own mobile
        // because refreshView already counts the user.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_MEMBER) {
            List<IUserVo> users = (List<IUserVo>) IntentWrapper.getExtra(data, "ret_data");
            // The list is created when absent so that clear and add below always have a list to
            // work on.
            if (orderPhone.getMembers() == null) {
                orderPhone.setMembers(new ArrayList<>());
            }

            orderPhone.getMembers().clear();

            if (users != null) {
                for (IUserVo userVo : users) {
                    if (OrderPhoneNavigator.getMyMobile().equals(userVo.getMobile())) {
                        continue;
                    }
                    OrderMemberVo memberVo = new OrderMemberVo();
                    memberVo.setMobile(userVo.getMobile());

                    // A new member holding only a mobile is looked up in the original member list.
                    // A match is swapped for a clone of the stored entry so its loaded details
                    // carry over; otherwise name and uid come from the picked user.
                    if (orderType == TYPE_EDIT && originalOrderPhone != null
                            && !CollectionUtils.isEmpty(originalOrderPhone.getMembers())
                            && originalOrderPhone.getMembers().contains(memberVo)) {
                        int index = originalOrderPhone.getMembers().indexOf(memberVo);
                        memberVo = originalOrderPhone.getMembers().get(index).clone();
                    } else {
                        memberVo.setName(userVo.getName());
                        memberVo.setUid(String.valueOf(userVo.getUserId()));
                    }


                    orderPhone.getMembers().add(memberVo);
                }
            }

            refreshView();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        unbinder.unbind();
    }

    /**
     * Edit mode always asks before leaving. Create mode asks only once members have been added and
     * otherwise closes at once.
     */
    @Override
    public void onBackPressed() {
        if (orderType == TYPE_EDIT) {
            DialogUtils.showConfirm(this, getString(R.string.order_phone_edit_give_up), () -> onEditGiveUp());
        } else {
            if (!CollectionUtils.isEmpty(orderPhone.getMembers())) {
                DialogUtils.showConfirm(this, getString(R.string.order_phone_create_give_up), () -> onCreateGiveUp());
            } else {
                finish();
            }
        }
    }

    private void onEditGiveUp() {
        finish();
    }

    private void onCreateGiveUp() {
        finish();
    }

    @Override
    public void onMembersDisabled(List<OrderMemberVo> disabledMembers) {
        // If only some members are disabled, the user confirms, those members are removed and the
        // order is submitted again with check set to false. If all are disabled, a single-button
        // dialog only removes them and does not resubmit, so submit then stops on the empty-member
        // check.
        if (disabledMembers.size() < orderPhone.getMembers().size()) {
            DialogUtils.showConfirm(this, getString(R.string.order_phone_member_part_disable),
                    () -> removeDisabledAndSubmit(disabledMembers));
        } else {
            TextView titleTv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
            titleTv.setText(R.string.order_phone_member_all_disable);
            ConfirmDialog dialog = new ConfirmDialog(this, () -> removeMembers(disabledMembers));
            dialog.setCustomView(titleTv);
            dialog.setSingleButton();
            dialog.show();
        }
    }

    private void removeDisabledAndSubmit(List disableList) {
        orderPhone.getMembers().removeAll(disableList);
        refreshView();
        submit(false);
    }

    private void removeMembers(List disableList) {
        orderPhone.getMembers().removeAll(disableList);
        refreshView();
    }

    @Override
    public void onCreateSuccess() {
        showToast(getString(R.string.order_phone_create_success));
        finish();
    }

    /**
     * Returns the edited order to the caller that used startEdit, then closes.
     */
    @Override
    public void onEditSuccess() {
        showToast(getString(R.string.edit_successful));
        Intent intent = new Intent();
        intent.putExtra("edit_orderPhoneVo", orderPhone);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void showOrderPhone(OrderPhoneVo orderPhoneVo) {
        // The clone is taken before any edits, so originalOrderPhone keeps the order as the server
        // returned it.
        orderPhone = orderPhoneVo;
        originalOrderPhone = orderPhone.clone();
        refreshView();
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
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    @OnClick({R2.id.back, R2.id.subject_et})
    public void onClick(View view) {
        // For the back icon, afterBackPressed from the base class runs after onBackPressed even
        // when a confirm dialog is showing; a tap on the subject field opens the soft keyboard for
        // it.
        if (view.getId() == R.id.back) {
            onBackPressed();
            afterBackPressed();
        } else if (view.getId() == R.id.subject_et) {
            //电话会-新建电话会-点击会议主题输入框
            EventTracker.onEvent(StatEvents.ORDER_PHONE_SUBJECT_CLICK);
            DensityUtil.showSoftInput(this, subjectEt);
        }
    }
}
