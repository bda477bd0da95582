// Stand-in for the app's HTTPS backend (spec/api.md): answers https://<host>/v1/<path> from the data
// file named by -Dbackend.data and keeps comments, votes, push registrations and sessions in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.jboss.aerogear.security.otp.Totp;
import org.jboss.aerogear.security.otp.api.Clock;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

    static final String AUTH = "Basic " + Base64.getEncoder().encodeToString("android:API_PASSWORD_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
    static final String OTP_SECRET = "OTPSECRETPLACEHOLDER";
    static final int PAGE = 20;

    /** Seconds added to this machine's clock to give the server's clock (OTP check, servertime, new comments). */
    public static volatile long skew;
    /** When true every API request answers 503. */
    public static volatile boolean maintenance;

    public static void setSkew(long seconds) { skew = seconds; }
    public static void setMaintenance(boolean on) { maintenance = on; }
    // The machine's real clock: under Robolectric, System.currentTimeMillis in loaded classes reads the test's paused clock.
    public static long now() { return java.time.Instant.now().getEpochSecond() + skew; }

    private final HttpsServer server;
    private final File images;
    private final JSONObject apps, users, accounts, comments;
    private final String commentAvatar;
    private final List<JSONObject> posts = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JSONObject> push = new HashMap<>();

    /** Reads the settings backend.port, backend.keystore, backend.data, backend.images, backend.skew, backend.maintenance. */
    public static Backend start() {
        skew = Long.getLong("backend.skew", 0);
        maintenance = Boolean.getBoolean("backend.maintenance");
        try {
            return new Backend(Integer.getInteger("backend.port", 443), System.getProperty("backend.keystore", "target/backend.p12"),
                    System.getProperty("backend.data", "stubs/backend/data.json"), System.getProperty("backend.images", "stubs/backend/images"));
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public static void main(String[] args) {
        start();
    }

    private Backend(int port, String keystore, String dataFile, String images) throws Exception {
        this.images = new File(images);
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8));
        apps = data.getJSONObject("apps");
        users = data.getJSONObject("users");
        accounts = data.getJSONObject("accounts");
        comments = data.getJSONObject("comments");
        commentAvatar = data.getString("comment_avatar");
        JSONArray p = data.getJSONArray("posts");
        for (int i = 0; i < p.length(); i++) {
            JSONObject e = p.getJSONObject(i);
            posts.add(e);
            e.getJSONObject("post").put("comment_count", String.valueOf(commentsOf(e).length()));
        }
        Collections.sort(posts, (a, b) -> Long.compare(time(b.optJSONObject("post")), time(a.optJSONObject("post"))));
        for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
            String id = it.next();
            JSONArray pages = apps.getJSONObject(id).getJSONObject("info").getJSONArray("pages");
            for (int i = 0; i < pages.length(); i++)
                if (pages.getJSONObject(i).getInt("type") == 10) countPosts(pages.getJSONObject(i).getJSONArray("content"), appPosts(id));
        }

        // SunJSSE by name: under Robolectric another provider (Conscrypt) may come first.
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.builder.example"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The flags push/register stored for a device token, or null. */
    public JSONObject registration(String token) {
        return push.get(token);
    }

    // Leaves get post_count = number of the app's posts in that category.
    private void countPosts(JSONArray cats, List<JSONObject> mine) throws JSONException {
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            if (!c.isNull("childs")) { countPosts(c.getJSONArray("childs"), mine); continue; }
            int n = 0;
            for (JSONObject e : mine) if (inCategory(e.getJSONObject("post"), c.getString("id"))) n++;
            c.put("post_count", String.valueOf(n));
        }
    }

    private void handle(HttpExchange ex) {
        int code = 200;
        JSONObject body;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) { image(ex, path.substring(8)); return; }
            Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String sid = f.get("session_id");
            if (maintenance) {
                code = 503;
                body = new JSONObject().put("error", new JSONObject().put("title", "Maintenance").put("message", "The service is being updated. Please try again later."));
            } else if (!AUTH.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                code = 400;
                body = error("Wrong API credentials");
            } else if (!otpOk(f.get("otp"))) {
                code = 401;
                body = error("Invalid one-time password").put("servertime", now());
            } else if (sid != null && !sessions.containsKey(sid)) {
                code = 401;
                body = error("Your session has ended, please log in again");
            } else if (!path.startsWith("/v1/")) {
                code = 404;
                body = error("Unknown request");
            } else {
                body = route(path.substring(4), f, sid == null ? null : sessions.get(sid));
                if (body == null) { code = 404; body = error("Unknown request"); }
            }
        } catch (Exception e) {
            code = 400;
            body = error("Bad request: " + e.getMessage());
        }
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject route(String p, Map<String, String> f, String user) throws JSONException {
        String sid = f.get("session_id"), token = f.get("token");
        switch (p) {
            case "dashboard/authenticate": {
                String name = f.get("username"), pw = name == null ? null : users.optString(name, null);
                if (pw == null || !pw.equals(f.get("password"))) return error("Wrong username or password");
                sid = UUID.randomUUID().toString();
                sessions.put(sid, name);
                return ok(new JSONObject().put("session_id", sid));
            }
            case "dashboard/apps/list": {
                JSONArray list = new JSONArray();
                for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
                    String id = it.next();
                    JSONObject a = apps.getJSONObject(id);
                    if (user != null && user.equals(a.optString("owner"))) list.put(new JSONObject(a.getJSONObject("listing").toString()).put("id", id));
                }
                return user == null ? error("Please log in") : ok(list);
            }
            case "dashboard/endSession":
                if (sid != null) sessions.remove(sid);
                return ok(new JSONObject());
            case "push/register":
                if (token == null || token.isEmpty()) return error("No device token");
                push.put(token, new JSONObject().put("importantOnly", flag(f, "importantOnly")).put("news", flag(f, "news")).put("videos", flag(f, "videos")));
                return ok(new JSONObject());
            case "push/info":
                return push.containsKey(token) ? ok(push.get(token)) : error("Unknown device token");
        }

        String appId = f.get("app_id");
        JSONObject app = appId == null ? null : apps.optJSONObject(appId);
        if (app == null || app.has("owner") && !app.getString("owner").equals(user)) return error("Unknown app");
        List<JSONObject> mine = appPosts(appId);
        String start = f.get("start_date");
        long before = start == null ? Long.MAX_VALUE : Long.parseLong(start);
        JSONObject e = find(mine, f.containsKey("post_id") ? f.get("post_id") : f.get("id"), null);
        switch (p) {
            case "app/info":
                return ok(app.getJSONObject("info"));
            case "posts/list": {
                String page = f.get("page_id"), cat = f.get("category_id"), q = f.get("search");
                JSONArray list = new JSONArray(), slider = new JSONArray();
                for (JSONObject x : mine) {
                    JSONObject post = x.getJSONObject("post");
                    boolean hit = q != null ? has(post.optString("title"), q) || has(post.optString("content"), q) || has(x.optString("html"), q)
                            : cat != null ? inCategory(post, cat) : page != null && in(x.getJSONArray("pages"), page);
                    if (hit && time(post) < before && list.length() < PAGE) list.put(post);
                    if (start == null && q == null && cat == null && page != null && in(x.getJSONArray("slider"), page)) slider.put(post);
                }
                JSONObject payload = new JSONObject().put("posts", list);
                return ok(start == null ? payload.put("slider", slider) : payload);
            }
            case "posts/content": {
                JSONArray ids = new JSONArray(f.containsKey("posts") ? f.get("posts") : "[]"), out = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject x = find(mine, ids.getString(i), null);
                    if (x == null) continue;
                    String html = x.getString("html");
                    if ("1".equals(f.get("render")))
                        html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                                + "<style>body{font-family:sans-serif;margin:16px}</style></head><body><h1>"
                                + x.getJSONObject("post").optString("title") + "</h1>" + html + "</body></html>";
                    out.put(new JSONObject().put("id", ids.getString(i)).put("content", html));
                }
                return ok(out);
            }
            case "posts/info":
                e = f.containsKey("url") ? find(mine, null, f.get("url")) : e;
                return e == null ? error("Not a post of this app") : ok(e.getJSONObject("post"));
            case "posts/related": {
                if (e == null) return error("Unknown post");
                JSONArray list = new JSONArray(), cats = e.getJSONObject("post").optJSONArray("categories");
                for (JSONObject x : mine) {
                    JSONObject post = x.getJSONObject("post");
                    for (int i = 0; x != e && cats != null && i < cats.length(); i++)
                        if (inCategory(post, cats.getJSONObject(i).getString("id"))) {
                            list.put(new JSONObject(post.toString()).put("related", cats.getJSONObject(i).getString("title")));
                            break;
                        }
                }
                return ok(new JSONObject().put("posts", list));
            }
            case "comments/list": {
                if (e == null) return error("Unknown post");
                List<JSONObject> rows = new ArrayList<>();
                thread(commentsOf(e), "0", 0, rows);
                int from = start == null ? 0 : -1;
                for (int i = 0; start != null && i < rows.size(); i++) if (rows.get(i).getString("time").equals(start)) from = i + 1;
                for (int i = 0; from < 0 && i < rows.size(); i++) if (rows.get(i).getInt("depth") == 0 && time(rows.get(i)) < before) from = i;
                if (from < 0) from = rows.size();
                return ok(new JSONObject().put("comments", new JSONArray(rows.subList(from, Math.min(rows.size(), from + PAGE)))));
            }
            case "comments/send": {
                if (e == null) return error("Unknown post");
                JSONObject post = e.getJSONObject("post");
                String content = f.containsKey("content") ? f.get("content").trim() : "", name = f.containsKey("name") ? f.get("name").trim() : "";
                if ("0".equals(post.optString("comment_status"))) return error("Comments are closed for this post");
                if (content.isEmpty()) return error("Please write a comment first");
                JSONArray all = commentsOf(e);
                String id = post.getString("id") + "-" + (all.length() + 1);
                all.put(new JSONObject().put("id", id).put("parent", "0").put("name", name.isEmpty() ? "Anonymous" : name)
                        .put("email", f.containsKey("email") ? f.get("email") : "").put("time", String.valueOf(now())).put("content", content));
                comments.put(post.getString("id"), all);
                post.put("comment_count", String.valueOf(all.length()));
                return ok(new JSONObject().put("id", id));
            }
            case "social/like": {
                if (e == null) return error("Unknown post");
                String key = "1".equals(f.get("like")) ? "likes" : "0".equals(f.get("like")) ? "dislikes" : null;
                if (key == null) return error("Missing vote");
                JSONObject post = e.getJSONObject("post");
                post.put(key, post.optInt(key) + 1);
                return ok(new JSONObject().put("likes", post.optInt("likes")).put("dislikes", post.optInt("dislikes")));
            }
            case "tweets/list": {
                JSONObject acc = null;
                JSONArray pages = app.getJSONObject("info").getJSONArray("pages");
                for (int i = 0; i < pages.length(); i++) {
                    JSONObject pg = pages.getJSONObject(i);
                    if (pg.getString("id").equals(f.get("page_id")) && pg.has("content"))
                        acc = accounts.optJSONObject(pg.getJSONArray("content").getJSONObject(0).optString("content"));
                }
                if (acc == null) return ok(new JSONObject().put("tweets", new JSONArray()));
                List<JSONObject> tweets = new ArrayList<>();
                JSONArray all = acc.getJSONArray("tweets");
                for (int i = 0; i < all.length(); i++)
                    if (time(all.getJSONObject(i)) < before) tweets.add(new JSONObject(all.getJSONObject(i).toString()).put("author", acc.getJSONObject("user")));
                Collections.sort(tweets, (a, b) -> Long.compare(time(b), time(a)));
                return ok(new JSONObject().put("user", acc.getJSONObject("user")).put("tweets", new JSONArray(tweets.subList(0, Math.min(PAGE, tweets.size())))));
            }
        }
        return null;
    }

    // Thread order: top-level comments newest first, each followed by its replies (oldest first, recursively).
    private void thread(JSONArray all, String parent, int depth, List<JSONObject> rows) throws JSONException {
        List<JSONObject> kids = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optString("parent", "0").equals(parent)) kids.add(all.getJSONObject(i));
        Collections.sort(kids, (a, b) -> depth == 0 ? Long.compare(time(b), time(a)) : Long.compare(time(a), time(b)));
        for (JSONObject c : kids) {
            rows.add(new JSONObject().put("avatar", c.optString("avatar", commentAvatar)).put("name", c.getString("name")).put("time", c.getString("time"))
                    .put("content", c.getString("content")).put("parent", c.optString("parent", "0")).put("id", c.getString("id")).put("depth", depth));
            thread(all, c.getString("id"), depth + 1, rows);
        }
    }

    private List<JSONObject> appPosts(String appId) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject e : posts) if (in(e.getJSONArray("apps"), appId)) mine.add(e);
        return mine;
    }

    private JSONArray commentsOf(JSONObject e) throws JSONException {
        JSONArray a = comments.optJSONArray(e.getJSONObject("post").getString("id"));
        return a == null ? new JSONArray() : a;
    }

    private static JSONObject find(List<JSONObject> mine, String id, String url) throws JSONException {
        for (JSONObject e : mine) {
            JSONObject post = e.getJSONObject("post");
            if (id != null && id.equals(post.getString("id")) || url != null && url.equals(post.optString("share_url"))) return e;
        }
        return null;
    }

    private static boolean inCategory(JSONObject post, String cat) throws JSONException {
        JSONArray c = post.optJSONArray("categories");
        for (int i = 0; c != null && i < c.length(); i++) if (cat.equals(c.getJSONObject(i).getString("id"))) return true;
        return false;
    }

    private static boolean in(JSONArray a, String s) {
        for (int i = 0; a != null && i < a.length(); i++) if (a.optString(i).equals(s)) return true;
        return false;
    }

    private static boolean has(String text, String q) {
        return text.toLowerCase().contains(q.toLowerCase());
    }

    private static long time(JSONObject o) {
        return Long.parseLong(o.optString("time", "0"));
    }

    private static int flag(Map<String, String> f, String key) {
        return "1".equals(f.get(key)) ? 1 : 0;
    }

    // The current 30 s step, the one before (Totp.verify) and the one after.
    private static boolean otpOk(String otp) {
        try {
            return otp != null && (new Totp(OTP_SECRET, clock(0)).verify(otp) || new Totp(OTP_SECRET, clock(30)).verify(otp));
        } catch (Exception e) {
            return false;
        }
    }

    private static Clock clock(final long add) {
        return new Clock() {
            @Override
            public long getCurrentInterval() {
                return (now() + add) / 30;
            }
        };
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private static JSONObject ok(Object payload) {
        try {
            return new JSONObject().put("status", "ok").put("payload", payload);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject error(String text) {
        try {
            return new JSONObject().put("status", "error").put("error", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void image(HttpExchange ex, String name) {
        File file = new File(images, name);
        try {
            if (name.matches("[\\w-]+\\.png") && file.isFile()) send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
            else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) {
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            ex.close();
        }
    }
}
