/*
 * A replacement for the backend server, which can't be had: the content side. Live channels with
 * their streams and programme guide, VOD tabs, pages, cards and titles with episodes and lines,
 * search, discover filters, notices, ads and upgrade info come from data/*.json; play records,
 * favourites and self-built sources are kept per account.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Accounts.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Raw;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.StubServer.obj;

final class Catalog {
    private static final int RECORDS_KEPT = 100, CARD_SIZE = 12;

    private final StubServer server;
    final JsonObject live = StubServer.dataFile("live.json"), vod = StubServer.dataFile("vod.json"), sys = StubServer.dataFile("sys.json");
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();
    final Map<Long, JsonObject> titles = new LinkedHashMap<>();
    private final List<String> lineKinds;
    private final Map<String, Integer> counters = new HashMap<>();
    final List<Path> logs = new ArrayList<>();
    private int nextSelfChannel = 900001;

    Catalog(StubServer server) {
        this.server = server;
        for (JsonElement g : live.getAsJsonArray("groups")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("channels")) {
                c.getAsJsonObject().addProperty("groupId", g.getAsJsonObject().get("id").getAsString());
                channels.put(c.getAsJsonObject().get("channelId").getAsString(), c.getAsJsonObject());
            }
        }
        for (JsonElement t : vod.getAsJsonArray("titles")) titles.put(t.getAsJsonObject().get("id").getAsLong(), t.getAsJsonObject());
        lineKinds = new ArrayList<>(vod.getAsJsonObject("lines").keySet());
    }

    void routes(StubServer s) {
        // ---- system ----
        s.on("GET", "/v4/api/sys/diable", r -> {
            String region = System.getProperty("stub.region", sys.get("region").getAsString());
            boolean china = region.equals("CN"), malaysia = region.equals("MY");
            return obj("isChina", china, "china", china, "isMalaysia", malaysia, "malaysia", malaysia, "region", region);
        });
        s.on("GET", "/mobile/ipinfo/city", r -> ipInfo(r));
        s.on("GET", "/v3/api/sys/getIpFrom", r -> ipInfo(r));
        s.on("GET", "/v3/api/sys/notice", r -> notice());
        s.on("GET", "/v3/api/sys/upgrade", r -> upgrade(r));
        s.on("GET", "/download/**", r -> new Raw(200, "application/vnd.android.package-archive",
                ("replacement server download: " + r.path("rest")).getBytes()));
        s.on("GET", "/v3/api/config/operate", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : sys.getAsJsonArray("operate")) {
                list.add(obj("type", e.getAsJsonObject().get("type").getAsInt(), "img", server.img(e.getAsJsonObject().get("img").getAsString())));
            }
            return list;
        });
        s.on("GET", "/app/config/appconfig.json", r -> Raw.json(sys.get("appconfig")));
        s.on("GET", "/v3/api/ad/insert", r -> ad("insertAd"));
        s.on("GET", "/v3/api/ad/home", r -> ad("homeAd"));
        s.on("GET", "/v3/api/ad/get", r -> obj("insert", ad("insertAd"), "home", ad("homeAd")));
        s.on("GET", "/img/**", r -> {
            byte[] png = StubServer.resource("img/" + r.path("rest"));
            return png == null ? Raw.text(404, "text/plain", "no image") : new Raw(200, "image/png", png);
        });
        // the mobile-guide pictures' and play log's hosts, when a setting points them here
        for (String prefix : List.of("/downdpic/**", "/default/**")) s.on("GET", prefix, r -> new Raw(200, "image/png", StubServer.resource("img/banner.png")));
        s.on("POST", "/log", r -> Raw.json(obj("received", count("playlog"))));
        for (String prefix : List.of("/live/**", "/vod/**", "/sport/play/**")) {
            s.on("GET", prefix, r -> r.path("rest").contains("fail") ? Raw.text(404, "text/plain", "stream offline")
                    : Raw.text(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nsegment0.ts\n"));
        }
        s.on("GET", "/v3/api/zhibo/errlog/type", r -> live.get("feedback"));
        s.on("GET", "/v3/api/dianbo/errlog/type", r -> live.get("feedback"));
        s.on("POST", "/v3/api/zhibo/errlog/report", r -> feedback(r));
        s.on("POST", "/v3/api/dianbo/errlog/report", r -> feedback(r));
        s.on("POST", "/metrics/v1/stream", r -> Raw.json(obj("received", count("metrics"))));
        s.on("POST", "/log/upload", r -> storeLog(r.body));

        // ---- live ----
        s.on("GET", "/v3/api/zhibo/channels", r -> {
            User u = r.userOrNull();
            if (r.queryAll("ids").isEmpty()) return groups(u);
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.queryAll("ids")) {
                JsonObject c = channel(u, id);
                if (c != null) list.add(channelInfo(c));
            }
            return obj("list", list);
        });
        s.on("GET", "/v3/api/zhibo/page", r -> livePage(r.userOrNull()));
        s.on("GET", "/v3/api/zhibo/streams/{id}", r -> streams(r.userOrNull(), r.path("id")));
        s.on("GET", "/v3/api/programme/get", r -> programme(r.query("channelId"), r.query("date")));
        s.on("POST", "/v3/api/zhibo/play/record", r -> liveRecord(r, r.userOrNull()));
        s.on("POST", "/user/v1/zhibo/record", r -> liveRecord(r, r.user()));
        s.on("GET", "/user/v5/zhibo/record", r -> StubServer.paged(r.user().liveRecords, r));
        s.on("DELETE", "/user/v5/zhibo/all/record", r -> {
            r.user().liveRecords.clear();
            return null;
        });
        s.on("POST", "/user/v1/zhibo/collect", r -> {
            User u = r.user();
            String id = knownChannel(u, r.field("id", "channelId"));
            u.liveFavourites.remove(id);
            u.liveFavourites.add(0, id);
            return null;
        });
        s.on("DELETE", "/user/v1/zhibo/collect", r -> r.user().liveFavourites.remove(r.field("id", "channelId")));
        s.on("GET", "/user/v1/zhibo/isCollect", r -> obj("isFavorite", r.user().liveFavourites.contains(r.field("id", "channelId"))));
        s.on("GET", "/user/v1/zhibo/collect", r -> {
            User u = r.user();
            List<JsonObject> cards = new ArrayList<>();
            for (String id : u.liveFavourites) {
                JsonObject c = channel(u, id);
                if (c != null) cards.add(channelCard(c));
            }
            return StubServer.paged(cards, r);
        });

        // ---- self-built live sources ----
        s.on("GET", "/user/v1/source", r -> sources(r.user()));
        s.on("GET", "/user/v1/source/added/{code}", r -> obj("isImport", r.user().sourceCode != null, "code", r.user().sourceCode));
        s.on("GET", "/user/v1/source/import/{code}", r -> importSource(r.user(), r.path("code")));
        s.on("DELETE", "/user/v1/source/{id}", r -> {
            User u = r.user();
            if (!u.sourceGroups.removeIf(g -> g.get("id").getAsString().equals(r.path("id")))) throw new Fail(40003, "分组不存在");
            if (u.sourceGroups.isEmpty()) u.sourceCode = null;
            return sources(u);
        });
        s.on("POST", "/user/v1/source/alive", r -> {
            String id = r.field("id", "channelId");
            JsonObject group = r.user().sourceGroups.stream().filter(g -> g.get("id").getAsString().equals(id)).findFirst().orElse(null);
            JsonObject c = group != null ? group : selfChannel(r.user(), id);
            if (c == null) throw new Fail(40004, "频道不存在");
            String alive = r.field("alive");
            boolean on = alive == null ? !c.get("alive").getAsBoolean() : Boolean.parseBoolean(alive) || alive.equals("1");
            c.addProperty("alive", on);
            // A group (blocked or unblocked from its header) takes its channels along.
            if (group != null) for (JsonElement ch : group.getAsJsonArray("channels")) ch.getAsJsonObject().addProperty("alive", on);
            return c;
        });
        s.on("POST", "/user/v1/source/all/alive", r -> {
            String alive = r.field("alive");
            boolean on = alive == null || Boolean.parseBoolean(alive) || alive.equals("1");
            for (JsonObject g : r.user().sourceGroups) {
                g.addProperty("alive", on);
                for (JsonElement c : g.getAsJsonArray("channels")) c.getAsJsonObject().addProperty("alive", on);
            }
            return sources(r.user());
        });

        // ---- VOD ----
        s.on("GET", "/v3/api/dianbo/tabs", r -> obj("tabs", vod.get("tabs")));
        s.on("GET", "/v3/api/dianbo/pages/{id}", r -> vodPage(r.userOrNull(), r.path("id")));
        s.on("GET", "/v3/api/home/tabs", r -> {
            List<JsonObject> tabs = new ArrayList<>();
            for (JsonElement t : vod.getAsJsonArray("tabs")) {
                String id = t.getAsJsonObject().get("id").getAsString();
                tabs.add(obj("tabId", id, "pageId", id, "name", t.getAsJsonObject().get("name").getAsString(),
                        "background", server.img("banner"), "defaultIcon", server.img("logo"), "focusIcon", server.img("logo"), "selectIcon", server.img("logo")));
            }
            return obj("selected", tabs.get(0).get("tabId").getAsString(), "tabs", tabs);
        });
        s.on("GET", "/v3/api/home/pages/{id}", r -> vodPage(r.userOrNull(), r.path("id")));
        s.on("GET", "/v3/api/home/card/{id}", r -> cardDetail(r.userOrNull(), r.path("id")));
        s.on("GET", "/v4/api/dianbo/collection/{cid}", r -> vodInfo(r.userOrNull(), title(r.path("cid"))));
        s.on("GET", "/v3/api/dianbo/recommend/{cid}", r -> recommend(List.of(title(r.path("cid")))));
        s.on("GET", "/v3/api/dianbo/recommendforuser/{ids}", r -> {
            List<JsonObject> seen = new ArrayList<>();
            for (String id : r.path("ids").split("[,;]")) if (!id.isBlank()) seen.add(title(id.trim()));
            return recommend(seen);
        });
        s.on("GET", "/v3/api/dianbo/recommend", r -> obj("cards", List.of(obj("id", 0, "name", "猜你喜欢", "type", 0,
                "card", recommend(List.of(title(r.query("id")))).get("card")))));
        s.on("GET", "/v3/api/dianbo/streams/{vid}", r -> {
            long eid = parseLong(r.path("vid"));
            JsonObject t = title(String.valueOf(eid / 1000));
            int n = (int) (eid % 1000);
            if (n < 1 || n > t.get("episodes").getAsInt()) throw new Fail(40402, "剧集不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject line : lines(t, n)) {
                list.add(obj("hd", line.get("name").getAsString(), "name", line.get("name").getAsString(), "purl", line.get("purl").getAsString(),
                        "isDefault", list.isEmpty(), "check", false));
            }
            return obj("list", list);
        });
        s.on("POST", "/v3/api/dianbo/play/record", r -> vodRecord(r, r.userOrNull()));
        s.on("POST", "/user/v1/dianbo/record", r -> vodRecord(r, r.user()));
        s.on("GET", "/user/v1/dianbo/recordByCid", r -> {
            User u = r.userOrNull();
            return u == null ? null : vodRecordOf(u, r.longField(0, "cid"));
        });
        s.on("GET", "/user/v5/dianbo/record", r -> StubServer.paged(vodHistoryCards(r.user()), r));
        s.on("DELETE", "/user/v5/dianbo/all/record", r -> {
            r.user().vodRecords.clear();
            return null;
        });
        s.on("POST", "/user/v1/dianbo/collect", r -> {
            User u = r.user();
            long cid = title(r.field("id", "cid")).get("id").getAsLong();
            u.vodFavourites.remove(cid);
            u.vodFavourites.add(0, cid);
            return null;
        });
        s.on("DELETE", "/user/v1/dianbo/collect", r -> r.user().vodFavourites.remove((Long) r.longField(0, "id")));
        s.on("GET", "/user/v1/dianbo/collect", r -> StubServer.paged(favouriteCards(r.user()), r));
        s.on("POST", "/metadata/v1/collection/video/record", r -> {
            JsonObject t = title(r.field("cid", "id"));
            return obj("cid", t.get("id").getAsLong(), "eid", r.longField(0, "eid"), "count", count("qiupian" + t.get("id")));
        });
        // the older label-based calls: label 1 is VOD, 2 is live
        s.on("POST", "/v3/api/user/uploadPlayRecord", r -> {
            User u = r.user();
            if (r.intQuery("label", 1) == 2) {
                JsonObject c = channel(u, knownChannel(u, r.query("id")));
                addFirst(u.liveRecords, "id", recordCard(channelCard(c), r.intQuery("playProgress", 0)));
            } else {
                JsonObject t = title(r.query("id"));
                addFirst(u.vodRecords, "cid", obj("cid", t.get("id").getAsLong(), "eid", 0, "lid", 0, "num", 1,
                        "playProgress", r.intQuery("playProgress", 0), "duration", 0, "playTime", server.now()));
            }
            return null;
        });
        s.on("POST", "/v3/api/user/downloadPlayRecord", r -> {
            User u = r.user();
            List<JsonObject> cards = r.intQuery("label", 1) == 2 ? u.liveRecords : vodHistoryCards(u);
            List<JsonObject> withPicUrl = new ArrayList<>();
            for (JsonObject c : cards) {
                JsonObject copy = c.deepCopy();
                copy.add("picURL", c.get("img"));
                withPicUrl.add(copy);
            }
            return StubServer.paged(withPicUrl, r);
        });
        s.on("POST", "/v3/api/user/getFavoriteRecord", r -> favouriteRecords(r));
        s.on("POST", "/v3/api/user/signFavoriteRecord", r -> {
            User u = r.user();
            if (r.intQuery("label", 1) == 2) {
                String id = knownChannel(u, r.query("id"));
                u.liveFavourites.remove(id);
                u.liveFavourites.add(0, id);
            } else {
                long cid = title(r.query("id")).get("id").getAsLong();
                u.vodFavourites.remove(cid);
                u.vodFavourites.add(0, cid);
            }
            return null;
        });
        s.on("POST", "/v3/api/user/cancelFavoriteRecord", r -> r.intQuery("label", 1) == 2
                ? r.user().liveFavourites.remove(r.query("id")) : r.user().vodFavourites.remove((Long) r.longField(0, "id")));

        // ---- search and discover ----
        s.on("GET", "/v3/api/home/searchWord", r -> search(r.query("word")));
        s.on("GET", "/v3/api/home/search", r -> r.query("word") == null ? hotSearch() : search(r.query("word")));
        s.on("GET", "/v3/api/search/recommend", r -> hotSearch());
        s.on("GET", "/v3/api/home/getSearchOptions", r -> {
            List<String> words = new ArrayList<>();
            for (JsonObject t : byHot(t -> true)) words.add(t.get("name").getAsString());
            return obj("words", words.subList(0, Math.min(8, words.size())));
        });
        s.on("GET", "/v3/api/uploadSearchPlay/{key}", r -> {
            String key = r.path("key");
            boolean known = key.length() > 1 && (key.charAt(0) == 'z' ? channels.containsKey(key.substring(1))
                    : key.charAt(0) == 'd' && titles.containsKey(parseLong(key.substring(1))));
            if (!known) throw new Fail(40000, "内容不存在");
            return obj("key", key, "count", count("search" + key));
        });
        s.on("GET", "/v3/api/discover/getFilterCondition", r -> {
            List<JsonObject> list = byHot(t -> matches(t, "chname", r.query("chName")));
            return obj("country", distinct(list, "country"), "label", distinct(list, "label"), "time", distinct(list, "time"),
                    "sort", List.of("最热", "最新", "评分"), "status", List.of("全部", "完结", "连载"), "tabName", distinct(byHot(t -> true), "chname"));
        });
        s.on("GET", "/v3/api/discover/getCustomLabelFilter", r -> distinct(byHot(t -> matches(t, "chname", r.query("chName"))), "label"));
        s.on("POST", "/filter/v1/filter", r -> discover(r));
        s.on("POST", "/v3/api/discover/filterByCustomLabel", r -> discover(r));
    }

    int count(String key) {
        return counters.merge(key, 1, Integer::sum);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误: " + s);
        }
    }

    // ---- system ----

    /** Keeps the uploaded multipart body's file part under -Dstub.logs (default: the temp folder). */
    private synchronized JsonObject storeLog(byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n"), end = text.lastIndexOf("\r\n--");
        if (body.length == 0 || start < 0 || end <= start) throw new Fail(400, "日志文件为空");
        Path dir = Path.of(System.getProperty("stub.logs", System.getProperty("java.io.tmpdir") + "/stub-server-logs"));
        Path file = dir.resolve("log-" + server.now() + "-" + (logs.size() + 1) + ".log");
        Files.createDirectories(dir);
        Files.write(file, Arrays.copyOfRange(body, start + 4, end));
        logs.add(file);
        System.out.println("[stub-server] log stored: " + file);
        return obj("file", file.getFileName().toString(), "size", end - start - 4);
    }

    private JsonObject ipInfo(Req r) {
        JsonObject city = sys.getAsJsonObject("city").deepCopy();
        city.addProperty("ip", r.ip);
        return city;
    }

    /** The notice whose time window holds now, or null. */
    private JsonObject notice() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : sys.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            long begin = server.startedAt + n.get("from").getAsLong() * Accounts.DAY, end = server.startedAt + n.get("to").getAsLong() * Accounts.DAY;
            if (server.now() >= begin && server.now() <= end) {
                return obj("noticeContent", n.get("content").getAsString(), "beginTime", fmt.format(begin), "endTime", fmt.format(end));
            }
        }
        return null;
    }

    /** Raw for the update checker (XUpdate keys), with the envelope keys beside them for the Rx call. */
    private Raw upgrade(Req r) {
        JsonObject u = sys.getAsJsonObject("upgrade");
        int client;
        try {
            client = Integer.parseInt(r.header("appVersionCode") == null ? "0" : r.header("appVersionCode").trim());
        } catch (NumberFormatException e) {
            client = 0;
        }
        int latest = Integer.getInteger("stub.versionCode", u.get("versionCode").getAsInt());
        int status = client < u.get("minVersionCode").getAsInt() ? 2 : client < latest ? 1 : 0;
        String url = server.baseUrl() + "/download/app-" + latest + ".apk";
        JsonObject o = obj("Code", 0, "Msg", "", "UpdateStatus", status, "VersionCode", latest, "VersionName", u.get("versionName").getAsString(),
                "ModifyContent", u.get("content").getAsString(), "DownloadUrl", url, "ApkSize", 0, "ApkMd5", "");
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.add("data", obj("versionCode", latest, "versionName", u.get("versionName").getAsString(), "content", u.get("content").getAsString(),
                "url", url, "force", status == 2, "update", status > 0));
        return Raw.json(o);
    }

    private JsonObject ad(String key) {
        JsonObject ad = sys.getAsJsonObject(key).deepCopy();
        ad.addProperty("tvWebPic", server.img(ad.get("tvWebPic").getAsString()));
        ad.addProperty("phonePic", server.img(ad.get("phonePic").getAsString()));
        return ad;
    }

    private Object feedback(Req r) {
        String type = r.field("type", "id");
        if (type == null || Accounts.find(live.getAsJsonArray("feedback"), "id", type) == null) throw new Fail(40005, "反馈类型不存在");
        return obj("count", count("feedback" + type));
    }

    // ---- live ----

    private JsonObject channelInfo(JsonObject c) {
        return obj("channelId", c.get("channelId").getAsString(), "groupId", c.get("groupId").getAsString(), "name", c.get("name").getAsString(),
                "pic", server.img("logo"), "vip_info", c.has("vip_info") ? c.get("vip_info").getAsInt() : 0);
    }

    private JsonObject channelCard(JsonObject c) {
        return obj("id", parseLong(c.get("channelId").getAsString()), "name", c.get("name").getAsString(), "img", server.img("logo"),
                "vip", c.has("vip_info") ? c.get("vip_info").getAsInt() : 0, "countStr", "", "language", "", "is4K", 0);
    }

    /** The data's groups, and the account's self-built group (alive channels only) first. */
    private List<JsonObject> groups(User u) {
        List<JsonObject> list = new ArrayList<>();
        if (u != null && !u.sourceGroups.isEmpty()) {
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject g : u.sourceGroups) {
                for (JsonElement c : g.getAsJsonArray("channels")) {
                    if (c.getAsJsonObject().get("alive").getAsBoolean()) own.add(channelInfo(selfAsChannel(c.getAsJsonObject(), g)));
                }
            }
            if (!own.isEmpty()) list.add(obj("id", 999, "name", "自建频道", "type", 1, "channels", own));
        }
        for (JsonElement e : live.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            List<JsonObject> infos = new ArrayList<>();
            for (JsonElement c : g.getAsJsonArray("channels")) infos.add(channelInfo(c.getAsJsonObject()));
            list.add(obj("id", g.get("id").getAsInt(), "name", g.get("name").getAsString(), "type", g.get("type").getAsInt(), "channels", infos));
        }
        return list;
    }

    private JsonObject selfAsChannel(JsonObject c, JsonObject group) {
        return obj("channelId", c.get("id").getAsString(), "groupId", group.get("id").getAsString(), "name", c.get("name").getAsString(),
                "vip_info", 0, "url", c.get("url").getAsString());
    }

    /** A channel of the data or of the account's self-built source, or null. */
    private JsonObject channel(User u, String id) {
        if (id == null) return null;
        if (channels.containsKey(id)) return channels.get(id);
        if (u == null) return null;
        for (JsonObject g : u.sourceGroups) {
            for (JsonElement c : g.getAsJsonArray("channels")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(id)) return selfAsChannel(c.getAsJsonObject(), g);
            }
        }
        return null;
    }

    private String knownChannel(User u, String id) {
        if (channel(u, id) == null) throw new Fail(40401, "频道不存在");
        return id;
    }

    private JsonObject livePage(User u) {
        List<JsonObject> recent = new ArrayList<>();
        if (u != null) {
            for (JsonObject rec : u.liveRecords) {
                if (recent.size() < 10) recent.add(obj("id", parseLong(rec.get("id").getAsString()), "name", rec.get("name").getAsString(), "img", rec.get("img").getAsString()));
            }
        }
        JsonObject first = channels.values().iterator().next();
        JsonObject last = recent.isEmpty() ? obj("id", parseLong(first.get("channelId").getAsString()), "name", first.get("name").getAsString(),
                "img", server.img("logo")) : recent.get(0);
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : groups(u)) {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonElement c : g.getAsJsonArray("channels")) cards.add(channelCard(c.getAsJsonObject()));
            groups.add(obj("id", g.get("id").getAsInt(), "name", g.get("name").getAsString(), "type", g.get("type").getAsInt(), "channels", cards));
        }
        return obj("lastPlay", last, "recentPlay", recent, "channelGroups", groups);
    }

    private JsonObject streams(User u, String id) {
        JsonObject c = channel(u, id);
        if (c == null) throw new Fail(40401, "频道不存在");
        if (c.has("url")) return obj("list", List.of(obj("channel_id", id, "hd", "自建", "name", "线路1", "url", c.get("url").getAsString(), "isDefault", true)));
        if (c.get("vip_info").getAsInt() == 1 && (u == null || u.expireTime <= server.now())) throw new Fail(40301, "该频道为会员专享");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement hd : c.getAsJsonArray("streams")) {
            int n = list.size() + 1;
            String url = server.baseUrl() + "/live/" + id + "/" + (hd.getAsString().equals("fail") ? "fail" : "hd" + n) + ".m3u8";
            list.add(obj("channel_id", id, "hd", hd.getAsString().equals("fail") ? "高清" : hd.getAsString(), "name", "线路" + n, "url", url, "isDefault", n == 1));
        }
        return obj("list", list);
    }

    /** The channel's programme for a day: its guide entries repeated from midnight to midnight. */
    private JsonObject programme(String channelId, String date) {
        JsonObject c = channels.get(channelId);
        if (c == null) throw new Fail(40401, "频道不存在");
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
        long day;
        try {
            day = ymd.parse(date == null || date.isEmpty() ? ymd.format(server.now()) : date.replace("-", "")).getTime();
        } catch (ParseException e) {
            throw new Fail(400, "日期格式错误");
        }
        List<JsonObject> list = new ArrayList<>();
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        JsonArray epg = c.getAsJsonArray("epg");
        for (long t = day, i = 0; t < day + Accounts.DAY; i++) {
            JsonArray entry = epg.get((int) (i % epg.size())).getAsJsonArray();
            long end = Math.min(day + Accounts.DAY, t + entry.get(1).getAsLong() * 60_000L);
            list.add(obj("title", entry.get(0).getAsString(), "name", entry.get(0).getAsString(), "startTime", t, "endTime", end,
                    "start", hm.format(t), "end", hm.format(end)));
            t = end;
        }
        return obj("channelId", channelId, "date", new SimpleDateFormat("yyyy-MM-dd").format(day), "list", list);
    }

    private Object liveRecord(Req r, User u) {
        JsonObject c = channel(u, r.field("id", "channelId"));
        if (c == null) throw new Fail(40401, "频道不存在");
        if (u == null) return obj("count", count("liveplay"));
        addFirst(u.liveRecords, "id", recordCard(channelCard(c), r.longField(0, "playProgress")));
        return null;
    }

    private JsonObject recordCard(JsonObject card, long progress) {
        card.addProperty("playProgress", progress);
        card.addProperty("time", server.now());
        return card;
    }

    /** Puts the record first, dropping an older one with the same key; keeps the newest 100. */
    private static void addFirst(List<JsonObject> list, String key, JsonObject record) {
        list.removeIf(o -> o.get(key).getAsString().equals(record.get(key).getAsString()));
        list.add(0, record);
        if (list.size() > RECORDS_KEPT) list.remove(list.size() - 1);
    }

    private JsonObject favouriteRecords(Req r) {
        User u = r.user();
        List<JsonObject> cards = new ArrayList<>();
        if (r.intQuery("label", 1) == 2) {
            for (String id : u.liveFavourites) if (channel(u, id) != null) cards.add(channelCard(channel(u, id)));
        } else {
            cards = favouriteCards(u);
        }
        return obj("total", cards.size(), "data", cards);
    }

    // ---- self-built sources ----

    private JsonObject sources(User u) {
        return obj("code", u.sourceCode, "data", u.sourceGroups);
    }

    private JsonObject importSource(User u, String code) {
        if (code == null || !code.matches("\\d{6}")) throw new Fail(40001, "请输入6位导入码");
        JsonArray src = live.getAsJsonObject("sources").getAsJsonArray(code);
        if (src == null) throw new Fail(40002, "导入码无效");
        u.sourceGroups.clear();
        u.sourceCode = code;
        int g = 1;
        for (JsonElement e : src) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("channels")) {
                String id = String.valueOf(nextSelfChannel++);
                list.add(obj("id", id, "name", c.getAsJsonObject().get("name").getAsString(), "parentId", code + "-" + g, "alive", true,
                        "isHeader", false, "url", server.baseUrl() + "/live/self/" + code + "/" + id + ".m3u8"));
            }
            u.sourceGroups.add(obj("id", code + "-" + g++, "name", e.getAsJsonObject().get("name").getAsString(), "alive", true, "channels", list));
        }
        return sources(u);
    }

    private static JsonObject selfChannel(User u, String id) {
        for (JsonObject g : u.sourceGroups) {
            for (JsonElement c : g.getAsJsonArray("channels")) if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    // ---- VOD ----

    JsonObject title(String cid) {
        JsonObject t = titles.get(parseLong(cid));
        if (t == null) throw new Fail(40402, "影片不存在");
        return t;
    }

    private static String countStr(JsonObject t) {
        int n = t.get("episodes").getAsInt();
        return n == 0 ? "即将上线" : n > 1 ? "全" + n + "集" : String.valueOf(t.get("score").getAsFloat());
    }

    JsonObject card(JsonObject t) {
        return obj("id", t.get("id").getAsLong(), "name", t.get("name").getAsString(), "img", server.img("poster"), "countStr", countStr(t),
                "vip", t.get("vip").getAsInt(), "is4K", t.has("is4K") ? t.get("is4K").getAsInt() : 0, "language", t.get("language").getAsString(),
                "chname", t.get("chname").getAsString(), "score", t.get("score").getAsFloat(), "time", t.get("time").getAsString());
    }

    private static boolean matches(JsonObject t, String key, String value) {
        return value == null || value.isEmpty() || value.equals("全部") || t.get(key).getAsString().equals(value);
    }

    private List<JsonObject> byHot(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>(titles.values().stream().filter(filter).toList());
        list.sort(Comparator.comparingInt((JsonObject t) -> t.get("hot").getAsInt()).reversed());
        return list;
    }

    private static List<String> distinct(List<JsonObject> list, String key) {
        Set<String> set = new LinkedHashSet<>();
        for (JsonObject t : list) set.add(t.get(key).getAsString());
        return new ArrayList<>(set);
    }

    /** A tab's page: its header titles, then its cards filled by type (1 history, 2 new, 3 hot, 0 by filter). */
    private JsonObject vodPage(User u, String tabId) {
        JsonObject page = vod.getAsJsonObject("pages").getAsJsonObject(tabId);
        if (page == null) throw new Fail(40403, "页面不存在");
        List<JsonObject> headers = new ArrayList<>();
        for (JsonElement id : page.getAsJsonArray("headers")) {
            JsonObject t = title(id.getAsString());
            headers.add(obj("id", t.get("id").getAsLong(), "focusName", t.get("desc").getAsString(), "posterImg", server.img("banner"),
                    "name", t.get("name").getAsString(), "label", t.get("label").getAsString(), "countStr", countStr(t),
                    "time", t.get("time").getAsString(), "vip", t.get("vip").getAsInt()));
        }
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : page.getAsJsonArray("cards")) {
            JsonObject def = e.getAsJsonObject();
            List<JsonObject> items = cardItems(u, def);
            if (items.isEmpty()) continue;
            cards.add(obj("id", def.get("id").getAsLong(), "icon", server.img("logo"), "name", def.get("name").getAsString(),
                    "type", def.get("type").getAsInt(), "card", items));
        }
        return obj("headers", headers, "cards", cards);
    }

    private List<JsonObject> cardItems(User u, JsonObject def) {
        int type = def.get("type").getAsInt();
        if (type == 1) return u == null ? List.of() : StubServer.page(vodHistoryCards(u), 1, CARD_SIZE);
        List<JsonObject> list = byHot(t -> matches(t, "chname", str(def, "chname")) && matches(t, "label", str(def, "label")));
        if (type == 2) list.sort(Comparator.comparing((JsonObject t) -> t.get("time").getAsString()).reversed());
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject t : list.subList(0, Math.min(CARD_SIZE, list.size()))) cards.add(card(t));
        return cards;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private JsonObject cardDetail(User u, String id) {
        if (id.equals("live")) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : channels.values()) {
                items.add(obj("contentId", c.get("channelId").getAsString(), "name", c.get("name").getAsString(), "postUrl", server.img("logo"),
                        "desc", "", "type", 0, "ext", ""));
            }
            return obj("id", id, "name", "推荐直播", "type", 0, "data", obj("name", "推荐直播", "data", items));
        }
        for (JsonElement p : vod.getAsJsonObject("pages").entrySet().stream().map(Map.Entry::getValue).toList()) {
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("cards")) {
                JsonObject def = e.getAsJsonObject();
                if (!def.get("id").getAsString().equals(id)) continue;
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject c : cardItems(u, def)) {
                    items.add(obj("contentId", c.get("id").getAsString(), "name", c.get("name").getAsString(), "postUrl", c.get("img").getAsString(),
                            "desc", c.get("countStr").getAsString(), "type", 1, "ext", ""));
                }
                return obj("id", id, "name", def.get("name").getAsString(), "type", def.get("type").getAsInt(),
                        "data", obj("name", def.get("name").getAsString(), "data", items));
            }
        }
        throw new Fail(40404, "卡片不存在");
    }

    /** The lines of one episode: the title's line kinds, each with a fixed line id (its place in data's "lines", from 1). */
    private List<JsonObject> lines(JsonObject t, int n) {
        List<JsonObject> list = new ArrayList<>();
        long cid = t.get("id").getAsLong();
        for (JsonElement kind : t.getAsJsonArray("lines")) {
            JsonObject def = vod.getAsJsonObject("lines").getAsJsonObject(kind.getAsString());
            String path = def.has("path") ? def.get("path").getAsString() + "/" : "";
            list.add(obj("vid", cid * 1000 + n, "lId", lineKinds.indexOf(kind.getAsString()) + 1,
                    "purl", server.baseUrl() + "/vod/" + cid + "/" + n + "/" + path + kind.getAsString() + ".m3u8",
                    "name", def.get("name").getAsString(), "line", def.get("line").getAsString(),
                    "playPermission", def.get("playPermission").getAsInt(), "pos", list.size()));
        }
        return list;
    }

    private JsonObject vodInfo(User u, JsonObject t) {
        long cid = t.get("id").getAsLong();
        int total = t.get("episodes").getAsInt();
        boolean movie = total == 1;
        List<JsonObject> episodes = new ArrayList<>();
        for (int n = 1; n <= total; n++) {
            episodes.add(obj("eid", cid * 1000 + n, "eporder", n, "epInfo", movie ? t.get("name").getAsString() : "第" + n + "集",
                    "air_date", t.get("time").getAsString(), "streams", lines(t, n)));
        }
        JsonObject rec = u == null ? null : vodRecordOf(u, cid);
        return obj("id", cid, "name", t.get("name").getAsString(), "actor", t.get("actor").getAsString(), "chname", t.get("chname").getAsString(),
                "country", t.get("country").getAsString(), "director", t.get("director").getAsString(), "countStr", countStr(t),
                "desc", t.get("desc").getAsString(), "score", t.get("score").getAsFloat(), "picurl", server.img("poster"), "posterUrl", server.img("banner"),
                "label", t.get("label").getAsString(), "language", t.get("language").getAsString(), "time", t.get("time").getAsString(),
                "vip_info", t.get("vip").getAsInt(), "vip", t.get("vip").getAsInt(), "status", 1, "currentEp", total, "eptotal", total,
                "currentPlayId", rec == null ? 0 : rec.get("eid").getAsLong(), "customLabel", t.get("label").getAsString(),
                "isFavorite", u != null && u.vodFavourites.contains(cid), "episodes", episodes);
    }

    /** Titles like the given ones (same kind, then same label, then the rest), hottest first. */
    private JsonObject recommend(List<JsonObject> seen) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonObject t : seen) ids.add(t.get("id").getAsLong());
        List<JsonObject> list = byHot(t -> !ids.contains(t.get("id").getAsLong()));
        list.sort(Comparator.comparingInt((JsonObject t) -> -(int) seen.stream().filter(o -> o.get("chname").equals(t.get("chname"))).count() * 2
                - (int) seen.stream().filter(o -> o.get("label").equals(t.get("label"))).count()));
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject t : list.subList(0, Math.min(CARD_SIZE, list.size()))) cards.add(card(t));
        return obj("card", cards);
    }

    private Object vodRecord(Req r, User u) {
        JsonObject t = title(r.field("cid", "vodId", "collectionId", "id"));
        if (u == null) return obj("count", count("vodplay"));
        addFirst(u.vodRecords, "cid", obj("cid", t.get("id").getAsLong(), "eid", r.longField(0, "eid", "episodeId"),
                "lid", r.longField(0, "lid", "lId", "lineId"), "num", r.longField(1, "num", "episodeNo", "episode", "eporder"),
                "playProgress", r.longField(0, "playProgress", "progress", "position"),
                "duration", r.longField(0, "duration", "playDuration", "totalTime"), "playTime", server.now()));
        return null;
    }

    private static JsonObject vodRecordOf(User u, long cid) {
        for (JsonObject rec : u.vodRecords) if (rec.get("cid").getAsLong() == cid) return rec;
        return null;
    }

    private List<JsonObject> vodHistoryCards(User u) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject rec : u.vodRecords) {
            JsonObject c = card(titles.get(rec.get("cid").getAsLong()));
            for (String k : List.of("eid", "lid", "num", "playProgress", "duration", "playTime")) c.add(k, rec.get(k));
            cards.add(c);
        }
        return cards;
    }

    private List<JsonObject> favouriteCards(User u) {
        List<JsonObject> cards = new ArrayList<>();
        for (long cid : u.vodFavourites) cards.add(card(titles.get(cid)));
        return cards;
    }

    // ---- search ----

    /** Channels, then titles, whose name (titles: also actor or director) holds the word, case-insensitive. */
    private JsonObject search(String word) {
        String w = word == null ? "" : word.trim().toLowerCase();
        List<JsonObject> results = new ArrayList<>();
        if (!w.isEmpty()) {
            for (JsonObject c : channels.values()) {
                if (c.get("name").getAsString().toLowerCase().contains(w)) results.add(searchItem(channelCard(c), 0));
            }
            for (JsonObject t : byHot(t -> (t.get("name").getAsString() + "|" + t.get("actor").getAsString() + "|"
                    + t.get("director").getAsString()).toLowerCase().contains(w))) {
                results.add(searchItem(card(t), 1));
            }
        }
        return obj("data", results, "total", String.valueOf(results.size()));
    }

    private JsonObject hotSearch() {
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject t : byHot(t -> true)) if (results.size() < 8) results.add(searchItem(card(t), 1));
        return obj("data", results, "total", String.valueOf(results.size()));
    }

    private static JsonObject searchItem(JsonObject card, int type) {
        card.addProperty("type", type);
        return card;
    }

    private JsonObject discover(Req r) {
        String sort = r.field("sort");
        List<JsonObject> list = byHot(t -> matches(t, "chname", r.field("chName", "chname")) && matches(t, "country", r.field("country"))
                && matches(t, "label", r.field("label", "customLabel")) && matches(t, "time", r.field("time")));
        if ("最新".equals(sort)) list.sort(Comparator.comparing((JsonObject t) -> t.get("time").getAsString()).reversed());
        if ("评分".equals(sort)) list.sort(Comparator.comparing((JsonObject t) -> t.get("score").getAsFloat()).reversed());
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject t : list) cards.add(card(t));
        int pageNo = (int) r.longField(1, "pageNo", "page"), pageSize = (int) r.longField(30, "pageSize", "size");
        return obj("total", cards.size(), "data", StubServer.page(cards, pageNo, pageSize));
    }
}
