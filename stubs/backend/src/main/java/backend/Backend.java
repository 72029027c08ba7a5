/*
 * Stand-in for the app's backend, which cannot be had: the JSON API the client calls on
 * 203.0.113.{1,10,20}:8080 (and the dev host 192.168.0.110:8080) under /v1/, and the upload/image
 * server on port 8088 (/upload). One HTTP server on 127.0.0.1:<port> takes proxy-form requests
 * for all of them and routes by path. It keeps everything in memory, built up from earlier calls;
 * only the square, courses, member card kinds and ticket kinds come from seed.json. Every user it
 * creates gets the chat account <id>@localhost / <id> on the prosody stand-in (stubs/prosody).
 *
 * Usage: java -cp target/classes:target/lib/* backend.Backend <port> <seed.json> <uploadDir> [prosody.cfg.lua]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class Backend {
    static final Gson G = new Gson();
    static final Map<String, List<JsonObject>> DB = new HashMap<>();
    static final Map<String, H> ROUTES = new HashMap<>();
    static final SecureRandom RND = new SecureRandom();
    static final int PAGE = 10;
    static JsonObject seed;
    static File uploads;
    static String prosodyCfg;
    static long seq = 1000;

    /** A handler: returns the Data of a 200 reply, or a Reply. */
    interface H {
        Object run(Req q) throws Exception;
    }

    static class Reply {
        int ret;
        String msg;
        Object data;

        Reply(int ret, String msg, Object data) {
            this.ret = ret;
            this.msg = msg;
            this.data = data;
        }
    }

    /** Thrown to answer with a non-200 Ret. */
    static class Fail extends RuntimeException {
        int ret;
        Object data;

        Fail(int ret, String msg) {
            this(ret, msg, null);
        }

        Fail(int ret, String msg, Object data) {
            super(msg);
            this.ret = ret;
            this.data = data;
        }
    }

    /** Query parameters and body fields of one request, merged. */
    static class Req {
        JsonObject p = new JsonObject();

        JsonElement get(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? null : e;
        }

        boolean has(String k) {
            return get(k) != null;
        }

        /** The first non-empty value among the keys, as text ("" if none). */
        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = get(k);
                String v = e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        double d(String... keys) {
            try {
                return Double.parseDouble(s(keys).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        long l(String... keys) {
            return (long) d(keys);
        }

        int i(String... keys) {
            return (int) l(keys);
        }

        /** A time cursor: items older than it; none or 0 means "from now". */
        long cursor(String k) {
            long c = l(k);
            return c <= 0 ? Long.MAX_VALUE : c;
        }

        /** A JSON value that may also arrive as JSON text (form posts). */
        JsonElement json(String k) {
            JsonElement e = get(k);
            if (e != null && e.isJsonPrimitive()) {
                try {
                    e = new JsonParser().parse(e.getAsString());
                } catch (RuntimeException x) {
                    return null;
                }
            }
            return e;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        seed = new JsonParser().parse(new String(Files.readAllBytes(new File(args[1]).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        uploads = new File(args[2]);
        uploads.mkdirs();
        prosodyCfg = args.length > 3 ? args[3] : null;
        seedFiles();
        People.routes();
        Posts.routes();
        Know.routes();
        Events.routes();
        Shop.routes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("backend stand-in listening on 127.0.0.1:" + port);
    }

    // ---------------------------------------------------------------- HTTP

    static void on(String path, H h) {
        ROUTES.put(path, h);
    }

    static void handle(HttpExchange x) {
        try {
            synchronized (DB) {
                URI uri = x.getRequestURI();
                String path = uri.getPath().replaceAll("/+$", "");
                if (path.equals("/upload") && x.getRequestMethod().equals("POST")) {
                    upload(x, uri);
                } else if (path.equals("/upload") || path.startsWith("/upload/")) {
                    serveFile(x, path.substring("/upload".length()).replaceFirst("^/", ""));
                } else {
                    api(x, uri, path);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            x.close();
        }
    }

    static void api(HttpExchange x, URI uri, String path) throws Exception {
        Req q = new Req();
        parseForm(q, uri.getRawQuery());
        byte[] body = readAll(x.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        try {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                q.p.add(e.getKey(), e.getValue());
            }
        } catch (RuntimeException notJson) {
            parseForm(q, text);
        }
        H h = ROUTES.get(path);
        Reply r;
        if (h == null) {
            r = new Reply(404, "接口不存在", new JsonObject());
        } else {
            try {
                Object o = h.run(q);
                r = o instanceof Reply ? (Reply) o : new Reply(200, "成功", o);
            } catch (Fail f) {
                r = new Reply(f.ret, f.getMessage(), f.data != null ? f.data : new JsonObject());
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new Reply(500, "服务器错误", new JsonObject());
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("Ret", r.ret);
        out.addProperty("Message", r.msg);
        out.add("Data", r.data == null ? JsonNull.INSTANCE : j(r.data));
        System.out.println(x.getRequestMethod() + " " + uri + " " + text + " -> " + r.ret + " " + r.msg);
        send(x, 200, "application/json; charset=utf-8", G.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    static void parseForm(Req q, String raw) {
        if (raw == null) {
            return;
        }
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            q.p.addProperty(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toByteArray();
    }

    static void send(HttpExchange x, int code, String type, byte[] bytes) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(bytes);
        }
    }

    // ---------------------------------------------------------------- uploads (port 8088)

    /** POST /upload, multipart with the file in part "updatefile"; answers its URL as plain text. */
    static void upload(HttpExchange x, URI uri) throws Exception {
        byte[] body = readAll(x.getRequestBody());
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        int b = ct.indexOf("boundary=");
        byte[] file = null;
        String ext = ".jpg";
        if (b >= 0) {
            byte[] delim = ("--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim())
                    .getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0 && file == null) {
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                int next = indexOf(body, delim, pos + delim.length);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
                if (head.contains("name=\"updatefile\"")) {
                    int end = next - 2; // the CRLF before the delimiter
                    file = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"[^\"]*(\\.[A-Za-z0-9]+)\"").matcher(head);
                    if (m.find()) {
                        ext = m.group(1).toLowerCase();
                    }
                }
                pos = next;
            }
        }
        if (file == null) {
            send(x, 400, "text/plain; charset=utf-8", "no file in part updatefile".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = System.currentTimeMillis() + "" + (++seq) + ext;
        Files.write(new File(uploads, name).toPath(), file);
        String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                : x.getRequestHeaders().getFirst("Host");
        System.out.println("POST /upload -> " + name + " (" + file.length + " bytes)");
        send(x, 200, "text/plain; charset=utf-8", ("http://" + host + "/upload/" + name).getBytes(StandardCharsets.UTF_8));
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int k = 0; k < b.length; k++) {
                if (a[i + k] != b[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void serveFile(HttpExchange x, String name) throws Exception {
        File f = new File(uploads, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            send(x, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
        send(x, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** Seed images (one plain colour each) and pages named in seed.json, into the upload folder. */
    static void seedFiles() throws Exception {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(e.getValue().getAsString()).getRGB();
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ImageIO.write(img, "png", new File(uploads, e.getKey()));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            Files.write(new File(uploads, e.getKey()).toPath(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- store

    static List<JsonObject> t(String table) {
        return DB.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The first row of the table whose fields match the key/value pairs. */
    static JsonObject find(String table, String... kv) {
        for (JsonObject o : t(table)) {
            if (matches(o, kv)) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> all(String table, String... kv) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : t(table)) {
            if (matches(o, kv)) {
                l.add(o);
            }
        }
        return l;
    }

    static boolean matches(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (!str(o, kv[i]).equals(kv[i + 1])) {
                return false;
            }
        }
        return true;
    }

    static JsonObject need(String table, String key, String val, String msg) {
        JsonObject o = val.isEmpty() ? null : find(table, key, val);
        if (o == null) {
            throw new Fail(403, msg);
        }
        return o;
    }

    static String id(String prefix) {
        return prefix + (++seq);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void inc(JsonObject o, String k, long d) {
        o.addProperty(k, num(o, k) + d);
    }

    static JsonElement j(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v);
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], j(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
        return into;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String iso(long secs) {
        // The client splits this on "T" and "+": the offset is always written as +hh:mm or -hh:mm.
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")
                .format(java.time.Instant.ofEpochSecond(secs).atZone(java.time.ZoneId.systemDefault()));
    }

    static String fmt(String pattern, long secs) {
        return new SimpleDateFormat(pattern).format(new Date(secs * 1000));
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String md5(String s) throws Exception {
        StringBuilder h = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            h.append(String.format("%02x", x));
        }
        return h.toString();
    }

    // ---------------------------------------------------------------- replies and paging

    static Reply ok(String msg, Object data) {
        return new Reply(200, msg, data);
    }

    /** A list page: 200 with the rows, or the given code with [] when there are none. */
    static Reply page(List<JsonObject> rows, int emptyRet) {
        return rows.isEmpty() ? new Reply(emptyRet, "暂无数据", new JsonArray()) : ok("成功", arr(rows));
    }

    static Reply page(List<JsonObject> rows) {
        return page(rows, 201);
    }

    /** Newest first, only rows older than the cursor, one page. */
    static List<JsonObject> byTime(List<JsonObject> rows, String key, long cursor) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) { // latest made first among equal times
            if (num(rows.get(i), key) < cursor) {
                l.add(rows.get(i));
            }
        }
        l.sort(Comparator.comparingLong((JsonObject o) -> num(o, key)).reversed());
        return l.subList(0, Math.min(PAGE, l.size()));
    }

    static List<JsonObject> byIndex(List<JsonObject> rows, int index) {
        int from = Math.max(index, 0) * PAGE;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(from + PAGE, rows.size())));
    }

    static <T> List<T> filter(List<T> l, Predicate<T> p) {
        List<T> r = new ArrayList<>();
        for (T o : l) {
            if (p.test(o)) {
                r.add(o);
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- users

    static JsonObject user(String id) {
        return id.isEmpty() ? null : find("users", "Id", id);
    }

    /**
     * The acting user named by the first non-empty id field. When the request carries a token
     * (AuthToken or token) it must be that user's.
     */
    static JsonObject me(Req q, String... idKeys) {
        JsonObject u = user(q.s(idKeys));
        if (u == null) {
            throw new Fail(403, "账号不存在");
        }
        String tok = q.s("AuthToken", "token");
        if (!tok.isEmpty() && !tok.equals(str(u, "AuthToken"))) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        return u;
    }

    static JsonObject newUser(String username, String password) {
        JsonObject u = seed.getAsJsonObject("newUser").deepCopy();
        String id = id("u");
        long t = now();
        merge(u, o("Id", id, "Username", username, "Password", password, "AuthToken", hex(16),
                "ChatId", id + "@localhost", "Created", iso(t), "Updated", iso(t)));
        t("users").add(u);
        for (JsonElement k : seed.getAsJsonArray("ticketKinds")) {
            Shop.issueTicket(id, k.getAsJsonObject().deepCopy());
        }
        chatAccount(id);
        return u;
    }

    /** Registers <id>@localhost with password <id> on prosody; a failure only logs. */
    static void chatAccount(String id) {
        if (prosodyCfg == null) {
            return;
        }
        try {
            Process p = new ProcessBuilder("prosodyctl", "--config", prosodyCfg, "register", id, "localhost", id)
                    .redirectErrorStream(true).start();
            String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8).trim();
            if (!p.waitFor(20, TimeUnit.SECONDS) || p.exitValue() != 0) {
                System.out.println("chat account " + id + " not registered: " + out);
            }
        } catch (Exception e) {
            System.out.println("chat account " + id + " not registered: " + e);
        }
    }

    /** The user as the owner sees it (login): everything plus the counters. */
    static JsonObject self(JsonObject u) {
        String id = str(u, "Id");
        JsonObject c = u.deepCopy();
        c.addProperty("FollowNum", all("follows", "UserId", id).size());
        c.addProperty("FollowerNum", all("follows", "FollowId", id).size());
        c.addProperty("TrainerNum", num(u, "IdentityType") == 2 ? all("binds", "TrainerId", id).size()
                : all("binds", "StudentId", id).size());
        c.addProperty("CardStatus", Shop.cardStatus(id));
        return c;
    }

    /** The user as others see it: no password or tokens. */
    static JsonObject pub(JsonObject u) {
        JsonObject c = self(u);
        for (String k : new String[]{"Password", "AuthToken", "PlatformToken", "Code"}) {
            c.remove(k);
        }
        return c;
    }

    /** The fields lists show of a person, with the avatar under imageKey. */
    static JsonObject who(String uid, String imageKey) {
        JsonObject u = user(uid);
        return o("Nickname", str(u, "Nickname"), imageKey, str(u, "ImageUrl"), "Sex", (int) num(u, "Sex"),
                "IdentityType", (int) num(u, "IdentityType"), "Level", (int) num(u, "Level"),
                "Provice", str(u, "Provice"), "City", str(u, "City"));
    }

    static boolean blocked(String uid, String other) {
        return find("blacks", "UserId", uid, "BlackId", other) != null;
    }

    // ---------------------------------------------------------------- likes and notices

    /**
     * Likes row (table, idKey = Id of the request) for the acting user once; counts it in
     * SupportNum. Returns the row; a repeat answers 201 with the unchanged count.
     */
    static JsonObject like(Req q, String table, String idKey, JsonObject me) {
        JsonObject row = need(table, idKey, q.s("Id"), "内容不存在或已删除");
        String uid = str(me, "Id");
        if (find("likes", "Kind", table, "Target", q.s("Id"), "UserId", uid) != null) {
            throw new Fail(201, "您已经赞过了", new JsonPrimitive(num(row, "SupportNum")));
        }
        t("likes").add(o("Kind", table, "Target", q.s("Id"), "UserId", uid, "Time", now()));
        inc(row, "SupportNum", 1);
        return row;
    }

    /** A row of one of the "mine" lists (Kind activity/know/comment/support) for user "to". */
    static void notice(String to, String kind, String actor, int type, JsonObject fields) {
        if (to.isEmpty() || to.equals(actor)) {
            return;
        }
        JsonObject a = user(actor);
        t("notices").add(merge(o("To", to, "Kind", kind, "Time", now(), "UserId", actor,
                "Nickname", str(a, "Nickname"), "Sex", (int) num(a, "Sex"), "ImageUrl", str(a, "ImageUrl"),
                "MessageType", type), fields));
    }

    static double distance(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(decimal(a, "Latitude")), la2 = Math.toRadians(decimal(b, "Latitude"));
        double dla = la2 - la1, dlo = Math.toRadians(decimal(b, "Longitude") - decimal(a, "Longitude"));
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static double decimal(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean located(JsonObject u) {
        return decimal(u, "Latitude") != 0 || decimal(u, "Longitude") != 0;
    }
}
