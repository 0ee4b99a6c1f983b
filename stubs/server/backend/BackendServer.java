/*
 * Stand-in for the app's backend, which cannot be had here: a small JSON-RPC 2.0 server on the
 * JDK's HTTP server, written from the app's own calls. Every method answers from in-memory state
 * seeded by stubs/server/seed.json (coins, categories, banner, tasks, the current app version).
 * The SMS gateway is its log: it prints each code it sends. It also stores what the OSS SDK PUTs
 * and serves it back, serves the coins' web pages, a placeholder picture for the banner, the coin
 * logos and the download code, and the APK download.
 * Run alone: java backend.BackendServer [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class BackendServer {
    private static final String COOKIE = "BNSESSID";
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class User {
        String id, phone, nickname, headimgurl = "", sex = "0", signature = "", openid, invitationCode, inviterId;
        final Set<String> follows = new LinkedHashSet<>();
        final List<Long> signins = new ArrayList<>();
    }

    static class Coin {
        String id, categoryId, name, symbol, price, chg, high, low, amount, volume;
    }

    static class Post {
        String id, coinId, userId, title, content;
        List<String> imgUrls = new ArrayList<>();
        long time;
        final Set<String> likes = new LinkedHashSet<>();
        final Set<String> collectors = new LinkedHashSet<>();
    }

    static class Comment {
        String id, postId, userId, content, parentId;
        long time;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static class Entry {
        String userId, eventCode, target, eventName;
        int integral;
        boolean income;
        long time;
    }

    private final JsonObject seed;
    private final HttpServer http;
    private final String base;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String[]> smsByKey = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, Coin> coins = new LinkedHashMap<>();
    private final Map<String, String> categories = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Entry> ledger = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private int nextId = 1;

    public BackendServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            categories.put(str(category, "c_id"), str(category, "category_name"));
            for (JsonElement e : category.getAsJsonArray("coins")) {
                JsonObject o = e.getAsJsonObject();
                Coin coin = new Coin();
                coin.id = str(o, "coin_id");
                coin.categoryId = str(category, "c_id");
                coin.name = str(o, "coin_name");
                coin.symbol = str(o, "coin_symbol");
                coin.price = str(o, "price");
                coin.chg = str(o, "chg");
                coin.high = str(o, "high");
                coin.low = str(o, "low");
                coin.amount = str(o, "amount");
                coin.volume = str(o, "volume");
                coins.put(coin.id, coin);
            }
        }
        http.createContext("/", this::handle);
    }

    /** Starts on a free loopback port. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(0);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.http.start();
        System.out.println("Backend stand-in at " + server.base);
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to phone, as the gateway's log shows it. */
    public synchronized String sentCode(String phone) {
        return outbox.get(phone);
    }

    /** Moves the server's clock on, for the sign-in intervals. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** Sets the current app version the update check compares with. */
    public synchronized void setAppVersion(String version, int verNum, String isUpdate) {
        JsonObject app = seed.getAsJsonObject("app");
        app.addProperty("version", version);
        app.addProperty("ver_num", verNum);
        app.addProperty("is_update", isUpdate);
    }

    public synchronized void setFakeStatus(int status) {
        seed.getAsJsonObject("fake").addProperty("fake_status", status);
    }

    // ----- HTTP -----

    private void handle(HttpExchange exchange) throws IOException {
        // The app joins its base URL and "/cms/…", so the path may start with "//".
        String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.endsWith("/cms/bninfo.php") && "POST".equals(exchange.getRequestMethod())) {
                rpc(exchange, body);
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                files.put(path, body);
                exchange.getResponseHeaders().add("ETag", "\"" + md5(new String(body, StandardCharsets.ISO_8859_1)) + "\"");
                exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
                send(exchange, 200, "application/xml", new byte[0]);
            } else if (path.startsWith("/h5/")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/")) {
                send(exchange, 200, "application/vnd.android.package-archive",
                        ("APK " + seed.getAsJsonObject("app").get("version").getAsString()).getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(path)) {
                send(exchange, 200, "image/png", files.get(path));
            } else if (path.startsWith("/files/banner/") || path.startsWith("/files/logo/") || path.startsWith("/files/code/")) {
                // one placeholder picture per kind, for the banner, the coin logos and the download
                // code the seed names
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server" + path.substring(0, path.lastIndexOf('/')) + ".png")));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String page(String path) {
        String[] parts = path.split("/");
        Coin coin = parts.length > 3 && "coin".equals(parts[2]) ? coins.get(parts[3]) : null;
        if (coin == null) {
            return "<html><body><h1>" + path + "</h1></body></html>";
        }
        String what = parts.length > 4 ? "K线" : "简介";
        return "<html><body><h1>" + coin.name + " (" + coin.symbol + ") " + what + "</h1><p>" + coin.price + " " + coin.chg + "</p></body></html>";
    }

    private void rpc(HttpExchange exchange, byte[] body) throws IOException {
        // A body that is not one JSON object (a batch array included), or one with no method,
        // throws here and ends as handle's HTTP 500 plain-text reply, while JSON-RPC 2.0 answers
        // with a -32700 or -32600 error object.
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement id = request.get("id");
        String method = request.get("method").getAsString();
        JsonArray array = request.getAsJsonArray("params");
        JsonObject params = array != null && array.size() > 0 && array.get(0).isJsonObject()
                ? array.get(0).getAsJsonObject() : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        // A request without an id still gets a reply, with a null id; JSON-RPC 2.0 sends no reply
        // to such notifications.
        reply.add("id", id);
        String[] cookie = new String[1];
        synchronized (this) {
            try {
                User me = sessionUser(exchange);
                JsonElement data = call(method, params, me, cookie);
                JsonObject result = new JsonObject();
                result.addProperty("status", 1);
                result.addProperty("message", "ok");
                result.add("data", data == null ? JsonNull.INSTANCE : data);
                reply.add("result", result);
            } catch (Refusal refusal) {
                JsonObject error = new JsonObject();
                error.addProperty("code", refusal.code);
                error.addProperty("message", refusal.getMessage());
                reply.add("error", error);
            }
        }
        if (cookie[0] != null) {
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + cookie[0] + "; Path=/");
        }
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private User sessionUser(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && COOKIE.equals(kv[0]) && sessions.containsKey(kv[1])) {
                return users.get(sessions.get(kv[1]));
            }
        }
        return null;
    }

    // ----- RPC methods -----

    private JsonElement call(String method, JsonObject p, User me, String[] cookie) {
        switch (method) {
            case "is_fake":
                return seed.get("fake");
            case "index":
                return index(p, me);
            case "category":
                return coinPage(coinsOf(str(p, "c_id")), p, "page_size", me);
            case "coinList":
                checkSign(p);
                return coinPage(new ArrayList<>(coins.values()), p, "pageSize", me);
            case "coinDetail":
                checkSign(p);
                return coinDetail(p, me);
            case "attention":
                return attention(p, need(me));
            case "attentionList":
                return coinPage(followed(need(me)), p, "page_size", me);
            case "postList":
                return postList(p, me);
            case "postDetail":
                return postDetail(p, me);
            case "addPost":
                return addPost(p, need(me));
            case "getTmpIdentity":
                return obj("AccessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 8), "AccessKeySecret", UUID.randomUUID().toString(),
                        "SecurityToken", UUID.randomUUID().toString(), "Expiration", iso8601(now() + 3600_000L), "RequestId", UUID.randomUUID().toString());
            case "addComment":
                return addComment(p, need(me));
            case "liked":
                return liked(p, need(me));
            case "collect":
                return collect(p, need(me));
            case "myCollectList":
                return myCollectList(p, need(me));
            case "myPostList":
                return myPostList(p);
            case "myCommentList":
                return myCommentList(p);
            case "messageAuth":
                return messageAuth(p);
            case "login":
                return login(p, cookie);
            case "loginWeChat":
                return loginWeChat(p, cookie);
            case "weChatBindPhone":
                return weChatBindPhone(p, cookie);
            case "profile":
                return profile(need(me));
            case "saveUserInfo":
                return saveUserInfo(p, need(me));
            case "signout":
                sessions.values().remove(need(me).id);
                return null;
            case "task_list":
                return taskList(need(me));
            case "trigger":
                return trigger(p, need(me));
            case "income_detail":
                return incomeDetail(p, need(me));
            case "inviterShare":
                return inviterShare(need(me));
            case "appMessage":
                return appMessage(p);
            default:
                throw new Refusal(-32601, "Method not found: " + method);
        }
    }

    private JsonElement index(JsonObject p, User me) {
        int size = intOf(p, "pageSize", 8);
        JsonArray banner = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banner")) {
            JsonObject b = e.getAsJsonObject();
            banner.add(obj("img_url", url(str(b, "img_url")), "url", url(str(b, "url"))));
        }
        JsonArray category = new JsonArray();
        for (Map.Entry<String, String> c : categories.entrySet()) {
            JsonArray list = new JsonArray();
            for (Coin coin : slice(coinsOf(c.getKey()), 1, size)) {
                list.add(coinJson(coin, me));
            }
            category.add(obj("c_id", c.getKey(), "category_name", c.getValue(), "list", list));
        }
        JsonArray attention = new JsonArray();
        if (me != null) {
            for (Coin coin : followed(me)) {
                attention.add(coinJson(coin, me));
            }
        }
        return obj("is_limit_number", str(seed, "is_limit_number"), "banner", banner,
                "list", obj("attention", attention, "category", category));
    }

    private JsonElement coinPage(List<Coin> list, JsonObject p, String sizeKey, User me) {
        JsonArray out = new JsonArray();
        for (Coin coin : slice(list, intOf(p, "page", 1), intOf(p, sizeKey, 20))) {
            out.add(coinJson(coin, me));
        }
        return obj("list", out);
    }

    private JsonObject coinJson(Coin coin, User me) {
        int count = 0;
        for (Post post : posts) {
            if (post.coinId.equals(coin.id)) {
                count++;
            }
        }
        return obj("coin_id", coin.id, "coin_name", coin.name, "coin_symbol", coin.symbol,
                "datail_url", base + "h5/coin/" + coin.id, "img_from_url", base + "files/logo/" + coin.symbol + ".png",
                "posts_number", String.valueOf(count), "is_attention", me != null && me.follows.contains(coin.id) ? "1" : "0");
    }

    private JsonElement coinDetail(JsonObject p, User me) {
        Coin coin = coin(str(p, "coin_id"));
        return obj("price", coin.price, "chg", coin.chg, "high", coin.high, "low", coin.low, "amount", coin.amount,
                "volume", coin.volume, "is_attention", me != null && me.follows.contains(coin.id) ? "1" : "0",
                "integral_number", String.valueOf(circleIncome(coin)), "download_url", url(str(seed, "download_code")));
    }

    /** The points the coin's followers have earned in all. */
    private int circleIncome(Coin coin) {
        int sum = 0;
        for (User user : users.values()) {
            if (user.follows.contains(coin.id)) {
                sum += balance(user);
            }
        }
        return sum;
    }

    private JsonElement attention(JsonObject p, User me) {
        for (String coinId : str(p, "coin_ids").split(",")) {
            if (coinId.trim().isEmpty()) {
                continue;
            }
            coin(coinId.trim());
            if (!me.follows.remove(coinId.trim())) {
                me.follows.add(coinId.trim());
            }
        }
        return state("操作成功");
    }

    private JsonElement postList(JsonObject p, User me) {
        String coinId = str(p, "coin_id");
        List<Post> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (posts.get(i).coinId.equals(coinId)) {
                list.add(posts.get(i));
            }
        }
        JsonArray out = new JsonArray();
        for (Post post : slice(list, intOf(p, "page", 1), intOf(p, "page_size", 20))) {
            User author = users.get(post.userId);
            out.add(obj("id", post.id, "u_id", post.userId, "head_img", author.headimgurl, "nickname", name(author),
                    "create_time", format(post.time), "title", post.title, "like_nums", String.valueOf(post.likes.size()),
                    "comment_nums", String.valueOf(commentsOf(post).size()), "img_urls", strings(post.imgUrls)));
        }
        return obj("list", out);
    }

    private JsonElement postDetail(JsonObject p, User me) {
        Post post = post(str(p, "post_id"));
        User author = users.get(post.userId);
        String myId = me == null ? "" : me.id;
        JsonArray likedUsers = new JsonArray();
        for (String userId : post.likes) {
            likedUsers.add(obj("head_img", users.get(userId).headimgurl));
        }
        List<Comment> top = new ArrayList<>();
        for (Comment c : commentsOf(post)) {
            if (c.parentId.isEmpty()) {
                top.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (Comment c : slice(top, intOf(p, "page", 1), intOf(p, "page_size", 20))) {
            JsonArray replies = new JsonArray();
            for (Comment r : comments) {
                if (r.parentId.equals(c.id)) {
                    replies.add(obj("nickname", name(users.get(r.userId)), "content", r.content));
                }
            }
            User writer = users.get(c.userId);
            list.add(obj("id", c.id, "u_id", c.userId, "like_nums", String.valueOf(c.likes.size()),
                    "liked_status", c.likes.contains(myId) ? 1 : 0, "head_img", writer.headimgurl, "nickname", name(writer),
                    "content", c.content, "create_time", format(c.time), "f_comment", replies));
        }
        JsonObject detail = obj("title", post.title, "content", post.content, "share_url", base + "h5/post/" + post.id,
                "logo_urls", post.imgUrls.isEmpty() ? "" : post.imgUrls.get(0), "u_id", post.userId,
                "liked_status", post.likes.contains(myId) ? 1 : 0, "collect_status", post.collectors.contains(myId) ? 1 : 0,
                "head_img", author.headimgurl, "create_time", format(post.time), "nickname", name(author), "img_urls", strings(post.imgUrls));
        return obj("post_detail", detail, "liked_users", likedUsers, "comment", obj("list", list));
    }

    private JsonElement addPost(JsonObject p, User me) {
        String title = str(p, "title"), content = str(p, "content");
        if (title.trim().isEmpty() || content.trim().isEmpty()) {
            throw new Refusal(1001, "标题和内容不能为空");
        }
        Post post = new Post();
        post.id = String.valueOf(nextId++);
        post.coinId = coin(str(p, "coin_id")).id;
        post.userId = me.id;
        post.title = title;
        post.content = content;
        post.time = now();
        for (String url : str(p, "img_urls").split(",")) {
            if (!url.trim().isEmpty()) {
                post.imgUrls.add(url.trim());
            }
        }
        posts.add(post);
        return state("发布成功");
    }

    private JsonElement addComment(JsonObject p, User me) {
        Post post = post(str(p, "a_id"));
        if (str(p, "content").trim().isEmpty()) {
            throw new Refusal(1001, "评论内容不能为空");
        }
        Comment comment = new Comment();
        comment.id = String.valueOf(nextId++);
        comment.postId = post.id;
        comment.userId = me.id;
        comment.content = str(p, "content");
        comment.parentId = str(p, "f_id");
        if (!comment.parentId.isEmpty()) {
            comment(comment.parentId);
        }
        comment.time = now();
        comments.add(comment);
        return state("评论成功");
    }

    private JsonElement liked(JsonObject p, User me) {
        String id = str(p, "about_id");
        Set<String> likes = intOf(p, "type", 1) == 2 ? comment(id).likes : post(id).likes;
        boolean nowLiked = likes.add(me.id) || !likes.remove(me.id);
        return state(nowLiked ? "点赞成功" : "已取消点赞");
    }

    private JsonElement collect(JsonObject p, User me) {
        Post post = post(str(p, "post_id"));
        boolean collected = post.collectors.add(me.id) || !post.collectors.remove(me.id);
        return state(collected ? "收藏成功" : "已取消收藏");
    }

    private JsonElement myCollectList(JsonObject p, User me) {
        List<Post> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (posts.get(i).collectors.contains(me.id)) {
                list.add(posts.get(i));
            }
        }
        return postPage(list, p);
    }

    private JsonElement myPostList(JsonObject p) {
        String userId = str(p, "userId");
        List<Post> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (posts.get(i).userId.equals(userId)) {
                list.add(posts.get(i));
            }
        }
        return postPage(list, p);
    }

    private JsonElement postPage(List<Post> list, JsonObject p) {
        JsonArray out = new JsonArray();
        for (Post post : slice(list, intOf(p, "page", 1), intOf(p, "page_size", 20))) {
            User author = users.get(post.userId);
            out.add(obj("id", post.id, "a_id", post.id, "headimgurl", author.headimgurl, "username", name(author),
                    "create_time", format(post.time), "title", post.title, "like_nums", String.valueOf(post.likes.size()),
                    "post_nums", String.valueOf(commentsOf(post).size()), "coin_symbol", coins.get(post.coinId).symbol,
                    "img_urls", strings(post.imgUrls)));
        }
        return obj("list", out);
    }

    private JsonElement myCommentList(JsonObject p) {
        User user = users.get(str(p, "userId"));
        if (user == null) {
            throw new Refusal(1004, "用户不存在");
        }
        List<Comment> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).userId.equals(user.id)) {
                list.add(comments.get(i));
            }
        }
        JsonArray out = new JsonArray();
        for (Comment c : slice(list, intOf(p, "page", 1), intOf(p, "page_size", 20))) {
            Post post = post(c.postId);
            out.add(obj("a_id", post.id, "headimgurl", user.headimgurl, "username", name(user), "create_time", format(c.time),
                    "title", post.title, "content", c.content, "coin_symbol", coins.get(post.coinId).symbol,
                    "like_nums", String.valueOf(c.likes.size())));
        }
        return obj("user_info", obj("username", name(user), "signature", user.signature, "headimgurl", user.headimgurl), "list", out);
    }

    private JsonElement messageAuth(JsonObject p) {
        checkSign(p);
        String mobile = str(p, "mobile");
        if (!PHONE.matcher(mobile).matches()) {
            throw new Refusal(1002, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        String key = UUID.randomUUID().toString();
        smsByKey.put(key, new String[]{mobile, code});
        outbox.put(mobile, code);
        System.out.println("[SMS] to " + mobile + ": 您的验证码是 " + code);
        return obj("key", key);
    }

    private User checkCode(JsonObject p) {
        String[] sent = smsByKey.get(str(p, "sms_key"));
        String phone = str(p, "username");
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(str(p, "sms_code"))) {
            throw new Refusal(1003, "验证码错误");
        }
        smsByKey.remove(str(p, "sms_key"));
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return register(phone, str(p, "source_code"));
    }

    private User register(String phone, String sourceCode) {
        User user = new User();
        user.id = String.valueOf(10000 + users.size() + 1);
        user.phone = phone;
        user.invitationCode = Integer.toString(Integer.parseInt(user.id) * 7919, 36).toUpperCase();
        for (User inviter : users.values()) {
            if (!sourceCode.isEmpty() && sourceCode.equalsIgnoreCase(inviter.invitationCode)) {
                user.inviterId = inviter.id;
                credit(inviter, "invitation_friend", user.id);
            }
        }
        users.put(user.id, user);
        int points = seed.getAsJsonObject("register_integral").get(str(seed, "is_limit_number")).getAsInt();
        Entry entry = new Entry();
        entry.userId = user.id;
        entry.eventCode = "register";
        entry.target = "";
        entry.eventName = "注册奖励";
        entry.integral = points;
        entry.income = true;
        entry.time = now();
        ledger.add(entry);
        return user;
    }

    private JsonElement login(JsonObject p, String[] cookie) {
        return openSession(checkCode(p), cookie);
    }

    private JsonElement openSession(User user, String[] cookie) {
        cookie[0] = UUID.randomUUID().toString().replace("-", "");
        sessions.put(cookie[0], user.id);
        return profile(user);
    }

    private JsonElement loginWeChat(JsonObject p, String[] cookie) {
        String openid = str(p, "openid");
        for (User user : users.values()) {
            if (!openid.isEmpty() && openid.equals(user.openid)) {
                return openSession(user, cookie);
            }
        }
        return obj("status", 1, "message", "请绑定手机号");
    }

    private JsonElement weChatBindPhone(JsonObject p, String[] cookie) {
        if (str(p, "openid").isEmpty()) {
            throw new Refusal(1005, "缺少微信账号");
        }
        User user = checkCode(p);
        user.openid = str(p, "openid");
        if (!str(p, "nickname").isEmpty()) {
            user.nickname = str(p, "nickname");
        }
        if (!str(p, "headimgurl").isEmpty()) {
            user.headimgurl = str(p, "headimgurl");
        }
        return openSession(user, cookie);
    }

    private JsonObject profile(User user) {
        return obj("status", 0, "message", "", "id", user.id, "username", user.phone, "nickname", user.nickname,
                "phone", user.phone, "openid", user.openid, "headimgurl", user.headimgurl, "sex", user.sex,
                "signature", user.signature, "attention_status", user.follows.isEmpty() ? "0" : "1",
                "integral", String.valueOf(balance(user)), "invitation_code", user.invitationCode);
    }

    private JsonElement saveUserInfo(JsonObject p, User me) {
        if (p.has("nickname")) {
            me.nickname = str(p, "nickname");
        }
        if (p.has("signature")) {
            me.signature = str(p, "signature");
        }
        if (p.has("sex")) {
            if (!str(p, "sex").matches("[012]")) {
                throw new Refusal(1006, "性别不正确");
            }
            me.sex = str(p, "sex");
        }
        return state("保存成功");
    }

    private JsonElement taskList(User me) {
        JsonArray events = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if ("user_signin".equals(str(task, "event_code"))) {
                continue;
            }
            events.add(obj("event_code", str(task, "event_code"), "name", str(task, "name"),
                    "event_integral", str(task, "integral"), "event_desc", str(task, "desc"), "button_desc", str(task, "button_desc"),
                    "user_info", obj("username", name(me), "headimgurl", me.headimgurl,
                            "integral_total", String.valueOf(balance(me)), "download_url", url(str(seed, "download_code")))));
        }
        long last = me.signins.isEmpty() ? 0 : me.signins.get(me.signins.size() - 1);
        return obj("sign_data", obj("today_signin_nums", String.valueOf(signinsToday(me)),
                "last_signin_time", format(last), "current_time", format(now())), "event_list", events);
    }

    private int signinsToday(User me) {
        String today = format(now()).substring(0, 10);
        int count = 0;
        for (long time : me.signins) {
            if (format(time).startsWith(today)) {
                count++;
            }
        }
        return count;
    }

    private JsonElement trigger(JsonObject p, User me) {
        String code = str(p, "event_code");
        String target = str(p, "post_id") + str(p, "coin_id");
        return obj("integral", String.valueOf(credit(me, code, target)));
    }

    /** Credits a task's points to user, within the task's limit; refuses past it. */
    private int credit(User user, String code, String target) {
        JsonObject task = null;
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            if (code.equals(str(e.getAsJsonObject(), "event_code"))) {
                task = e.getAsJsonObject();
            }
        }
        if (task == null) {
            throw new Refusal(1007, "没有这个任务");
        }
        String limit = str(task, "limit");
        if ("signin".equals(limit)) {
            if (signinsToday(user) >= 10) {
                throw new Refusal(1008, "今日已领完");
            }
            if (!user.signins.isEmpty() && now() - user.signins.get(user.signins.size() - 1) < 30 * 60_000L) {
                throw new Refusal(1009, "还没到领取时间");
            }
            user.signins.add(now());
        }
        for (Entry entry : ledger) {
            if (entry.userId.equals(user.id) && entry.eventCode.equals(code)
                    && ("target".equals(limit) && entry.target.equals(target)
                    || "day".equals(limit) && format(entry.time).startsWith(format(now()).substring(0, 10)))) {
                throw new Refusal(1010, "该任务奖励已领取");
            }
        }
        Entry entry = new Entry();
        entry.userId = user.id;
        entry.eventCode = code;
        entry.target = target;
        entry.eventName = str(task, "name");
        entry.integral = task.get("integral").getAsInt();
        entry.income = true;
        entry.time = now();
        ledger.add(entry);
        return entry.integral;
    }

    private JsonElement incomeDetail(JsonObject p, User me) {
        List<Entry> mine = new ArrayList<>();
        for (int i = ledger.size() - 1; i >= 0; i--) {
            if (ledger.get(i).userId.equals(me.id)) {
                mine.add(ledger.get(i));
            }
        }
        JsonArray out = new JsonArray();
        for (Entry e : slice(mine, intOf(p, "page", 1), intOf(p, "size", 20))) {
            out.add(obj("status", e.income ? "1" : "2", "integral", String.valueOf(e.integral),
                    "create_time", format(e.time), "event_name", e.eventName));
        }
        return obj("integral_current", String.valueOf(balance(me)), "list", out);
    }

    private JsonElement inviterShare(User me) {
        int apprentices = 0, disciples = 0;
        for (User user : users.values()) {
            if (me.id.equals(user.inviterId)) {
                apprentices++;
            } else if (user.inviterId != null && me.id.equals(users.get(user.inviterId).inviterId)) {
                disciples++;
            }
        }
        JsonObject share = seed.getAsJsonObject("invite_share");
        return obj("title", str(share, "title"), "content", str(share, "content"),
                "url", url(str(share, "url")) + "?code=" + me.invitationCode, "image", url(str(share, "image")),
                "apprentice_num", String.valueOf(apprentices), "the_disciple_num", String.valueOf(disciples));
    }

    private JsonElement appMessage(JsonObject p) {
        JsonObject app = seed.getAsJsonObject("app");
        if (intOf(p, "ver_num", 0) >= app.get("ver_num").getAsInt()) {
            return obj("is_update", "", "message", "已是最新版本", "url", "", "version", str(p, "version"));
        }
        return obj("is_update", str(app, "is_update"), "message", str(app, "message"),
                "url", url(str(seed, "download_url")), "version", str(app, "version"));
    }

    // ----- helpers -----

    private void checkSign(JsonObject p) {
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sorted.put(e.getKey(), e.getValue().getAsString());
            }
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        String expected = md5(str(seed, "sign_secret") + md5(query.toString()));
        if (!expected.equals(str(p, "sign"))) {
            throw new Refusal(1000, "签名错误");
        }
    }

    private User need(User me) {
        if (me == null) {
            throw new Refusal(401, "请先登录");
        }
        return me;
    }

    private int balance(User user) {
        int sum = 0;
        for (Entry e : ledger) {
            if (e.userId.equals(user.id)) {
                sum += e.income ? e.integral : -e.integral;
            }
        }
        return sum;
    }

    private List<Coin> coinsOf(String categoryId) {
        List<Coin> list = new ArrayList<>();
        for (Coin coin : coins.values()) {
            if (coin.categoryId.equals(categoryId)) {
                list.add(coin);
            }
        }
        return list;
    }

    private List<Coin> followed(User me) {
        List<Coin> list = new ArrayList<>();
        for (String id : me.follows) {
            list.add(coins.get(id));
        }
        return list;
    }

    private List<Comment> commentsOf(Post post) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.postId.equals(post.id)) {
                list.add(c);
            }
        }
        return list;
    }

    private Coin coin(String id) {
        Coin coin = coins.get(id);
        if (coin == null) {
            throw new Refusal(1004, "币种不存在");
        }
        return coin;
    }

    private Post post(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        throw new Refusal(1004, "帖子不存在");
    }

    private Comment comment(String id) {
        for (Comment comment : comments) {
            if (comment.id.equals(id)) {
                return comment;
            }
        }
        throw new Refusal(1004, "评论不存在");
    }

    private static String name(User user) {
        if (user.nickname != null && !user.nickname.isEmpty()) {
            return user.nickname;
        }
        return user.phone.substring(0, 3) + "****" + user.phone.substring(7);
    }

    private static <T> List<T> slice(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static JsonObject state(String message) {
        return obj("status", 1, "message", message);
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static String iso8601(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    private String url(String value) {
        return value.replace("{base}", base);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        String value = str(o, key);
        return value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
