/*
 * One shared instance sends each conference operation as a JSON request to the server's "meeting/"
 * paths through call, which maps the answer into the callback's result. On creation it subscribes
 * to the statuses the conference pushes and reposts each one. When a meeting has ended, it also
 * posts a record built from the members' mobiles. createMeeting stores the meeting id in
 * CallStateStore and keeps the members for getLastMembers until reset clears both.
 */
package com.belrebex.qoffice.biz.umeet.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.DataPair;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneUtils;
import com.belrebex.qoffice.biz.umeet.CallStateStore;
import com.belrebex.qoffice.biz.umeet.data.MeetingDataSource;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import standin.server.MeetingArea;
import standin.server.Server;

/**
 * The conference's client: each call goes to the server's "meeting/" calls, and the statuses the
 * conference pushes are posted on EventBus as PhoneStatusVoEvent.
 */
public class MeetingRepository implements MeetingDataSource {

    /**
     * Created on the first getInstance and kept afterwards, so the push subscription in the
     * constructor is made once.
     */
    private static MeetingRepository instance;

    /**
     * Written only by createMeeting and reset.
     */
    private final List<PhoneMemberVo> lastMembers = new ArrayList<>();

    private MeetingRepository() {
        MeetingArea.connect(json -> {
            PhoneStatusVoEvent event = JsonUtil.fromJson(json, PhoneStatusVoEvent.class);
            EventBus.getDefault().post(event);
            // The status event is posted before the record event. The record holds only each
            // member's mobile.
            if (event.meetingStatus == 0) {
                // the ended call now stands in the records
                PhoneRecordVo record = new PhoneRecordVo();
                for (UserMeetingStatus status : event.statusList) {
                    record.getUmeetMembers().add(new PhoneMemberVo(status.getMobile()));
                }
                EventBus.getDefault().post(new UmeetHistoryTagEvent(record));
            }
        });
    }

    /**
     * synchronized, so two threads calling at once still get one instance and one subscription.
     */
    public static synchronized MeetingRepository getInstance() {
        if (instance == null) {
            instance = new MeetingRepository();
        }
        return instance;
    }

    /**
     * The members of the meeting created last; empty once it was reset.
     */
    public List<PhoneMemberVo> getLastMembers() {
        // Returns a copy, so callers can change it without touching the kept list.
        return new ArrayList<>(lastMembers);
    }

    @Override
    public void createMeeting(long orgId, int syncOrder, List<PhoneMemberVo> members, ApiCallback callback) {
        JsonObject request = new JsonObject();
        request.addProperty("orgId", orgId);
        request.addProperty("syncOrder", syncOrder);
        // The members are serialized and parsed again, so they nest in the request as a JSON array
        // rather than as a string.
        request.add("members", JsonParser.parseString(JsonUtil.toJson(members)));
        call("create", request, data -> {
            String meetId = data.getAsJsonObject().get("meetId").getAsString();
            // This runs inside the result mapper, which call applies only on success. A failed
            // create leaves the previously stored id and members in place.
            CallStateStore.setMeetId(meetId);
            lastMembers.clear();
            lastMembers.addAll(members);
            // lastMembers keeps the members asked for, while the result carries the members the
            // answer lists.
            return new DataPair<>(meetId, toMembers(data.getAsJsonObject().get("members")));
        }, callback);
    }

    @Override
    public void closeMeeting(long orgId, String meetId, ApiCallback callback) {
        // Only meetId is sent. The answer is ignored and the callback receives null.
        call("close", meeting(meetId), data -> null, callback);
    }

    @Override
    public void muteMembers(long orgId, String meetId, ArrayList<String> phones, ArrayList<String> userIds, ApiCallback callback) {
        JsonObject request = meeting(meetId);
        request.add("phones", JsonParser.parseString(JsonUtil.toJson(phones)));
        // The answer is read as a JSON array of strings and handed back as an ArrayList.
        call("mute", request, data -> new ArrayList<>(Arrays.asList(JsonUtil.fromJson(data.toString(), String[].class))), callback);
    }

    @Override
    public void unmuteMembers(long orgId, String meetId, ArrayList<String> phones, ArrayList<String> userIds, ApiCallback callback) {
        JsonObject request = meeting(meetId);
        request.add("phones", JsonParser.parseString(JsonUtil.toJson(phones)));
        call("unmute", request, data -> new ArrayList<>(Arrays.asList(JsonUtil.fromJson(data.toString(), String[].class))), callback);
    }

    @Override
    public void changeRole(long orgId, String meetId, String phone, int role, String userId, ApiCallback callback) {
        JsonObject request = meeting(meetId);
        request.addProperty("phone", phone);
        request.addProperty("role", role);
        call("changeRole", request, data -> null, callback);
    }

    @Override
    public void hangUpMember(long orgId, String meetId, String phone, String userId, ApiCallback callback) {
        JsonObject request = meeting(meetId);
        request.addProperty("phone", phone);
        call("hangUp", request, data -> null, callback);
    }

    @Override
    public void inviteMembers(long orgId, String meetId, ArrayList<PhoneMemberVo> members, ApiCallback callback) {
        JsonObject request = meeting(meetId);
        request.add("members", JsonParser.parseString(JsonUtil.toJson(members)));
        call("invite", request, this::toMembers, callback);
    }

    @Override
    public void getMeetingStatus(String meetId, ApiCallback callback) {
        // The answer's data is a single number, read with getAsInt.
        call("status", meeting(meetId), JsonElement::getAsInt, callback);
    }

    @Override
    public void reset() {
        lastMembers.clear();
        CallStateStore.setMeetId("");
    }

    /**
     * Starts a request that holds only meetId. Each meeting-bound operation adds its own fields on
     * top.
     */
    private static JsonObject meeting(String meetId) {
        JsonObject request = new JsonObject();
        request.addProperty("meetId", meetId);
        return request;
    }

    private List<PhoneMemberVo> toMembers(JsonElement members) {
        return new ArrayList<>(Arrays.asList(JsonUtil.fromJson(members.toString(), PhoneMemberVo[].class)));
    }

    private void call(String path, JsonObject request, Function<JsonElement, Object> result, ApiCallback callback) {
        // Every path gets the "meeting/" prefix. The mapper runs only in the success branch, so
        // side effects inside it, such as createMeeting's, happen only then. Failures pass their
        // code and message straight to onException.
        OrderPhoneUtils.request("meeting/" + path, request, data -> callback.onDataReceived(result.apply(data)), callback::onException);
    }

    /**
     * Of the members, first those not on the company's mobile network, second those who are not
     * colleagues.
     */
    public Observable<DataPair<List<PhoneMemberVo>, List<PhoneMemberVo>>> queryMemberStatus(long orgId, List<PhoneMemberVo> members) {
        JsonObject request = new JsonObject();
        request.addProperty("orgId", orgId);
        request.add("members", JsonParser.parseString(JsonUtil.toJson(members)));
        // fromCallable delays the blocking server call until subscription, on whatever scheduler
        // the subscriber chooses. Only the request is built when this method returns.
        return Observable.fromCallable(() -> {
            JsonObject answer = JsonParser.parseString(Server.get().call("meeting/memberStatus", request.toString())).getAsJsonObject();
            // The two lists are read from the answer's offNetwork and nonColleagues arrays.
            return new DataPair<>(toMembers(answer.get("offNetwork")), toMembers(answer.get("nonColleagues")));
        });
    }

    /**
     * A business call with one person: the conference rings my phone, then the other's. The result
     * is the meeting id.
     */
    public void createSingleCall(long orgId, PhoneMemberVo member, ApiCallback callback) {
        JsonObject request = new JsonObject();
        request.addProperty("orgId", orgId);
        // The single flag and the one-member list set this request apart from createMeeting's.
        // Neither the CallStateStore id nor lastMembers is touched.
        request.addProperty("single", true);
        request.add("members", JsonParser.parseString(JsonUtil.toJson(Arrays.asList(member))));
        call("create", request, data -> data.getAsJsonObject().get("meetId").getAsString(), callback);
    }
}
