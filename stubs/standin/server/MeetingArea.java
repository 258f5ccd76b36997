/*
 * Answers each meeting call with a code-and-data object, keeping meetings in memory by a generated
 * id and each meeting's legs keyed by phone number. dial puts a leg in status 3 and posts a
 * main-thread timer, run under the server's lock, that moves it to 2 if the number answers or to 0
 * if not; a redial bumps the leg's dial counter, so an older timer finds a mismatch and does
 * nothing. A hang-up turns a leg at 2 or more into 1, and once no leg is at 2 or more the meeting
 * ends; it also ends on close, or when the timer set at creation for the org's remaining minutes
 * fires. end records the meeting through RecordArea and deducts minutes rounded up: 61 seconds of
 * uptime give (61000 + 59999) / 60000 = 2. For a "single" call the members wait until the caller's
 * own leg answers, and are then dialed in one go. Each push snapshots the legs into JSON at once
 * and delivers it later on the main thread to whichever client is connected at that time.
 */
package standin.server;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the phone conference behind group calls ("meeting/..." calls). A meeting calls each
 * member's phone (a leg); a phone answers after a short delay unless meeting.json marks its number
 * unreachable, then the leg ends unanswered. Mute, role and hang-up change the legs; a meeting ends
 * when it is closed, when no leg is left in it, or when its org's call minutes run out, and the
 * org's minutes are counted down by its length. Every change is pushed, as the conference's push
 * channel would, to the client connected with connect(), on the main thread. A business call
 * (create with "single") rings my phone first and the other's once mine answers; each meeting
 * that ends goes into the records of its people.
 */
public class MeetingArea implements Server.Area {

    static final int TIME_NOT_ENOUGH = 910;
    static final int NO_SUCH_MEETING = -90001;

    private static Consumer<String> client;

    private final Server server;
    private final JsonObject data = Server.load("meeting.json");
    private final Map<String, Meeting> meetings = new HashMap<>();
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private int lastId;

    MeetingArea(Server server) {
        this.server = server;
    }

    /**
     * The push connection: the client gets each meeting's status as JSON.
     */
    public static void connect(Consumer<String> pushClient) {
        client = pushClient;
    }

    private static class Meeting {
        String meetId;
        long orgId;
        long start;
        long uptime;
        boolean running = true;
        int type = 2;
        long createId;
        JsonArray waiting;
        final Map<String, Leg> legs = new LinkedHashMap<>();
    }

    private static class Leg {
        String mobile;
        int connectStatus;
        int role = 1;
        boolean isForbidden;
        transient int dial;
    }

    @Override
    public Object call(String call, JsonObject request) {
        if ("create".equals(call)) {
            return create(request);
        }
        if ("phoneHangUp".equals(call)) {
            for (Meeting meeting : meetings.values()) {
                hangUp(meeting, request.get("mobile").getAsString());
            }
            return answer(null);
        }
        if ("memberStatus".equals(call)) {
            return memberStatus(request.getAsJsonArray("members"));
        }
        Meeting meeting = meetings.get(request.get("meetId").getAsString());
        if (meeting == null || !meeting.running && !"status".equals(call)) {
            return error(NO_SUCH_MEETING, "会议不存在或已结束");
        }
        switch (call) {
            case "status":
                return answer(gson.toJsonTree(meeting.running ? 1 : 0));
            case "close":
                end(meeting);
                return answer(null);
            case "mute":
            case "unmute":
                for (JsonElement phone : request.getAsJsonArray("phones")) {
                    Leg leg = meeting.legs.get(phone.getAsString());
                    if (leg != null) {
                        leg.isForbidden = "mute".equals(call);
                    }
                }
                push(meeting);
                return answer(request.get("phones"));
            case "changeRole":
                Leg leg = meeting.legs.get(request.get("phone").getAsString());
                if (leg == null) {
                    return error(NO_SUCH_MEETING, "成员不在会议中");
                }
                leg.role = request.get("role").getAsInt();
                push(meeting);
                return answer(null);
            case "hangUp":
                hangUp(meeting, request.get("phone").getAsString());
                return answer(null);
            case "invite":
                return answer(dialAll(meeting, request.getAsJsonArray("members")));
            default:
                return error(-1, "unknown call " + call);
        }
    }

    private JsonObject create(JsonObject request) {
        long orgId = request.get("orgId").getAsLong();
        if (minutes(orgId) <= 0) {
            return error(TIME_NOT_ENOUGH, "单位通话时长不足");
        }
        Meeting meeting = new Meeting();
        meeting.meetId = "m" + (++lastId);
        meeting.orgId = orgId;
        meeting.start = System.currentTimeMillis();
        meeting.uptime = SystemClock.uptimeMillis();
        meeting.createId = server.signedIn();
        meetings.put(meeting.meetId, meeting);
        JsonArray members = request.getAsJsonArray("members");
        if (request.has("single") && request.get("single").getAsBoolean()) {
            meeting.type = 3;
            meeting.waiting = members;
        }
        dial(meeting, server.user(server.signedIn()).get("mobile").getAsString());
        JsonArray accepted = meeting.waiting != null ? members : dialAll(meeting, members);
        clock.postDelayed(() -> {
            synchronized (server) {
                end(meeting);
            }
        }, minutes(orgId) * 60000L);
        JsonObject result = new JsonObject();
        result.addProperty("meetId", meeting.meetId);
        result.add("members", accepted);
        return answer(result);
    }

    /**
     * Calls each member whose phone is known, from the request or the org's directory; those are
     * the members the conference accepts.
     */
    private JsonArray dialAll(Meeting meeting, JsonArray members) {
        JsonArray accepted = new JsonArray();
        for (JsonElement element : members) {
            JsonObject member = element.getAsJsonObject();
            String phone = member.has("phone") ? member.get("phone").getAsString() : "";
            if (phone.isEmpty() && member.has("userId") && !member.get("userId").getAsString().isEmpty()) {
                JsonObject user = server.user(member.get("userId").getAsLong());
                phone = user == null ? "" : user.get("mobile").getAsString();
            }
            if (!phone.isEmpty()) {
                dial(meeting, phone);
                accepted.add(member);
            }
        }
        return accepted;
    }

    private void dial(Meeting meeting, String phone) {
        Leg leg = meeting.legs.get(phone);
        if (leg == null) {
            leg = new Leg();
            leg.mobile = phone;
            meeting.legs.put(phone, leg);
        }
        Leg dialed = leg;
        int dial = ++leg.dial;
        leg.connectStatus = 3;
        push(meeting);
        boolean answers = answers(phone);
        clock.postDelayed(() -> {
            synchronized (server) {
                if (meeting.running && dialed.dial == dial && dialed.connectStatus == 3) {
                    dialed.connectStatus = answers ? 2 : 0;
                    push(meeting);
                    if (answers && meeting.waiting != null) {
                        JsonArray waiting = meeting.waiting;
                        meeting.waiting = null;
                        dialAll(meeting, waiting);
                    }
                    endIfEmpty(meeting);
                }
            }
        }, data.get(answers ? "answerMs" : "noAnswerMs").getAsLong());
    }

    private void hangUp(Meeting meeting, String phone) {
        Leg leg = meeting.legs.get(phone);
        if (meeting.running && leg != null && leg.connectStatus >= 2) {
            leg.connectStatus = 1;
            leg.role = 1;
            push(meeting);
            endIfEmpty(meeting);
        }
    }

    private void endIfEmpty(Meeting meeting) {
        for (Leg leg : meeting.legs.values()) {
            if (leg.connectStatus >= 2) {
                return;
            }
        }
        end(meeting);
    }

    /**
     * Ends every leg and charges the org a minute for each minute begun.
     */
    private void end(Meeting meeting) {
        if (!meeting.running) {
            return;
        }
        meeting.running = false;
        for (Leg leg : meeting.legs.values()) {
            leg.connectStatus = leg.connectStatus >= 2 ? 1 : leg.connectStatus;
        }
        Map<String, Integer> legs = new LinkedHashMap<>();
        for (Leg leg : meeting.legs.values()) {
            legs.put(leg.mobile, leg.connectStatus);
        }
        ((RecordArea) server.area("record")).addMeeting(meeting.type, meeting.createId, meeting.start, legs);
        long used = (SystemClock.uptimeMillis() - meeting.uptime + 59999) / 60000;
        data.getAsJsonObject("minutes").addProperty(String.valueOf(meeting.orgId), Math.max(0, minutes(meeting.orgId) - used));
        push(meeting);
    }

    /**
     * Whether the phone answers a call: meeting.json marks the numbers that do not.
     */
    boolean answers(String phone) {
        return !data.getAsJsonArray("unreachable").contains(new JsonPrimitive(phone));
    }

    long minutes(long orgId) {
        JsonElement minutes = data.getAsJsonObject("minutes").get(String.valueOf(orgId));
        return minutes == null ? 0 : minutes.getAsLong();
    }

    /**
     * Of the members, those not on the company's mobile network (the org's short-number network),
     * and those who are no colleagues.
     */
    private JsonObject memberStatus(JsonArray members) {
        JsonArray offNetwork = new JsonArray();
        JsonArray nonColleagues = new JsonArray();
        for (JsonElement element : members) {
            JsonObject member = element.getAsJsonObject();
            JsonObject user = null;
            for (JsonElement candidate : server.data.getAsJsonArray("users")) {
                JsonObject other = candidate.getAsJsonObject();
                if (member.has("phone") && other.get("mobile").getAsString().equals(member.get("phone").getAsString())) {
                    user = other;
                }
            }
            if (user == null || !server.inShortNumNetwork(user.get("uid").getAsLong())) {
                offNetwork.add(member);
            }
            if (user == null) {
                nonColleagues.add(member);
            }
        }
        JsonObject status = new JsonObject();
        status.add("offNetwork", offNetwork);
        status.add("nonColleagues", nonColleagues);
        return status;
    }

    private void push(Meeting meeting) {
        List<Leg> legs = new ArrayList<>();
        for (Leg leg : meeting.legs.values()) {
            Leg copy = new Leg();
            copy.mobile = leg.mobile;
            copy.connectStatus = leg.connectStatus;
            copy.role = leg.role;
            copy.isForbidden = leg.isForbidden;
            legs.add(copy);
        }
        JsonObject status = new JsonObject();
        status.addProperty("meetId", meeting.meetId);
        status.addProperty("meetingStatus", meeting.running ? 1 : 0);
        status.add("statusList", gson.toJsonTree(legs));
        String json = status.toString();
        clock.post(() -> {
            if (client != null) {
                client.accept(json);
            }
        });
    }

    static JsonObject answer(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer;
    }

    static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
