package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Iterator;

/**
 * The stand-in server's admins of org roles, such as the meeting-room admins (role 9), from
 * roomadmin.json, and the org's own admins to contact (calls under "roomadmin/").
 */
final class RoomAdminArea implements Server.Area {

    private final Server server;
    private final JsonArray roomAdmins = Server.load("roomadmin.json").getAsJsonArray("roomAdmins");

    RoomAdminArea(Server server) {
        this.server = server;
    }

    @Override
    public Object call(String call, JsonObject request) throws IOException {
        switch (call) {
            case "list":
                return list(request);
            case "add":
                return add(request);
            case "delete":
                return delete(request);
            case "orgAdmins":
                return orgAdmins(request.get("orgId").getAsLong());
            default:
                throw new IOException("unknown call roomadmin/" + call);
        }
    }

    private JsonArray list(JsonObject request) {
        JsonArray admins = new JsonArray();
        for (JsonElement admin : roomAdmins) {
            if (sameRole(admin.getAsJsonObject(), request)) {
                admins.add(info(admin.getAsJsonObject().get("uid").getAsLong()));
            }
        }
        return admins;
    }

    /**
     * Adds the users who are not admins of the role yet; answers those added.
     */
    private JsonArray add(JsonObject request) throws IOException {
        JsonArray added = new JsonArray();
        for (JsonElement uid : request.getAsJsonArray("uids")) {
            if (server.user(uid.getAsLong()) == null) {
                throw new IOException("no such user " + uid);
            }
            if (!contains(request, uid.getAsLong())) {
                JsonObject admin = new JsonObject();
                admin.add("orgId", request.get("orgId"));
                admin.add("roleType", request.get("roleType"));
                admin.addProperty("uid", uid.getAsLong());
                roomAdmins.add(admin);
                added.add(info(uid.getAsLong()));
            }
        }
        return added;
    }

    private JsonArray delete(JsonObject request) {
        JsonArray uids = request.getAsJsonArray("uids");
        for (Iterator<JsonElement> it = roomAdmins.iterator(); it.hasNext(); ) {
            JsonObject admin = it.next().getAsJsonObject();
            for (JsonElement uid : uids) {
                if (sameRole(admin, request) && admin.get("uid").getAsLong() == uid.getAsLong()) {
                    it.remove();
                }
            }
        }
        return uids;
    }

    private JsonArray orgAdmins(long orgId) {
        JsonArray admins = new JsonArray();
        if (server.data.getAsJsonObject("org").get("orgId").getAsLong() == orgId) {
            server.data.getAsJsonArray("admins").forEach(uid -> admins.add(info(uid.getAsLong())));
        }
        return admins;
    }

    private boolean contains(JsonObject request, long uid) {
        for (JsonElement admin : roomAdmins) {
            if (sameRole(admin.getAsJsonObject(), request) && admin.getAsJsonObject().get("uid").getAsLong() == uid) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameRole(JsonObject admin, JsonObject request) {
        return admin.get("orgId").getAsLong() == request.get("orgId").getAsLong()
                && admin.get("roleType").getAsInt() == request.get("roleType").getAsInt();
    }

    private JsonObject info(long uid) {
        JsonObject user = server.user(uid);
        JsonObject info = new JsonObject();
        info.addProperty("uid", String.valueOf(uid));
        info.add("name", user.get("name"));
        info.add("mobile", user.get("mobile"));
        return info;
    }
}
