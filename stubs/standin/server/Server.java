package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's backend, which cannot be had here: one in-process server that keeps its
 * data in memory. At first use it loads the org it serves from org.json beside this file
 * (departments, users, the short-number network and the signed-in user). Each call takes a path
 * and a JSON request and answers JSON computed from its state and the request.
 */
public final class Server {

    private static Server instance;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private boolean reachable = true;

    private Server(JsonObject data) {
        this.data = data;
    }

    public static synchronized Server get() {
        if (instance == null) {
            try (Reader reader = new InputStreamReader(Server.class.getResourceAsStream("org.json"), StandardCharsets.UTF_8)) {
                instance = new Server(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /**
     * Drops the server's state; the next use loads the data file again.
     */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * While unreachable, every call fails as a network error does.
     */
    public synchronized void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * Makes uid the user that the sign-in answers with.
     */
    public synchronized void signIn(long uid) {
        data.addProperty("signedIn", uid);
    }

    public synchronized String call(String path, String request) throws IOException {
        if (!reachable) {
            throw new IOException("server unreachable");
        }
        JsonObject req = request == null ? new JsonObject() : JsonParser.parseString(request).getAsJsonObject();
        switch (path) {
            case "session":
                return gson.toJson(session());
            case "contacts/shortNumUsers":
                return gson.toJson(shortNumUsers(req.get("uid").getAsLong()));
            case "contacts/users":
                return gson.toJson(usersByUid(req.get("uid").getAsLong()));
            case "contacts/directory":
                return gson.toJson(directory(req.get("orgId").getAsLong()));
            default:
                throw new IOException("unknown call " + path);
        }
    }

    private JsonObject user(long uid) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("uid").getAsLong() == uid) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject session() {
        JsonObject session = user(data.get("signedIn").getAsLong()).deepCopy();
        session.add("orgId", data.getAsJsonObject("org").get("orgId"));
        session.add("orgName", data.getAsJsonObject("org").get("name"));
        return session;
    }

    private boolean inShortNumNetwork(long uid) {
        for (JsonElement member : data.getAsJsonArray("shortNumNetwork")) {
            if (member.getAsLong() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * The other users on uid's short-number network; none when uid is not on it.
     */
    private JsonArray shortNumUsers(long uid) {
        JsonArray users = new JsonArray();
        if (inShortNumNetwork(uid)) {
            for (JsonElement user : data.getAsJsonArray("users")) {
                long other = user.getAsJsonObject().get("uid").getAsLong();
                if (other != uid && inShortNumNetwork(other)) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    private JsonArray usersByUid(long uid) {
        JsonArray users = new JsonArray();
        if (user(uid) != null) {
            users.add(user(uid));
        }
        return users;
    }

    private JsonArray directory(long orgId) {
        return data.getAsJsonObject("org").get("orgId").getAsLong() == orgId ? data.getAsJsonArray("users") : new JsonArray();
    }
}
