/*
 * A replacement for the backend server, which can't be had: the sport side. Projects,
 * competitions and matches come from data/sport.json; a match's times are minutes from the
 * server's start, so its status (0 not started, 1 live, 2 ended) and score follow the clock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Accounts.User;
import stubserver.StubServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static stubserver.StubServer.obj;

final class Sport {
    private final StubServer server;
    private final JsonObject sport = StubServer.dataFile("sport.json");
    private final Map<String, JsonObject> matches = new LinkedHashMap<>();

    Sport(StubServer server) {
        this.server = server;
        for (JsonElement m : sport.getAsJsonArray("matches")) matches.put(m.getAsJsonObject().get("id").getAsString(), m.getAsJsonObject());
    }

    void routes(StubServer s) {
        s.on("GET", "/sport/v1/project", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement p : sport.getAsJsonArray("projects")) {
                list.add(obj("id", p.getAsJsonObject().get("id").getAsString(), "name", p.getAsJsonObject().get("name").getAsString(),
                        "icon", server.img("logo"), "selectedIcon", server.img("logo"), "background", server.img("banner")));
            }
            return obj("projectList", list);
        });
        s.on("GET", "/sport/v1/header", r -> {
            User u = r.userOrNull();
            List<JsonObject> list = ordered(u, m -> true);
            if (list.isEmpty()) throw new Fail(40405, "暂无赛事");
            return list.get(0);
        });
        s.on("GET", "/sport/v1/getHotMatch", r -> {
            List<JsonObject> list = ordered(r.userOrNull(), m -> true);
            return obj("matchItemList", list.subList(0, Math.min(10, list.size())));
        });
        s.on("GET", "/sport/v1/user/focusMatch", r -> {
            User u = r.user();
            return obj("matchItemList", ordered(u, m -> u.focusMatches.contains(m.get("id").getAsString())));
        });
        s.on("GET", "/sport/v1/competition", r -> {
            String project = r.query("id");
            if (Accounts.find(sport.getAsJsonArray("projects"), "id", String.valueOf(project)) == null) throw new Fail(40406, "项目不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : sport.getAsJsonArray("competitions")) {
                JsonObject comp = c.getAsJsonObject();
                if (!comp.get("projectId").getAsString().equals(project)) continue;
                list.add(obj("index", list.size() + 1, "id", comp.get("id").getAsString(), "name", comp.get("name").getAsString(),
                        "selected", false, "image", server.img("banner")));
            }
            return obj("competitionItem", list);
        });
        s.on("GET", "/sport/v1/effectiveTime", r -> {
            TreeSet<String> months = new TreeSet<>();
            SimpleDateFormat ym = new SimpleDateFormat("yyyyMM");
            for (JsonObject m : inScope(r)) months.add(ym.format(start(m)));
            return obj("effectiveTimeList", new ArrayList<>(months));
        });
        s.on("GET", "/sport/v1/getMatchListByDate", r -> {
            String month = r.query("date");
            SimpleDateFormat ym = new SimpleDateFormat("yyyyMM"), day = new SimpleDateFormat("MM月dd日");
            List<JsonObject> list = new ArrayList<>(inScope(r).stream().filter(m -> month == null || ym.format(start(m)).equals(month)).toList());
            list.sort(Comparator.comparingLong(this::start));
            Map<String, List<JsonObject>> byDay = new LinkedHashMap<>();
            for (JsonObject m : list) byDay.computeIfAbsent(day.format(start(m)), k -> new ArrayList<>()).add(race(r.userOrNull(), m));
            List<JsonObject> dates = new ArrayList<>();
            byDay.forEach((d, ms) -> dates.add(obj("date", d, "matchList", ms)));
            return obj("matchDate", dates);
        });
        s.on("GET", "/sport/v1/detail/{id}", r -> {
            User u = r.userOrNull();
            JsonObject m = match(r.path("id"));
            JsonObject d = race(u, m);
            // the sport VIP gate is the app's (its need-VIP view); a replay URL names its start second
            int status = d.get("status").getAsInt();
            String purl = status == 0 ? "" : server.baseUrl() + "/sport/play/" + m.get("id").getAsString()
                    + (status == 1 ? "/live.m3u8" : "/replay.m3u8?starttime=" + start(m) / 1000);
            d.addProperty("purl", purl);
            d.addProperty("timeStamp", server.now() / 1000);
            return d;
        });
        s.on("GET", "/sport/v1/user/focus", r -> {
            User u = r.user();
            String id = match(r.query("id")).get("id").getAsString();
            if (!u.focusMatches.contains(id)) u.focusMatches.add(id);
            return null;
        });
        s.on("DELETE", "/sport/v1/user/focus", r -> r.user().focusMatches.remove(r.query("id")));
        // 1: the sport membership is offered (live matches for sport VIPs only), 0: sport is free
        s.on("GET", "/sport/v1/memberPermission", r -> sport.get("memberPermission").getAsInt());
    }

    private JsonObject match(String id) {
        JsonObject m = id == null ? null : matches.get(id);
        if (m == null) throw new Fail(40407, "赛事不存在");
        return m;
    }

    private long start(JsonObject m) {
        return server.startedAt + m.get("start").getAsLong() * 60_000L;
    }

    private JsonObject competition(JsonObject m) {
        return Accounts.find(sport.getAsJsonArray("competitions"), "id", m.get("competitionId").getAsString());
    }

    /** A match as the app's race bean, with the status and score that the clock gives. */
    private JsonObject race(User u, JsonObject m) {
        long start = start(m), end = start + m.get("minutes").getAsLong() * 60_000L, now = server.now();
        int status = now < start ? 0 : now < end ? 1 : 2;
        JsonArray teams = m.getAsJsonArray("teams"), score = m.getAsJsonArray("score");
        List<JsonObject> confront = new ArrayList<>();
        for (int i = 0; i < teams.size(); i++) {
            confront.add(obj("name", teams.get(i).getAsString(), "image", server.img("team"), "score", status == 0 ? -1 : score.get(i).getAsInt()));
        }
        JsonObject comp = competition(m);
        String id = m.get("id").getAsString();
        String title = m.has("title") ? m.get("title").getAsString()
                : teams.get(0).getAsString() + " vs " + teams.get(1).getAsString();
        return obj("matchID", id, "id", id, "title", title, "competition", comp.get("name").getAsString(),
                "competitionId", comp.get("id").getAsString(), "projectId", comp.get("projectId").getAsString(),
                "startTime", start, "endTime", end, "status", status, "confrontTeams", confront, "tvBanner", server.img("banner"),
                "isFocus", u != null && u.focusMatches.contains(id), "collectedItem", false);
    }

    /** Live matches first, then the coming ones (soonest first), then the ended ones (latest first). */
    private List<JsonObject> ordered(User u, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : matches.values()) if (filter.test(m)) list.add(race(u, m));
        int[] rank = {1, 0, 2};
        list.sort(Comparator.comparingInt((JsonObject o) -> rank[o.get("status").getAsInt()])
                .thenComparingLong(o -> o.get("status").getAsInt() == 2 ? -o.get("startTime").getAsLong() : o.get("startTime").getAsLong()));
        return list;
    }

    /** The matches of the competition, or when it is empty, of the project (all when both are empty). */
    private List<JsonObject> inScope(Req r) {
        String comp = r.query("competitionId"), project = r.query("projectId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : matches.values()) {
            JsonObject c = competition(m);
            if (comp != null && !comp.isEmpty() ? c.get("id").getAsString().equals(comp)
                    : project == null || project.isEmpty() || c.get("projectId").getAsString().equals(project)) {
                list.add(m);
            }
        }
        return list;
    }
}
