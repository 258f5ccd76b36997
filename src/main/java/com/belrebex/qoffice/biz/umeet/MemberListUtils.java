/*
 * Shared helpers for the call screens. They convert between picked people and call members, find a
 * member in the paged grid, compare phone numbers, compute the call timer's base and react to
 * failed calls. The grid lookup depends on GridPagerAdapter's page size and on the add cell at the
 * start of the first page. Wherever pushed statuses are applied, members are matched by phone
 * through isSamePhone.
 */
package com.belrebex.qoffice.biz.umeet;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.belrebex.component.utils.ToastUtil;
import com.belrebex.core.utils.ErrorHandler;
import com.belrebex.core.widget.progress.RingProgressView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.umeet.adapter.GridPagerAdapter;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the member list of a group call.
 */
public final class MemberListUtils {

    /**
     * The conference's answer when the org has too few call minutes left.
     */
    public static final int TIME_NOT_ENOUGH = 910;
    /**
     * The conference's answer for a meeting that is not (or no longer) there.
     */
    public static final int NO_SUCH_MEETING = -90001;

    private MemberListUtils() {
    }

    /**
     * The people as members being called; null for no people.
     */
    public static List<PhoneMemberVo> fromUserVos(List<IUserVo> users) {
        if (users == null) {
            return null;
        }
        ArrayList<PhoneMemberVo> members = new ArrayList<>();
        for (IUserVo user : users) {
            // The mobile number is what status pushes match on. A user id of 0 or less becomes an
            // empty string, which toUserVos turns back into 0.
            PhoneMemberVo member = new PhoneMemberVo(user.getMobile());
            member.setUserId(user.getUserId() > 0 ? String.valueOf(user.getUserId()) : "");
            member.setName(user.getName());
            // State 3 falls into the grid's default branch, so a new member shows as ringing or
            // connecting until a push says otherwise.
            member.setState(3);
            members.add(member);
        }
        return members;
    }

    /**
     * The members as people picked already in the contact picker, which knows them by user id.
     */
    public static ArrayList<IUserVo> toUserVos(List<PhoneMemberVo> members) {
        ArrayList<IUserVo> users = new ArrayList<>();
        for (PhoneMemberVo member : members) {
            UserVo user = new UserVo();
            // An empty user id, as fromUserVos makes for people without one, becomes uid 0. Only
            // the uid and the name are carried over.
            user.uid = TextUtils.isEmpty(member.getUserId()) ? 0 : Long.parseLong(member.getUserId());
            user.name = member.getName();
            users.add(user);
        }
        return users;
    }

    public static boolean isValidMemberList(List<PhoneMemberVo> members) {
        return members != null && !members.isEmpty();
    }

    /**
     * A copy for the call's grid: each person once, everyone being called.
     */
    public static List<PhoneMemberVo> prepareMembers(List<PhoneMemberVo> members) {
        List<PhoneMemberVo> prepared = new ArrayList<>();
        for (PhoneMemberVo member : members) {
            // Duplicates are judged by PhoneMemberVo's equals, and the first occurrence wins. The
            // list is new but holds the same member objects, so their state is also reset in the
            // caller's list.
            if (!prepared.contains(member)) {
                member.setState(3);
                prepared.add(member);
            }
        }
        return prepared;
    }

    /**
     * The member in a cell of the call's grid: page and position on it, the first cell being the add
     * cell. Null for a cell without a member.
     */
    public static PhoneMemberVo getMemberAt(List<PhoneMemberVo> members, int page, int position) {
        // The minus one skips the add cell. With PAGE_SIZE 12, page 0 cell 0 gives -1 and so null,
        // page 0 cell 5 gives members[4], and page 1 cell 0 gives members[11].
        int index = page * GridPagerAdapter.PAGE_SIZE + position - 1;
        return index >= 0 && index < members.size() ? members.get(index) : null;
    }

    /**
     * Whether two numbers are one phone, spaces, dashes and a leading +86 aside.
     */
    public static boolean isSamePhone(String one, String other) {
        String a = digits(one);
        // Two numbers with no digits never count as the same, so a null or empty number matches
        // nothing.
        return !a.isEmpty() && a.equals(digits(other));
    }

    private static String digits(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        // Only a 13-digit string starting with 86 loses that prefix: +86 139-1234-5678 becomes
        // 8613912345678 and then 13912345678. Shorter numbers are kept as they are.
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    /**
     * The chronometer base (elapsedRealtime) of the call that started at the stored start time.
     */
    public static long getCallStartTime() {
        String start = CallStateStore.getStartTime();
        // This is the wall-clock time since the stored start. No stored start counts as zero, so
        // the timer starts at 0:00 now.
        long elapsed = TextUtils.isEmpty(start) ? 0 : System.currentTimeMillis() - Long.parseLong(start);
        // Subtracting from elapsedRealtime makes a Chronometer with this base show the elapsed
        // time; a call begun 90 s ago shows 1:30.
        return SystemClock.elapsedRealtime() - elapsed;
    }

    /**
     * The header's ring fades in once the user is in the call, in place of the state text.
     */
    public static void showConnectedAnim(RingProgressView ring, TextView stateTv) {
        stateTv.setVisibility(View.GONE);
        ring.setVisibility(View.VISIBLE);
        // Fades the ring from fully transparent to 0.8 over 500 ms.
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 0.8f);
        fadeIn.setDuration(500);
        ring.startAnimation(fadeIn);
        // An animation without fillAfter drops its end state, so the view's own alpha is what
        // keeps the ring at 0.8 afterwards.
        ring.setAlpha(0.8f);
    }

    /**
     * Shows a failed call's message. A network error gets the caller's retry; a meeting that is gone
     * or has no minutes left ends the call; other refusals leave the call as it is.
     */
    public static void handleError(Activity activity, long orgId, int code, String msg, Runnable endCall, Runnable retry) {
        // The message is always shown first; the code only decides the follow-up, and any other
        // code leads to neither callback.
        ToastUtil.show(activity, msg);
        if (code == ErrorHandler.NETWORK_ERROR) {
            retry.run();
        } else if (code == TIME_NOT_ENOUGH || code == NO_SUCH_MEETING) {
            endCall.run();
        }
    }
}
