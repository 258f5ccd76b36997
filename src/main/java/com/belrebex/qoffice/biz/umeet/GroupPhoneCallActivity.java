/*
 * Runs the screen of a group phone call: it starts a new call or resumes a running one, shows the
 * members in a paged grid with the own account as a separate host tile, and lets the user invite,
 * mute, make host or hang up members. The activity keeps the screen state and a callState that
 * only moves forward. The nested CallHandler turns numbered messages into MeetingDataSource
 * requests and passes their answers back into activity methods. Server status arrives as
 * PhoneStatusVoEvent on EventBus, and CallStateStore keeps the meeting id, members and flags so
 * that a later renewCall launch can rebuild the screen.
 */
package com.belrebex.qoffice.biz.umeet;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.NotificationHelper;
import com.belrebex.base.core.utils.AccountManager;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.DataPair;
import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.event.ClickStatEvents;
import com.belrebex.base.qoffice.event.StatEvents;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.businesscall.R;
import com.belrebex.businesscall.R2;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.component.utils.ThreadUtil;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.eventbus.EventNetworkChanged;
import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.core.widget.dialog.StyledDialog;
import com.belrebex.core.widget.progress.RingProgressView;
import com.belrebex.floatwindow.FloatPermissionHelper;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.open.OpenManager;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneNavigator;
import com.belrebex.qoffice.biz.umeet.adapter.GridPagerAdapter;
import com.belrebex.qoffice.biz.umeet.data.MeetingDataSource;
import com.belrebex.qoffice.biz.umeet.data.impl.MeetingRepository;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.select.ContactSelector;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupPhoneCallActivity extends SwipeBackActivity {
    @BindView(R2.id.close_iv)
    TextView closeIv;
    @BindView(R2.id.minimize_iv)
    TextView minimizeIv;
    @BindView(R2.id.hostNameTv)
    TextView hostNameTv;
    @BindView(R2.id.host_avatar_layout)
    AvatarImageView hostAvatarView;
    @BindView(R2.id.hostRoleIv)
    ImageView hostRoleIv;
    @BindView(R2.id.hostPhoneStateTv)
    TextView hostPhoneStateTv;
    @BindView(R2.id.orgNameTv)
    TextView orgNameTv;
    @BindView(R2.id.connecting_tip_tv)
    TextView connectingTipTv;
    @BindView(R2.id.ringProgress)
    RingProgressView ringProgressView;
    @BindView(R2.id.viewpager)
    ViewPager viewpager;
    @BindView(R2.id.imageDotView)
    ImageDotView imageDotView;
    @BindView(R2.id.promptTv)
    TextView promptTv;
    @BindView(R2.id.chronometer)
    Chronometer chronometer;


    /**
     * Members shown in the grid. After a createCall launch the own account is filtered out.
     * GridPagerAdapter receives this same list object at setup, so every change here is followed
     * by notifyDataSetChanged and a new dot count.
     */
    private final List<PhoneMemberVo> callMembers = new ArrayList<>();
    /**
     * Members picked in the contact selector while no meetId exists yet. They are also added to
     * callMembers. onMeetingCreated sends a copy of them as an invite with sync 1, and
     * clearPendingMembers empties this list once that invite succeeds.
     */
    private final List<PhoneMemberVo> pendingMembers = new ArrayList<>();
    /**
     * Call progress, raised only by transitionCallState. 1 means a createCall launch is waiting
     * for the meeting, 2 means the server returned a meeting id, 3 means a renew launch found a
     * stored meeting id, 4 means the user confirmed closing, and 5 means the call has ended. Only
     * endCallLocally writes the field directly.
     */
    private int callState = 0;

    /**
     * Meeting id of the current call. It is empty before creation and set back to empty at the
     * end. handleStatusEvent adopts the id of the first event if none is set, and it drops events
     * that carry any other id.
     */
    private String meetId;
    /**
     * Member made host through this screen. It is cleared when that role is removed or the member
     * is hung up. While it is set, the dialog shows call_action_already_havehost instead of asking
     * for a second host.
     */
    private PhoneMemberVo hostMember;
    /**
     * Own account's entry from the latest status list, found by phone number. buildHostMember
     * turns it into the host tile's member data. It stays null until an event contains the
     * account.
     */
    private UserMeetingStatus hostStatus;

    private PhoneStateReceiver callStateReceiver;

    private CallHandler callHandler;
    private GridPagerAdapter pagerAdapter;

    private StyledDialog actionDialog;
    private TextView closeDialogTv;
    private TextView muteTv;
    private TextView hostTv;
    private TextView hangupOrInviteTv;
    /**
     * While true the back key is swallowed. transitionCallState sets it on entering state 1 and
     * clears it in state 5; endCallLocally also clears it.
     */
    private boolean backBlocked;

    /**
     * A group call again with people of an earlier call.
     */
    public static void start(Context context, List<PhoneMemberVo> members) {
        // Uses the no-sync variant, so the launch intent carries no callSyncOrder and onCreate
        // falls back to 2.
        startCallWithMembersNoSync(context, members);
    }

    public static void startCallWithUsers(Context context, List<IUserVo> users) {
        List<PhoneMemberVo> groupPhoneMembers = MemberListUtils.fromUserVos(users);
        startCallWithMembers(context, groupPhoneMembers);
    }

    public static void startCallWithMembers(Context context, List<PhoneMemberVo> memberVoList) {
        // While FloatService runs, no new screen opens and only the in_meeting_tips toast appears.
        if (FloatService.isRunning(context)) {
            ToastUtil.showToast(context, context.getString(R.string.in_meeting_tips));
            return;
        }
        // Entries without both phone and user id are removed first. If MemberListUtils still
        // rejects the list, the contact selector opens instead of the call screen.
        memberVoList = removeInvalidMembers(memberVoList);
        if (!MemberListUtils.isValidMemberList(memberVoList)) {
            ContactSelector.startSelect(context, 7, 128, 20, 2, DensityUtil.getDefaultOrgId());
            return;
        }

        Intent intent = new Intent(context, GroupPhoneCallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("callMembers", (Serializable) memberVoList);
        bundle.putString("typeMode", "createCall");
        // onCreate reads callSyncOrder and passes it through CallHandler to createMeeting. The
        // NoSync starters leave it out, which gives the default 2.
        bundle.putInt("callSyncOrder", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    public static void startCallWithUsersNoSync(Context context, List<IUserVo> userVoList) {
        List<PhoneMemberVo> groupPhoneMembers = MemberListUtils.fromUserVos(userVoList);
        startCallWithMembersNoSync(context, groupPhoneMembers);
    }

    /**
     * Edits the given list in place through its iterator and returns that same list, so the
     * caller's list shrinks too. Example: the list [null, a member with neither phone nor user id,
     * a member with only a user id] ends as just the third entry. A null or empty list is returned
     * as it is.
     */
    public static List<PhoneMemberVo> removeInvalidMembers(List<PhoneMemberVo> callMembers) {
        if (CollectionUtils.isEmpty(callMembers)) {
            return callMembers;
        }
        Iterator<PhoneMemberVo> iterator = callMembers.iterator();
        while (iterator.hasNext()) {
            PhoneMemberVo member = iterator.next();
            if (member == null) {
                iterator.remove();
            } else if (TextUtils.isEmpty(member.getPhone()) && TextUtils.isEmpty(member.getUserId())) {
                iterator.remove();
            }

        }
        return callMembers;
    }

    public static void startCallWithMembersNoSync(Context context, List<PhoneMemberVo> memberVoList) {
        if (FloatService.isRunning(context)) {
            ToastUtil.showToast(context, context.getString(R.string.in_meeting_tips));
            return;
        }
        memberVoList = removeInvalidMembers(memberVoList);
        if (!MemberListUtils.isValidMemberList(memberVoList)) {
            ContactSelector.startSelect(context, 6, 128, 20, 2, DensityUtil.getDefaultOrgId());
            return;
        }
        Intent intent = new Intent(context, GroupPhoneCallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("callMembers", (Serializable) memberVoList);
        bundle.putString("typeMode", "createCall");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static Intent buildRenewCallIntent(final Context context) {
        Intent intent = new Intent(context, GroupPhoneCallActivity.class);
        // With underCalling, handleLaunchIntent restarts the chronometer and resumes the call
        // state. NEW_TASK lets this intent be started from a broadcast receiver or a
        // PendingIntent, where no activity task exists.
        intent.putExtra("underCalling", true);
        intent.putExtra("typeMode", "renewCall");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("Float-oncreat", System.currentTimeMillis()+"");
        super.onCreate(savedInstanceState);
        // Only a createCall launch is refused when there is no network; renew and finishAll
        // launches continue. getExtras() must be non-null here, and every intent built in this
        // class carries extras.
        if (!NetworkUtils.isNetworkAvailable(this) && "createCall".equals(getIntent().getExtras().getString("typeMode"))) {
            ToastUtil.showToastRes(this, R.string.net_error);
            finish();
            return;
        }
        setContentView(R.layout.activity_groupcalling);
        registerPhoneStateReceiver();
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Defaults to 2 when the launch did not set it, as with the NoSync starters and renew
        // intents.
        int syncOrder = getIntent().getIntExtra("callSyncOrder", 2);
        callHandler = new CallHandler(this, syncOrder);

        // Order matters here. Views must be bound and callHandler must exist before
        // setupViewPager, because the adapter is given the handler. handleLaunchIntent runs last
        // because it fills the adapter's list and changes the state.
        setupViewPager();
        handleLaunchIntent(getIntent());

        // The floating-window prompt appears only when the permission is missing and the
        // float_not_ask flag is not set. The callback passed in requests the permission.
        if (!FloatPermissionHelper.hasFlag("float_not_ask") && !FloatPermissionHelper.hasPermission(this)) {
            FloatPermissionHelper.showPermissionDialog(this, "float_not_ask",
                    "请开启悬浮窗权限，以便随时进入电话会议面板", null,
                    this::requestFloatPermission);
        }
        LogUtil.d("Float-oncreat-end", System.currentTimeMillis()+"");
        EventTracker.onEvent(StatEvents.GROUP_CALL_OPEN);
    }

    private void requestFloatPermission() {
        FloatPermissionHelper.requestPermission(GroupPhoneCallActivity.this);
    }


    @Override
    protected int getBackgroundColor() {
        return getResources().getColor(R.color.c_dark);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen removes the floating window, so the window and the full screen
        // are not shown together. onStop shows the window again when the screen is left.
        stopFloatService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Members are saved under the meeting id so that a later renewCall launch can restore them
        // with CallStateStore.getMembers. Nothing is saved before a meeting id exists.
        if (!TextUtils.isEmpty(meetId) && !CollectionUtils.isEmpty(callMembers)) {
            CallStateStore.saveMembers(meetId, callMembers);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("Float-onNewIntent", System.currentTimeMillis()+"");
        super.onNewIntent(intent);
        // A launch delivered to this running instance takes the same path as in onCreate, so renew
        // and finishAll work without recreating the screen.
        handleLaunchIntent(intent);
        LogUtil.d("Float-onNewIntent-end", System.currentTimeMillis()+"");
    }

    private void registerPhoneStateReceiver() {
        callStateReceiver = new PhoneStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        // The highest priority places this receiver early among phone-state receivers. onDestroy
        // unregisters it.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(callStateReceiver, filter);
    }

    private void handleLaunchIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String type = bundle.getString("typeMode");
        // A new call records the org name and start time in CallStateStore, copies the given
        // members, removes the own account and enters state 1, which schedules the create request.
        if ("createCall".equals(type)) {
            CallStateStore.setOrgName(OrderPhoneNavigator.getOrgName());
            CallStateStore.setStartTime("" + System.currentTimeMillis());
            orgNameTv.setText(getString(R.string.phone_org_pay, OrderPhoneNavigator.getOrgName()));
            @SuppressWarnings("unchecked")
            List<PhoneMemberVo> memberVoList = (ArrayList<PhoneMemberVo>) bundle.getSerializable("callMembers");
            if (memberVoList != null && !memberVoList.isEmpty()) {
                callMembers.addAll(MemberListUtils.prepareMembers(memberVoList));
                //自己被邀请自己过滤
                for (int i = 0; i < callMembers.size(); i++) {
                    PhoneMemberVo memberVo = callMembers.get(i);
                    if (!TextUtils.isEmpty(memberVo.getUserId()) && AccountManager.getInstance().getUserId().equals(memberVo.getUserId())) {
                        // remove(i--) keeps the index on the element that slid into the freed
                        // slot. Example: with the own id at index 1 of three, i becomes 0 after
                        // the removal, and the loop raises it to 1, which now holds the former
                        // third member.
                        callMembers.remove(i--);
                    }
                }
            }
            transitionCallState(1);
        } else if ("renewCall".equals(type)) {
            orgNameTv.setText(getString(R.string.phone_org_pay, CallStateStore.getOrgName()));
            meetId = CallStateStore.getMeetId();
            // Members are loaded only when the list is empty, so a renew delivered to a live
            // screen keeps its grid. With a stored meeting id they come from that meeting's saved
            // list; without one they come from the repository's last members.
            if (callMembers.isEmpty()) {
                if (!TextUtils.isEmpty(meetId)) {
                    List<PhoneMemberVo> memberVoList = CallStateStore.getMembers(meetId);
                    callMembers.addAll(MemberListUtils.prepareMembers(memberVoList));
                } else {
                    List<PhoneMemberVo> memberVoList = MeetingRepository.getInstance().getLastMembers();
                    callMembers.addAll(MemberListUtils.prepareMembers(memberVoList));
                }
            }
            boolean running = bundle.getBoolean("underCalling", false);
            if (running) {
                //设置计时器起点
                chronometer.setBase(MemberListUtils.getCallStartTime());
                chronometer.start();
                // With a stored meeting id the call counts as running. State 3 redraws from the
                // stored status event, and message 7 asks the server whether the meeting still
                // exists. Because transitions only go forward, a screen already in state 3 skips
                // the redraw but still sends the query.
                if (!TextUtils.isEmpty(meetId)) {
                    transitionCallState(3);
                    callHandler.sendMessage(callHandler.obtainMessage(7));
                } else if (callState != 1) {
                    transitionCallState(5);
                }
            }
        } else if ("finishAll".equals(type)) {
            // relaunchForFinish sends this type after the end of a call.
            finish();
        }
    }

    private void setupViewPager() {
        hostAvatarView.setAvatar(AccountManager.getInstance().getName(),
                AccountManager.getInstance().getUserId());
        hostAvatarView.setRadius(0);
        promptTv.setVisibility(View.INVISIBLE);
        pagerAdapter = new GridPagerAdapter(this, callHandler, callMembers);
        pagerAdapter.setOnItemClickListener(new GridPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int page, int position) {
                // Page 0, position 0 is the add tile. Every other tile maps to a member through
                // MemberListUtils.getMemberAt. A null result reaches showMemberDialog, which then
                // shows RET_UNKNOWN.
                if (page == 0 && position == 0) {
                    EventTracker.onEvent(StatEvents.GROUP_CALL_ADD_MEMBER);
                    EventTracker.onEvent(ClickStatEvents.GROUP_CALL_ADD_MEMBER);
                    // From 19 members on, the add tile only records the tracker events and opens
                    // no selector.
                    if (callMembers.size() >= 19) {
                        return;
                    }
                    ArrayList<IUserVo> inviteUsers = MemberListUtils.toUserVos(callMembers);
                    // The trailing 80 is the value onActivityResult checks as the request code.
                    ContactSelector.startSelectForResult(GroupPhoneCallActivity.this, 1, 128, 20, 2, DensityUtil.getDefaultOrgId(), inviteUsers, 0, 80);
                } else {
                    PhoneMemberVo memberVo = MemberListUtils.getMemberAt(callMembers, page, position);
                    showMemberDialog(memberVo);
                }
            }
        });
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                imageDotView.setSelection(position);
            }
        });

        imageDotView.setSelectBitmap(R.drawable.group_call_selected_dot);
        imageDotView.setNormalBitmap(R.drawable.group_call_unselected_dot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked users become members, and those equal to a member already listed are dropped. The
        // new ones are put at the front of callMembers. Before a meeting id exists they wait in
        // pendingMembers; afterwards message 8 with sync 1 invites them at once.
        if (requestCode == 80 && data != null) {
            List<IUserVo> inviteList = (List<IUserVo>) IntentWrapper.getExtra(data, "ret_data");
            List<PhoneMemberVo> memberVoList = MemberListUtils.fromUserVos(inviteList);
            if (memberVoList == null || memberVoList.isEmpty()) {
                return;
            }
            memberVoList.removeAll(callMembers);
            if (callMembers.size() <= 19) {
                callMembers.addAll(0, memberVoList);
                pagerAdapter.notifyDataSetChanged();
                imageDotView.setImageCount(pagerAdapter.getCount());
                // The page count may change with the new members, so the dots are rebuilt and kept
                // on the current page.
                imageDotView.setSelection(viewpager.getCurrentItem());
                if (TextUtils.isEmpty(meetId)) {
                    pendingMembers.addAll(memberVoList);
                } else {
                    callHandler.sendMessage(callHandler.obtainMessage(8, 1, 0, memberVoList));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The three dialog buttons change meaning with their label. The listeners set first read the
     * label only at click time, and the code further down picks the labels before show(), so each
     * label matches its action. Members in state 3 get no dialog. This also covers the host tile
     * before any status arrives, because buildHostMember then reports state 3.
     */
    private void showMemberDialog(final PhoneMemberVo member) {
        EventTracker.onEvent(ClickStatEvents.GROUP_CALL_MEMBER_CLICK);
        if (member == null) {
            showPromptText(getString(R.string.RET_UNKNOWN));
            return;
        }
        if (member.getState() == 3) {
            return;
        }
        // The dialog and its views are created once and reused. Each opening replaces every
        // listener, so they capture the member just tapped.
        if (actionDialog == null) {
            initActionDialog();
        }
        actionDialog.findViewById(R.id.dialog_background).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                actionDialog.dismiss();
            }
        });
        closeDialogTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.dismiss();
            }
        });
        muteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(ClickStatEvents.GROUP_CALL_MUTE);
                // The call_action_slient label is set only for a member who is not forbidden, so
                // message 3 mutes. Any other label sends message 4, which unmutes.
                if (getString(R.string.call_action_slient).equals(muteTv.getText().toString())) {
                    callHandler.sendMessage(callHandler.obtainMessage(3, member));
                } else {
                    callHandler.sendMessage(callHandler.obtainMessage(4, member));
                }
                actionDialog.dismiss();
            }
        });
        hostTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                EventTracker.onEvent(ClickStatEvents.GROUP_CALL_HOST);
                // Asking for a host while hostMember is set only shows
                // call_action_already_havehost. Otherwise message 5 requests role 2, and the
                // cancel label requests role 0.
                if (getString(R.string.call_action_sethost).equals(hostTv.getText().toString())) {
                    if (hostMember != null) {
                        callHandler.sendMessage(callHandler.obtainMessage(0, getString(R.string.call_action_already_havehost)));
                    } else {
                        callHandler.sendMessage(callHandler.obtainMessage(5, 2, 0, member));
                    }
                } else {
                    callHandler.sendMessage(callHandler.obtainMessage(5, 0, 0, member));
                }
                actionDialog.dismiss();
            }
        });

        hangupOrInviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(ClickStatEvents.GROUP_CALL_HANGUP_OR_INVITE);
                // The umeeting_phone_tip label is used for members in state 0 or 1. It re-invites
                // them with message 8 and sync 2, which leaves pendingMembers untouched. Another
                // member is shown in state 3 at once; for the own phone the host tile changes
                // instead. The other label hangs the member up with message 6.
                if (getString(R.string.umeeting_phone_tip).equals(hangupOrInviteTv.getText().toString())) {
                    if (!MemberListUtils.isSamePhone(member.getPhone(), AccountManager.getInstance().getPhone())) {
                        member.setState(3);
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        //再次呼叫自己
                        hostStatus.setConnectStatus(3);
                        updateHostStatus(hostStatus);
                    }
                    ArrayList<PhoneMemberVo> users = new ArrayList<>(1);
                    users.add(member);
                    callHandler.sendMessage(callHandler.obtainMessage(8, 2, 0, users));
                } else {
                    callHandler.sendMessage(callHandler.obtainMessage(6, member));
                }
                actionDialog.dismiss();
            }
        });

        if (!member.isForbidden()) {
            muteTv.setText(R.string.call_action_slient);

        } else {
            muteTv.setText(R.string.call_action_slient_cancel);
        }

        // Both buttons are first reset to their active icon and made clickable. The reused dialog
        // may still carry the disabled look it had for the previous member.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.uslient_btn_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        muteTv.setCompoundDrawables(null, drawable, null, null);
        muteTv.setClickable(true);

        drawable = ContextCompat.getDrawable(this, R.drawable.uhost_btn_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        hostTv.setCompoundDrawables(null, drawable, null, null);
        hostTv.setClickable(true);

        // For the host, or the member matching hostMember (by phone, or by user id without one),
        // the host button removes the role and mute is disabled.
        if (member.getRole() == 2 || (hostMember != null && hostMember.equals(member))) {
            hostTv.setText(getString(R.string.call_action_canclehost));
            drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_jy_unpress);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            muteTv.setCompoundDrawables(null, drawable, null, null);
            muteTv.setText(R.string.call_action_slient);
            muteTv.setClickable(false);
        } else {
            hostTv.setText(getString(R.string.call_action_sethost));
            // When another member is already host, the set-host button stays visible but is greyed
            // and not clickable.
            if (hostMember != null) {
                drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_swzcr_unpress);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hostTv.setCompoundDrawables(null, drawable, null, null);
                hostTv.setClickable(false);
            }
        }
        // This block runs after the host block and overrides it, so for state 0 or 1 both mute and
        // host end up disabled. Example: a member with role 2 in state 1 first gets the
        // cancel-host label, then ends with the set-host label, an unclickable host button and the
        // invite button.
        if (member.getState() == 1 || member.getState() == 0) {
            hangupOrInviteTv.setText(getString(R.string.umeeting_phone_tip));
            drawable = ContextCompat.getDrawable(this, R.drawable.call_bg_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hangupOrInviteTv.setCompoundDrawables(null, drawable, null, null);

            drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_jy_unpress);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            muteTv.setCompoundDrawables(null, drawable, null, null);
            muteTv.setText(R.string.call_action_slient);
            muteTv.setClickable(false);

            drawable = ContextCompat.getDrawable(this, R.drawable.dfth_thmb_swzcr_unpress);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hostTv.setCompoundDrawables(null, drawable, null, null);
            hostTv.setText(getString(R.string.call_action_sethost));
            hostTv.setClickable(false);
        } else {
            // Members in any state other than 0 or 1 get the hang-up label, which kickMember
            // handles.
            hangupOrInviteTv.setText(getString(R.string.call_action_finish));
            drawable = ContextCompat.getDrawable(this, R.drawable.uclose_phone_btn_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hangupOrInviteTv.setCompoundDrawables(null, drawable, null, null);
        }
        actionDialog.show();
    }

    private void initActionDialog() {
        actionDialog = new StyledDialog(this, R.style.PedometerMore);
        actionDialog.setContentView(R.layout.dialog_view_group_call_action);
        hangupOrInviteTv = actionDialog.findViewById(R.id.hangup_or_invite_tv);
        hostTv = actionDialog.findViewById(R.id.host_tv);
        muteTv = actionDialog.findViewById(R.id.mute_tv);
        closeDialogTv = actionDialog.findViewById(R.id.close_dialog_tv);
    }

    /**
     * The prompt rises 80 pixels, fades out and shrinks from 1.2 to 0.6 around its center over 800
     * ms. It is not clickable while the animation runs and then falls back to
     * click_head_more_operation. Handler messages can still arrive after ButterKnife has unbound
     * the views and set promptTv to null, so the null check returns early.
     */
    private void showPromptText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (promptTv == null) {
            return;
        }
        promptTv.setText(text);
        TranslateAnimation move = new TranslateAnimation(0, 0, 0, -80);
        AlphaAnimation fade = new AlphaAnimation(1F, 0F);
        ScaleAnimation scale = new ScaleAnimation(1.2F, 0.6F, 1.2F, 0.6F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(move);
        animationSet.addAnimation(fade);
        animationSet.addAnimation(scale);
        animationSet.setDuration(800);
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                promptTv.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                promptTv.setClickable(true);
                promptTv.setText(getString(R.string.click_head_more_operation));
            }
        });
        promptTv.startAnimation(animationSet);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The floating window takes over when the screen stops in states 0 to 3. From state 4 on,
        // no window is shown.
        if (callState < 4) {
            FloatService.showFloatWindow(this);
        }

        // A player that is still playing is stopped and released here; one that finished playing
        // has already released itself in its completion listener. isPlaying on a released player
        // throws IllegalStateException, which this catch swallows.
        try {
            if (hintPlayer != null && hintPlayer.isPlaying()) {
                hintPlayer.stop();
                hintPlayer.release();
            }
        } catch (RuntimeException e) {
        }
    }

    private void playHintSound() {
        // Each call creates a new player and frees it when playback completes. hintPlayer holds
        // the latest one for onStop.
        hintPlayer = MediaPlayer.create(this, R.raw.group_meet_voice_hint);
        hintPlayer.start();
        hintPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    private void stopFloatService() {
        try {
            // Failures to stop the service are only logged.
            if (FloatService.isRunning(this))
                stopService(new Intent(this, FloatService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R2.id.close_iv, R2.id.minimize_iv, R2.id.host_avatar_layout})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_iv) {
            EventTracker.onEvent(StatEvents.GROUP_CALL_CLOSE);
            EventTracker.onEvent(ClickStatEvents.GROUP_CALL_CLOSE);
            // While a meeting exists (state 2 or 3), closing first asks for confirmation, and
            // confirming leads to state 4.
            if (callState == 2 || callState == 3) {
                showCloseMeetingDialog();
            } else {
                // In state 0 or 1 the delayed create request (message 1) is withdrawn, so no
                // meeting is created, and state 5 ends the screen without a server call. In state
                // 4 a close request is already under way, and this only forces the end.
                if (callState <= 1) {
                    callHandler.removeMessages(1);
                }
                transitionCallState(5);
            }
        } else if (id == R.id.minimize_iv) {
            EventTracker.onEvent(StatEvents.GROUP_CALL_MINIMIZE);
            EventTracker.onEvent(ClickStatEvents.GROUP_CALL_MINIMIZE);
            // Minimizing hands the call to the floating window and finishes this screen.
            FloatService.showFloatWindow(this);
            finish();
        } else if (id == R.id.host_avatar_layout) {
            showMemberDialog(buildHostMember());
        }
    }

    /**
     * Describes the own account as a PhoneMemberVo, so the host tile can use the same dialog and
     * notices as grid members. Without a status it reports state 3, role 1 and not forbidden,
     * which keeps showMemberDialog closed.
     */
    private PhoneMemberVo buildHostMember() {
        PhoneMemberVo memberVo = new PhoneMemberVo(AccountManager.getInstance().getPhone());
        memberVo.setUserId(AccountManager.getInstance().getUserId());
        memberVo.setName(AccountManager.getInstance().getName());
        if (hostStatus == null) {
            memberVo.setState(3);
            memberVo.setRole(1);
            memberVo.setForbidden(false);
        } else {
            memberVo.setState(hostStatus.getConnectStatus());
            memberVo.setRole(hostStatus.getRole());
            memberVo.setForbidden(hostStatus.getIsForbidden());
        }

        return memberVo;
    }

    private void showCloseMeetingDialog() {
        final CommonDialog dialog = new CommonDialog(this, new CommonDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                //主动挂机
                transitionCallState(4);
            }
        });
        dialog.setTitleText(getString(R.string.close_meeting_tips));
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        tv.setText(getString(R.string.close_meeting_details));
        dialog.setConfirmText(getString(R.string.close_meeting_dialog));
        dialog.setView(tv);
        dialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed with nothing done while backBlocked is set. Otherwise the
            // screen finishes and the event still goes on to the base class.
            if (backBlocked) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the early return in onCreate, callStateReceiver and unbinder are still null, so
        // those steps are skipped. Unregistering a receiver that is not registered throws
        // IllegalArgumentException, which is caught and logged.
        if (callStateReceiver != null) {
            try {
                unregisterReceiver(callStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Inner class, so it can start this screen through the enclosing activity.
     */
    class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                handleCallState(context, intent);
            }
        }

        public void handleCallState(final Context context, final Intent intent) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only the off-hook state acts: it starts this screen again with a renew intent, which
            // re-reads the stored meeting and queries its status. Ringing and idle are ignored.
            switch (telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    startActivity(buildRenewCallIntent(GroupPhoneCallActivity.this));
                    break;
            }
        }
    }

    /**
     * Moves callState forward only; a target at or below the current state is ignored, so the side
     * effects of each step run at most once. Example: in state 3 a request for 2 does nothing, and
     * a second request for 5 after the end is skipped. State 2 has no case and only records the
     * value.
     */
    private void transitionCallState(int nextState) {
        if (callState >= nextState) {
            return;
        }
        callState = nextState;
        switch (callState) {
            case 1:
                // Clears what CallStateStore holds from an earlier call: meeting id, stored status
                // event and host-connected flag. It also sets the in-meeting flag.
                CallStateStore.setHostConnected(false);
                CallStateStore.setInMeeting(true);
                CallStateStore.setMeetId("");
                CallStateStore.setStatusEvent(null);
                backBlocked = true;
                promptTv.setVisibility(View.INVISIBLE);
                minimizeIv.setVisibility(View.GONE);
                // The grid keeps its connecting look until updateHostStatus or refreshMemberStates
                // finds the host connected.
                pagerAdapter.setConnecting(true);
                pagerAdapter.notifyDataSetChanged();
                imageDotView.setImageCount(pagerAdapter.getCount());
                imageDotView.setSelection(viewpager.getCurrentItem());
                chronometer.start();
                playHintSound();
                // The create request waits 3 s and receives the live callMembers list. The handler
                // copies that list when it runs, so members picked during the wait are included.
                // onClick can withdraw the request by removing message 1.
                callHandler.sendMessageDelayed(callHandler.obtainMessage(1, callMembers), 3000L);
                break;
            case 3:
                // Entered from a renew launch; the grid and host tile are redrawn from the last
                // stored status event.
                refreshMemberStates();
                imageDotView.setImageCount(pagerAdapter.getCount());
                imageDotView.setSelection(viewpager.getCurrentItem());
                break;
            case 4:
                chronometer.stop();
                minimizeIv.setVisibility(View.GONE);
                callHandler.sendMessage(callHandler.obtainMessage(2));
                break;
            case 5:
                // Ends the call on this side: every member is marked state 1, the call
                // notification is cancelled (showCallNotification uses the same id), and after 1 s
                // a finishAll intent closes the screen through handleLaunchIntent.
                meetId = "";
                CallStateStore.setInMeeting(false);
                CallStateStore.setHostConnected(false);
                callHandler.sendMessage(callHandler.obtainMessage(0, getString(R.string.call_end)));
                for (PhoneMemberVo memberVo : callMembers) {
                    memberVo.setState(1);
                }
                pagerAdapter.notifyDataSetChanged();
                backBlocked = false;
                NotificationHelper.getNotificationManager().cancel(2147483640);
                ThreadUtil.postDelayed(() -> relaunchForFinish(), 1000L);
                break;
            default:
                break;
        }
    }

    private void relaunchForFinish() {
        Intent intent = new Intent(getBaseContext(), GroupPhoneCallActivity.class);
        // CLEAR_TOP removes any activities stacked above this screen in its task before the
        // finishAll intent is handled.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("typeMode", "finishAll");
        startActivity(intent);
    }

    /**
     * Redraws from the status event last stored by handleStatusEvent. No stored event, or one for
     * another meeting, only refreshes the grid. The own entry is matched with isSamePhone, and the
     * host tile changes only if CallStateStore already marks the host connected: status 0 or 1
     * shows call_over, 2 shows the ring progress at 0.8 alpha, and 3 shows ringing.
     */
    private void refreshMemberStates() {
        PhoneStatusVoEvent phoneStatusVoEvent = CallStateStore.getStatusEvent();
        if (phoneStatusVoEvent == null || phoneStatusVoEvent.statusList == null) {
            pagerAdapter.notifyDataSetChanged();
            return;
        }
        if (TextUtils.equals(phoneStatusVoEvent.meetId, meetId)) {
            ArrayList<UserMeetingStatus> userMeetingStatusList = phoneStatusVoEvent.statusList;
            for (UserMeetingStatus userMeetingStatus : userMeetingStatusList) {
                if (MemberListUtils.isSamePhone(AccountManager.getInstance().getPhone(), userMeetingStatus.getMobile())) {
                    hostStatus = userMeetingStatus;
                    if (CallStateStore.isHostConnected()) {
                        pagerAdapter.setConnecting(false);
                        promptTv.setVisibility(View.VISIBLE);
                        connectingTipTv.setVisibility(View.GONE);
                        minimizeIv.setVisibility(View.VISIBLE);
                        ringProgressView.setAlpha(1f);
                        switch (hostStatus.getConnectStatus()) {
                            case 0:
                            case 1:
                                ringProgressView.setVisibility(View.GONE);
                                hostPhoneStateTv.setVisibility(View.VISIBLE);
                                hostPhoneStateTv.setText(R.string.call_over);
                                hostNameTv.setTextColor(getResources().getColor(R.color.c_gray5));
                                break;
                            case 2:
                                ringProgressView.setVisibility(View.VISIBLE);
                                ringProgressView.setAlpha(0.8f);
                                hostPhoneStateTv.setVisibility(View.GONE);
                                hostNameTv.setTextColor(getResources().getColor(R.color.c_gray3));
                                break;
                            case 3:
                                ringProgressView.setVisibility(View.GONE);
                                hostPhoneStateTv.setVisibility(View.VISIBLE);
                                hostPhoneStateTv.setText(R.string.ringing);
                                hostNameTv.setTextColor(getResources().getColor(R.color.c_gray5));
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
            }
            pagerAdapter.refreshStatus(userMeetingStatusList, true);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

    }

    private void handleMeetingResult(int meetStatus) {
        // A status query answer of 0 ends the call with the umeet_has_finished prompt; 1 and any
        // other value leave it running.
        switch (meetStatus) {
            case 0:
                showPromptText(getString(R.string.umeet_has_finished));
                transitionCallState(5);
                break;
            case 1:
            default:
                break;
        }

    }

    /**
     * Only a successful invite sent with sync 1 (from the picker or after creation) empties
     * pendingMembers. Re-invites use sync 2 and keep it. The users argument is not read.
     */
    private void clearPendingMembers(ArrayList<PhoneMemberVo> users, int sync) {
        if (sync == 1 && !pendingMembers.isEmpty()) {
            pendingMembers.clear();
        }
    }

    /**
     * Removal follows PhoneMemberVo.equals, as removeAll does. An empty or null list changes
     * nothing and shows no prompt.
     */
    private void removeNotJoinedMembers(List<PhoneMemberVo> notJoinList) {
        if (CollectionUtils.isEmpty(notJoinList)) {
            return;
        }
        callMembers.removeAll(notJoinList);
        showPromptText(getString(R.string.call_not_join_phone_meet_3));
        pagerAdapter.notifyDataSetChanged();
        imageDotView.setImageCount(pagerAdapter.getCount());
        imageDotView.setSelection(viewpager.getCurrentItem());
    }

    private void clearHostIfSame(PhoneMemberVo memberVo) {
        if (hostMember != null && memberVo.equals(hostMember)) {
            hostMember = null;
        }
    }

    private void onHostRoleChanged(PhoneMemberVo member, int role) {
        String content;
        // Role 2 records the member as hostMember; any other role clears it. Either way a prompt
        // with the member's display name is queued as message 0.
        if (role == 2) {
            String name = member.getDisplayName();
            content = name + getString(R.string.call_action_sethost_success);
            hostMember = member;
        } else {
            String name = member.getDisplayName();
            content = name + getString(R.string.call_action_cancelhost_success);
            hostMember = null;
        }
        callHandler.sendMessage(callHandler.obtainMessage(0, content));
    }

    private void showMuteToast(PhoneMemberVo member) {
        callHandler.sendMessage(callHandler.obtainMessage(0, member.getDisplayName() + getString(R.string.call_action_mute)));
    }

    private void showUnmuteToast(PhoneMemberVo member) {
        callHandler.sendMessage(callHandler.obtainMessage(0, member.getDisplayName() + getString(R.string.call_action_unmute)));
    }

    /**
     * Reached only after the server confirmed the close request.
     */
    private void onCallEnded() {
        transitionCallState(5);
    }

    private void showCallNotification() {
        Intent intent = buildRenewCallIntent(this);
        // Tapping the notification opens the renew intent. Request code 1 with FLAG_UPDATE_CURRENT
        // keeps a single PendingIntent and refreshes its extras on each post. transitionCallState
        // and endCallLocally cancel the same notification id.
        PendingIntent pIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = NotificationHelper.buildNotification(pIntent, "chat", R.mipmap.logo, null,
                getString(R.string.app_name), getString(R.string.app_name), getString(R.string.call_notify_tip),
                true);
        NotificationHelper.showNotification(2147483640, notification);
    }

    /**
     * A new id is accepted only in state 1. The screen records the id, moves to 2, posts the
     * notification and invites members picked during creation. In any other state the new meeting
     * is closed at once with message 2.
     */
    private void onMeetingCreated(String meetId) {
        if (callState == 1) {
            this.meetId = meetId;
            transitionCallState(2);
            showCallNotification();
            if (!pendingMembers.isEmpty()) {
                // A copy goes into the message: the success callback clears pendingMembers before
                // it reads the invited list.
                callHandler.sendMessage(callHandler.obtainMessage(8, 1, 0, new ArrayList<>(pendingMembers)));
            }
        } else {
            //已结束
            callHandler.sendMessage(callHandler.obtainMessage(2));
        }
    }

    /**
     * Only code 1 (failed create, which ends the call through state 5) and code 2 (failed close,
     * which offers the network dialog) have an effect. The codes 3 to 8 passed by the other
     * requests reach the default branch and do nothing.
     */
    private void handleRetryAction(int action) {
        switch (action) {
            case 1:
                transitionCallState(5);
                break;
            case 2:
                showNetworkErrorDialog();
            default:
                break;
        }
    }

    private boolean isMeetingEnded() {
        return callState >= 5;
    }

    /**
     * Nothing is shown once the call has ended. Confirming the dialog ends the call through state
     * 5 without another server call.
     */
    private void showNetworkErrorDialog() {
        if (isMeetingEnded()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(this, new CommonDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                transitionCallState(5);
            }
        });
        dialog.setTitleText(getString(R.string.wifi_notice));
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        tv.setText(getString(R.string.close_umeet_failure_content));
        dialog.setConfirmText(getString(R.string.close_note_title));
        dialog.setView(tv);
        dialog.show();
    }

    /**
     * EventBus calls this on the main thread whenever connectivity changes.
     */
    public void onEventMainThread(EventNetworkChanged event) {
        updateNetworkState();
    }

    /**
     * The single offline dialog. Its isShowing check keeps repeated change events from stacking
     * dialogs.
     */
    private CommonDialog networkDialog;

    /**
     * Ignored in state 1, while the create request is pending. When offline, a non-cancelable
     * dialog appears whose only button runs reconnectCall. Coming back online while it is showing
     * dismisses it and sends message 7 to check whether the meeting still exists.
     */
    private void updateNetworkState() {
        if (callState == 1) {
            return;
        }
        if (!DensityUtil.isNetworkConnected()) {
            if (networkDialog != null && networkDialog.isShowing()) {
                return;
            }
            networkDialog = new CommonDialog(this, this::reconnectCall);
            networkDialog.hideCancelButton();
            networkDialog.setCancelable(false);
            TextView tv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
            tv.setText(getString(R.string.umeet_no_network_long_text));
            networkDialog.setView(tv);
            networkDialog.show();
        } else if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
            callHandler.sendMessage(callHandler.obtainMessage(7));
        }
    }

    /**
     * If the network is back, the meeting status is queried. If not, the call moves to the
     * floating window and the screen closes.
     */
    private void reconnectCall() {
        networkDialog.dismiss();
        if (NetworkUtils.isNetworkAvailable(this)) {
            callHandler.sendMessage(callHandler.obtainMessage(7));
        } else {
             FloatService.showFloatWindow(this);
             finish();
        }
    }


    public void onEventMainThread(PhoneStatusVoEvent event) {
        handleStatusEvent(event);
    }

    /**
     * Events count only in states 2 to 4, after creation and before the end. The first event sets
     * meetId if none is known. A meetingStatus of 0 ends the call. A non-empty list is stored for
     * later renew launches; the own entry, matched by exact phone string here rather than by
     * isSamePhone, updates the host tile, and the whole list goes to the grid.
     */
    private void handleStatusEvent(PhoneStatusVoEvent event) {
        if (event == null) {
            return;
        }
        if (callState >= 5 || callState <= 1) {
            return;
        }
        if (TextUtils.isEmpty(meetId)) {
            meetId = event.meetId;
        } else if (!meetId.equals(event.meetId)) {
            return;
        }
        if (event.meetingStatus == 0) {
            transitionCallState(5);
            showPromptText(getString(R.string.umeet_has_finished));
            return;
        }
        if (event.statusList == null || event.statusList.isEmpty()) {
            return;
        }
        CallStateStore.setStatusEvent(event);
        for (UserMeetingStatus userMeetingStatus : event.statusList) {
            if (userMeetingStatus.getMobile().equals(AccountManager.getInstance().getPhone())) {
                updateHostStatus(userMeetingStatus);
                break;
            }
        }
        pagerAdapter.updateStatus(event.statusList);
    }

    private void updateHostStatus(UserMeetingStatus userMeetingStatus) {
        boolean leaveState = false;
        // The host counts as connected the first time a status of 2 arrives, or, once an earlier
        // status exists, when that earlier status was not 2. Example: a first event with 3 leaves
        // it unconnected; a following event with 3 or 2 connects it.
        if (!CallStateStore.isHostConnected()) {
            if (userMeetingStatus.getConnectStatus() == 2
                    || (hostStatus != null && hostStatus.getConnectStatus() != 2)) {
                CallStateStore.setHostConnected(true);
                pagerAdapter.setConnecting(false);
                promptTv.setVisibility(View.VISIBLE);
                connectingTipTv.setVisibility(View.GONE);
                minimizeIv.setVisibility(View.VISIBLE);
            }
        }
        // leaveState is true only when the status moves into 2: either the first status is 2, or
        // it changes from another value to 2. A join or exit notice is queued only for the first
        // status or a changed one.
        if (hostStatus == null) {
            hostStatus = userMeetingStatus;
            leaveState = hostStatus.getConnectStatus() == 2;
            notifyHostStatusChange();
        } else {
            if (userMeetingStatus.getConnectStatus() == 2) {
                leaveState = hostStatus.getConnectStatus() != 2;
            }
            if (hostStatus.getConnectStatus() != userMeetingStatus.getConnectStatus()) {
                hostStatus = userMeetingStatus;
                notifyHostStatusChange();
            } else {
                hostStatus = userMeetingStatus;
            }
        }

        ringProgressView.setAlpha(1f);
        // Moving into the call plays the connected animation. Otherwise, once connected, the tile
        // follows the status: 3 shows ringing, 2 the ring progress at 0.8 alpha, and 0 or 1 shows
        // call_over.
        if (leaveState) {
            MemberListUtils.showConnectedAnim(ringProgressView, hostPhoneStateTv);
            hostNameTv.setTextColor(getResources().getColor(R.color.c_gray3));
        } else if (CallStateStore.isHostConnected()) {
            switch (hostStatus.getConnectStatus()) {
                case 3:
                    ringProgressView.setVisibility(View.GONE);
                    hostPhoneStateTv.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setText(R.string.ringing);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_gray5));
                    break;
                case 2:
                    ringProgressView.setAlpha(0.8f);
                    ringProgressView.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setVisibility(View.GONE);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_gray3));
                    break;
                case 0:
                case 1:
                    ringProgressView.setVisibility(View.GONE);
                    hostPhoneStateTv.setVisibility(View.VISIBLE);
                    hostPhoneStateTv.setText(R.string.call_over);
                    hostNameTv.setTextColor(getResources().getColor(R.color.c_gray5));
                    break;
                default:
                    break;
            }
        }
        // A role icon appears only while in the call (status 2): the host icon for role 2,
        // otherwise the muted icon if forbidden. The host icon wins when both apply.
        if (hostStatus.getRole() == 2 &&
                hostStatus.getConnectStatus() == 2) {
            hostRoleIv.setImageResource(R.drawable.dfth_thmb_zcr);
            hostRoleIv.setVisibility(View.VISIBLE);
        } else if (hostStatus.getIsForbidden() && hostStatus.getConnectStatus() == 2) {
            hostRoleIv.setImageResource(R.drawable.dfth_thmb_yjy);
            hostRoleIv.setVisibility(View.VISIBLE);
        } else {
            hostRoleIv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a join notice for status 2 or an exit notice for 0 or 1 and shows it after 1 s
     * through message 0. Other statuses, such as 3, produce no notice.
     */
    private void notifyHostStatusChange() {
        PhoneMemberVo memberVo = buildHostMember();
        StringBuilder hintBuilder = new StringBuilder();
        switch (memberVo.getState()) {
            case 2:
                hintBuilder.append(memberVo.getDisplayName() + getString(R.string.call_action_join_in_metting));
                break;
            case 0:
            case 1:
                hintBuilder.append(memberVo.getDisplayName() + getString(R.string.call_action_exit_metting));
                break;
            default:
                break;
        }

        String hintText = hintBuilder.toString();
        if (!hintText.isEmpty()) {
            callHandler.sendMessageDelayed(callHandler.obtainMessage(0, hintBuilder.toString()), 1000L);
        }
    }

    /**
     * Latest hint player; onStop stops and releases it if it is still playing.
     */
    private MediaPlayer hintPlayer;

    /**
     * Runs every server request of the screen on the thread whose Looper it was created on, which
     * is the main thread in onCreate, and passes the answers back into the activity. It holds the
     * activity only through a WeakReference, so a queued or delayed message does not keep a closed
     * screen reachable. Each step checks that reference first and stops if it is cleared.
     */
    public static class CallHandler extends Handler {

        private MeetingDataSource dataSource;
        private long orgId;
        /**
         * Meeting id used by every request. It is taken from CallStateStore when the handler is
         * created and replaced by the id that createMeeting returns. It is kept separately from
         * the activity's meetId.
         */
        private String currentMeetId;
        /**
         * Passed only to createMeeting: 1 from startCallWithMembers, 2 otherwise.
         */
        private int syncOrder;
        private WeakReference<GroupPhoneCallActivity> activityRef;

        private CallHandler(GroupPhoneCallActivity activity, int syncOrder) {
            activityRef = new WeakReference<>(activity);
            dataSource = MeetingRepository.getInstance();
            orgId = OrderPhoneNavigator.getOrgId();
            currentMeetId = CallStateStore.getMeetId();
            this.syncOrder = syncOrder;
        }

        @Override
        public void handleMessage(Message msg) {
            GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            // what codes: 0 shows prompt text, 1 creates the meeting, 2 closes it, 3 mutes, 4
            // unmutes, 5 changes a role (arg1 holds the role), 6 hangs up a member, 7 queries the
            // meeting status, and 8 invites members (arg1 holds the sync value).
            switch (msg.what) {
                case 0:
                    activity.showPromptText((String) msg.obj);
                    break;
                case 1:
                    // The members as they are now go into the request, the pending ones
                    // included; those picked later wait in pendingMembers.
                    List<PhoneMemberVo> memberVoList = new ArrayList<>((List<PhoneMemberVo>) msg.obj);
                    activity.pendingMembers.clear();
                    inviteMembers(memberVoList);
                    break;
                case 2:
                    finishMeeting();
                    break;
                case 3:
                    muteMember((PhoneMemberVo) msg.obj);
                    break;
                case 4:
                    unmuteMember((PhoneMemberVo) msg.obj);
                    break;
                case 5:
                    PhoneMemberVo memberVo = (PhoneMemberVo) msg.obj;
                    int role = msg.arg1;
                    changeMemberRole(memberVo, role);
                    break;
                case 6:
                    kickMember((PhoneMemberVo) msg.obj);
                    break;
                case 7:
                    queryCallState();
                    break;
                case 8:
                    ArrayList<PhoneMemberVo> invitedMembers = (ArrayList<PhoneMemberVo>) msg.obj;
                    int sync = msg.arg1;
                    updateMembers(invitedMembers, sync);
                    break;
                default:
                    break;

            }
        }


        /**
         * Creates the meeting with the given members. The answer pairs the new meeting id with the
         * members the server accepted.
         */
        private void inviteMembers(List<PhoneMemberVo> memberVoList) {
            final GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            dataSource.createMeeting(orgId, syncOrder, memberVoList, new ApiCallback() {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((DataPair) data);

                }

                public void handleResult(DataPair<String, List<PhoneMemberVo>> result) {
                    // The id is stored before the activity check, so a later close still targets
                    // this meeting. If the user has already closed the call or it has ended (state
                    // 4 or 5), the new meeting is closed at once instead of being shown.
                    currentMeetId = result.getFirst();
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    if (activity.callState == 4
                            || activity.callState == 5) {
                        CallHandler.this.sendMessage(CallHandler.this.obtainMessage(2));
                        return;
                    }
                    activity.onMeetingCreated(currentMeetId);

                    // Members sent but missing from the accepted list are taken out of the grid,
                    // except the own phone. Example: sending A, B and self with only A accepted
                    // removes B alone.
                    List<PhoneMemberVo> acceptedMembers = result.getSecond();
                    List<PhoneMemberVo> notJoinList = new ArrayList<>();
                    for (PhoneMemberVo memberVo : memberVoList) {
                        if (!acceptedMembers.contains(memberVo) && !MemberListUtils.isSamePhone(AccountManager.getInstance().getPhone(), memberVo.getPhone())) {
                            notJoinList.add(memberVo);
                        }
                    }
                    activity.removeNotJoinedMembers(notJoinList);
                }

                @Override
                public void onException(int code, String msg) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    String msgStr = msg;
                    // For TIME_NOT_ENOUGH in the team version, the server text is replaced with a
                    // local message.
                    if (code == MemberListUtils.TIME_NOT_ENOUGH && OpenManager.getInstance().isTeamVersion()) {
                        msgStr = activity.getString(R.string.MEETING_TIME_NOT_ENOUGH_TEAM);
                    }
                    // handleError receives the code and text together with two actions: ending the
                    // call locally, and the retry action, which for a create ends the call through
                    // state 5.
                    MemberListUtils.handleError(activity, orgId, code, msgStr,
                            () -> endCall(activity),
                            () -> retryAction(activity));
                }

                private void retryAction(GroupPhoneCallActivity activity) {
                    activity.handleRetryAction(1);
                }

                private void endCall(GroupPhoneCallActivity activity) {
                    activity.endCallLocally();
                }

            });
        }

        /**
         * Resets the data source, then closes the meeting on the server. Success moves the screen
         * to state 5 through onCallEnded. After a failure, handleRetryAction(2) offers the network
         * error dialog.
         */
        private void finishMeeting() {
            final GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            dataSource.reset();
            dataSource.closeMeeting(orgId, currentMeetId, new ApiCallback() {
                @Override
                public void onDataReceived(Object data) {

                    handleResult((Void) data);
                }

                public void handleResult(Void result) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    activity.onCallEnded();
                }

                @Override
                public void onException(int code, String msg) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    MemberListUtils.handleError(activity, orgId, code, msg,
                            () -> endCall(activity),
                            () -> retryAction(activity));
                }

                private void retryAction(GroupPhoneCallActivity activity) {
                    activity.handleRetryAction(2);
                }

                private void endCall(GroupPhoneCallActivity activity) {
                    activity.endCallLocally();
                }

            });
        }

        private void muteMember(PhoneMemberVo updateMember) {
            final GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // One-element phone and user id lists identify the member. On success only a prompt
            // appears; the returned list is not read.
            ArrayList<String> phones = new ArrayList<>(1);
            phones.add(updateMember.getPhone());
            ArrayList<String> userIds = new ArrayList<>(1);
            userIds.add(updateMember.getUserId());
            dataSource.muteMembers(orgId, currentMeetId, phones, userIds, new ApiCallback() {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((ArrayList) data);
                }

                public void handleResult(ArrayList<String> mutedUsers) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    activity.showMuteToast(updateMember);
                }

                @Override
                public void onException(int code, String msg) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    MemberListUtils.handleError(activity, orgId, code, msg,
                            () -> endCall(activity),
                            () -> retryAction(activity));
                }

                private void retryAction(GroupPhoneCallActivity activity) {
                    activity.handleRetryAction(3);
                }

                private void endCall(GroupPhoneCallActivity activity) {
                    activity.endCallLocally();
                }

            });
        }

        private void unmuteMember(PhoneMemberVo updateMember) {
            final GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Mirrors muteMember, using unmuteMembers and the unmute prompt.
            ArrayList<String> phones = new ArrayList<>(1);
            phones.add(updateMember.getPhone());
            ArrayList<String> userIds = new ArrayList<>(1);
            userIds.add(updateMember.getUserId());
            dataSource.unmuteMembers(orgId, currentMeetId, phones, userIds, new ApiCallback() {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((ArrayList) data);
                }

                public void handleResult(ArrayList<String> unMutedUsers) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    activity.showUnmuteToast(updateMember);
                }

                @Override
                public void onException(int code, String msg) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    MemberListUtils.handleError(activity, orgId, code, msg,
                            () -> endCall(activity),
                            () -> retryAction(activity));
                }

                private void retryAction(GroupPhoneCallActivity activity) {
                    activity.handleRetryAction(4);
                }

                private void endCall(GroupPhoneCallActivity activity) {
                    activity.endCallLocally();
                }

            });
        }

        /**
         * role is 2 to make the member host or 0 to remove that role, as chosen in
         * showMemberDialog. Success updates hostMember through onHostRoleChanged.
         */
        private void changeMemberRole(PhoneMemberVo updateMember, int role) {
            final GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            dataSource.changeRole(orgId, currentMeetId, updateMember.getPhone(), role, updateMember.getUserId(), new ApiCallback() {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((Void) data);
                }

                public void handleResult(Void result) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    activity.onHostRoleChanged(updateMember, role);
                }

                @Override
                public void onException(int code, String msg) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    MemberListUtils.handleError(activity, orgId, code, msg,
                            () -> endCall(activity),
                            () -> retryAction(activity));
                }

                private void retryAction(GroupPhoneCallActivity activity) {
                    activity.handleRetryAction(5);
                }

                private void endCall(GroupPhoneCallActivity activity) {
                    activity.endCallLocally();
                }

            });
        }

        /**
         * On success only hostMember is cleared, and only if it was this member. The grid is not
         * changed here.
         */
        private void kickMember(PhoneMemberVo updateMember) {
            final GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            dataSource.hangUpMember(orgId, currentMeetId, updateMember.getPhone(), updateMember.getUserId(), new ApiCallback() {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((Void) data);
                }

                public void handleResult(Void result) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    activity.clearHostIfSame(updateMember);
                }

                @Override
                public void onException(int code, String msg) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    MemberListUtils.handleError(activity, orgId, code, msg,
                            () -> endCall(activity),
                            () -> retryAction(activity));
                }

                private void retryAction(GroupPhoneCallActivity activity) {
                    activity.handleRetryAction(6);
                }

                private void endCall(GroupPhoneCallActivity activity) {
                    activity.endCallLocally();
                }

            });
        }


        /**
         * Invites members into the running meeting. sync 1 clears pendingMembers on success, and
         * sync 2 keeps it. Members absent from the returned list leave the grid, as after
         * creation.
         */
        private void updateMembers(ArrayList<PhoneMemberVo> memberVoList, int sync) {
            final GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            dataSource.inviteMembers(orgId, currentMeetId, memberVoList, new ApiCallback() {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((List) data);
                }

                public void handleResult(List<PhoneMemberVo> invited) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    activity.clearPendingMembers(memberVoList, sync);
                    List<PhoneMemberVo> notJoinList = new ArrayList<>();
                    for (PhoneMemberVo memberVo : memberVoList) {
                        if (!invited.contains(memberVo) && !MemberListUtils.isSamePhone(AccountManager.getInstance().getPhone(), memberVo.getPhone())) {
                            notJoinList.add(memberVo);
                        }
                    }
                    activity.removeNotJoinedMembers(notJoinList);
                }

                @Override
                public void onException(int code, String msg) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    MemberListUtils.handleError(activity, orgId, code, msg,
                            () -> endCall(activity),
                            () -> retryAction(activity));
                }

                private void retryAction(GroupPhoneCallActivity activity) {
                    activity.handleRetryAction(8);
                }

                private void endCall(GroupPhoneCallActivity activity) {
                    activity.endCallLocally();
                }

            });
        }

        /**
         * Asks whether currentMeetId is still running. handleMeetingResult ends the call when the
         * answer is 0.
         */
        private void queryCallState() {
            final GroupPhoneCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            dataSource.getMeetingStatus(currentMeetId, new ApiCallback() {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((Integer) data);
                }

                public void handleResult(Integer meetStatus) {
                    GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    activity.handleMeetingResult(meetStatus);
                }

                @Override
                public void onException(int code, String msg) {
                    final GroupPhoneCallActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    // NO_SUCH_MEETING is ignored for the status query. No dialog is shown and the
                    // call is not ended.
                    if (code == MemberListUtils.NO_SUCH_MEETING) {
                        return;
                    }
                    MemberListUtils.handleError(activity, orgId, code, msg,
                            () -> endCall(activity),
                            () -> retryAction(activity));
                }

                private void retryAction(GroupPhoneCallActivity activity) {
                    activity.handleRetryAction(7);
                }

                private void endCall(GroupPhoneCallActivity activity) {
                    activity.endCallLocally();
                }

            });
        }
    }

    /**
     * Ends the screen without a server call and without the forward-only check of
     * transitionCallState. It sets state 5 directly, repeats the end steps of state 5 and finishes
     * at once rather than through the delayed finishAll intent. Every request passes this as the
     * end action to handleError.
     */
    private void endCallLocally() {
        callState = 5;
        meetId = "";
        CallStateStore.setInMeeting(false);
        CallStateStore.setHostConnected(false);
        callHandler.sendMessage(callHandler.obtainMessage(0, getString(R.string.call_end)));
        for (PhoneMemberVo memberVo : callMembers) {
            memberVo.setState(1);
        }
        pagerAdapter.notifyDataSetChanged();
        backBlocked = false;
        NotificationHelper.getNotificationManager().cancel(2147483640);
        finish();
    }

    /**
     * Set by ButterKnife.bind in onCreate. It stays null when onCreate returns early, which
     * onDestroy checks.
     */
    private Unbinder unbinder;

}
