package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the server's booked phone meetings ("orderphone/..." calls): the org's meetings,
 * loaded from orderphone.json, booked, changed, cancelled, refused and deleted (from the deleting
 * user's list), with each member's read, refused and received state. A meeting whose time has come
 * is held: it is then finished, and each member who did not refuse and whose phone answers
 * received its call. The numbers the data file marks "disabled" cannot be called: a checked
 * booking names them instead of saving, an unchecked one leaves them out. The org's left call
 * time is the conference's (MeetingArea), in seconds.
 */
class OrderPhoneArea implements Server.Area {

    static final int NO_SUCH_ORDER = 1003;

    private final Server server;
    private final MeetingArea meetings;
    private final JsonObject data = Server.load("orderphone.json");
    private final Set<String> deleted = new HashSet<>();
    private long lastId;

    OrderPhoneArea(Server server, MeetingArea meetings) {
        this.server = server;
        this.meetings = meetings;
        for (JsonElement order : data.getAsJsonArray("meetings")) {
            lastId = Math.max(lastId, order.getAsJsonObject().get("orderId").getAsLong());
        }
    }

    @Override
    public Object call(String call, JsonObject request) {
        switch (call) {
            case "leftTime":
                return MeetingArea.answer(new JsonPrimitive(meetings.minutes(request.get("orgId").getAsLong()) * 60));
            case "list":
                return MeetingArea.answer(list());
            case "create":
            case "edit":
                return save(request.getAsJsonObject("order"), request.get("check").getAsBoolean(), "create".equals(call));
            default:
                break;
        }
        JsonObject order = find(request.get("orderId").getAsLong());
        if (order == null) {
            return MeetingArea.error(NO_SUCH_ORDER, "该电话会议不存在");
        }
        JsonObject me = member(order, me());
        switch (call) {
            case "load":
                if (me != null) {
                    me.addProperty("isRead", true);
                }
                return MeetingArea.answer(order);
            case "cancel":
                order.addProperty("status", 3);
                return MeetingArea.answer(order);
            case "refuse":
                if (me == null) {
                    return MeetingArea.error(-1, "你不在该电话会议中");
                }
                me.addProperty("isRefuse", true);
                me.add("reason", request.get("reason"));
                return MeetingArea.answer(order);
            case "delete":
                deleted.add(order.get("orderId") + "/" + me());
                return MeetingArea.answer(null);
            default:
                return MeetingArea.error(-1, "unknown call " + call);
        }
    }

    private String me() {
        return String.valueOf(server.signedIn());
    }

    /**
     * The meetings the signed-in user booked or is in, the latest first.
     */
    private JsonArray list() {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("meetings")) {
            JsonObject order = hold(element.getAsJsonObject());
            if (!deleted.contains(order.get("orderId") + "/" + me())
                    && (me().equals(order.getAsJsonObject("creator").get("uid").getAsString()) || member(order, me()) != null)) {
                mine.add(order);
            }
        }
        mine.sort(Comparator.comparingLong(order -> -order.get("beginTime").getAsLong()));
        JsonArray list = new JsonArray();
        mine.forEach(list::add);
        return list;
    }

    private JsonObject save(JsonObject order, boolean check, boolean create) {
        JsonObject stored = create ? new JsonObject() : find(order.get("orderId").getAsLong());
        if (stored == null) {
            return MeetingArea.error(NO_SUCH_ORDER, "该电话会议不存在");
        }
        JsonArray members = new JsonArray();
        JsonArray disabled = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (data.getAsJsonArray("disabled").contains(member.get("mobile"))) {
                disabled.add(member);
            } else {
                JsonObject kept = create ? null : member(stored, member.get("uid").getAsString());
                members.add(kept != null ? kept : member);
            }
        }
        if (check && disabled.size() > 0) {
            JsonObject answer = new JsonObject();
            answer.add("disabled", disabled);
            return MeetingArea.answer(answer);
        }
        if (create) {
            JsonObject user = server.user(server.signedIn());
            JsonObject creator = new JsonObject();
            creator.addProperty("uid", me());
            creator.add("name", user.get("name"));
            creator.add("mobile", user.get("mobile"));
            stored.addProperty("orderId", ++lastId);
            stored.add("creator", creator);
            stored.addProperty("status", 1);
            data.getAsJsonArray("meetings").add(stored);
        }
        for (String field : new String[] {"subject", "beginTime", "remindMin", "remindType"}) {
            stored.add(field, order.get(field));
        }
        stored.add("members", members);
        JsonObject answer = new JsonObject();
        answer.add("order", stored);
        return MeetingArea.answer(answer);
    }

    private JsonObject find(long orderId) {
        for (JsonElement order : data.getAsJsonArray("meetings")) {
            if (order.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                return hold(order.getAsJsonObject());
            }
        }
        return null;
    }

    /**
     * A booked meeting whose time has come is held: finished, its members' calls answered unless
     * they refused or their number does not answer (meeting.json).
     */
    private JsonObject hold(JsonObject order) {
        if (order.get("status").getAsInt() == 1 && order.get("beginTime").getAsLong() <= System.currentTimeMillis()) {
            order.addProperty("status", 2);
            for (JsonElement element : order.getAsJsonArray("members")) {
                JsonObject member = element.getAsJsonObject();
                member.addProperty("isReceive", (!member.has("isRefuse") || !member.get("isRefuse").getAsBoolean()) && meetings.answers(member.get("mobile").getAsString()));
            }
        }
        return order;
    }

    private static JsonObject member(JsonObject order, String uid) {
        for (JsonElement member : order.getAsJsonArray("members")) {
            if (uid.equals(member.getAsJsonObject().get("uid").getAsString())) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }
}
