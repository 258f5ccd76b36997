package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.AccountManager;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.businesscall.R;
import com.belrebex.component.utils.ThreadUtil;
import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneNavigator;
import com.belrebex.qoffice.biz.umeet.data.impl.MeetingRepository;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import de.greenrobot.event.EventBus;

/**
 * A business call with one person through the phone conference: the conference rings my phone,
 * then the other's. The screen shows the person and the call's state as the conference pushes it,
 * and hangs up.
 */
public class SinglePhoneCallActivity extends SwipeBackActivity {

    private final PhoneMemberVo member = new PhoneMemberVo();
    private TextView stateTv;
    /**
     * Empty until the server answers; both hangUp and the event filter depend on that.
     */
    private String meetId = "";
    /**
     * Set by the first meeting-over push, so later pushes are ignored and finish is scheduled only
     * once.
     */
    private boolean ended;

    public static void start(Context context, String userId, String name, String phone) {
        context.startActivity(new Intent(context, SinglePhoneCallActivity.class)
                .putExtra("userId", userId).putExtra("name", name).putExtra("phone", phone));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_call);
        member.setUserId(getIntent().getStringExtra("userId"));
        member.setName(getIntent().getStringExtra("name"));
        member.setPhone(getIntent().getStringExtra("phone"));
        ((AvatarImageView) findViewById(R.id.avatar_view)).setAvatar(member.getDisplayName(), member.getUserId());
        ((TextView) findViewById(R.id.nameTv)).setText(member.getDisplayName());
        ((TextView) findViewById(R.id.phoneTv)).setText(member.getPhone());
        stateTv = findViewById(R.id.state_tv);
        stateTv.setText(R.string.group_call_connecting);
        findViewById(R.id.hang_up).setOnClickListener(this::hangUp);
        // Registered before the call is created. Pushes that arrive before the meeting id is known
        // are still dropped by the filter in onEventMainThread.
        EventBus.getDefault().register(this);
        MeetingRepository.getInstance().createSingleCall(OrderPhoneNavigator.getOrgId(), member, new ApiCallback() {
            @Override
            public void onDataReceived(Object data) {
                meetId = (String) data;
                // the conference rings my phone first
                stateTv.setText(R.string.single_call_ringing_me);
                // If the screen is already finished, for example hung up before the id arrived
                // while there was nothing to close, the new meeting is closed here so it does not
                // run on without a screen.
                if (isActivityFinished()) {
                    close();
                }
            }

            @Override
            public void onException(int code, String msg) {
                showToast(msg);
                finish();
            }
        });
    }

    public void onEventMainThread(PhoneStatusVoEvent event) {
        // Pushes for other meetings, and all pushes before the id is known, are dropped.
        if (ended || !meetId.equals(event.meetId)) {
            return;
        }
        if (event.meetingStatus == 0) {
            ended = true;
            stateTv.setText(R.string.call_end);
            ThreadUtil.postDelayed(this::finish, 1000);
            return;
        }
        int mine = 0;
        int other = 3;
        for (UserMeetingStatus status : event.statusList) {
            // My entry is found by my account's phone number. Every other entry is taken as the
            // other person, and the last one wins.
            if (MemberListUtils.isSamePhone(status.getMobile(), AccountManager.getInstance().getPhone())) {
                mine = status.getConnectStatus();
            } else {
                other = status.getConnectStatus();
            }
        }
        // Connect status 2 counts as being in the call. Me 0 and other 3 shows ringing me; me 2
        // and other 3 shows ringing the other; me 2 and other 2 shows connected; me 2 and other 1
        // closes the meeting.
        if (mine != 2) {
            stateTv.setText(R.string.single_call_ringing_me);
        } else if (other < 2) {
            close();
        } else if (other != 2) {
            stateTv.setText(R.string.single_call_ringing_other);
        } else {
            stateTv.setText(R.string.single_call_connected);
        }
    }

    private void hangUp(View view) {
        // Without a meeting id there is nothing to close yet, so the screen just finishes.
        if (meetId.isEmpty()) {
            finish();
        } else {
            close();
        }
    }

    private void close() {
        // Success needs nothing here, because the meeting-over push finishes the screen.
        MeetingRepository.getInstance().closeMeeting(OrderPhoneNavigator.getOrgId(), meetId, new ApiCallback() {
            @Override
            public void onDataReceived(Object data) {
            }

            @Override
            public void onException(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so pushes stop reaching a screen that is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
