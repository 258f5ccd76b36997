package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's call records ("record/..." calls): each user's calls, from record.json and
 * from every meeting and business call that the conference ends, and each plain call that the app
 * reports. A deleted record stays deleted; the frequent people are those the user called most.
 */
final class RecordArea implements Server.Area {

    private final Server server;
    private final JsonArray records = Server.load("record.json").getAsJsonArray("records");
    private int lastId;

    RecordArea(Server server) {
        this.server = server;
        for (JsonElement record : records) {
            record.getAsJsonObject().addProperty("id", "r" + (++lastId));
        }
    }

    @Override
    public Object call(String call, JsonObject request) {
        long me = server.signedIn();
        switch (call) {
            case "list":
                return mine(me);
            case "add":
                JsonArray members = new JsonArray();
                members.add(member(server.user(me).get("mobile").getAsString()));
                JsonObject other = member(request.get("phone").getAsString());
                if (request.has("name") && !other.has("name")) {
                    other.add("name", request.get("name"));
                }
                members.add(other);
                return view(add(me, 4, String.valueOf(me), System.currentTimeMillis(), false, members));
            case "delete":
                for (JsonElement id : request.getAsJsonArray("ids")) {
                    for (JsonElement record : records) {
                        JsonObject object = record.getAsJsonObject();
                        if (object.get("uid").getAsLong() == me && object.get("id").equals(id)) {
                            object.addProperty("deleted", true);
                        }
                    }
                }
                return null;
            case "deleteAll":
                for (JsonElement record : records) {
                    if (record.getAsJsonObject().get("uid").getAsLong() == me) {
                        record.getAsJsonObject().addProperty("deleted", true);
                    }
                }
                return null;
            case "frequent":
                return frequent(me);
            default:
                throw new IllegalArgumentException("unknown call record/" + call);
        }
    }

    /**
     * A call that the conference ended goes into the records of each colleague in it; one who was
     * called by another and never answered has it unread. type 2 is a group call, 3 a business call.
     */
    void addMeeting(int type, long createId, long time, Map<String, Integer> legs) {
        JsonArray members = new JsonArray();
        for (String phone : legs.keySet()) {
            members.add(member(phone));
        }
        for (Map.Entry<String, Integer> leg : legs.entrySet()) {
            JsonObject user = byPhone(leg.getKey());
            if (user != null) {
                long uid = user.get("uid").getAsLong();
                add(uid, type, String.valueOf(createId), time, uid != createId && leg.getValue() != 1, members);
            }
        }
    }

    private JsonObject add(long uid, int type, String createId, long time, boolean unread, JsonArray members) {
        JsonObject record = new JsonObject();
        record.addProperty("id", "r" + (++lastId));
        record.addProperty("uid", uid);
        record.addProperty("type", type);
        record.addProperty("createId", createId);
        record.addProperty("time", time);
        record.addProperty("unread", unread);
        record.add("members", members);
        records.add(record);
        return record;
    }

    /**
     * The user's records that are not deleted, newest first, as the app reads them.
     */
    private JsonArray mine(long uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement record : records) {
            JsonObject object = record.getAsJsonObject();
            if (object.get("uid").getAsLong() == uid && !object.has("deleted")) {
                mine.add(object);
            }
        }
        mine.sort(Comparator.comparingLong(record -> -record.get("time").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject record : mine) {
            list.add(view(record));
        }
        return list;
    }

    /**
     * A record with its id as the one of "ids", and, for a two-party call, the department of the
     * other person.
     */
    private JsonObject view(JsonObject record) {
        JsonObject view = record.deepCopy();
        JsonArray ids = new JsonArray();
        ids.add(record.get("id"));
        view.add("ids", ids);
        JsonArray members = record.getAsJsonArray("members");
        String owner = server.user(record.get("uid").getAsLong()).get("mobile").getAsString();
        JsonObject other = null;
        for (JsonElement member : members) {
            if (record.get("type").getAsInt() != 2 && !member.getAsJsonObject().get("phone").getAsString().equals(owner)) {
                other = byPhone(member.getAsJsonObject().get("phone").getAsString());
            }
        }
        if (other != null) {
            for (JsonElement department : server.data.getAsJsonArray("departments")) {
                if (department.getAsJsonObject().get("departmentId").equals(other.get("departmentId"))) {
                    view.add("department", department.getAsJsonObject().get("name"));
                }
            }
        }
        return view;
    }

    private JsonArray frequent(long uid) {
        String myPhone = server.user(uid).get("mobile").getAsString();
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, JsonObject> people = new LinkedHashMap<>();
        for (JsonElement record : mine(uid)) {
            for (JsonElement member : record.getAsJsonObject().getAsJsonArray("members")) {
                String phone = member.getAsJsonObject().get("phone").getAsString();
                if (!phone.equals(myPhone)) {
                    counts.merge(phone, 1, Integer::sum);
                    people.putIfAbsent(phone, member.getAsJsonObject());
                }
            }
        }
        List<String> phones = new ArrayList<>(counts.keySet());
        phones.sort(Comparator.comparingInt(phone -> -counts.get(phone)));
        JsonArray frequent = new JsonArray();
        for (String phone : phones.subList(0, Math.min(5, phones.size()))) {
            frequent.add(people.get(phone));
        }
        return frequent;
    }

    /**
     * A person of a call: the colleague with the phone, else the number alone.
     */
    private JsonObject member(String phone) {
        JsonObject member = new JsonObject();
        member.addProperty("phone", phone);
        JsonObject user = byPhone(phone);
        if (user != null) {
            member.addProperty("userId", user.get("uid").getAsString());
            member.add("name", user.get("name"));
        }
        return member;
    }

    private JsonObject byPhone(String phone) {
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("mobile").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }
}
