/*
 * Stand-in for the servers the app talks to, which can't be had here: the API (api.example:9004/app/...),
 * the update service (update.example/appserives/Services.aspx and the file it offers), the report
 * files (reports.example:9004/...) and the report viewer page. One in-memory HTTP server, seeded from
 * data.json beside this file; the app reaches it through an HTTP proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the host names stay as the code has them.
 * Answers are {"code":0,"message":...,"data":...} or, for lists, "datas" with "page" {currPage,totalPage};
 * a failure has a non-zero code and a message.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class StubServer {
    public static final Path DATA = Paths.get("stubs/server/stubserver/data.json");

    private final Gson gson = new Gson();
    private HttpServer server;

    private JsonObject seed;
    /** kind ("mess", "report", "tszs") → item id → item */
    private final Map<String, Map<Integer, JsonObject>> items = new HashMap<>();
    /** kind → item id → ids of the users who read it, in order */
    private final Map<String, Map<Integer, Set<Integer>>> reads = new HashMap<>();
    /** kind → user id → collected item ids */
    private final Map<String, Map<Integer, Set<Integer>>> collections = new HashMap<>();
    /** kind ("mess", "report") → item id → replies and instructions {userId, type, content, time} */
    private final Map<String, Map<Integer, List<JsonObject>>> replies = new HashMap<>();
    /** pushes {toUser, fromUser, kind, itemId, content, time, isRead} */
    private final List<JsonObject> pushes = new ArrayList<>();
    /** Each request as it arrived: method and URI, the body aside. */
    public final List<String> requests = new ArrayList<>();

    public synchronized StubServer start(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** Back to the seed data: no reads, collections, replies or pushes. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        items.clear();
        reads.clear();
        collections.clear();
        replies.clear();
        pushes.clear();
        requests.clear();
        String[][] kinds = {{"mess", "mess"}, {"report", "reports"}, {"tszs", "box"}};
        for (String[] kind : kinds) {
            Map<Integer, JsonObject> byId = new LinkedHashMap<>();
            for (JsonElement e : seed.getAsJsonArray(kind[1])) {
                byId.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
            }
            items.put(kind[0], byId);
            reads.put(kind[0], new HashMap<>());
            collections.put(kind[0], new HashMap<>());
            replies.put(kind[0], new HashMap<>());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> params = new HashMap<>();
        parse(uri.getRawQuery(), params);
        try (InputStream body = exchange.getRequestBody()) {
            parse(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String path = uri.getPath();
        byte[] answer;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + uri);
            if (path.startsWith("/app/")) {
                answer = gson.toJson(api(path, params)).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/appserives/Services.aspx")) {
                answer = gson.toJson(version(params)).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/files/" + seed.getAsJsonObject("version").get("file").getAsString())) {
                // The download is only the text "package" followed by the version name, even
                // though it is sent as an Android package archive, so the app gets no installable
                // APK here, unlike a real update file.
                answer = ("package " + seed.getAsJsonObject("version").get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else if (path.equals("/xdoc")) {
                // The viewer answer is just the report's title and content as plain lines under an
                // HTML content type, not a rendered view of the report file.
                answer = page(reportByFile(params.get("_xdoc")));
                type = "text/html; charset=utf-8";
            } else {
                JsonObject report = reportByFile(uri.toString());
                answer = page(report);
                type = "text/plain; charset=utf-8";
                status = report == null ? 404 : 200;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private JsonObject reportByFile(String url) {
        if (url != null) {
            for (JsonObject report : items.get("report").values()) {
                if (url.endsWith("/" + report.get("fileUrl").getAsString())) {
                    return report;
                }
            }
        }
        return null;
    }

    private static byte[] page(JsonObject report) {
        String text = report == null ? "not found" : report.get("title").getAsString() + "\n" + report.get("content").getAsString();
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private JsonObject version(Map<String, String> params) {
        JsonObject newest = seed.getAsJsonObject("version");
        JsonObject answer = new JsonObject();
        int current = toInt(params.get("VersionCode"));
        if (!"AppVersion".equals(params.get("Method")) || current < 0) {
            answer.addProperty("Code", 1);
            answer.addProperty("Message", "参数错误");
            return answer;
        }
        answer.addProperty("Code", 0);
        answer.addProperty("VersionCode", Math.max(current, newest.get("versionCode").getAsInt()));
        if (newest.get("versionCode").getAsInt() > current) {
            answer.addProperty("VersionName", newest.get("versionName").getAsString());
            answer.addProperty("Content", newest.get("content").getAsString());
            answer.addProperty("DownloadUrl", "http://update.example/files/" + newest.get("file").getAsString());
        }
        return answer;
    }

    private JsonObject api(String path, Map<String, String> p) {
        String[] parts = path.split("/");
        String kind = parts.length > 2 ? parts[2] : "";
        String action = parts.length > 3 ? parts[3] : "";
        switch (kind + "/" + action) {
            case "login/":
                return login(p.get("username"), p.get("pwd"));
            case "mess/list":
            case "report/list":
            case "tszs/list":
                return list(kind, toInt(p.get("id")), p.get("size"), p.get("pun"), p.get("title"));
            case "mess/detail":
                return detail(kind, toInt(p.get("id")));
            case "tszs/detail":
                return user(toInt(p.get("userId"))) == null ? fail("用户不存在") : detail(kind, toInt(p.get("id")));
            case "mess/subread":
            case "tszs/read":
                return read(kind, p.get("userId"), p.get("messId"));
            case "report/subread":
                return read(kind, p.get("userId"), p.get("portId"));
            case "mess/isLook":
            case "report/isLook":
                return readers(kind, toInt(p.get("id")));
            case "mess/collection":
            case "report/collection":
            case "tszs/collection":
                return collect(kind, toInt(p.get("userId")), toInt(p.get("id")));
            case "mess/getcollection":
            case "report/getcollection":
            case "tszs/getcollection":
                return collected(kind, toInt(p.get("id")), p.get("size"), p.get("pun"));
            case "report/submess":
                return reply(toInt(p.get("userId")), toInt(p.get("reportId")), toInt(p.get("type")), p.get("content"));
            case "report/mess":
                return replies("report", toInt(p.get("reportId")));
            case "mess/mess":
                return replies("mess", toInt(p.get("reportId")));
            case "report/departmentList":
                return ok(departments());
            case "report/submit":
            case "report/subpush":
            case "mess/subpush":
                return push(kind, toInt(p.get("userId")), toInt(p.get("reportId")), p.get("submitUserId"), p.get("content"));
            case "myMessage/bglist":
                return pushed("report", toInt(p.get("id")), p.get("size"), p.get("pun"));
            case "myMessage/yuqlist":
                return pushed("mess", toInt(p.get("id")), p.get("size"), p.get("pun"));
            case "myMessage/read":
                return pushRead(toInt(p.get("userId")), toInt(p.get("myMessageId")));
            default:
                return fail("接口不存在: " + path);
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "成功");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("message", message);
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private JsonObject user(int id) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject login(String username, String pwd) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equals(username) && u.get("password").getAsString().equals(pwd)) {
                JsonObject user = new JsonObject();
                user.add("id", u.get("id"));
                user.add("name", u.get("name"));
                JsonObject data = new JsonObject();
                data.add("user", user);
                return ok(data);
            }
        }
        return fail("用户名或密码错误");
    }

    /** One page of rows: size rows a page, pun the page number from 1. */
    private static JsonObject page(List<JsonObject> rows, String size, String pun) {
        int perPage = toInt(size);
        int number = toInt(pun);
        if (perPage < 1 || number < 1) {
            return fail("分页参数错误");
        }
        JsonArray datas = new JsonArray();
        for (int i = (number - 1) * perPage; i < Math.min(rows.size(), number * perPage); i++) {
            datas.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("currPage", number);
        page.addProperty("totalPage", (rows.size() + perPage - 1) / perPage);
        JsonObject answer = ok(null);
        answer.add("datas", datas);
        answer.add("page", page);
        return answer;
    }

    private static JsonObject row(JsonObject item, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields) {
            row.add(field, item.get(field));
        }
        return row;
    }

    private boolean hasRead(String kind, int itemId, int userId) {
        Set<Integer> readers = reads.get(kind).get(itemId);
        return readers != null && readers.contains(userId);
    }

    private JsonObject list(String kind, int userId, String size, String pun, String title) {
        if (user(userId) == null) {
            return fail("用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : items.get(kind).values()) {
            if (title == null || item.get("title").getAsString().contains(title)) {
                JsonObject row = row(item, "id", "title", "colorCode", "time");
                if (kind.equals("report")) {
                    row.add("fileUrl", item.get("fileUrl"));
                }
                row.addProperty("isRead", hasRead(kind, row.get("id").getAsInt(), userId) ? 1 : 0);
                rows.add(row);
            }
        }
        return page(rows, size, pun);
    }

    private JsonObject detail(String kind, int id) {
        JsonObject item = items.get(kind).get(id);
        return item == null ? fail("信息不存在") : ok(row(item, "title", "colorCode", "time", "content"));
    }

    private JsonObject read(String kind, String userId, String itemId) {
        JsonObject item = items.get(kind).get(toInt(itemId));
        if (user(toInt(userId)) == null || item == null) {
            return fail("信息不存在");
        }
        reads.get(kind).computeIfAbsent(toInt(itemId), k -> new LinkedHashSet<>()).add(toInt(userId));
        return ok(null);
    }

    /** The names of those who read the item, or no data when nobody has. */
    private JsonObject readers(String kind, int id) {
        if (!items.get(kind).containsKey(id)) {
            return fail("信息不存在");
        }
        Set<Integer> readers = reads.get(kind).get(id);
        if (readers == null || readers.isEmpty()) {
            return ok(null);
        }
        List<String> names = new ArrayList<>();
        for (int userId : readers) {
            names.add(user(userId).get("name").getAsString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", String.join(",", names));
        return ok(data);
    }

    private JsonObject collect(String kind, int userId, int id) {
        if (user(userId) == null || !items.get(kind).containsKey(id)) {
            return fail("信息不存在");
        }
        if (!collections.get(kind).computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(id)) {
            return fail("已经收藏过了");
        }
        return ok(null);
    }

    private JsonObject collected(String kind, int userId, String size, String pun) {
        List<JsonObject> rows = new ArrayList<>();
        for (int id : collections.get(kind).getOrDefault(userId, new LinkedHashSet<>())) {
            JsonObject item = items.get(kind).get(id);
            JsonObject row = row(item, "id", "title", "colorCode");
            row.add("fileUrl", item.get("fileUrl"));
            rows.add(row);
        }
        return page(rows, size, pun);
    }

    /** Types 1 (reply) and 2 (instruction) are on a report, 3 (reply) and 4 (instruction) on a message. */
    private JsonObject reply(int userId, int itemId, int type, String content) {
        String kind = type == 1 || type == 2 ? "report" : type == 3 || type == 4 ? "mess" : null;
        if (kind == null || user(userId) == null || !items.get(kind).containsKey(itemId)) {
            return fail("信息不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", userId);
        reply.addProperty("type", type);
        reply.addProperty("content", content);
        reply.addProperty("time", now());
        replies.get(kind).computeIfAbsent(itemId, k -> new ArrayList<>()).add(reply);
        return ok(null);
    }

    private JsonObject replies(String kind, int itemId) {
        if (!items.get(kind).containsKey(itemId)) {
            return fail("信息不存在");
        }
        JsonArray mess = new JsonArray();
        JsonArray instruction = new JsonArray();
        for (JsonObject reply : replies.get(kind).getOrDefault(itemId, new ArrayList<>())) {
            JsonObject row = row(reply, "time", "content");
            row.add("name", user(reply.get("userId").getAsInt()).get("name"));
            int type = reply.get("type").getAsInt();
            (type == 2 || type == 4 ? instruction : mess).add(row);
        }
        JsonObject data = new JsonObject();
        data.add("mess", mess);
        data.add("instruction", instruction);
        return ok(data);
    }

    /** The department tree, people as {id, name}. */
    private JsonElement departments() {
        JsonArray tree = seed.getAsJsonArray("departments").deepCopy();
        for (JsonElement top : tree) {
            withPeople(top.getAsJsonObject());
            for (JsonElement sub : top.getAsJsonObject().getAsJsonArray("department")) {
                withPeople(sub.getAsJsonObject());
            }
        }
        JsonObject data = new JsonObject();
        data.add("department", tree);
        return data;
    }

    private void withPeople(JsonObject department) {
        JsonArray people = new JsonArray();
        for (JsonElement id : department.getAsJsonArray("user")) {
            JsonObject person = new JsonObject();
            person.addProperty("id", id.getAsString());
            person.add("name", user(id.getAsInt()).get("name"));
            people.add(person);
        }
        department.add("user", people);
    }

    private JsonObject push(String kind, int fromUser, int itemId, String toUsers, String content) {
        if (user(fromUser) == null || !items.get(kind).containsKey(itemId)) {
            return fail("信息不存在");
        }
        if (toUsers == null || toUsers.isEmpty() || content == null || content.trim().isEmpty()) {
            return fail("请选择人员并填写内容");
        }
        Set<Integer> targets = new LinkedHashSet<>();
        for (String id : toUsers.split(",")) {
            if (user(toInt(id)) == null) {
                return fail("用户不存在: " + id);
            }
            targets.add(toInt(id));
        }
        for (int toUser : targets) {
            JsonObject push = new JsonObject();
            push.addProperty("toUser", toUser);
            push.addProperty("fromUser", fromUser);
            push.addProperty("kind", kind);
            push.addProperty("itemId", itemId);
            push.addProperty("content", content);
            push.addProperty("time", now());
            push.addProperty("isRead", 0);
            pushes.add(push);
        }
        return ok(null);
    }

    private List<JsonObject> pushesTo(int userId, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = pushes.size() - 1; i >= 0; i--) {
            JsonObject push = pushes.get(i);
            if (push.get("toUser").getAsInt() == userId && filter.test(push)) {
                found.add(push);
            }
        }
        return found;
    }

    /** What was pushed to the user, newest first: id and title of the item, pushMessage the text sent with it. */
    private JsonObject pushed(String kind, int userId, String size, String pun) {
        if (user(userId) == null) {
            return fail("用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject push : pushesTo(userId, p -> p.get("kind").getAsString().equals(kind))) {
            JsonObject item = items.get(kind).get(push.get("itemId").getAsInt());
            JsonObject row = row(item, "id", "title", "colorCode", "fileUrl", "content");
            row.addProperty("pushMessage", user(push.get("fromUser").getAsInt()).get("name").getAsString() + "：" + push.get("content").getAsString());
            row.add("isRead", push.get("isRead"));
            rows.add(row);
        }
        return page(rows, size, pun);
    }

    /** Marks read what was pushed to the user about the item (item ids differ across kinds). */
    private JsonObject pushRead(int userId, int itemId) {
        List<JsonObject> found = pushesTo(userId, p -> p.get("itemId").getAsInt() == itemId);
        if (found.isEmpty()) {
            return fail("消息不存在");
        }
        for (JsonObject push : found) {
            push.addProperty("isRead", 1);
        }
        return ok(null);
    }
}
