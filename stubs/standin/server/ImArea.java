/*
 * Every call first looks the group up by cid; only "group" accepts a missing group and returns
 * null, while the other calls throw. Membership of a department group is worked out from users'
 * departments through OrgArea, and otherwise read from the group's members list; setNick stores
 * nicknames by uid in a nicks object created on first use.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The IM share of the backend stand-in: the org's groups from im.json, with their creator, name
 * and members, and each member's nickname in a group. A department's group has the users of its
 * department as members.
 */
final class ImArea implements Server.Area {

    private final Server server;
    private final JsonObject data = Server.load("im.json");

    ImArea(Server server) {
        this.server = server;
    }

    @Override
    public Object call(String call, JsonObject request) throws IOException {
        JsonObject group = group(request.get("cid").getAsLong());
        if (call.equals("group")) {
            return group == null ? null : info(group);
        }
        if (group == null) {
            throw new IOException("no such group");
        }
        switch (call) {
            case "members":
                return members(group);
            case "setNick":
                if (!isMember(group, request.get("uid").getAsLong())) {
                    throw new IOException("not a member of the group");
                }
                nicks(group).add(request.get("uid").getAsString(), request.get("value"));
                return true;
            case "rename":
                group.add("name", request.get("value"));
                return new JsonObject();
            default:
                throw new IOException("unknown call im/" + call);
        }
    }

    private JsonObject group(long cid) {
        for (JsonElement group : data.getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("cid").getAsLong() == cid) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject info(JsonObject group) {
        JsonObject info = new JsonObject();
        info.add("cid", group.get("cid"));
        info.add("name", group.get("name"));
        info.add("createId", group.get("createId"));
        info.addProperty("departmentGroup", group.has("departmentId"));
        return info;
    }

    private boolean isMember(JsonObject group, long uid) {
        if (group.has("departmentId")) {
            return server.user(uid) != null && OrgArea.inDepartment(server.user(uid), group.get("departmentId").getAsLong());
        }
        for (JsonElement member : group.getAsJsonArray("members")) {
            if (member.getAsLong() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * The members with their names, and the nicknames set in the group.
     */
    private JsonObject members(JsonObject group) {
        JsonArray members = new JsonArray();
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (isMember(group, user.getAsJsonObject().get("uid").getAsLong())) {
                JsonObject member = new JsonObject();
                member.addProperty("uid", user.getAsJsonObject().get("uid").getAsString());
                member.add("name", user.getAsJsonObject().get("name"));
                members.add(member);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("members", members);
        answer.add("nicks", nicks(group));
        return answer;
    }

    private static JsonObject nicks(JsonObject group) {
        if (!group.has("nicks")) {
            group.add("nicks", new JsonObject());
        }
        return group.getAsJsonObject("nicks");
    }
}
