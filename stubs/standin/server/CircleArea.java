/*
 * Dispatches each circle call by name against the in-memory JSON tree; permission, refresh and the
 * feed lists depend on the permitted uid list, while publish, delete, praise and comment change
 * the feeds array in place and return a deep copy with user names added by out(). New feed and
 * comment ids are one above the current maximum. A page's "end" is true when at most PAGE_SIZE
 * feeds match: with 7 matching, the first page returns the newest 5 with end false, and passing
 * the oldest of those as lastFeedId returns the other 2 with end true. New-message counts take
 * praises and comments by others on the user's own feeds whose time is after that user's
 * lastLooked entry.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the work circle's share of the backend: the org's feeds from circle.json, kept in
 * memory. Who may use the circle is in the file; "me" is the signed-in user. Pages hold
 * PAGE_SIZE feeds, newest first; a list answer is null for a user without permission.
 */
final class CircleArea implements Server.Area {

    static final int PAGE_SIZE = 5;

    private final Server server;
    private final JsonObject data = Server.load("circle.json");

    CircleArea(Server server) {
        this.server = server;
    }

    @Override
    public Object call(String call, JsonObject request) throws IOException {
        long me = server.signedIn();
        switch (call) {
            case "permission":
                return permitted(me);
            case "newMessage":
                return newMessage(me);
            case "refresh":
                if (!permitted(me)) {
                    return null;
                }
                JsonObject refresh = new JsonObject();
                refresh.add("newMessageVO", newMessage(me));
                refresh.add("feedVOS", page(0, 0).get("feedVOS"));
                return refresh;
            case "feeds":
            case "userFeeds":
                long uid = call.equals("feeds") ? 0 : request.get("uid").getAsLong();
                return permitted(me) ? page(uid, request.get("lastFeedId").getAsLong()) : null;
            case "publish":
                JsonObject feed = new JsonObject();
                feed.addProperty("feedId", nextId("feeds", "feedId"));
                feed.addProperty("userId", me);
                feed.add("content", request.get("content"));
                feed.addProperty("createTime", System.currentTimeMillis());
                feed.add("praises", new JsonArray());
                feed.add("comments", new JsonArray());
                data.getAsJsonArray("feeds").add(feed);
                return out(feed);
            case "deleteFeed":
                JsonObject mine = feed(request);
                if (mine.get("userId").getAsLong() != me) {
                    throw new IOException("not your feed");
                }
                data.getAsJsonArray("feeds").remove(mine);
                return null;
            case "praise":
                return praise(feed(request), me);
            case "comment":
                return comment(feed(request), me, request);
            case "deleteComment":
                return deleteComment(feed(request), me, request.get("commentId").getAsLong());
            default:
                throw new IOException("unknown call circle/" + call);
        }
    }

    private boolean permitted(long uid) {
        for (JsonElement member : data.getAsJsonArray("permitted")) {
            if (member.getAsLong() == uid) {
                return true;
            }
        }
        return false;
    }

    private JsonObject feed(JsonObject request) throws IOException {
        long feedId = request.get("feedId").getAsLong();
        for (JsonElement feed : data.getAsJsonArray("feeds")) {
            if (feed.getAsJsonObject().get("feedId").getAsLong() == feedId) {
                return feed.getAsJsonObject();
            }
        }
        throw new IOException("no such feed " + feedId);
    }

    /**
     * The feeds (of uid, or of everyone for 0) older than lastFeedId (0 = from the newest).
     */
    private JsonObject page(long uid, long lastFeedId) {
        List<JsonObject> feeds = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("feeds")) {
            JsonObject feed = element.getAsJsonObject();
            long feedId = feed.get("feedId").getAsLong();
            if ((uid == 0 || feed.get("userId").getAsLong() == uid) && (lastFeedId == 0 || feedId < lastFeedId)) {
                feeds.add(feed);
            }
        }
        feeds.sort((a, b) -> Long.compare(b.get("feedId").getAsLong(), a.get("feedId").getAsLong()));
        JsonArray page = new JsonArray();
        feeds.stream().limit(PAGE_SIZE).forEach(feed -> page.add(out(feed)));
        JsonObject loaded = new JsonObject();
        loaded.add("feedVOS", page);
        loaded.addProperty("end", feeds.size() <= PAGE_SIZE);
        return loaded;
    }

    /**
     * Comments and praise by others on my feeds since I last looked.
     */
    private JsonObject newMessage(long me) {
        JsonElement looked = data.getAsJsonObject("lastLooked").get(String.valueOf(me));
        long since = looked == null ? 0 : looked.getAsLong();
        int count = 0;
        for (JsonElement element : data.getAsJsonArray("feeds")) {
            JsonObject feed = element.getAsJsonObject();
            if (feed.get("userId").getAsLong() == me) {
                List<JsonElement> events = new ArrayList<>();
                feed.getAsJsonArray("praises").forEach(events::add);
                feed.getAsJsonArray("comments").forEach(events::add);
                for (JsonElement event : events) {
                    JsonObject entry = event.getAsJsonObject();
                    if (entry.get("userId").getAsLong() != me && entry.get("time").getAsLong() > since) {
                        count++;
                    }
                }
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("newMsgCount", count);
        return message;
    }

    /**
     * A second praise by the same user takes the first back.
     */
    private JsonObject praise(JsonObject feed, long me) {
        JsonArray praises = feed.getAsJsonArray("praises");
        for (JsonElement praise : praises) {
            if (praise.getAsJsonObject().get("userId").getAsLong() == me) {
                praises.remove(praise);
                return out(feed);
            }
        }
        JsonObject praise = new JsonObject();
        praise.addProperty("userId", me);
        praise.addProperty("time", System.currentTimeMillis());
        praises.add(praise);
        return out(feed);
    }

    private JsonObject comment(JsonObject feed, long me, JsonObject request) {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", nextId("comments", "commentId"));
        comment.addProperty("userId", me);
        if (request.has("replyUserId") && !request.get("replyUserId").isJsonNull()) {
            comment.addProperty("replyUserId", request.get("replyUserId").getAsLong());
        }
        comment.add("content", request.get("content"));
        comment.addProperty("time", System.currentTimeMillis());
        feed.getAsJsonArray("comments").add(comment);
        return out(feed);
    }

    /**
     * The comment's writer or the feed's owner may delete it.
     */
    private JsonObject deleteComment(JsonObject feed, long me, long commentId) throws IOException {
        for (JsonElement comment : feed.getAsJsonArray("comments")) {
            if (comment.getAsJsonObject().get("commentId").getAsLong() == commentId) {
                if (comment.getAsJsonObject().get("userId").getAsLong() != me && feed.get("userId").getAsLong() != me) {
                    return MeetingArea.error(-1, "只能删除自己的评论或自己动态下的评论");
                }
                feed.getAsJsonArray("comments").remove(comment);
                return out(feed);
            }
        }
        throw new IOException("no such comment " + commentId);
    }

    /**
     * One more than the largest id in use among the feeds (or all their comments).
     */
    private long nextId(String list, String field) {
        long max = 0;
        for (JsonElement feed : data.getAsJsonArray("feeds")) {
            if (list.equals("feeds")) {
                max = Math.max(max, feed.getAsJsonObject().get(field).getAsLong());
            } else {
                for (JsonElement comment : feed.getAsJsonObject().getAsJsonArray("comments")) {
                    max = Math.max(max, comment.getAsJsonObject().get(field).getAsLong());
                }
            }
        }
        return max + 1;
    }

    /**
     * A copy of the feed as the app reads it: each user named.
     */
    private JsonObject out(JsonObject feed) {
        JsonObject copy = feed.deepCopy();
        name(copy, "userId", "userName");
        copy.getAsJsonArray("praises").forEach(praise -> name(praise.getAsJsonObject(), "userId", "userName"));
        for (JsonElement comment : copy.getAsJsonArray("comments")) {
            name(comment.getAsJsonObject(), "userId", "userName");
            name(comment.getAsJsonObject(), "replyUserId", "replyUserName");
        }
        return copy;
    }

    private void name(JsonObject object, String idField, String nameField) {
        if (object.has(idField)) {
            object.add(nameField, server.user(object.get(idField).getAsLong()).get("name"));
        }
    }
}
