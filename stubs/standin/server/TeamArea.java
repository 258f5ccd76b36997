package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The stand-in server's teams and team schedules (calls under "team/"), from team.json. A team
 * keeps its people as uids; a schedule is kept as the app sent it, with an id of the server's.
 */
final class TeamArea implements Server.Area {

    private final Server server;
    private final JsonObject data = Server.load("team.json");
    private long nextScheduleId = 1;

    TeamArea(Server server) {
        this.server = server;
        for (JsonElement schedule : data.getAsJsonArray("schedules")) {
            nextScheduleId = Math.max(nextScheduleId, schedule.getAsJsonObject().get("scheduleId").getAsLong() + 1);
        }
    }

    @Override
    public Object call(String call, JsonObject request) throws IOException {
        switch (call) {
            case "teams":
                return teams(request.get("uid").getAsLong());
            case "editTeam":
                return editTeam(request);
            case "createSchedule":
                return saveSchedule(request.getAsJsonObject("schedule"), request.get("forceSave").getAsBoolean(), false);
            case "editSchedule":
                return saveSchedule(request.getAsJsonObject("schedule"), request.get("forceSave").getAsBoolean(), true);
            case "schedules":
                return data.getAsJsonArray("schedules");
            default:
                throw new IOException("unknown call team/" + call);
        }
    }

    /**
     * The teams uid created, belongs to or is a secretary of, with their people's names.
     */
    private JsonArray teams(long uid) {
        JsonArray teams = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("teams")) {
            JsonObject team = element.getAsJsonObject();
            if (team.get("creator").getAsLong() == uid || contains(team.getAsJsonArray("members"), uid)
                    || contains(team.getAsJsonArray("secretarys"), uid)) {
                teams.add(render(team));
            }
        }
        return teams;
    }

    private JsonObject render(JsonObject team) {
        JsonObject rendered = team.deepCopy();
        rendered.add("creator", member(team.get("creator").getAsLong()));
        for (String list : new String[]{"members", "secretarys"}) {
            JsonArray members = new JsonArray();
            team.getAsJsonArray(list).forEach(uid -> members.add(member(uid.getAsLong())));
            rendered.add(list, members);
        }
        return rendered;
    }

    private JsonObject member(long uid) {
        JsonObject member = new JsonObject();
        member.addProperty("uid", String.valueOf(uid));
        member.addProperty("name", server.user(uid).get("name").getAsString());
        return member;
    }

    /**
     * Takes the members and secretaries of the team that the request carries.
     */
    private JsonObject editTeam(JsonObject edited) throws IOException {
        for (JsonElement element : data.getAsJsonArray("teams")) {
            JsonObject team = element.getAsJsonObject();
            if (team.get("teamId").equals(edited.get("teamId"))) {
                for (String list : new String[]{"members", "secretarys"}) {
                    JsonArray uids = new JsonArray();
                    edited.getAsJsonArray(list).forEach(member -> uids.add(member.getAsJsonObject().get("uid").getAsLong()));
                    team.add(list, uids);
                }
                return render(team);
            }
        }
        throw new IOException("no such team " + edited.get("teamId"));
    }

    /**
     * Unless forced, a schedule that overlaps another one of the same people is not kept: the
     * answer names those people.
     */
    private JsonObject saveSchedule(JsonObject schedule, boolean forceSave, boolean edit) throws IOException {
        JsonArray schedules = data.getAsJsonArray("schedules");
        int index = -1;
        for (int i = 0; i < schedules.size(); i++) {
            if (schedules.get(i).getAsJsonObject().get("scheduleId").equals(schedule.get("scheduleId"))) {
                index = i;
            }
        }
        if (edit && index < 0) {
            throw new IOException("no such schedule " + schedule.get("scheduleId"));
        }
        JsonObject answer = new JsonObject();
        if (!forceSave) {
            Set<String> clashing = new LinkedHashSet<>();
            long begin = schedule.get("beginTime").getAsLong();
            long end = schedule.get("endTime").getAsLong();
            for (JsonElement element : schedules) {
                JsonObject other = element.getAsJsonObject();
                if (!other.get("scheduleId").equals(schedule.get("scheduleId")) && other.get("beginTime").getAsLong() < end
                        && begin < other.get("endTime").getAsLong()) {
                    Set<String> otherPeople = people(other);
                    for (String uid : people(schedule)) {
                        if (otherPeople.contains(uid)) {
                            clashing.add(uid);
                        }
                    }
                }
            }
            if (!clashing.isEmpty()) {
                JsonArray users = new JsonArray();
                clashing.forEach(uid -> users.add(member(Long.parseLong(uid))));
                JsonObject conflict = new JsonObject();
                conflict.add("userList", users);
                answer.add("conflict", conflict);
                return answer;
            }
        }
        if (edit) {
            schedules.set(index, schedule);
        } else {
            schedule.addProperty("scheduleId", nextScheduleId++);
            schedules.add(schedule);
        }
        answer.add("schedule", schedule);
        return answer;
    }

    private static Set<String> people(JsonObject schedule) {
        Set<String> uids = new LinkedHashSet<>();
        for (String list : new String[]{"leaders", "members"}) {
            if (schedule.has(list)) {
                schedule.getAsJsonArray(list).forEach(member -> uids.add(member.getAsJsonObject().get("uid").getAsString()));
            }
        }
        return uids;
    }

    private static boolean contains(JsonArray uids, long uid) {
        for (JsonElement element : uids) {
            if (element.getAsLong() == uid) {
                return true;
            }
        }
        return false;
    }
}
