/*
 * Wraps the work circle's server calls as lazy RxJava Observables. Each public method builds a
 * request map, often starting from feedRequest, and hands it to call with a path under "circle/"
 * and the answer type. call turns a refusal into an AceException and an unparsed answer into an
 * empty completion. The single shared instance holds no state, so calls may run in any order and
 * at the same time.
 */
package com.belrebex.qoffice.biz.circle.manager;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import standin.server.Server;

/**
 * The work circle's data on the server. A feed list completes without an item when the signed-in
 * user may not use the circle; a refused request fails with the server's text.
 */
public class CircleManager {

    /**
     * Created once when the class loads; getInstance always answers this same object.
     */
    private static final CircleManager INSTANCE = new CircleManager();

    public static CircleManager getInstance() {
        return INSTANCE;
    }

    public Observable<Boolean> checkPermission() {
        return call("permission", Boolean.class, new HashMap<>());
    }

    public Observable<NewMessageVO> getNewMessage() {
        return call("newMessage", NewMessageVO.class, new HashMap<>());
    }

    public Observable<PullRefreshVo> refresh() {
        return call("refresh", PullRefreshVo.class, new HashMap<>());
    }

    /**
     * lastFeedId is the id of the oldest feed already shown, so the server answers the page that
     * follows it.
     */
    public Observable<LoadedFeeds> getFeeds(long lastFeedId) {
        Map<String, Object> request = new HashMap<>();
        request.put("lastFeedId", lastFeedId);
        return call("feeds", LoadedFeeds.class, request);
    }

    /**
     * Same as getFeeds but limited to one user's posts, so the request carries both uid and
     * lastFeedId.
     */
    public Observable<LoadedFeeds> getUserFeeds(String uid, long lastFeedId) {
        Map<String, Object> request = new HashMap<>();
        request.put("uid", uid);
        request.put("lastFeedId", lastFeedId);
        return call("userFeeds", LoadedFeeds.class, request);
    }

    public Observable<FeedVO> publish(String content) {
        Map<String, Object> request = new HashMap<>();
        request.put("content", content);
        return call("publish", FeedVO.class, request);
    }

    /**
     * The answer's content is not used, so it is read as a plain Object; only success or failure
     * matters to the caller.
     */
    public Observable<Object> deleteFeed(long feedId) {
        return call("deleteFeed", Object.class, feedRequest(feedId));
    }

    /**
     * Praises the feed, or takes the user's praise back; answers the feed as it now stands.
     */
    public Observable<FeedVO> praise(long feedId) {
        return call("praise", FeedVO.class, feedRequest(feedId));
    }

    /**
     * A null replyUserId comments on the feed itself.
     */
    public Observable<FeedVO> comment(long feedId, String content, String replyUserId) {
        Map<String, Object> request = feedRequest(feedId);
        request.put("content", content);
        request.put("replyUserId", replyUserId);
        return call("comment", FeedVO.class, request);
    }

    public Observable<FeedVO> deleteComment(long feedId, long commentId) {
        Map<String, Object> request = feedRequest(feedId);
        request.put("commentId", commentId);
        return call("deleteComment", FeedVO.class, request);
    }

    /**
     * Answers a new mutable HashMap on every call, so comment and deleteComment can add their own
     * keys without touching another request.
     */
    private static Map<String, Object> feedRequest(long feedId) {
        Map<String, Object> request = new HashMap<>();
        request.put("feedId", feedId);
        return request;
    }

    /**
     * Builds the request JSON from the map, sends it to "circle/" plus path, and answers the
     * parsed result as at most one item.
     */
    private static <T> Observable<T> call(String path, Class<T> type, Map<String, Object> request) {
        // defer holds the network call until subscription and repeats it for each new subscriber;
        // an exception thrown while sending reaches the subscriber as onError.
        return Observable.defer(() -> {
            String json = Server.get().call("circle/" + path, JsonUtil.toJson(request));
            // The answer is parsed once as a generic tree only to look for a refusal before it is
            // bound to the requested type.
            JsonElement refused = JsonParser.parseString(json);
            // A JSON object with a "code" key counts as a refusal whatever the code's value, and
            // its "msg" text becomes the error message.
            if (refused.isJsonObject() && refused.getAsJsonObject().has("code")) {
                return Observable.error(new AceException(refused.getAsJsonObject().get("msg").getAsString()));
            }
            T answer = JsonUtil.fromJson(json, type);
            // A null from JsonUtil completes the Observable with no item rather than emitting
            // null, which RxJava does not allow.
            return answer == null ? Observable.<T>empty() : Observable.just(answer);
        });
    }
}
