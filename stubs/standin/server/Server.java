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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which cannot be had here: one in-process server that keeps its
 * data in memory. At first use it loads the org it serves from org.json beside this file
 * (departments, users, the short-number network and the signed-in user). Each call takes a path
 * and a JSON request and answers JSON computed from its state and the request.
 */
public final class Server {

    private static Server instance;

    private final Gson gson = new Gson();
    final JsonObject data;
    private final Map<String, Area> areas = new HashMap<>();
    private boolean reachable = true;

    /**
     * One area's share of the server: it answers the calls under its prefix ("mail/bind" comes as
     * "bind"), from its own state; its result is answered as JSON.
     */
    interface Area {
        Object call(String call, JsonObject request) throws IOException;
    }

    private Server(JsonObject data) {
        this.data = data;
        areas.put("signature", new SignatureArea(this));
        areas.put("im", new ImArea(this));
        areas.put("circle", new CircleArea(this));
        areas.put("mail", new MailArea(this));
        areas.put("team", new TeamArea(this));
        areas.put("roomadmin", new RoomAdminArea(this));
        areas.put("org", new OrgArea(this));
        areas.put("pedometer", new PedometerArea(this));
        areas.put("meeting", new MeetingArea(this));
        areas.put("orderphone", new OrderPhoneArea(this, (MeetingArea) areas.get("meeting")));
        areas.put("record", new RecordArea(this));
    }

    public static synchronized Server get() {
        if (instance == null) {
            instance = new Server(load("org.json"));
        }
        return instance;
    }

    /**
     * Reads a data file that lies beside this class.
     */
    static JsonObject load(String name) {
        try (Reader reader = new InputStreamReader(Server.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
            case "work/home":
                return gson.toJson(home(req.get("orgId").getAsLong()));
            case "work/saveCards":
                saveCards(req.getAsJsonObject("request").get("orgId").getAsLong(), req.getAsJsonArray("cards"));
                return "{}";
            case "work/unreadCount":
                return gson.toJson(count("messages", "to", req.get("uid").getAsLong(), "read", "false"));
            case "work/todoCount":
                return gson.toJson(count("tasks", "uid", req.get("uid").getAsLong(), "kind", "todo"));
            case "work/cardNumber":
                return gson.toJson(count("tasks", "uid", signedIn(), "kind", req.get("dataId").getAsString()));
            case "work/workNum":
                return gson.toJson(workNum(req.get("dataId").getAsString()));
            case "work/news":
                return gson.toJson(news());
            case "work/recommendations":
                return gson.toJson(data.getAsJsonArray("recommendations"));
            case "work/carOrder":
                return gson.toJson(data.getAsJsonObject("carOrders").get(req.get("uid").getAsString()));
            case "announcements/newest":
                return gson.toJson(newestAnnouncements());
            case "admin/isAdmin":
                return gson.toJson(isAdmin(req.get("uid").getAsLong()));
            case "admin/saveInfo":
                saveAdminInfo(req);
                return "{}";
            default:
                int slash = path.indexOf('/');
                Area area = slash < 0 ? null : areas.get(path.substring(0, slash));
                if (area == null) {
                    throw new IOException("unknown call " + path);
                }
                return gson.toJson(area.call(path.substring(slash + 1), req));
        }
    }

    /**
     * Adds a task of a kind ("todo", "approval") to a user, as another client would.
     */
    public synchronized void addTask(long uid, String kind, String title) {
        JsonObject task = new JsonObject();
        task.addProperty("uid", uid);
        task.addProperty("kind", kind);
        task.addProperty("title", title);
        data.getAsJsonArray("tasks").add(task);
    }

    /**
     * The area that answers the calls under the prefix.
     */
    Area area(String prefix) {
        return areas.get(prefix);
    }

    long signedIn() {
        return data.get("signedIn").getAsLong();
    }

    JsonObject user(long uid) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("uid").getAsLong() == uid) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject session() {
        JsonObject session = user(signedIn()).deepCopy();
        session.add("orgId", data.getAsJsonObject("org").get("orgId"));
        session.add("orgName", data.getAsJsonObject("org").get("name"));
        JsonArray orgs = new JsonArray();
        orgs.add(data.getAsJsonObject("org").get("orgId"));
        session.add("orgs", orgs);
        return session;
    }

    boolean inShortNumNetwork(long uid) {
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

    /**
     * The org's home cards, sorted; a data card's figures are counted when it is read.
     */
    private JsonObject home(long orgId) {
        if (data.getAsJsonObject("org").get("orgId").getAsLong() != orgId) {
            return null;
        }
        JsonObject home = data.getAsJsonObject("home").deepCopy();
        List<JsonElement> cards = new ArrayList<>();
        home.getAsJsonArray("cards").forEach(cards::add);
        cards.sort(Comparator.comparingInt(card -> card.getAsJsonObject().get("sort").getAsInt()));
        JsonArray sorted = new JsonArray();
        cards.forEach(sorted::add);
        home.add("cards", sorted);
        return home;
    }

    /**
     * Each saved card takes its new sort, and the home gets a new version.
     */
    private void saveCards(long orgId, JsonArray saved) throws IOException {
        if (data.getAsJsonObject("org").get("orgId").getAsLong() != orgId) {
            throw new IOException("no such org " + orgId);
        }
        JsonObject home = data.getAsJsonObject("home");
        for (JsonElement card : saved) {
            for (JsonElement stored : home.getAsJsonArray("cards")) {
                if (stored.getAsJsonObject().get("cardId").equals(card.getAsJsonObject().get("cardId"))) {
                    stored.getAsJsonObject().add("sort", card.getAsJsonObject().get("sort"));
                }
            }
        }
        home.addProperty("version", home.get("version").getAsLong() + 1);
    }

    /**
     * How many entries of a list belong to uid (under userField) and have value in field.
     */
    private int count(String list, String userField, long uid, String field, String value) {
        int count = 0;
        for (JsonElement entry : data.getAsJsonArray(list)) {
            JsonObject object = entry.getAsJsonObject();
            if (object.get(userField).getAsLong() == uid && object.get(field).getAsString().equals(value)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A data card's figure: the signed-in user's open tasks of that kind. None for an unknown kind.
     */
    private JsonObject workNum(String kind) {
        if (!data.getAsJsonObject("taskKinds").has(kind)) {
            return null;
        }
        int num = count("tasks", "uid", signedIn(), "kind", kind);
        JsonObject workNum = new JsonObject();
        workNum.addProperty("num", num);
        workNum.addProperty("text", String.format(data.getAsJsonObject("taskKinds").get(kind).getAsString(), num));
        return workNum;
    }

    /**
     * The news in the news server's format: a "toplist" whose nodes carry named properties.
     */
    private JsonObject news() {
        JsonArray nodes = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("news")) {
            JsonArray properties = new JsonArray();
            String[][] names = {{"newstitle", "title"}, {"newsid", "id"}, {"imageurl", "imageUrl"}};
            for (String[] name : names) {
                JsonObject property = new JsonObject();
                property.addProperty("name", name[0]);
                property.add("value", item.getAsJsonObject().get(name[1]));
                properties.add(property);
            }
            JsonObject node = new JsonObject();
            node.add("property", properties);
            nodes.add(node);
        }
        JsonObject topList = new JsonObject();
        topList.addProperty("name", "toplist");
        topList.add("node", nodes);
        JsonArray lists = new JsonArray();
        lists.add(topList);
        JsonObject node = new JsonObject();
        node.add("list", lists);
        JsonObject feed = new JsonObject();
        feed.add("node", node);
        return feed;
    }

    private JsonArray newestAnnouncements() {
        List<JsonElement> announcements = new ArrayList<>();
        data.getAsJsonArray("announcements").forEach(announcements::add);
        announcements.sort(Comparator.comparingLong(a -> -a.getAsJsonObject().get("time").getAsLong()));
        JsonArray newest = new JsonArray();
        announcements.forEach(newest::add);
        return newest;
    }

    private boolean isAdmin(long uid) {
        for (JsonElement admin : data.getAsJsonArray("admins")) {
            if (admin.getAsLong() == uid) {
                return true;
            }
        }
        return false;
    }

    private void saveAdminInfo(JsonObject info) throws IOException {
        if (!isAdmin(info.get("uid").getAsLong())) {
            throw new IOException("not an administrator");
        }
        data.getAsJsonObject("adminInfo").add(info.get("uid").getAsString(), info);
    }

    private JsonArray directory(long orgId) {
        return data.getAsJsonObject("org").get("orgId").getAsLong() == orgId ? data.getAsJsonArray("users") : new JsonArray();
    }
}
