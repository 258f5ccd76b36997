/*
 * Declares the data contract for instant messaging: groups and their members, sessions,
 * conversations, messages, cards, friend requests and call records. No implementation is given
 * here. Results arrive in three styles: direct return values, an ApiCallback argument, or an
 * RxJava Observable or Completable. A caller must read each signature to know whether a result is
 * ready on return or comes later. Groups are passed as a String id in some methods and as a long
 * id in others.
 */
package com.belrebex.qoffice.biz.im.data;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.db.generator.FriendReqEntity;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.bean.GroupSyncResult;
import com.belrebex.qoffice.biz.im.data.impl.ImConversation;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.router.model.IPhoneRecordVo;
import com.belrebex.router.model.IUserVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface ImDataRepository {

    void queryRemote(String id, ApiCallback<Void> callback);
    /**
     * Takes the same parameters as forwardToUsers. It reports its result through an ApiCallback
     * carrying a String, where forwardToUsers returns an Observable of Long.
     */
    void shareToUsers(List<IUserVo> users, String groupId, int type, long shareTime, ApiCallback<String> callback);

    String getMemberNick(String groupId, String uid);
    boolean isExist(String id);
    void removeCache(String id);

    void init();
    void release();

    boolean isSilent(String groupId);

    void loadGroupId(long id, long fromGroupId, ApiCallback<Long> callback);
    void getGroupMaxId(long uid, long groupId, ApiCallback<Long> callback);

    void requestJoinGroup(long id, String code, ApiCallback<Void> callback);
    void changeGroupField(long groupId, String groupName, String groupNotice, ApiCallback<Void> callback);
    /**
     * Has neither a callback nor a return value, so the signature gives the caller no way to learn
     * when the change finishes or whether it failed.
     */
    void setSilentNotify(long groupId, String unionId, boolean silent);
    void inviteMembers(long groupId, List<IUserVo> members, ApiCallback<Void> callback);
    void setGroupOption(long groupId, boolean allSilent, ApiCallback<Void> callback);
    void setFlag(String groupId, String field, boolean flag);
    void setSessionFlag(String key, boolean flag, ApiCallback<Void> callback);
    void setSessionOptions(String groupId, boolean receiveControl, boolean silentControl, ApiCallback<Void> callback);

    void deleteGroups(List<String> ids);
    /**
     * Takes the whole payload as an in-memory byte array. Like setSilentNotify, it returns nothing
     * and takes no callback, so the caller gets no upload result through this signature.
     */
    void uploadMedia(byte[] data, String fileName, String bizName, long orgId, long signal);
    boolean isJoined(String id);
    boolean isBlocked(String id);
    Observable<Boolean> hasNewMessages();
    String getCurrentUserId();
    void deleteItem(String key);
    void clearCache();
    void setUnreadCount(int value);
    void pause();
    void flush();

    /**
     * Each Completable in this group signals only completion or an error and carries no value.
     * Subscribers learn that the operation ended, not what it produced.
     */
    Completable bindGroupAlias(long id, String alias);
    Completable setAllNotify(boolean silent);
    Observable<List<GroupUser>> listGroupUsers(long orgId, long id);
    Observable<Boolean> setMuteFlag(long id, boolean silentControl);
    Observable<Integer> countUnread(String type);
    boolean isSameGroup(String groupId, String unionId);

    void markRead(long id, String fromGroupId, ApiCallback<Void> callback);
    void updateGroupInfo(GroupVo vo, String groupNotice, String groupImgPath, ApiCallback<Void> callback);
    void setOnline(boolean online);

    /**
     * Sends every text in one call, and the single Completable covers the whole batch. A
     * subscriber cannot see which message failed from this result alone.
     */
    Completable sendMessages(long id, int messageType, long targetId, ArrayList<String> texts);
    Completable removeMember(long id, long userId);
    Completable addMembers(long id, List<GroupMemberVo> users, boolean chatRemind);
    Completable deleteSession(String id);

    /**
     * Returns an ImTask directly rather than through a callback or stream, so the task object
     * exists as soon as the call returns.
     */
    ImTask openSession(String target, String version, int type);
    ImTask getTask(String id);

    List<ImConversation> listConversations();
    List<ImConversation> listUnread();
    List<ImConversation> listPending();

    /**
     * Single here is the type imported from com.belrebex.base.core.db.generator, not the RxJava
     * Single.
     */
    Single getSingleGroup(String id);
    void addFriendRequest(FriendReqEntity entity);
    void fetchUsers(String key, ApiCallback<List<UserVo>> callback);
    void reportEvent(String groupId, int type, String phone, String code, ApiCallback<Void> callback);
    void recordEvent(String key, int type, String phone, String code);
    void updateField(String groupId, String field, String value);
    void setDraft(String key, String draft);

    void removeSession(String id);
    void setSessionTop(String groupId, boolean top);
    void setAutoRead(long id, boolean autoRead, ApiCallback<Void> callback);
    void getGroupVo(long id, String fromGroup, ApiCallback<GroupVo> callback);

    Observable<Boolean> toggleGroup(long groupId, boolean flag);
    Observable<Boolean> hasGroup(long groupId);
    Observable<Boolean> saveJoinGroup(JoinGroupEntity entity);
    Observable<Boolean> updateGroupName(long groupId, String groupName);
    Observable<Boolean> setMemberNick(long groupId, String uid, String nick);
    Observable<Boolean> setGroupMute(long groupId, boolean mute);
    Observable<Boolean> setGroupFlag(long groupId, boolean flag);
    Observable<List<JoinGroupEntity>> listJoinGroups();
    /**
     * Returns a raw Observable. Subscribers receive items typed as Object and must cast them to
     * whatever the implementation emits, with no compile-time check.
     */
    Observable loadSession(String key);
    void fetchAllMembers(String key, ApiCallback<List<GroupMemberVo>> callback);
    void sync();
    void reset();
    void refresh();
    Observable<Boolean> setSessionNotify(String key, boolean flag);

    void kickMembers(long groupId, List<GroupMemberVo> members, ApiCallback<Void> callback);
    void fetchMembers(String groupId, ApiCallback<List<GroupMemberVo>> callback);
    void updateMemberName(long id, String memberName, ApiCallback<Void> callback);
    void setReceiveFlag(long groupId, boolean receiveNotification, ApiCallback<Void> callback);
    /**
     * Receives the group both as a String and as a long, and how the two must relate is left to
     * the implementation. The result comes back as a GroupSyncResult through the callback.
     */
    void fetchGroupDetail(String groupId, long grouId, ApiCallback<GroupSyncResult> listener);

    Observable<ArrayList<CardATO>> listCards();
    Observable<ArrayList<CardATO>> listCardHistory();

    void clearHistory(String key, ApiCallback<Void> callback);

    /**
     * Void with no callback, like setMessageStatus below. Any persistence error cannot reach the
     * caller through the signature.
     */
    void saveMessage(MessageVo origin);

    void saveCallRecord(IPhoneRecordVo value);

    void deleteGroup(String titleDetail);

    Observable<List<MessageVo>> listMessages(String id);

    /**
     * The status is a plain int and the time a long. The contract defines neither the valid status
     * values nor the time unit.
     */
    void setMessageStatus(String msgId, int status, long time);

    Observable<List<MessageVo>> searchMessages(ArrayList<String> msgId, long groupId);

    /**
     * Same parameters as shareToUsers, but the result is an Observable of Long instead of a String
     * in a callback.
     */
    Observable<Long> forwardToUsers(List<IUserVo> users, String groupId, int type, long id);
}
