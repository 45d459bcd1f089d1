// Stand-in for the app's backend server: a small working server (JDK HttpServer, no framework) that answers every
// endpoint of com.my.daonachi.config.Constant from the seed data in seed.json beside this file, keeping its state in
// memory (each instance starts afresh). Start it in-process with StubServer.start() (free port) or alone with main().
package com.my.daonachi.stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers use HTTP 200 with a JSON "code" (200 = success) as the app's screens expect, except: a wrong login answers
 * HTTP 401; endpoints that need a user answer HTTP 401 without a known "Authorization: <token_type> <access_token>";
 * an order whose arrive time is outside the shop's hours answers HTTP 502. Lists are Laravel-style pages of
 * {@link #PAGE_SIZE}; a next-page request repeats its list's query with "page".
 */
public class StubServer {
    /**
     * Page length for the shop and order lists (shop comments use 10). For example, 12 matching
     * shops give last_page 3, and page 3 holds items 11 and 12.
     */
    public static final int PAGE_SIZE = 5;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Format of every created_at, updated_at and withdrawal time. Order numbers take the 14 digits
     * that remain once its separators are stripped.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Class-path location that readSeed loads.
     */
    private static final String SEED = "com/my/daonachi/stubserver/seed.json";

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    /**
     * Source of the six-digit SMS codes and the 32-hex-digit access tokens.
     */
    private final SecureRandom random = new SecureRandom();

    // seed (read only)
    private final JsonObject seed;
    /**
     * Seed shop objects keyed by id, in seed order. They are read but never changed: menu()
     * deep-copies a menu before rewriting its image names.
     */
    private final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    /**
     * Flat index of every menu product across all shops. The added shop_id lets postOrder accept a
     * menu product only for the shop being ordered from.
     */
    private final Map<Integer, JsonObject> products = new HashMap<>(); // product id -> product, with "shop_id" added
    // state
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /**
     * Access token -> user id. Each login adds an entry and none is ever removed, so a user's
     * earlier tokens keep resolving in userOf.
     */
    private final Map<String, Integer> tokens = new HashMap<>();
    /**
     * Latest code per mobile. A new request replaces the old code, and a successful register or
     * reset removes it, so each code works at most once.
     */
    private final Map<String, String> smsCodes = new HashMap<>();
    /**
     * Shop id -> comments in posting order. loadSeed creates a list for every seeded shop, so a
     * null list is how shopComments recognises an unknown shop id.
     */
    private final Map<Integer, List<Comment>> comments = new HashMap<>();
    /**
     * Insertion order equals id order, which orderList reverses to put the newest first.
     */
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    /**
     * Charge id -> the charge JSON handed to the app, kept so payPage can show it later.
     */
    private final Map<String, JsonObject> charges = new LinkedHashMap<>();
    /**
     * Record of cash-outs only. Each entry's id is the list size at insertion plus one.
     */
    private final List<JsonObject> withdrawals = new ArrayList<>();
    /**
     * Stored upload name ("uploads/3.jpg") -> the bytes exactly as received.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Cache of generated placeholder PNGs by image name, so each name is drawn only once.
     */
    private final Map<String, byte[]> placeholders = new HashMap<>();
    /**
     * Path -> canned JSON. exchange removes an entry as it serves it, so it applies to one request
     * only.
     */
    private final Map<String, String> answersOnce = new HashMap<>();
    /**
     * loadSeed raises the three id counters to the highest seeded id, so ++counter gives the next
     * free id. nextUpload and nextCharge are post-incremented from 1.
     */
    private int nextUserId, nextOrderId, nextCommentId, nextUpload = 1, nextCharge = 1;

    /**
     * Seed users are read into this by Gson with underscore field names. balance is in fen,
     * inviterId stays null until invite binds an inviter, and collections holds shop ids in the
     * order they were added.
     */
    static class User {
        int id; String mobile, password, name, sex, avatar, inventCode, qqOpenid, wechatUnionid; long balance; Integer inviterId;
        Set<Integer> collections = new LinkedHashSet<>();
    }

    /**
     * totalFen is the sum of price × quantity in fen. status 1 means unpaid. details is transient,
     * so Gson skips it when reading seed orders, and addDetail fills it from each order's
     * "products" lines.
     */
    static class Order {
        int id, memberId, shopId, status, dinerNum; long totalFen;
        String orderNo, channel, contact, telphone, sex, arriveTime, remark, createdAt, updatedAt;
        transient List<JsonObject> details = new ArrayList<>();
    }

    /**
     * images holds stored names (for example "uploads/2.png"), not URLs; commentView turns them
     * into URLs.
     */
    static class Comment {
        int id, shopId, memberId; String content, createdAt; List<String> images = new ArrayList<>();
    }

    /**
     * What exchange sends: HTTP status, Content-Type and body. An empty body is sent with length
     * -1.
     */
    record Res(int status, String type, byte[] body) {}

    /**
     * One multipart part. name, filename and type are null when the part's headers lack them.
     */
    record Part(String name, String filename, String type, byte[] data) {}

    /**
     * path has its trailing slashes removed. body holds the raw text only when the Content-Type is
     * neither multipart nor url-encoded (postOrder's JSON). user is resolved from auth inside
     * exchange's lock.
     */
    static class Req {
        String path, body = "", auth; User user;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        /**
         * Absent parameters read as "" and values are trimmed, so isEmpty checks treat missing and
         * blank alike.
         */
        String p(String key) { String v = params.get(key); return v == null ? "" : v.trim(); }
    }

    // ---------------------------------------------------------------- start / stop

    /** Starts on 127.0.0.1 at a free port. */
    public static StubServer start() throws IOException { return start(0); }

    /**
     * Port 0 lets the OS pick a free port; the constructor then reads the port actually bound.
     */
    public static StubServer start(int port) throws IOException { return new StubServer(port); }

    /**
     * The seed is parsed and loaded before the server starts accepting requests. setExecutor is
     * called before http.start, as HttpServer requires.
     */
    private StubServer(int port) throws IOException {
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        // Bound to loopback only. A backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        loadSeed();
        // The cached pool gives each concurrent exchange a thread, and its threads are daemons so
        // they do not hold the JVM open themselves. All state work is still serialised by
        // exchange's synchronized block.
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(executor);
        // A single root context sends every path to exchange, and route dispatches on the path.
        http.createContext("/", this::exchange);
        http.start();
    }

    /** e.g. "http://127.0.0.1:41234"; the app takes it through System property "daonachi.server". */
    public String baseUrl() { return baseUrl; }

    /**
     * stop(0) closes without waiting for open exchanges, and shutdownNow interrupts the worker
     * threads.
     */
    public void stop() { http.stop(0); executor.shutdownNow(); }

    /** The last SMS code issued for a phone (codes are recorded and logged, never sent), or null. */
    public synchronized String lastSmsCode(String mobile) { return smsCodes.get(mobile); }

    /** The next request to this path gets HTTP 200 with this JSON instead of its usual answer (one the seed never gives). */
    public synchronized void answerOnce(String path, String json) { answersOnce.put(path, json); }

    /**
     * The optional first argument is the port (default 8080); a non-number makes parseInt throw.
     */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer running at " + server.baseUrl() + " (run the app with -Ddaonachi.server=" + server.baseUrl() + ")");
    }

    /** seed.json from the class path (Maven copies it from stubs/server). */
    private static String readSeed() throws IOException {
        // try-with-resources closes the stream. A null stream means the resource is missing, which
        // becomes an IOException that aborts construction.
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(SEED)) {
            if (in == null) throw new IOException(SEED + " not found on the class path");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Seed records map onto User, Comment and Order by field name (inventCode <- "invent_code", ...). */
    private void loadSeed() {
        // LOWER_CASE_WITH_UNDERSCORES maps "invent_code" to inventCode, "qq_openid" to qqOpenid
        // and "member_id" to memberId. Every seeded shop needs "menu" and "comments" arrays, or
        // the loops below hit a null array.
        Gson seedGson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject();
            int id = shop.get("id").getAsInt();
            shops.put(id, shop);
            for (JsonElement m : shop.getAsJsonArray("menu"))
                for (JsonElement p : m.getAsJsonObject().getAsJsonArray("products")) {
                    // A copy, so adding shop_id leaves the shop's own menu JSON, which menu()
                    // returns, unchanged.
                    JsonObject product = p.getAsJsonObject().deepCopy();
                    product.addProperty("shop_id", id);
                    products.put(product.get("id").getAsInt(), product);
                }
            // Created even for a shop with no seeded comments, so postComment's
            // comments.get(shopId) is never null for a known shop.
            comments.put(id, new ArrayList<>());
            for (JsonElement c : shop.getAsJsonArray("comments")) {
                Comment comment = seedGson.fromJson(c, Comment.class);
                comment.shopId = id;
                comments.get(id).add(comment);
                nextCommentId = Math.max(nextCommentId, comment.id);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = seedGson.fromJson(e, User.class);
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            Order order = seedGson.fromJson(e, Order.class);
            // createdAt digits followed by the id padded to four digits: id 12 gives the 14 time
            // digits plus "0012". Ids above 9999 simply add digits.
            order.orderNo = order.createdAt.replaceAll("\\D", "") + String.format("%04d", order.id);
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject line = p.getAsJsonObject();
                // Each seeded line must name a product in the index. The null-menu branch of
                // addDetail expects a posted line and has none here.
                addDetail(order, products.get(line.get("product_id").getAsInt()), line.get("product_num").getAsInt(), null);
            }
            orders.put(order.id, order);
            nextOrderId = Math.max(nextOrderId, order.id);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        // The request is parsed outside the lock. Resolving the user, the one-off answer and
        // routing all run under the same monitor as lastSmsCode and answerOnce, so state is
        // touched by one request at a time.
        Res res;
        try {
            Req r = parse(ex);
            synchronized (this) {
                r.user = userOf(r.auth);
                // A queued answer is served for that path even without login and even for a path
                // route does not know.
                String once = answersOnce.remove(r.path);
                res = once != null ? new Res(200, "application/json; charset=utf-8", once.getBytes(StandardCharsets.UTF_8)) : route(r);
            }
        } catch (Exception e) {
            // Any exception from parsing or a handler becomes HTTP 500 with a JSON code of 500,
            // and the trace is printed.
            e.printStackTrace();
            res = json(500, message(500, "服务器错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", res.type());
        // -1 tells HttpServer there is no body; otherwise the exact length is declared.
        ex.sendResponseHeaders(res.status(), res.body().length == 0 ? -1 : res.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body());
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String path = ex.getRequestURI().getPath();
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        // "/api/shops/" becomes "/api/shops", while "/" alone is kept because of the length check.
        r.path = path;
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        // Query parameters go in first, so a url-encoded body field with the same name overrides
        // them.
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("").toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            // Matched against the header as sent, not the lower-cased copy, because the boundary
            // is case-sensitive. With no boundary, nothing is parsed.
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) parseMultipart(body, m.group(1), r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' becomes a key with the value "". With a repeated key, the last
            // one wins.
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder turns '+' into a space and decodes %XX as UTF-8.
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Minimal multipart/form-data parser: text parts go to params, parts with a file name or a non-text type to files. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // Each loop handles the part that starts at pos and ends at the next delimiter.
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" right after a delimiter marks the closing boundary.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // Skips the CRLF that ends the delimiter line.
            start += 2;
            int next = indexOf(body, delimiter, start), headerEnd = indexOf(body, blank, start);
            // Stops on malformed input: no later delimiter, or a header block that runs past it.
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            // Data runs from after the blank line to just before the CRLF that precedes the next
            // delimiter. If headers end at 100 and the next delimiter is at 110, bytes 104 to 107
            // are kept. The max keeps an empty part from giving a reversed range.
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            // The name pattern needs ';' or whitespace before "name=", so it does not match inside
            // "filename=".
            String name = group(headers, "[;\\s]name=\"([^\"]*)\""), filename = group(headers, "filename=\"([^\"]*)\"");
            String type = group(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
            // A part is a file if it has a filename or a non-text type. A text part with no name
            // is dropped.
            if (filename != null || (type != null && !type.toLowerCase(Locale.ROOT).startsWith("text/")))
                r.files.add(new Part(name, filename, type, data));
            else if (name != null)
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    /**
     * Plain byte search. It returns -1 when b is longer than the rest of a or when from is past
     * the end, because the loop then never runs.
     */
    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        // First match only, trimmed; null when the pattern does not occur.
        return m.find() ? m.group(1).trim() : null;
    }

    private Res route(Req r) throws IOException {
        // Endpoints in this first switch, images and pay pages are answered without login.
        switch (r.path) {
            case "/api/login": return login(r);
            case "/api/socialite/login": return socialiteLogin(r);
            case "/api/sms/register": return sms(r, false);
            case "/api/sms/reset": return sms(r, true);
            case "/api/register": return register(r);
            case "/api/password/reset": return resetPassword(r);
            case "/api/shops/hot": case "/api/shops": return shopList(r);
            case "/api/banner": return banner();
            case "/api/shop": return shopInfo(r);
            case "/api/shop/products": return menu(r);
            case "/api/shop/comments": return shopComments(r);
            // "/download/" is ten characters, so the page shows "android" or "ios".
            case "/download/android": case "/download/ios": return html("<h1>到哪吃</h1><p>下载到哪吃 App（" + r.path.substring(10) + "）</p>");
        }
        if (r.path.startsWith("/images/")) return image(r.path.substring(8));
        if (r.path.startsWith("/pay/")) return payPage(r.path.substring(5));
        // Non-API paths go no further: an unknown one is a 404.
        if (!r.path.startsWith("/api/")) return json(404, message(404, "not found"));
        // Checked before the second switch, so an unknown /api/ path answers 401 rather than 404
        // when no user is logged in.
        if (r.user == null) return json(401, message(401, "未登录"));
        switch (r.path) {
            case "/api/collections": return collections(r.user);
            case "/api/collection": return collect(r);
            case "/api/order": return postOrder(r);
            case "/api/orders": return orderList(r);
            case "/api/order/detail": return orderDetail(r);
            case "/api/charge": return charge(r);
            case "/api/comment": return postComment(r);
            case "/api/balance": return ok(balanceView(r.user));
            case "/api/cash": return cash(r);
            case "/api/invite": return invite(r);
            case "/api/team": return team(r.user);
            case "/api/member": return updateMember(r);
            case "/api/qrcode": return qrcode(r);
            default: return json(404, message(404, "not found"));
        }
    }

    // ---------------------------------------------------------------- accounts

    private Res login(Req r) {
        // The mobile is trimmed by p() and the stored password is compared exactly.
        User u = byMobile(r.p("mobile"));
        if (u == null || !u.password.equals(r.p("password"))) return json(401, message(401, "用户名或者密码错误"));
        // Unlike the other endpoints, user and token sit at the top level of the answer, not under
        // "data".
        JsonObject o = message(200, "登录成功");
        o.add("user", userView(u));
        o.add("token", issueToken(u));
        return json(200, o);
    }

    /** type qq -> open_id is the QQ openid, type wechat -> the WeChat unionid; unlinked answers without a token. */
    private Res socialiteLogin(Req r) {
        String type = r.p("type"), openId = r.p("open_id");
        // Reads as (neither qq nor wechat) or empty open_id, and answers with HTTP 422.
        if (!type.equals("qq") && !type.equals("wechat") || openId.isEmpty()) return json(422, message(422, "参数错误"));
        // The first user in id order whose field matches. Users whose qq/wechat field is null
        // never match.
        User u = users.values().stream().filter(x -> openId.equals(type.equals("qq") ? x.qqOpenid : x.wechatUnionid)).findFirst().orElse(null);
        // An unlinked id is HTTP 200 with code 404 and an empty data object, so the app can tell
        // it apart from a failure.
        if (u == null) {
            JsonObject o = message(404, "未绑定账号");
            o.add("data", new JsonObject());
            return json(200, o);
        }
        JsonObject data = new JsonObject();
        data.add("token", issueToken(u));
        data.add("member", userView(u));
        return ok(data);
    }

    private Res sms(Req r, boolean reset) {
        String mobile = r.p("mobile");
        // Exactly 11 digits, after trimming.
        if (!mobile.matches("\\d{11}")) return say(422, "手机号格式错误");
        // Only reset needs an existing account. register itself rejects a mobile that is already
        // taken.
        if (reset && byMobile(mobile) == null) return say(404, "该手机号未注册");
        // Zero-padded to six digits: 4217 becomes "004217".
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[StubServer] SMS code for " + mobile + " (" + (reset ? "reset" : "register") + "): " + code);
        return say(200, "验证码已发送");
    }

    private Res register(Req r) {
        // Checks run in this order, and the first failure answers: format 400, taken 422, wrong
        // code 201, empty or unmatched password 400. The code survives failed attempts and is
        // removed only on success.
        String mobile = r.p("mobile"), password = r.p("password");
        if (!mobile.matches("\\d{11}")) return say(400, "手机号格式错误");
        if (byMobile(mobile) != null) return say(422, "手机号已被注册");
        // With no code issued, get gives null and the equals is false, so this answers 201.
        if (!r.p("code").equals(smsCodes.get(mobile))) return say(201, "验证码错误");
        if (password.isEmpty() || !password.equals(r.p("password_confirm"))) return say(400, "两次密码不一致");
        smsCodes.remove(mobile);
        User u = new User();
        u.id = ++nextUserId;
        u.mobile = mobile;
        u.password = password;
        // substring(7) of an 11-digit mobile is its last four digits.
        u.name = "用户" + mobile.substring(7);
        u.sex = "";
        // Not a stored upload, so image() serves a placeholder for it.
        u.avatar = "avatar" + u.id + ".png";
        // Starts at 100000 + id and steps past codes already in use: id 9 tries "100009", and
        // "100010" if a seeded user already holds "100009".
        int n = 100000 + u.id;
        while (byCode(String.valueOf(n)) != null) n++;
        u.inventCode = String.valueOf(n);
        users.put(u.id, u);
        // Registration returns the profile but no token; the app logs in separately.
        return ok(userView(u));
    }

    private Res resetPassword(Req r) {
        String mobile = r.p("mobile"), password = r.p("password");
        User u = byMobile(mobile);
        if (u == null) return say(404, "该手机号未注册");
        // Same single-use code rule as register. The mobile format is not re-checked, but it must
        // belong to an account.
        if (!r.p("code").equals(smsCodes.get(mobile))) return say(201, "验证码错误");
        if (password.isEmpty() || !password.equals(r.p("password_confirm"))) return say(400, "两次密码不一致");
        smsCodes.remove(mobile);
        // Tokens issued before the reset still resolve in userOf.
        u.password = password;
        return say(200, "密码已重置");
    }

    private JsonObject issueToken(User u) {
        // Two random longs as 16 hex digits each; negative values print in two's complement, so
        // the token is always 32 characters.
        String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
        tokens.put(token, u.id);
        JsonObject t = new JsonObject();
        t.addProperty("token_type", "Bearer");
        t.addProperty("access_token", token);
        // Seven days in seconds (604800) is reported, but userOf does not look at it.
        t.addProperty("expires_in", 7 * 24 * 3600);
        return t;
    }

    private User userOf(String authorization) {
        if (authorization == null || authorization.isBlank()) return null;
        String[] parts = authorization.trim().split("\\s+");
        // Uses the last whitespace-separated word, so "Bearer abc" and a bare "abc" resolve alike
        // and the scheme is not checked.
        Integer id = tokens.get(parts[parts.length - 1]);
        return id == null ? null : users.get(id);
    }

    private User byMobile(String mobile) { return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null); }

    private User byCode(String code) { return users.values().stream().filter(u -> u.inventCode.equals(code)).findFirst().orElse(null); }

    /**
     * The password, balance and social ids are left out, and the avatar name becomes a full URL.
     */
    private JsonObject userView(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("sex", u.sex);
        o.addProperty("mobile", u.mobile);
        o.addProperty("avatar", imageUrl(u.avatar));
        o.addProperty("invent_code", u.inventCode);
        return o;
    }

    // ---------------------------------------------------------------- shops

    private Res shopList(Req r) {
        Map<String, String> q = r.params;
        // page is at least 1, so "0", "-3" or a non-number all give page 1.
        int page = Math.max(1, toInt(q.get("page"), 1));
        boolean hot = r.path.equals("/api/shops/hot");
        String city = q.getOrDefault("city_name", "").trim(), keyword = q.getOrDefault("keyword", "").trim();
        int typeId = toInt(q.get("type_id"), 0), categoryId = toInt(q.get("category_id"), 0);
        double[] at = position(q);
        // user_id picks whose collections set "mark". Without it, the logged-in user is used, and
        // with neither every mark is 0.
        User user = users.get(toInt(q.get("user_id"), 0));
        if (user == null) user = r.user;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : shops.values()) {
            // Hot lists skip search and "orderby", but the city, type and category filters below
            // still apply.
            if (hot && s.get("is_hot").getAsInt() != 1) continue;
            if (!hot && "searchbox".equals(q.get("type"))) {
                // A search ignores the city and needs a non-empty keyword; an empty keyword
                // matches nothing.
                if (keyword.isEmpty() || !s.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
            } else if (!city.isEmpty() && !city.equals(s.get("city").getAsString())) continue;
            if (typeId != 0 && s.get("type_id").getAsInt() != typeId) continue;
            if (categoryId != 0 && s.get("category_id").getAsInt() != categoryId) continue;
            list.add(shopView(s, at, user));
        }
        // orderby "avg": cheapest per head first; otherwise ("distance" too) nearest first when a position is given
        Comparator<JsonObject> order = Comparator.comparingInt(o -> o.get("id").getAsInt());
        // distance_m exists only when a position was given, which is the only case this comparator
        // is set.
        if (at != null) order = Comparator.comparingDouble(o -> o.get("distance_m").getAsDouble());
        // The avg text ("35.00") is compared as a BigDecimal, and ties fall back to the distance
        // or id order set above.
        if (!hot && "avg".equals(q.get("orderby"))) order = Comparator.<JsonObject, BigDecimal>comparing(o -> new BigDecimal(o.get("avg").getAsString())).thenComparing(order);
        list.sort(order);
        // Paged under r.path, so hot and normal lists give their own page URLs.
        return ok(page(list, page, PAGE_SIZE, r.path));
    }

    /** lat/lng when both are given and not the (0, 0) the app sends before it has a position. */
    private static double[] position(Map<String, String> q) {
        try {
            // A missing value parses "" and throws, which gives null.
            double lat = Double.parseDouble(q.getOrDefault("lat", "")), lng = Double.parseDouble(q.getOrDefault("lng", ""));
            // lat 0 with lng 0 gives null; lat 0 with any other lng still counts as a position.
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject shopView(JsonObject s, double[] at, User user) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "address", "type_id", "category_id", "mobile", "start_work_time",
                "end_work_time", "activity_description"})
            o.add(key, s.get(key));
        // The seed avg is in whole yuan: 35 becomes 3500 fen, then "35.00".
        o.addProperty("avg", yuan(s.get("avg").getAsLong() * 100));
        o.addProperty("is_hot", s.get("is_hot").getAsString());
        o.addProperty("city_name", s.get("city").getAsString());
        o.addProperty("lat", s.get("lat").getAsString());
        o.addProperty("lng", s.get("lng").getAsString());
        o.addProperty("image_url", imageUrl(s.get("image").getAsString()));
        // 1 when the given user has collected this shop.
        o.addProperty("mark", user != null && user.collections.contains(s.get("id").getAsInt()) ? 1 : 0);
        if (at != null) {
            double m = haversine(at[0], at[1], s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            o.addProperty("distance_m", Math.round(m));
            // Under 1000 m the distance is rounded metres ("850m"); otherwise kilometres to one
            // decimal, so 2345.6 m gives "2.3km". Locale.ROOT keeps '.' as the decimal mark.
            o.addProperty("distance", m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000));
        } else {
            o.addProperty("distance", "");
        }
        return o;
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // Haversine with an Earth radius of 6371000 m, so the result is in metres.
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private Res banner() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            o.add("id", b.get("id"));
            o.add("title", b.get("title"));
            o.addProperty("url", imageUrl(b.get("image").getAsString()));
            list.add(o);
        }
        return ok(list);
    }

    private Res shopInfo(Req r) {
        JsonObject s = shops.get(toInt(r.params.get("shop_id"), 0));
        // A missing or unknown shop_id reads as 0 and answers with code 404. "mark" here follows
        // only the logged-in user.
        return s == null ? say(404, "店铺不存在") : ok(shopView(s, position(r.params), r.user));
    }

    private Res menu(Req r) {
        JsonObject s = shops.get(toInt(r.params.get("shop_id"), 0));
        if (s == null) return say(404, "店铺不存在");
        // A copy, so rewriting image names into URLs does not change the seed, which would
        // otherwise prefix baseUrl again on every call.
        JsonArray menu = s.getAsJsonArray("menu").deepCopy();
        for (JsonElement m : menu)
            for (JsonElement p : m.getAsJsonObject().getAsJsonArray("products"))
                p.getAsJsonObject().addProperty("image", imageUrl(p.getAsJsonObject().get("image").getAsString()));
        return ok(menu);
    }

    private Res shopComments(Req r) {
        List<Comment> list = comments.get(toInt(r.params.get("shop_id"), 0));
        if (list == null) return say(404, "店铺不存在");
        List<JsonObject> views = new ArrayList<>();
        // Walks backwards so the newest comment comes first. Pages hold 10 comments.
        for (int i = list.size() - 1; i >= 0; i--) views.add(commentView(list.get(i)));
        return ok(page(views, Math.max(1, toInt(r.params.get("page"), 1)), 10, r.path));
    }

    private JsonObject commentView(Comment c) {
        // Every comment's memberId must be a known user, since name and avatar are read from it.
        User u = users.get(c.memberId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("shop_id", c.shopId);
        o.addProperty("member_id", c.memberId);
        o.addProperty("member_name", u.name);
        o.addProperty("member_avatar", imageUrl(u.avatar));
        o.addProperty("content", c.content);
        o.addProperty("created_at", c.createdAt);
        JsonArray images = new JsonArray();
        for (String name : c.images) {
            JsonObject i = new JsonObject();
            i.addProperty("url", imageUrl(name));
            images.add(i);
        }
        o.add("images", images);
        return o;
    }

    private Res collections(User u) {
        JsonArray list = new JsonArray();
        // Listed in the order the shops were collected. No position is passed, so distance is "".
        for (int id : u.collections) list.add(shopView(shops.get(id), null, u));
        return ok(list);
    }

    /** flag 0 collects the shop, any other flag removes it. */
    private Res collect(Req r) {
        int shopId = toInt(r.params.get("shop_id"), 0);
        if (!shops.containsKey(shopId)) return say(404, "店铺不存在");
        // A missing flag reads as 0, so it adds. The set ignores a repeated add, and removing a
        // shop that is not there does nothing.
        boolean add = toInt(r.params.get("flag"), 0) == 0;
        if (add) r.user.collections.add(shopId); else r.user.collections.remove(shopId);
        JsonObject o = new JsonObject();
        o.addProperty("shop_id", shopId);
        o.addProperty("collected", add);
        return ok(o);
    }

    private Res postComment(Req r) throws IOException {
        int shopId = toInt(r.params.get("shop_id"), 0);
        if (!shops.containsKey(shopId)) return say(404, "店铺不存在");
        if (r.p("content").isEmpty()) return say(422, "评论内容不能为空");
        Comment c = new Comment();
        c.id = ++nextCommentId;
        c.shopId = shopId;
        c.memberId = r.user.id;
        c.content = r.p("content");
        c.createdAt = now();
        // Every non-empty file part becomes an image, whatever its field name. Empty parts, such
        // as an unused file input, are skipped.
        for (Part p : r.files) if (p.data().length > 0) c.images.add(saveUpload(p));
        // Appended last, which shopComments shows first.
        comments.get(shopId).add(c);
        return ok(commentView(c));
    }

    // ---------------------------------------------------------------- orders and payment

    /** JSON body of PostOrderBean; every order starts unpaid (status 1) and the answer's data is its charge. */
    private Res postOrder(Req r) {
        JsonObject in;
        try {
            in = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (Exception e) {
            return say(400, "请求格式错误");
        }
        // str accepts shop_id as either a JSON number or a string.
        JsonObject shop = shops.get(toInt(str(in, "shop_id"), 0));
        if (shop == null) return say(404, "店铺不存在");
        // The first H:MM anywhere in the text counts, so "今天 18:30" gives 18:30.
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(str(in, "arrive_time"));
        if (!m.find()) return say(422, "到店时间格式错误");
        // The modulos keep LocalTime.of in range: "25:70" becomes 01:10.
        LocalTime arrive = LocalTime.of(Integer.parseInt(m.group(1)) % 24, Integer.parseInt(m.group(2)) % 60);
        LocalTime start = LocalTime.parse(shop.get("start_work_time").getAsString()), end = LocalTime.parse(shop.get("end_work_time").getAsString());
        // When start is before end, both ends are included. Otherwise hours run past midnight
        // (17:00~02:00 accepts 23:00 and 01:30). When start equals end, either test holds, so any
        // time is accepted.
        boolean open = start.isBefore(end) ? !arrive.isBefore(start) && !arrive.isAfter(end) : !arrive.isBefore(start) || !arrive.isAfter(end);
        if (!open) return json(502, message(502, "到店时间不在营业时间内 (" + start + "~" + end + ")"));
        Order order = new Order();
        order.memberId = r.user.id;
        order.shopId = shop.get("id").getAsInt();
        if (in.has("products") && in.get("products").isJsonArray())
            for (JsonElement e : in.getAsJsonArray("products")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject product = products.get(toInt(str(line, "product_id"), 0));
                int num = toInt(str(line, "product_num"), 0);
                // Lines with zero or negative quantity are ignored.
                if (num <= 0) continue;
                // A menu product of this shop is priced from the menu, and any posted price is
                // ignored. Other lines are taken as posted only if they carry a product_name; the
                // rest are dropped.
                if (product != null && product.get("shop_id").getAsInt() == order.shopId) addDetail(order, product, num, null);
                else if (!str(line, "product_name").isEmpty()) addDetail(order, null, num, line);
            }
        // Checked before an id is taken, so a rejected order uses no id.
        if (order.details.isEmpty()) return say(422, "请选择菜品");
        order.id = ++nextOrderId;
        order.status = 1;
        order.dinerNum = toInt(str(in, "diner_num"), 0);
        order.channel = str(in, "channel").isEmpty() ? "alipay" : str(in, "channel");
        order.contact = str(in, "contact");
        order.telphone = str(in, "telphone");
        order.sex = str(in, "sex");
        order.arriveTime = str(in, "arrive_time");
        order.remark = str(in, "remark");
        order.createdAt = order.updatedAt = now();
        order.orderNo = order.createdAt.replaceAll("\\D", "") + String.format("%04d", order.id);
        orders.put(order.id, order);
        // The answer's data is a fresh charge for this order, not the order itself.
        return ok(newCharge(order));
    }

    /** A dish line from the shop's menu, or (menu == null) as the app posted it. */
    private static void addDetail(Order order, JsonObject menu, int num, JsonObject posted) {
        JsonObject d = new JsonObject();
        // Line ids are 1-based positions within the order.
        d.addProperty("id", order.details.size() + 1);
        d.addProperty("product_id", menu != null ? menu.get("id").getAsString() : str(posted, "product_id"));
        d.addProperty("product_name", menu != null ? menu.get("name").getAsString() : str(posted, "product_name"));
        d.addProperty("product_unit", menu != null ? menu.get("unit").getAsString() : str(posted, "product_unit"));
        // A posted line without a usable price counts as 0 fen.
        long price = fen(menu != null ? menu.get("price").getAsString() : str(posted, "product_price"));
        d.addProperty("product_price", yuan(price));
        d.addProperty("product_num", String.valueOf(num));
        order.details.add(d);
        // "12.50" × 3 adds 1250 × 3 = 3750 fen, which shows as "37.50".
        order.totalFen += price * num;
    }

    private JsonObject orderView(Order o) {
        JsonObject shop = shops.get(o.shopId), v = new JsonObject();
        v.addProperty("id", o.id);
        v.addProperty("order_no", o.orderNo);
        v.addProperty("member_id", o.memberId);
        v.addProperty("shop_id", String.valueOf(o.shopId));
        v.addProperty("shop_name", shop.get("name").getAsString());
        v.addProperty("shop_image", imageUrl(shop.get("image").getAsString()));
        v.addProperty("status", o.status);
        v.addProperty("total", yuan(o.totalFen));
        // The number of lines, not the sum of quantities.
        v.addProperty("num", String.valueOf(o.details.size()));
        v.addProperty("diner_num", o.dinerNum);
        v.addProperty("arrive_time", o.arriveTime);
        v.addProperty("contact", o.contact);
        v.addProperty("telphone", o.telphone);
        v.addProperty("sex", o.sex);
        v.addProperty("remark", o.remark);
        v.addProperty("channel", o.channel);
        v.addProperty("created_at", o.createdAt);
        v.addProperty("updated_at", o.updatedAt);
        return v;
    }

    /** status 1 = unpaid (held) orders, 2 = paid; no status = all; newest first. */
    private Res orderList(Req r) {
        int status = toInt(r.params.get("status"), 0);
        List<JsonObject> list = new ArrayList<>();
        // Inserting at index 0 reverses id order, so the newest order comes first. status 0 or a
        // missing status keeps all.
        for (Order o : orders.values()) if (o.memberId == r.user.id && (status == 0 || o.status == status)) list.add(0, orderView(o));
        return ok(page(list, Math.max(1, toInt(r.params.get("page"), 1)), PAGE_SIZE, r.path));
    }

    private Res orderDetail(Req r) {
        Order o = orders.get(toInt(r.params.get("order_id"), 0));
        // Another user's order answers exactly like a missing one.
        if (o == null || o.memberId != r.user.id) return say(404, "订单不存在");
        JsonObject data = new JsonObject();
        data.add("order", orderView(o));
        JsonArray details = new JsonArray();
        for (JsonObject d : o.details) {
            // Copied so that adding order_id leaves the stored line untouched.
            JsonObject line = d.deepCopy();
            line.addProperty("order_id", o.id);
            details.add(line);
        }
        data.add("order_details", details);
        return ok(data);
    }

    private Res charge(Req r) {
        Order o = orders.get(toInt(r.params.get("order_id"), 0));
        if (o == null || o.memberId != r.user.id) return say(404, "订单不存在");
        // Only unpaid orders get a charge. Each call makes a new charge with the next id.
        if (o.status != 1) return say(422, "订单已支付");
        return ok(newCharge(o));
    }

    /** A charge object as the payment SDK reads it: credential.<channel> is the URL of this server's payment page. */
    private JsonObject newCharge(Order o) {
        // The counter is zero-padded to eight digits: charge 1 is "ch_stub00000001".
        String id = String.format("ch_stub%08d", nextCharge++), url = baseUrl + "/pay/" + id;
        JsonObject c = new JsonObject(), credential = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("object", "charge");
        // Unix time in seconds, while amount is in fen.
        c.addProperty("created", System.currentTimeMillis() / 1000);
        c.addProperty("livemode", false);
        c.addProperty("paid", false);
        c.addProperty("channel", o.channel);
        c.addProperty("order_no", o.orderNo);
        c.addProperty("order_id", o.id);
        c.addProperty("amount", o.totalFen);
        c.addProperty("currency", "cny");
        c.addProperty("subject", shops.get(o.shopId).get("name").getAsString());
        c.addProperty("body", "到哪吃订单 " + o.orderNo);
        credential.addProperty("object", "credential");
        // For qgbc_wap the credential is an object with a url; for every other channel it is the
        // URL string itself.
        if ("qgbc_wap".equals(o.channel)) {
            JsonObject wap = new JsonObject();
            wap.addProperty("url", url);
            credential.add(o.channel, wap);
        } else {
            credential.addProperty(o.channel, url);
        }
        c.add("credential", credential);
        charges.put(id, c);
        return c;
    }

    private Res payPage(String chargeId) {
        JsonObject c = charges.get(chargeId);
        // An unknown charge still answers HTTP 200 with an HTML page.
        if (c == null) return html("<h1>支付单不存在</h1>");
        return html("<h1>到哪吃 支付</h1><p>" + c.get("subject").getAsString() + "</p><p>订单号 " + c.get("order_no").getAsString()
                + "</p><p>金额 ￥" + yuan(c.get("amount").getAsLong()) + "（" + c.get("channel").getAsString() + "）</p>"
                + "<p>这是支付演示页面，不会扣款。</p><p>付款凭证 <input type=\"file\" accept=\"image/*\"></p>"
                + "<button onclick=\"window.close()\">关闭</button>");
    }

    // ---------------------------------------------------------------- wallet, invites, profile

    /** balance is kept in fen and shown as yuan text ("128.50"), which is how the wallet screens read it. */
    private JsonObject balanceView(User u) {
        JsonObject o = new JsonObject();
        // 12850 fen shows as "128.50".
        o.addProperty("balance", yuan(u.balance));
        return o;
    }

    /** amount in fen. */
    private Res cash(Req r) {
        // toInt truncates, so "150.9" gives 150 fen. Checks run minimum (100 fen), account, then
        // balance.
        long amount = toInt(r.params.get("amount"), 0);
        if (amount < 100) return say(400, "提现金额不能小于1元");
        if (r.p("alipay_account").isEmpty()) return say(400, "支付宝账号不能为空");
        if (amount > r.user.balance) return say(422, "余额不足");
        r.user.balance -= amount;
        JsonObject w = new JsonObject();
        w.addProperty("id", withdrawals.size() + 1);
        w.addProperty("member_id", r.user.id);
        w.addProperty("amount", amount);
        w.addProperty("alipay_account", r.p("alipay_account"));
        w.addProperty("created_at", now());
        withdrawals.add(w);
        return ok(balanceView(r.user));
    }

    /** 200 bound; 422 already invited; 404 unknown code (or one's own); 403 a code from one's own team. */
    private Res invite(Req r) {
        User inviter = byCode(r.p("invent_code")), me = r.user;
        // Covers both an unknown code and the user's own code.
        if (inviter == null || inviter == me) return say(404, "邀请码不存在");
        if (me.inviterId != null) return say(422, "您已经接受他人邀请");
        // Walks up from the inviter to the top of its chain. Meeting the current user there means
        // the inviter is in that user's own downline, and binding would close a loop. If A invited
        // B and A enters B's code, the walk reaches A and answers 403.
        for (User u = inviter; u != null; u = u.inviterId == null ? null : users.get(u.inviterId))
            if (u == me) return say(403, "不能接受自己团队成员的邀请");
        me.inviterId = inviter.id;
        JsonObject o = new JsonObject();
        o.addProperty("inviter_id", inviter.id);
        o.addProperty("inviter_name", inviter.name);
        return ok(o);
    }

    private Res team(User me) {
        JsonObject data = new JsonObject();
        // Each pass collects users whose inviter is in the previous tier: first holds direct
        // invitees, second their invitees, third the next level.
        List<Integer> tier = List.of(me.id);
        for (String name : new String[]{"first", "second", "third"}) {
            List<Integer> next = new ArrayList<>();
            JsonArray list = new JsonArray();
            for (User u : users.values())
                if (u.inviterId != null && tier.contains(u.inviterId)) {
                    next.add(u.id);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", u.id);
                    o.addProperty("name", u.name);
                    o.addProperty("avatar", imageUrl(u.avatar));
                    list.add(o);
                }
            data.add(name, list);
            tier = next;
        }
        return ok(data);
    }

    /** multipart: name, sex text parts and an "avatar" file part. */
    private Res updateMember(Req r) {
        User u = r.user;
        // Only non-empty name and sex change. If several avatar parts come, the last non-empty one
        // wins.
        if (!r.p("name").isEmpty()) u.name = r.p("name");
        if (!r.p("sex").isEmpty()) u.sex = r.p("sex");
        for (Part p : r.files) if ("avatar".equals(p.name()) && p.data().length > 0) u.avatar = saveUpload(p);
        return ok(userView(u));
    }

    /** The user's invite code as a QR code: size (px, default 300) and format (png, jpg). */
    private Res qrcode(Req r) throws IOException {
        // The size is clamped to 50..1000: 2000 gives 1000 and 10 gives 50.
        int size = Math.max(50, Math.min(1000, toInt(r.params.get("size"), 300)));
        String format = r.p("format").isEmpty() ? "png" : r.p("format").toLowerCase(Locale.ROOT);
        if (!format.matches("png|jpg|jpeg")) return say(422, "不支持的格式");
        BitMatrix matrix;
        try {
            // A margin of 1 keeps a one-module quiet zone. Encoding failures are rethrown as
            // IOException, which exchange answers with 500.
            matrix = new QRCodeWriter().encode(r.user.inventCode, BarcodeFormat.QR_CODE, size, size, Map.of(EncodeHintType.MARGIN, 1));
        } catch (Exception e) {
            throw new IOException(e);
        }
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        // "jpeg" and "jpg" are both written with ImageIO's "jpg" writer and served as image/jpeg.
        return new Res(200, format.equals("png") ? "image/png" : "image/jpeg", encode(img, format.equals("png") ? "png" : "jpg"));
    }

    // ---------------------------------------------------------------- images

    private String imageUrl(String name) { return baseUrl + "/images/" + name; }

    private String saveUpload(Part p) {
        // Without a filename the part name is used, and a null name becomes the text "null".
        String source = (p.filename() != null ? p.filename() : String.valueOf(p.name())).toLowerCase(Locale.ROOT);
        String type = String.valueOf(p.type()).toLowerCase(Locale.ROOT);
        // The extension comes from the name if it ends in png/jpg/jpeg/gif, otherwise from the
        // part type, and otherwise it is png.
        String ext = source.matches(".*\\.(png|jpg|jpeg|gif)") ? source.substring(source.lastIndexOf('.') + 1)
                : type.contains("jpeg") ? "jpg" : type.contains("gif") ? "gif" : "png";
        // The counter makes every stored name unique.
        String name = "uploads/" + (nextUpload++) + "." + ext;
        uploads.put(name, p.data());
        return name;
    }

    /** Uploads as sent; any other name gets a solid placeholder PNG in a colour of its own. */
    private Res image(String name) throws IOException {
        byte[] upload = uploads.get(name);
        if (upload != null) { // the type from the bytes: the app labels every picture image/png
            String head = new String(upload, 0, Math.min(4, upload.length), StandardCharsets.ISO_8859_1);
            // The leading bytes decide the type, checking the JPEG, GIF and PNG signatures in
            // turn; anything else is served as octet-stream.
            String type = head.startsWith("\u00ff\u00d8") ? "image/jpeg" : head.startsWith("GIF8") ? "image/gif" : head.startsWith("\u0089PNG") ? "image/png" : "application/octet-stream";
            return new Res(200, type, upload);
        }
        // An unknown upload name answers 404 rather than a placeholder.
        if (name.startsWith("uploads/")) return json(404, message(404, "not found"));
        byte[] png = placeholders.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
            // The hue comes from the low 16 bits of the name's hash, scaled into [0, 1), so a name
            // always gets the same colour.
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 180; y++) img.setRGB(x, y, rgb);
            placeholders.put(name, png = encode(img, "png"));
        }
        return new Res(200, "image/png", png);
    }

    private static byte[] encode(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    /** Laravel-style page: current_page, data, from, to, last_page, next_page_url (null on the last page), ... */
    private JsonObject page(List<JsonObject> items, int page, int perPage, String path) {
        // last is at least 1 even for an empty list. With 12 items and 5 per page, last is 3, and
        // page 3 has from = 10.
        int total = items.size(), last = Math.max(1, (total + perPage - 1) / perPage), from = (page - 1) * perPage;
        // A page past the end gets an empty slice, so from, to and next_page_url are null, while
        // prev_page_url still points one page back.
        List<JsonObject> slice = from < total ? items.subList(from, Math.min(total, from + perPage)) : List.of();
        // The page URLs carry only "page", so a client fetching the next page must send its other
        // query parameters again.
        String url = baseUrl + path;
        JsonObject p = new JsonObject();
        p.addProperty("current_page", page);
        JsonArray data = new JsonArray();
        slice.forEach(data::add);
        p.add("data", data);
        p.addProperty("first_page_url", url + "?page=1");
        // 1-based: on page 3 of 12 items, from is 11 and to is 12.
        p.addProperty("from", slice.isEmpty() ? null : from + 1);
        p.addProperty("last_page", last);
        p.addProperty("last_page_url", url + "?page=" + last);
        p.addProperty("next_page_url", page < last ? url + "?page=" + (page + 1) : null);
        p.addProperty("path", url);
        p.addProperty("per_page", perPage);
        p.addProperty("prev_page_url", page > 1 ? url + "?page=" + (page - 1) : null);
        p.addProperty("to", slice.isEmpty() ? null : from + slice.size());
        p.addProperty("total", total);
        return p;
    }

    private static JsonObject message(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static Res ok(JsonElement data) {
        // Every success answer uses code 200, the message "success" and the payload under "data".
        JsonObject o = message(200, "success");
        o.add("data", data);
        return json(200, o);
    }

    /** HTTP 200 whose JSON "code" tells the outcome. */
    private static Res say(int code, String message) { return json(200, message(code, message)); }

    private static Res json(int status, JsonObject body) {
        return new Res(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Res html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>到哪吃</title></head><body>" + body + "</body></html>";
        return new Res(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing or JSON-null value gives "". Numbers come back as their text, so 3 and "3"
        // read the same.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s, int fallback) {
        try {
            // Decimals are accepted and truncated toward zero: "3.9" gives 3 and "-2.5" gives -2.
            // null or unparsable text gives the fallback.
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long fen(String yuan) {
        try {
            // "12.5" gives 1250. Extra decimals are cut off, so "1.999" gives 199, and null or bad
            // text gives 0.
            return new BigDecimal(yuan.trim()).movePointRight(2).longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Two decimal places: 1250 gives "12.50" and 5 gives "0.05".
     */
    private static String yuan(long fen) { return BigDecimal.valueOf(fen, 2).toPlainString(); }

    /**
     * Server local time in the TIME format.
     */
    private static String now() { return LocalDateTime.now().format(TIME); }
}
