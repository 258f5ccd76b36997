/*
 * Lets the user pick how to call a set of members: a normal phone call, a short call using a
 * shared virtual code, a single business call or a group call. The current user is always placed
 * at index 0 of selectedMembers, and every other member follows from index 1. Three async loads
 * start in onCreate: per-member details, the user's own virtual code, and each member's network
 * and colleague status. Each load ends by calling refreshButtons, which recomputes which call
 * buttons are enabled from the member count and flags. Each call button launches a dialer or call
 * screen and then finishes this activity.
 */
package com.belrebex.qoffice.biz.umeet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.AccountManager;
import com.belrebex.base.core.utils.DataPair;
import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.core.utils.ErrorHandler;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneNavigator;
import com.belrebex.qoffice.biz.umeet.adapter.PhoneSelectAdapter;
import com.belrebex.qoffice.biz.umeet.data.impl.MeetingRepository;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.select.ContactSelector;
import com.belrebex.router.service.ContactService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneSelectActivity extends SwipeBackActivity {

    @BindView(R.id.phone_call)
    LinearLayout phoneCallLayout;
    @BindView(R.id.phone_call_icon)
    FontIcon phoneCallIcon;
    @BindView(R.id.phone_call_tv)
    TextView phoneCallTv;

    @BindView(R.id.business_call)
    LinearLayout businessCallLayout;
    @BindView(R.id.business_call_icon)
    FontIcon businessCallIcon;
    @BindView(R.id.business_call_tv)
    TextView businessCallTv;

    @BindView(R.id.group_call_icon)
    FontIcon groupCallIcon;
    @BindView(R.id.group_call_tv)
    TextView groupCallTv;
    @BindView(R.id.group_call)
    LinearLayout groupCallLayout;

    @BindView(R.id.short_call_icon)
    FontIcon shortCallIcon;
    @BindView(R.id.short_call_tv)
    TextView shortCallTv;
    @BindView(R.id.choice_desc_tv)
    TextView choiceDescTv;
    @BindView(R.id.short_call)
    LinearLayout shortCallLayout;
    @BindView(R.id.quit)
    TextView quitTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    private PhoneSelectAdapter adapter;

    /**
     * Shared by the adapter, the async callbacks and the click handlers. Index 0 is the current
     * user, so single-call handlers read the other party from index 1.
     */
    private List<PhoneMemberVo> selectedMembers = new ArrayList<>();
    /**
     * Own virtual code, filled in by loadVirtualCode. isVirtualCodeMatch requires the member's
     * code to be non-empty, so this empty default never enables a short call.
     */
    private String virtualCode = "";

    public static void startWithUsers(Context context, List<IUserVo> selectedUsers) {
        startWithMembers(context, MemberListUtils.fromUserVos(selectedUsers));
    }

    public static void startWithMember(Context context, PhoneMemberVo member) {
        Intent intent = new Intent(context, PhoneSelectActivity.class);
        // A raw ArrayList is used because it is Serializable and can be read back as the "members"
        // list in onCreate.
        ArrayList members = new ArrayList(1);
        members.add(member);
        intent.putExtra("members", members);
        context.startActivity(intent);
    }

    public static void startWithMembers(Context context, List<PhoneMemberVo> selectedMembers) {
        Intent intent = new Intent(context, PhoneSelectActivity.class);
        // The cast fails at runtime unless the caller's list implementation is Serializable.
        intent.putExtra("members", (Serializable) selectedMembers);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.businesscall.R.layout.activity_phone_select);
        // Views must be bound before any refreshButtons call, including the ones from async
        // callbacks.
        unbinder = ButterKnife.bind(this);

        List<PhoneMemberVo> memberVos = (List<PhoneMemberVo>) getIntent().getSerializableExtra("members");
        // Must run before fetchMemberDetails, which walks selectedMembers from index 1 and so
        // needs the user already at index 0.
        selectedMembers.addAll(withSelfFirst(memberVos));
        fetchMemberDetails();
        loadVirtualCode();
        checkMemberStatus();

        // The adapter is created after the async loads start, which is why their callbacks check
        // adapter for null before notifying it.
        adapter = new PhoneSelectAdapter(this, selectedMembers, new PhoneSelectAdapter.ActionListener() {
            @Override
            public void onAddClick(View view) {
                ArrayList<IUserVo> selectedUsers = MemberListUtils.toUserVos(selectedMembers);
                // onActivityResult only handles request code 80, the same value passed as the last
                // argument here.
                ContactSelector.startSelectForResult(
                        PhoneSelectActivity.this, 1,
                        128,
                        20,
                        1,
                        DensityUtil.getDefaultOrgId(),
                        selectedUsers,
                        0,
                        80);
            }

            @Override
            public void onSwitchClick(View view) {  // 在两种展示模式之间切换
                if (adapter.getMode() == 1) {
                    adapter.setMode(2);
                } else {
                    adapter.setMode(1);
                }
            }

            @Override
            public void onDeleteClick(View view) {
                // The tag holds the member bound to that cell. remove matches by equals, so only
                // the first equal entry is dropped.
                PhoneMemberVo member = (PhoneMemberVo) view.getTag();
                selectedMembers.remove(member);
                adapter.notifyDataSetChanged();
                // Removing a member can change the count branch in refreshButtons, for example
                // from group call down to single call.
                refreshButtons();
            }
        });
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // 点击成员以外的空白处时，恢复为模式 1
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                View child = PhoneSelectActivity.this.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (child == null) {
                    adapter.setMode(1);
                    // Returning true consumes the tap on empty space, so it does not reach the
                    // list.
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean flag) {

            }
        });
        // Posted so the scroll runs after the first layout, when the adapter's items have been
        // laid out.
        recyclerView.post(this::scrollToLastItem);
        refreshButtons();
    }

    private void scrollToLastItem() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(com.belrebex.businesscall.R.color.c_dark);
    }

    private void loadVirtualCode() {
        // fetchVirtualCode does the contact lookup inside the Observable. Failures are shown as a
        // toast with the handler's message.
        disposables.add(Observable.create((ObservableOnSubscribe<String>) emitter -> fetchVirtualCode(emitter))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::updateVirtualCode, e -> ErrorHandler.handle(e, (code, msg) -> showToast(msg))));
    }

    private static void fetchVirtualCode(ObservableEmitter<String> emitter) throws
            Exception {
        String uid = AccountManager.getInstance().getUserId();
        // Long.valueOf throws on a non-numeric user id. The exception reaches the subscriber's
        // error path.
        List<IUserVo> selfUser = Router.getService(ContactService.class, "").queryUsersByUid(Long.valueOf(uid));
        String virtualCode = "";
        if (!CollectionUtils.isEmpty(selfUser)) {
            for (IUserVo user : selfUser) {
                // The check comes before the assignment, so the loop keeps the first non-empty
                // virtual code among the returned records. If no record has one, "" is emitted.
                if (!TextUtils.isEmpty(virtualCode))
                    break;
                virtualCode = user.getVirtualCode();
            }
        }
        emitter.onNext(virtualCode);
        emitter.onComplete();
    }

    private void updateVirtualCode(String virtualCode) throws
            Exception {
        this.virtualCode = virtualCode;
        // May run before onCreate has created the adapter. refreshButtons still runs so short-call
        // availability reflects the new code.
        if (adapter != null) {
            adapter.setVirtualCode(virtualCode);
        }
        refreshButtons();
    }

    private void fetchMemberDetails() {
        // 不包括位于第 0 位的自己
        for (int i = 1; i < selectedMembers.size(); ++i)
            fetchMemberDetail(selectedMembers.get(i));
    }

    private void fetchMemberDetail(PhoneMemberVo member) {
        // Queries by phone when the member has one, otherwise by virtual cell phone.
        String phone = !TextUtils.isEmpty(member.getPhone()) ? member.getPhone() : member.getVirtualCellPhone();
        disposables.add(Router.getService(ContactService.class, "")
                .getPersonDetail(member.getUserId(), phone)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(users -> applyPersonDetail(member, users), e -> ErrorHandler.handle(e, (code, msg) -> showToast(msg)))
        );
    }

    private void applyPersonDetail(PhoneMemberVo member, List users) throws Exception {
        if (!CollectionUtils.isEmpty(users)) {
            for (Object user : users) {
                IUserVo userVo = (IUserVo) user;
                // Every returned user overwrites name, phone, user id and colleague flag, so with
                // several matches the last one wins. Virtual code and virtual cell phone are
                // filled only if still empty.
                member.setName(userVo.getName());
                member.setPhone(userVo.getMobile());
                // A user id of 0 or less is treated as an unknown contact: the id becomes "" and
                // the member is marked as not a colleague.
                member.setUserId(userVo.getUserId() > 0 ? String.valueOf(userVo.getUserId()) : "");
                member.setIsColleague(userVo.getUserId() > 0);
                if (TextUtils.isEmpty(member.getVirtualCode())) {
                    member.setVirtualCode(userVo.getVirtualCode());
                }
                if (TextUtils.isEmpty(member.getVirtualCellPhone())) {
                    member.setVirtualCellPhone(userVo.getVirtualCellPhone());
                }
            }
        } else {
            // With no match, the member is treated as an outside contact, which keeps it out of
            // business and group calls.
            member.setUserId("");
            member.setIsColleague(false);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        refreshButtons();
    }

    private void checkMemberStatus() {
        disposables.add(
                MeetingRepository.getInstance().queryMemberStatus(OrderPhoneNavigator.getOrgId(), selectedMembers)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new DisposableObserver() {
                            @Override
                            public void onNext(Object o) {
                                onResult((DataPair<List<PhoneMemberVo>, List<PhoneMemberVo>>) o);
                            }

                            public void onResult(DataPair<List<PhoneMemberVo>, List<PhoneMemberVo>> p) {
                                // The first list holds members found off the network, the second
                                // holds non-colleagues. Membership is tested with equals.
                                List<PhoneMemberVo> offNetworkMembers = p.getFirst();
                                List<PhoneMemberVo> nonColleagues = p.getSecond();
                                // Every member not named in a list gets the flag set to true. For
                                // example, a member absent from both lists becomes eligible for
                                // business and group calls.
                                for (PhoneMemberVo member : selectedMembers) {
                                    if (offNetworkMembers.contains(member)) {
                                        member.setIsZjMobile(false);
                                    } else {
                                        member.setIsZjMobile(true);
                                    }
                                    if (nonColleagues.contains(member)) {
                                        member.setIsColleague(false);
                                    } else {
                                        member.setIsColleague(true);
                                    }
                                }
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                refreshButtons();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorHandler.handle(e, (code, msg) -> onErrorMessage(code, msg));
                            }

                            private void onErrorMessage(Integer code, String msg) {
                                showToast(msg);
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    private List<PhoneMemberVo> withSelfFirst(List<PhoneMemberVo> members) {
        // Accepts a null or empty list, in which case the result holds only the current user.
        List<PhoneMemberVo> phoneMemberVos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(members)) {
            phoneMemberVos.addAll(members);
        }
        PhoneMemberVo selfVo = new PhoneMemberVo();
        selfVo.setUserId(AccountManager.getInstance().getUserId());
        selfVo.setPhone(AccountManager.getInstance().getPhone());
        selfVo.setName(AccountManager.getInstance().getName());
        // Drops an entry equal to the current user, if present, so the user is never listed twice
        // before being put at index 0.
        phoneMemberVos.remove(selfVo);
        phoneMemberVos.add(0, selfVo);
        return phoneMemberVos;
    }

    private void disableShortCall() {
        shortCallIcon.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray5));
        shortCallTv.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray5));
        shortCallLayout.setClickable(false);
    }

    private void enableShortCall() {
        shortCallIcon.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_a_green));
        shortCallTv.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray4));
        shortCallLayout.setClickable(true);
    }

    private void disablePhoneCall() {
        phoneCallIcon.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray5));
        phoneCallTv.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray5));
        phoneCallLayout.setClickable(false);
    }

    private void enablePhoneCall() {
        phoneCallIcon.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_a_green));
        phoneCallTv.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray4));
        phoneCallLayout.setClickable(true);
    }

    private void disableBusinessCall() {
        businessCallIcon.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray5));
        businessCallTv.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray5));
        businessCallLayout.setClickable(false);
    }

    private void enableBusinessCall() {
        businessCallIcon.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_a_green));
        businessCallTv.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray4));
        businessCallLayout.setClickable(true);
    }

    private void disableGroupCall() {
        groupCallIcon.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray5));
        groupCallTv.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray5));
        groupCallLayout.setClickable(false);
    }

    private void enableGroupCall() {
        groupCallIcon.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_a_green));
        groupCallTv.setTextColor(getResources().getColor(com.belrebex.businesscall.R.color.c_gray4));
        groupCallLayout.setClickable(true);
    }

    private void refreshButtons() {
        // Everything is disabled first, so each branch below only has to enable the buttons that
        // apply.
        disableShortCall();
        disablePhoneCall();
        disableBusinessCall();
        disableGroupCall();
        // Only the current user is selected, so no call type is available.
        if (selectedMembers.size() < 2) {
            choiceDescTv.setText(com.belrebex.businesscall.R.string.phone_select_hint);
        } else if (selectedMembers.size() > 2) {
            // Three or more members: only a group call is possible, and only when at least one
            // other member qualifies.
            int cnt = countColleagueZj();
            if (cnt > 0) {
                enableGroupCall();
            }
            // The alternate text is shown when some members will be left out. For example, with 4
            // members and 2 qualifying, 2 < 3 selects phone_select_group_2.
            if (cnt < selectedMembers.size() - 1) {
                choiceDescTv.setText(getString(com.belrebex.businesscall.R.string.phone_select_group_2, selectedMembers.size()));
            } else {
                choiceDescTv.setText(getString(com.belrebex.businesscall.R.string.phone_select_group, selectedMembers.size()));
            }
        } else {
            choiceDescTv.setText(com.belrebex.businesscall.R.string.phone_select_hint);
            // Exactly two members: index 1 is the other party, and each single-call type is
            // checked separately.
            PhoneMemberVo member = selectedMembers.get(1);
            if (isVirtualCodeMatch(member)) {
                enableShortCall();
            }
            if (!TextUtils.isEmpty(member.getPhone())) {
                enablePhoneCall();
            }
            if (countColleagueZj() > 0) {
                enableBusinessCall();
                enableGroupCall();
            }
        }
    }

    /**
     * 统计同时满足 isColleague 和 isZjMobile 的成员（不包括本人）
     */
    private int countColleagueZj() {
        int result = 0;
        for (int i = 1; i < selectedMembers.size(); ++i) {
            PhoneMemberVo member = selectedMembers.get(i);
            if (member.getIsZjMobile() && member.getIsColleague()) {
                ++result;
            }
        }
        return result;
    }

    private boolean isVirtualCodeMatch(PhoneMemberVo member) {
        // A short call needs the member to share the user's own non-empty virtual code and to have
        // a virtual cell phone to dial.
        return !TextUtils.isEmpty(member.getVirtualCode())
                && member.getVirtualCode().equals(virtualCode)
                && !TextUtils.isEmpty(member.getVirtualCellPhone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 80 && data != null) {
            // Picked users are converted to members and compared with equals against those already
            // selected.
            List<IUserVo> pickedUsers = (List) IntentWrapper.getExtra(data, "ret_data");
            List<PhoneMemberVo> pickedMembers = MemberListUtils.fromUserVos(pickedUsers);
            if (CollectionUtils.isEmpty(pickedMembers))
                return;
            // Already-selected members, including the current user, are dropped, so only new
            // members are appended after the existing ones.
            pickedMembers.removeAll(selectedMembers);
            selectedMembers.addAll(pickedMembers);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            refreshButtons();
            // Only the status query is rerun for the enlarged list; per-member details are not
            // fetched again here.
            checkMemberStatus();
        }

        // super runs for every request code, including ones this method already handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.quit)
    public void quit() {
        hideKeyboard();
        finish();
    }

    @OnClick(R.id.short_call)
    public void shortCall() {  // 秒拨（/虚拟）电话
        // The layout is clickable only when refreshButtons has enabled it, which happens only with
        // exactly two members, so index 1 exists.
        dialPhone(selectedMembers.get(1).getVirtualCellPhone(),
                selectedMembers.get(1).getName(),
                selectedMembers.get(1).getUserId());
    }

    @OnClick(R.id.phone_call)
    public void phoneCall() {
        PhoneMemberVo member = selectedMembers.get(1);
        if (member == null)
            return;
        // If the contact service does not allow showing this member's number, a toast is shown
        // instead of dialing.
        if (Router.getService(ContactService.class, "").isShowPhone(member.getUserId())) {
            dialPhone(member.getPhone(), member.getName(), member.getUserId());
        } else {
            showToastRes(com.belrebex.businesscall.R.string.phone_call_hide_phone);
        }
    }

    private void dialPhone(String phone, String name, String userId) {
        // The loading state stays on until the permission result arrives.
        setLoading(true);
        disposables.add(new RxPermissions(this)
                .request(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> onPermissionResult(phone, name, userId, granted)));
    }

    private void onPermissionResult(String phone, String name, String userId,
                                    Boolean granted) throws Exception {
        setLoading(false);
        if (granted) {
            // After the call is handed to the contact service, this screen is closed.
            Router.getService(ContactService.class, "")
                    .doAPhoneCall(this, phone, name, userId);
            finish();
        } else {
            ToastUtil.show(this, "请到系统设置中打开拨打电话的权限");
        }
    }

    @OnClick(R.id.business_call)
    public void businessCall() {
        PhoneMemberVo member = selectedMembers.get(1);
        // Enabled only in the two-member branch of refreshButtons, so index 1 is the other party.
        SinglePhoneCallActivity.start(this, member.getUserId(), member.getName(), member.getPhone());
        finish();
    }

    @OnClick(R.id.group_call)
    public void groupCall() {
        // 只有同时满足 isZjMobile 和 isColleague 的成员加入群组电话
        List<PhoneMemberVo> list = new ArrayList<>();
        // The current user at index 0 is included too, if the status query flagged it as
        // qualifying.
        for (PhoneMemberVo vo : selectedMembers) {
            if (vo.getIsZjMobile() && vo.getIsColleague()) {
                list.add(vo);
            }
        }
        GroupPhoneCallActivity.start(this, list);
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unbinding runs after super.onDestroy.
        unbinder.unbind();
    }
}
