/*
 * A call record that groups the calls made with the same people into one row. Each record carries
 * a type code, its newest call time, how many calls it stands for, and the ids of those calls. Its
 * member list gives the other party of a two-party call, a joined name line, and an MD5 key of the
 * members' phones. Rows with equal keys can be merged. Records compare by time, newest first,
 * while equality and hashing go by the id list only.
 */
package com.belrebex.qoffice.biz.umeet.model;

import android.text.TextUtils;

import com.belrebex.base.core.utils.AccountManager;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * A call record: type 2 a group call, 3 a business (two-party conference) call, 4 a plain phone
 * call. A row of the records stands for the calls with the same people: count of them, the newest
 * one's time, and the ids of all of them. Records sort newest first.
 */
public class PhoneRecordVo implements Serializable, Comparable<PhoneRecordVo> {

    public int type;
    public String department;
    public long time;
    /**
     * Starts at 1 because a record holds at least one call.
     */
    public int count = 1;
    public String createId;
    public boolean unread;
    /**
     * The only thing equals and hashCode compare.
     */
    public List<String> ids = new ArrayList<>();
    private ArrayList<PhoneMemberVo> members = new ArrayList<>();

    public boolean isNormalCall() {
        return type == 4;
    }

    public boolean isSingleMeeting() {
        return type == 3;
    }

    public boolean isGroupCall() {
        return type == 2;
    }

    public boolean isUnread() {
        return unread;
    }

    /**
     * The call's people, me among them.
     */
    public List<PhoneMemberVo> getUmeetMembers() {
        return members;
    }

    /**
     * The other person of a two-party call.
     */
    public PhoneMemberVo getP2pMember() {
        // Returns the first member whose phone differs from the signed-in user's. It returns null
        // when the list is empty or every member has the user's phone.
        for (PhoneMemberVo member : members) {
            if (!TextUtils.equals(member.getPhone(), AccountManager.getInstance().getPhone())) {
                return member;
            }
        }
        return null;
    }

    public String getMembersName() {
        List<String> names = new ArrayList<>();
        for (PhoneMemberVo member : members) {
            names.add(member.getDisplayName());
        }
        // The names keep the members' order and are joined with the ideographic comma.
        return TextUtils.join("、", names);
    }

    /**
     * The call's people as one key: the MD5 of their sorted phones.
     */
    public String getMD5Tag() {
        // The TreeSet drops duplicate phones and sorts the rest, so the same people in any order
        // give the same key. For example, members 139 and 138 are both joined as "138,139".
        TreeSet<String> phones = new TreeSet<>();
        for (PhoneMemberVo member : members) {
            phones.add(member.getPhone());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(TextUtils.join(",", phones).getBytes(StandardCharsets.UTF_8));
            // The sign argument 1 makes the digest a positive number. The %032x format pads it
            // with leading zeros, so the key is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int compareTo(PhoneRecordVo other) {
        // The arguments are swapped so that newer records sort first. With times 200 and 100, the
        // 200 record comes before the 100 record.
        return Long.compare(other.time, time);
    }

    @Override
    public boolean equals(Object o) {
        // Two records are equal when their call id lists match in the same order, whatever their
        // times or members.
        return o instanceof PhoneRecordVo && ids.equals(((PhoneRecordVo) o).ids);
    }

    @Override
    public int hashCode() {
        return ids.hashCode();
    }
}
