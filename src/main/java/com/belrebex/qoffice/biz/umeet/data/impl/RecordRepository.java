/*
 * One shared instance reads and changes records through the server's "record/" paths, mostly run
 * through ApiCallback.run. getRecords and getRecordHistory both fetch the full list with calls()
 * and filter on the client by each call's MD5 tag, so one tag links a summary row to its history.
 * getLeftTime instead goes through OrderPhoneUtils and also stores its answer in CallStateStore.
 */
package com.belrebex.qoffice.biz.umeet.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneUtils;
import com.belrebex.qoffice.biz.umeet.CallStateStore;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Server;

/**
 * The signed-in user's call records on the server ("record/..." calls). Every callback arrives on
 * the main thread.
 */
public class RecordRepository {

    private static final RecordRepository INSTANCE = new RecordRepository();

    public static RecordRepository getInstance() {
        return INSTANCE;
    }

    /**
     * One row per set of people: the newest call of them, counting all of them.
     */
    public void getRecords(ApiCallback<List<PhoneRecordVo>> callback) {
        ApiCallback.run(() -> {
            // LinkedHashMap keeps rows in the order their tags first appear, and the first call
            // met for each tag is the one shown.
            Map<String, PhoneRecordVo> rows = new LinkedHashMap<>();
            for (PhoneRecordVo call : calls()) {
                PhoneRecordVo row = rows.get(call.getMD5Tag());
                if (row == null) {
                    rows.put(call.getMD5Tag(), call);
                } else {
                    // Later calls with the same tag fold into that first call object, which is
                    // itself changed. Its count rises by one, their ids are added, and it becomes
                    // unread if any of them is. Example: three calls share a tag and only the
                    // second is unread. The result is one row whose count is raised by two,
                    // holding all three calls' ids, with unread true.
                    row.count++;
                    row.ids.addAll(call.ids);
                    row.unread |= call.unread;
                }
            }
            return new ArrayList<>(rows.values());
        }, callback);
    }

    /**
     * Each call with the same people as the record.
     */
    public void getRecordHistory(PhoneRecordVo record, ApiCallback<List<PhoneRecordVo>> callback) {
        // The record's tag is computed once, on the caller's thread, before the task runs.
        String tag = record.getMD5Tag();
        ApiCallback.run(() -> {
            List<PhoneRecordVo> history = new ArrayList<>();
            for (PhoneRecordVo call : calls()) {
                if (call.getMD5Tag().equals(tag)) {
                    history.add(call);
                }
            }
            return history;
        }, callback);
    }

    public void delete(List<String> ids, ApiCallback<Object> callback) {
        JsonObject request = new JsonObject();
        JsonArray array = new JsonArray();
        // The ids go under "ids" as a JSON array of strings.
        ids.forEach(array::add);
        request.add("ids", array);
        ApiCallback.run(() -> Server.get().call("record/delete", request.toString()), callback);
    }

    public void deleteAll(ApiCallback<Object> callback) {
        ApiCallback.run(() -> Server.get().call("record/deleteAll", "{}"), callback);
    }

    /**
     * The org's call time left, in seconds, as the booked meetings' server answers it; it is kept in
     * CallStateStore before the callback has it.
     */
    public void getLeftTime(long orgId, ApiCallback<Integer> callback) {
        JsonObject request = new JsonObject();
        request.addProperty("orgId", orgId);
        OrderPhoneUtils.request("orderphone/leftTime", request, data -> {
            // Stored under the org id as text.
            CallStateStore.setLeftCallTime(String.valueOf(orgId), data.getAsInt());
            callback.onDataReceived(data.getAsInt());
        }, callback::onException);
    }

    /**
     * The people I call most, most called first.
     */
    public void getFrequentMembers(ApiCallback<List<PhoneMemberVo>> callback) {
        ApiCallback.run(() -> new ArrayList<>(Arrays.asList(JsonUtil.fromJson(Server.get().call("record/frequent", "{}"), PhoneMemberVo[].class))),
                callback);
    }

    /**
     * Reports a plain phone call that the app dialed; the result is its record.
     */
    public void addCall(String phone, String name, String userId, ApiCallback<PhoneRecordVo> callback) {
        JsonObject request = new JsonObject();
        request.addProperty("phone", phone);
        request.addProperty("name", name);
        request.addProperty("userId", userId);
        ApiCallback.run(() -> JsonUtil.fromJson(Server.get().call("record/add", request.toString()), PhoneRecordVo.class), callback);
    }

    private static List<PhoneRecordVo> calls() throws Exception {
        // There is no cache, so every method built on this list makes a fresh server call.
        return Arrays.asList(JsonUtil.fromJson(Server.get().call("record/list", "{}"), PhoneRecordVo[].class));
    }
}
