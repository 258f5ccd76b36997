/*
 * Addresses are kept in a map keyed "orgId/uid", so orgEmail and modifyEmail read and write the
 * same entry; a change is accepted only when the address matches the pattern and orgs(uid) lists
 * the org.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * The backend stand-in's share for mail: the orgs a user belongs to (the served org, and the
 * others in mail.json that list the user) and the mail address bound to a user in an org.
 */
final class MailArea implements Server.Area {

    private static final Pattern ADDRESS = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Server server;
    private final JsonObject data = Server.load("mail.json");

    MailArea(Server server) {
        this.server = server;
    }

    @Override
    public Object call(String call, JsonObject request) throws IOException {
        long uid = request.get("uid").getAsLong();
        switch (call) {
            case "orgs":
                return orgs(uid);
            case "orgEmail":
                return data.getAsJsonObject("emails").get(key(uid, request));
            case "modifyEmail":
                modifyEmail(uid, request);
                return null;
            default:
                throw new IOException("unknown call mail/" + call);
        }
    }

    private JsonArray orgs(long uid) {
        JsonArray orgs = new JsonArray();
        if (server.user(uid) != null) {
            orgs.add(server.data.getAsJsonObject("org"));
        }
        for (JsonElement org : data.getAsJsonArray("orgs")) {
            for (JsonElement member : org.getAsJsonObject().getAsJsonArray("members")) {
                if (member.getAsLong() == uid) {
                    orgs.add(org);
                }
            }
        }
        return orgs;
    }

    private void modifyEmail(long uid, JsonObject request) throws IOException {
        String email = request.get("email").getAsString();
        if (!ADDRESS.matcher(email).matches()) {
            throw new IOException("not a mail address: " + email);
        }
        long orgId = request.get("orgId").getAsLong();
        for (JsonElement org : orgs(uid)) {
            if (org.getAsJsonObject().get("orgId").getAsLong() == orgId) {
                data.getAsJsonObject("emails").addProperty(key(uid, request), email);
                return;
            }
        }
        throw new IOException("not a member of org " + orgId);
    }

    private static String key(long uid, JsonObject request) {
        return request.get("orgId").getAsLong() + "/" + uid;
    }
}
