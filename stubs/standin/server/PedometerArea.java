package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in backend's step counter ("pedometer/..."): the steps each user of the org synced
 * (pedometer.json gives the other users' past days), who takes part in the ranking, the ranks
 * computed from those steps, who praised whom on which day, and each user's profile values.
 */
final class PedometerArea implements Server.Area {

    private static final int PRAISE_PAGE = 200;

    private final Server server;
    private final Set<Long> ranking = new HashSet<>();
    private final Map<Long, Map<Long, Integer>> steps = new HashMap<>();
    private final List<JsonObject> praises = new ArrayList<>();
    private final Map<Long, JsonObject> profiles = new HashMap<>();

    PedometerArea(Server server) {
        this.server = server;
        JsonObject data = Server.load("pedometer.json");
        data.getAsJsonArray("ranking").forEach(uid -> ranking.add(uid.getAsLong()));
        for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("stepsByDaysAgo").entrySet()) {
            JsonArray days = user.getValue().getAsJsonArray();
            for (int i = 0; i < days.size(); i++) {
                daySteps(Long.parseLong(user.getKey())).put(daysAgo(i), days.get(i).getAsInt());
            }
        }
        for (JsonElement praise : data.getAsJsonArray("praises")) {
            JsonObject stored = praise.getAsJsonObject().deepCopy();
            stored.addProperty("day", daysAgo(stored.remove("daysAgo").getAsInt()));
            praises.add(stored);
        }
    }

    @Override
    public Object call(String call, JsonObject request) {
        long me = server.signedIn();
        switch (call) {
            case "addRankStatus":
                return ranking.contains(me);
            case "setAddRank":
                if (request.get("addRank").getAsBoolean()) {
                    ranking.add(me);
                } else {
                    ranking.remove(me);
                }
                return 0;
            case "sync":
                return sync(me, request.get("steps").getAsInt());
            case "leaderboard":
                return leaderboard(request);
            case "praise":
                JsonObject praise = request.deepCopy();
                praise.addProperty("day", day(System.currentTimeMillis()));
                praises.add(praise);
                return 0;
            case "praiseMe":
                return praisesOf(me, day(request.get("timestamp").getAsLong()), request.get("page").getAsInt());
            case "setInfo":
                profile(me).add(request.get("type").getAsString(), request.get("value"));
                return request.get("value").getAsInt();
            case "profile":
                return profile(request.get("uid").getAsLong());
            default:
                throw new IllegalArgumentException("unknown call pedometer/" + call);
        }
    }

    /**
     * Keeps the larger of the stored and the sent count of today (a negative count is not stored)
     * and answers the stored one.
     */
    private int sync(long uid, int sent) {
        Map<Long, Integer> days = daySteps(uid);
        long today = day(System.currentTimeMillis());
        int stored = days.containsKey(today) ? days.get(today) : 0;
        if (sent > stored) {
            days.put(today, sent);
            stored = sent;
        }
        return stored;
    }

    /**
     * Type 1 company month, 2 department month, 3 company day, 4 department day: the users of the
     * org (or department) that take part, most steps first.
     */
    private JsonArray leaderboard(JsonObject param) {
        int type = param.get("type").getAsInt();
        long time = param.has("timestamp") ? param.get("timestamp").getAsLong() : System.currentTimeMillis();
        long first = day(time);
        long last = first;
        if (type <= 2) {
            Calendar month = Calendar.getInstance();
            month.setTimeInMillis(first);
            month.set(Calendar.DAY_OF_MONTH, 1);
            first = month.getTimeInMillis();
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            long uid = user.get("uid").getAsLong();
            if (!ranking.contains(uid) || (type % 2 == 0 && !OrgArea.inDepartment(user, param.get("deptId").getAsLong()))) {
                continue;
            }
            int sum = 0;
            for (Map.Entry<Long, Integer> day : daySteps(uid).entrySet()) {
                if (day.getKey() >= first && day.getKey() <= last) {
                    sum += day.getValue();
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("uid", String.valueOf(uid));
            item.addProperty("name", user.get("name").getAsString());
            item.addProperty("steps", sum);
            items.add(item);
        }
        items.sort(Comparator.comparingInt((JsonObject item) -> -item.get("steps").getAsInt()));
        JsonArray board = new JsonArray();
        for (int i = 0; i < items.size() && i < param.get("pageSize").getAsInt(); i++) {
            items.get(i).addProperty("rank", i + 1);
            board.add(items.get(i));
        }
        return board;
    }

    private JsonArray praisesOf(long uid, long day, int page) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonObject praise : praises) {
            if (praise.get("to").getAsLong() == uid && praise.get("day").getAsLong() == day) {
                if (index >= page * PRAISE_PAGE && index < (page + 1) * PRAISE_PAGE) {
                    list.add(praise);
                }
                index++;
            }
        }
        return list;
    }

    private JsonObject profile(long uid) {
        return profiles.computeIfAbsent(uid, key -> new JsonObject());
    }

    private Map<Long, Integer> daySteps(long uid) {
        return steps.computeIfAbsent(uid, key -> new HashMap<>());
    }

    private static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day(System.currentTimeMillis()));
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    /**
     * The local midnight of a time's day.
     */
    private static long day(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
