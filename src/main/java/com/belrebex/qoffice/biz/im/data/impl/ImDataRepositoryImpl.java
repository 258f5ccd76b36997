/*
 * Talks to the server to load a group's members and nicknames, set a nickname and rename the
 * group. All of these go through the shared call helper, which sends a JSON body of cid, uid and
 * value to an im/ path. fetchMembers is the only writer of the nickname cache, and getMemberNick
 * reads it without a network call. So members must be fetched for a group before its nicknames can
 * be read. fetchMembers and changeGroupField give their work to ApiCallback.run, while
 * setMemberNick returns an Observable that runs on Schedulers.io().
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.db.generator.FriendReqEntity;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.component.utils.pinyin.PinyinUtils;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.bean.GroupSyncResult;
import com.belrebex.qoffice.biz.im.data.ImDataRepository;
import com.belrebex.qoffice.biz.im.data.ImTask;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.router.model.IPhoneRecordVo;
import com.belrebex.router.model.IUserVo;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import standin.server.Server;

/**
 * The IM data on the server. The members of a group, each member's nickname in it and the group's
 * name do real work; the other methods have no caller here.
 */
public class ImDataRepositoryImpl implements ImDataRepository {

    /**
     * The nicknames of each group that the server last answered: group id, then uid.
     */
    private final Map<String, Map<String, String>> nicks = new ConcurrentHashMap<>();

    /**
     * Loads a group's members and nicknames in one request. groupId must be a decimal id: "42" is
     * sent as cid 42, and a value that is not a number makes Long.parseLong throw inside the work
     * given to ApiCallback.run.
     */
    @Override
    public void fetchMembers(String groupId, ApiCallback<List<GroupMemberVo>> callback) {
        ApiCallback.run(() -> {
            Members answer = JsonUtil.fromJson(call("members", Long.parseLong(groupId), null, null), Members.class);
            // Replaces the group's whole map with a copy, so a member whose nickname was cleared
            // on the server loses it here too. The key is groupId exactly as given. "042" and "42"
            // both ask for cid 42 but end up under different keys, so getMemberNick must be called
            // with the same string.
            nicks.put(groupId, new ConcurrentHashMap<>(answer.nicks));
            // Sets pinyin from each display name before the list is returned, so search has it on
            // every member. Any pinyin in the server's answer is overwritten.
            for (GroupMemberVo member : answer.members) {
                member.pinyin = PinyinUtils.toPinyin(member.name);
            }
            // The callback gets the same member objects that were just given pinyin, in the order
            // the server sent them.
            return answer.members;
        }, callback);
    }

    /**
     * The member's nickname in the group, as last read with the members; null when none is set.
     */
    @Override
    public String getMemberNick(String groupId, String uid) {
        // A group never fetched has no map and gives null. A uid missing from the fetched map also
        // gives null.
        Map<String, String> groupNicks = nicks.get(groupId);
        return groupNicks == null ? null : groupNicks.get(uid);
    }

    /**
     * Sets the member's nickname in the group.
     */
    @Override
    public Observable<Boolean> setMemberNick(long groupId, String uid, String nick) {
        // Nothing runs until something subscribes; the request then goes out on an io thread. It
        // emits true once the server answers, and an IOException from call reaches the subscriber
        // as an error, not as false. The nickname cache is left as it was, so getMemberNick keeps
        // the old value until fetchMembers runs again.
        return Observable.fromCallable(() -> {
            call("setNick", groupId, uid, nick);
            return true;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Renames the group. The backend keeps no group notice, so none is sent.
     */
    @Override
    public void changeGroupField(long groupId, String groupName, String groupNotice, ApiCallback<Void> callback) {
        // The new name is sent to im/rename as value, with uid null. The work returns null, so the
        // Void callback signals only that it finished.
        ApiCallback.run(() -> {
            call("rename", groupId, null, groupName);
            return null;
        }, callback);
    }

    /**
     * Builds one request shape for every im/ path: call("setNick", 7, "u1", "Ann") sends
     * {"cid":7,"uid":"u1","value":"Ann"} to im/setNick. A null uid or value is added as a JSON
     * null and not left out. An IOException is passed up, so each caller decides what a failed
     * request means.
     */
    private static String call(String path, long cid, String uid, String value) throws IOException {
        JsonObject request = new JsonObject();
        request.addProperty("cid", cid);
        request.addProperty("uid", uid);
        request.addProperty("value", value);
        return Server.get().call("im/" + path, request.toString());
    }

    /**
     * Shape of the im/members answer, filled by JsonUtil from the fields named members and nicks;
     * nicks maps a uid to its nickname.
     */
    private static class Members {
        List<GroupMemberVo> members;
        Map<String, String> nicks;
    }

    @Override
    public void queryRemote(String id, ApiCallback<Void> callback) { }

    @Override
    public void shareToUsers(List<IUserVo> users, String groupId, int type, long shareTime, ApiCallback<String> callback) { }

    @Override
    public boolean isExist(String id) { return false; }

    @Override
    public void removeCache(String id) { }

    @Override
    public void init() { }

    @Override
    public void release() { }

    @Override
    public boolean isSilent(String groupId) { return false; }

    @Override
    public void loadGroupId(long id, long fromGroupId, ApiCallback<Long> callback) { }

    @Override
    public void getGroupMaxId(long uid, long groupId, ApiCallback<Long> callback) { }

    @Override
    public void requestJoinGroup(long id, String code, ApiCallback<Void> callback) { }

    @Override
    public void updateMemberName(long id, String memberName, ApiCallback<Void> callback) { }

    @Override
    public void setSilentNotify(long groupId, String unionId, boolean silent) { }

    @Override
    public void inviteMembers(long groupId, List<IUserVo> members, ApiCallback<Void> callback) { }

    @Override
    public void setGroupOption(long groupId, boolean allSilent, ApiCallback<Void> callback) { }

    @Override
    public void setFlag(String groupId, String field, boolean flag) { }

    @Override
    public void setSessionFlag(String key, boolean flag, ApiCallback<Void> callback) { }

    @Override
    public void setSessionOptions(String groupId, boolean receiveControl, boolean silentControl, ApiCallback<Void> callback) { }

    @Override
    public void deleteGroups(List<String> ids) { }

    @Override
    public void uploadMedia(byte[] data, String fileName, String bizName, long orgId, long signal) { }

    @Override
    public boolean isJoined(String id) { return false; }

    @Override
    public boolean isBlocked(String id) { return false; }

    @Override
    public Observable<Boolean> hasNewMessages() { return null; }

    @Override
    public String getCurrentUserId() { return null; }

    @Override
    public void deleteItem(String key) { }

    @Override
    public void clearCache() { }

    @Override
    public void setUnreadCount(int value) { }

    @Override
    public void pause() { }

    @Override
    public void flush() { }

    @Override
    public Completable bindGroupAlias(long id, String alias) { return null; }

    @Override
    public Completable setAllNotify(boolean silent) { return null; }

    @Override
    public Observable<List<GroupUser>> listGroupUsers(long orgId, long id) { return null; }

    @Override
    public Observable<Boolean> setMuteFlag(long id, boolean silentControl) { return null; }

    @Override
    public Observable<Integer> countUnread(String type) { return null; }

    @Override
    public boolean isSameGroup(String groupId, String unionId) { return false; }

    @Override
    public void markRead(long id, String fromGroupId, ApiCallback<Void> callback) { }

    @Override
    public void updateGroupInfo(GroupVo vo, String groupNotice, String groupImgPath, ApiCallback<Void> callback) { }

    @Override
    public void setOnline(boolean online) { }

    @Override
    public Completable sendMessages(long id, int messageType, long targetId, ArrayList<String> texts) { return null; }

    @Override
    public Completable removeMember(long id, long userId) { return null; }

    @Override
    public Completable addMembers(long id, List<GroupMemberVo> users, boolean chatRemind) { return null; }

    @Override
    public Completable deleteSession(String id) { return null; }

    @Override
    public ImTask openSession(String target, String version, int type) { return null; }

    @Override
    public ImTask getTask(String id) { return null; }

    @Override
    public List<ImConversation> listConversations() { return null; }

    @Override
    public List<ImConversation> listUnread() { return null; }

    @Override
    public List<ImConversation> listPending() { return null; }

    @Override
    public Single getSingleGroup(String id) { return null; }

    @Override
    public void addFriendRequest(FriendReqEntity entity) { }

    @Override
    public void fetchUsers(String key, ApiCallback<List<UserVo>> callback) { }

    @Override
    public void reportEvent(String groupId, int type, String phone, String code, ApiCallback<Void> callback) { }

    @Override
    public void recordEvent(String key, int type, String phone, String code) { }

    @Override
    public void updateField(String groupId, String field, String value) { }

    @Override
    public void setDraft(String key, String draft) { }

    @Override
    public void removeSession(String id) { }

    @Override
    public void setSessionTop(String groupId, boolean top) { }

    @Override
    public void setAutoRead(long id, boolean autoRead, ApiCallback<Void> callback) { }

    @Override
    public void getGroupVo(long id, String fromGroup, ApiCallback<GroupVo> callback) { }

    @Override
    public Observable<Boolean> toggleGroup(long groupId, boolean flag) { return null; }

    @Override
    public Observable<Boolean> hasGroup(long groupId) { return null; }

    @Override
    public Observable<Boolean> saveJoinGroup(JoinGroupEntity entity) { return null; }

    @Override
    public Observable<Boolean> updateGroupName(long groupId, String groupName) { return null; }

    @Override
    public Observable<Boolean> setGroupMute(long groupId, boolean mute) { return null; }

    @Override
    public Observable<Boolean> setGroupFlag(long groupId, boolean flag) { return null; }

    @Override
    public Observable<List<JoinGroupEntity>> listJoinGroups() { return null; }

    @Override
    public Observable loadSession(String key) { return null; }

    @Override
    public void fetchAllMembers(String key, ApiCallback<List<GroupMemberVo>> callback) { }

    @Override
    public void sync() { }

    @Override
    public void reset() { }

    @Override
    public void refresh() { }

    @Override
    public Observable<Boolean> setSessionNotify(String key, boolean flag) { return null; }

    @Override
    public void kickMembers(long groupId, List<GroupMemberVo> members, ApiCallback<Void> callback) { }

    @Override
    public void setReceiveFlag(long groupId, boolean receiveNotification, ApiCallback<Void> callback) { }

    @Override
    public void fetchGroupDetail(String groupId, long grouId, ApiCallback<GroupSyncResult> listener) { }

    @Override
    public Observable<ArrayList<CardATO>> listCards() { return null; }

    @Override
    public Observable<ArrayList<CardATO>> listCardHistory() { return null; }

    @Override
    public void clearHistory(String key, ApiCallback<Void> callback) { }

    @Override
    public void saveMessage(MessageVo origin) { }

    @Override
    public void saveCallRecord(IPhoneRecordVo value) { }

    @Override
    public void deleteGroup(String titleDetail) { }

    @Override
    public Observable<List<MessageVo>> listMessages(String id) { return null; }

    @Override
    public void setMessageStatus(String msgId, int status, long time) { }

    @Override
    public Observable<List<MessageVo>> searchMessages(ArrayList<String> msgId, long groupId) { return null; }

    @Override
    public Observable<Long> forwardToUsers(List<IUserVo> users, String groupId, int type, long id) { return null; }
}
