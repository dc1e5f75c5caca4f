/*
 * Stand-in for the app's HTTP servers (not the app's code; no real service is called).
 * One Jetty 9.4 server on 127.0.0.1:PORT answers plain HTTP and TLS on the same port
 * (OptionalSslConnectionFactory). Host and port come from -Deastnews.server (default 127.0.0.1:18443);
 * every AppConstants host field is SERVER + "/" + fieldName, so a request arrives as
 * /fieldName/path and is routed on "/path" (a path that matches a route whole is taken as is).
 * TLS key store: stubs/data/stub-keystore.jks, store and key password "stubpass", CN=127.0.0.1 with
 * SAN IP:127.0.0.1; clients trust it with -Djavax.net.ssl.trustStore=stubs/data/stub-keystore.jks
 * -Djavax.net.ssl.trustStorePassword=stubpass. Data: stubs/data/data.json (see StubData).
 * Answers are computed from the request and the data; keys come from /getkey/key, and a request with
 * an unknown key gets stat / keystatus 0. Start: StubServers.ensureStarted() or main (also starts
 * the chat server, ChatServer).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.OptionalSslConnectionFactory;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.util.ssl.SslContextFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class StubServers {
    public static final String KEYSTORE_PASSWORD = "stubpass";
    private static Server server;
    static StubData data;

    interface Route {
        Object answer(Req r) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    static final String[] TASKS = {"/taskfinish/read_news", "/taskfinish/first_feedback", "/taskfinish/pinglun",
            "/taskfinish/pinglun_be", "/taskfinish/bind_the", "/taskfinish/first_accurate_order", "/taskfinish/subscribe"};


    private StubServers() {
    }

    /** host:port of the stand-in server, from -Deastnews.server. */
    public static String address() {
        return System.getProperty("eastnews.server", "127.0.0.1:18443");
    }

    static int port(String hostPort, int def) {
        int i = hostPort.lastIndexOf(':');
        return i < 0 ? def : Integer.parseInt(hostPort.substring(i + 1));
    }

    /**
     * Starts the HTTP and chat servers once per JVM; returns at once when their ports already answer.
     * Called from another class loader (Robolectric's sandbox), it starts the system class loader's copy,
     * so that the servers run outside the sandbox and their state is one per JVM.
     */
    public static synchronized void ensureStarted() throws Exception {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        if (StubServers.class.getClassLoader() != sys) {
            try {
                sys.loadClass(StubServers.class.getName()).getMethod("ensureStarted").invoke(null);
                return;
            } catch (ClassNotFoundException e) {
                // not on the system class path: start this copy
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw (Exception) e.getCause();
            }
        }
        int port = port(address(), 18443);
        if (server == null && !listening(port)) {
            data = new StubData(StubData.findDir());
            server = new Server();
            server.setAttribute("org.eclipse.jetty.server.Request.maxFormContentSize", 20 << 20);
            HttpConfiguration http = new HttpConfiguration();
            http.addCustomizer(new SecureRequestCustomizer(false));
            SslContextFactory.Server ssl = new SslContextFactory.Server();
            ssl.setKeyStorePath(new File(data.dir, "stub-keystore.jks").getAbsolutePath());
            ssl.setKeyStorePassword(KEYSTORE_PASSWORD);
            ssl.setCertAlias("stub");
            ServerConnector connector = new ServerConnector(server,
                    new OptionalSslConnectionFactory(new SslConnectionFactory(ssl, "http/1.1"), "http/1.1"),
                    new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(http));
            connector.setHost("127.0.0.1");
            connector.setPort(port);
            server.addConnector(connector);
            server.setHandler(new AbstractHandler() {
                @Override
                public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse resp) throws IOException {
                    base.setHandled(true);
                    serve(req, resp);
                }
            });
            try {
                server.start();
            } catch (IOException e) {
                try {
                    server.stop();
                } catch (Exception ignored) {
                    // nothing started
                }
                server = null;
                if (!listening(port)) {
                    throw e;
                }
                // another JVM bound the port between the check and the start: use its server
            }
        }
        ChatServer.ensureStarted();
    }

    static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("stub server on " + address() + ", chat on 127.0.0.1:" + ChatServer.port());
        if (server != null) {
            server.join();
        }
    }

    // ---------------------------------------------------------------- request handling

    static final class Req {
        String path;
        /** The whole request path, host field included. */
        String full;
        final Map<String, String> p = new HashMap<>();

        /** The first non-empty value among the names, else null. */
        String get(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty() && !"null".equals(v)) {
                    return v;
                }
            }
            return null;
        }

        int num(int def, String... names) {
            try {
                return Integer.parseInt(get(names).trim());
            } catch (Exception e) {
                return def;
            }
        }

        boolean keyOk() {
            String k = get("key");
            return k != null && data.keys.contains(k);
        }
    }

    private static void serve(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String full = req.getRequestURI();
        try {
            if (full.startsWith("/img/") || full.endsWith(".png") || full.endsWith(".jpg")) {
                send(resp, "image/png", Files.readAllBytes(new File(data.dir, "placeholder.png").toPath()));
                return;
            }
            if (full.endsWith(".apk") || full.endsWith(".mp4") || full.endsWith(".flv")) {
                // a room's record states its length, its end time less its start time, in seconds
                JsonObject room = full.contains("_record.") ? roomById(full.replaceAll(".*/(\\d+)_record\\..*", "$1")) : null;
                if (room != null && room.has("endtime")) {
                    resp.setHeader("Content-Duration", String.valueOf((room.get("endtime").getAsLong() - room.get("starttime").getAsLong()) / 1000));
                }
                byte[] body = new byte[full.endsWith(".apk") ? 4096 : 2048];
                for (int i = 0; i < body.length; i++) {
                    body[i] = (byte) (full.hashCode() + i);
                }
                send(resp, full.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4", body);
                return;
            }
            if (full.startsWith("/page/")) {
                send(resp, "text/html; charset=utf-8", page(full).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            Route route = ROUTES.get(full);
            r.path = full;
            r.full = full;
            if (route == null) {
                int i = full.indexOf('/', 1);
                r.path = i < 0 ? full : full.substring(i);
                route = ROUTES.get(r.path);
            }
            if (route == null) {
                System.err.println("stub server: no route for " + req.getMethod() + " " + full);
                resp.sendError(404);
                return;
            }
            readParams(req, r);
            Object out = route.answer(r);
            String text = out instanceof String ? (String) out : GSON.toJson(out);
            if (out instanceof Integer) {
                resp.sendError((Integer) out);
                return;
            }
            send(resp, text.startsWith("<") ? "text/html; charset=utf-8" : out instanceof String && !text.startsWith("{") && !text.startsWith("[")
                    ? "text/plain; charset=utf-8" : "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            resp.sendError(500, String.valueOf(e));
        }
    }

    private static void send(HttpServletResponse resp, String type, byte[] body) throws IOException {
        resp.setStatus(200);
        resp.setContentType(type);
        resp.setContentLength(body.length);
        resp.getOutputStream().write(body);
    }

    /** Query, form and JSON-body fields; fields of a JSON "param" / "paramjson" value are added too. */
    private static void readParams(HttpServletRequest req, Req r) throws IOException {
        String type = req.getContentType();
        if (type != null && type.contains("json")) {
            addJson(r, new String(readAll(req), StandardCharsets.UTF_8));
        } else if (type == null || !type.contains("multipart")) {
            for (Map.Entry<String, String[]> e : req.getParameterMap().entrySet()) {
                r.p.put(e.getKey(), e.getValue()[0]);
            }
        }
        for (String n : new String[]{"param", "paramjson"}) {
            String v = r.p.get(n);
            if (v != null && v.trim().startsWith("{")) {
                addJson(r, v);
            }
        }
    }

    private static byte[] readAll(HttpServletRequest req) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = req.getInputStream().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void addJson(Req r, String text) {
        try {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    r.p.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception ignored) {
            // not a JSON object: the raw value stays under its own name
        }
    }

    // ---------------------------------------------------------------- building answers

    static String base() {
        return "https://" + address();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static JsonObject image(String name, int w, int h) {
        return obj("src", base() + "/img/" + name + ".png", "original_src", base() + "/img/" + name + ".png", "imgwidth", w, "imgheight", h);
    }

    static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** A news or video item as the app's news beans read it (NewsEntity, NewsData, TopNewsInfo, ...). */
    static JsonObject news(JsonObject it, String type, int index, int pgnum) {
        String key = it.get("rowkey").getAsString();
        boolean video = it.has("videoalltime");
        boolean pics = "tupian".equals(type) || "meinv".equals(type);
        long ts = System.currentTimeMillis() - 1000L * 60 * 17 * (index + 1);
        JsonObject o = it.deepCopy();
        o.remove("imgs");
        JsonArray mini = new JsonArray();
        int n = it.has("imgs") ? it.get("imgs").getAsInt() : 1;
        for (int i = 0; i < n; i++) {
            mini.add(image(key + "_" + i, 228, 152));
        }
        JsonArray lb = new JsonArray();
        lb.add(image(key + "_big", 640, 360));
        List<JsonObject> cs = data.comments.get(key);
        o.addProperty("title", it.get("topic").getAsString());
        o.addProperty("type", type);
        o.addProperty("maintype", type);
        o.addProperty("url", base() + "/page/" + key + ".html");
        o.addProperty("date", date(ts, "yyyy-MM-dd HH:mm"));
        o.addProperty("ts", ts);
        o.add("miniimg", mini);
        o.add("imgstr", mini);
        o.add("lbimg", lb);
        o.addProperty("miniimg_size", n);
        o.addProperty("comment_count", it.has("comment_count") ? it.get("comment_count").getAsInt() + (cs == null ? 0 : cs.size()) : 0);
        o.addProperty("hotnews", it.has("urlpv") && it.get("urlpv").getAsInt() > 50000 ? 1 : 0);
        o.addProperty("isJian", 0);
        o.addProperty("recommendtype", 0);
        o.addProperty("preload", video ? 0 : 1);
        o.addProperty("isadv", "0");
        o.addProperty("suptop", "0");
        o.addProperty("videonews", video ? 1 : 0);
        o.addProperty("isvideo", video ? 1 : 0);
        o.addProperty("ispicnews", pics ? 1 : 0);
        o.addProperty("istuji", pics ? 1 : 0);
        o.addProperty("picnums", n);
        o.addProperty("pgnum", pgnum);
        o.addProperty("index", index);
        if (video) {
            o.addProperty("video_link", base() + "/video/" + key + ".mp4");
        }
        if ("dongfanghao".equals(type)) {
            JsonObject a = account(data.items(type).indexOf(it));
            o.addProperty("east", 1);
            o.addProperty("dfh_uid", a.get("id").getAsString());
            o.addProperty("dfh_nickname", a.get("name").getAsString());
            o.addProperty("dfh_headpic", base() + "/img/" + a.get("id").getAsString() + ".png");
        } else {
            o.addProperty("east", 0);
        }
        return o;
    }

    static JsonObject account(int index) {
        JsonArray all = data.array("dfhAccounts");
        return all.get(index % 3).getAsJsonObject();
    }

    /** The item with this rowkey or page URL, with its channel type; null when unknown. */
    static Map.Entry<JsonObject, String> find(String key) {
        if (key == null) {
            return null;
        }
        int s = key.lastIndexOf('/');
        String k = key.substring(s + 1).replace(".html", "");
        int q = k.indexOf('?');
        k = q < 0 ? k : k.substring(0, q);
        for (Map.Entry<JsonObject, String> e : data.allItems().entrySet()) {
            if (e.getKey().get("rowkey").getAsString().equals(k)) {
                return e;
            }
        }
        return null;
    }

    static String page(String path) {
        if (path.equals("/page/apps.html")) {
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>apps</title></head><body>");
            for (JsonElement e : data.array("ads")) {
                JsonObject a = e.getAsJsonObject();
                if ("1".equals(a.get("isdownload").getAsString())) {
                    String id = a.get("adv_id").getAsString();
                    b.append("<p><a href='m-js-v2://{\"id\":\"").append(id).append("\",\"android_url\":\"").append(base())
                            .append("/download/").append(id).append(".apk\"}'>").append(a.get("topic").getAsString()).append("</a></p>");
                }
            }
            return b.append("</body></html>").toString();
        }
        Map.Entry<JsonObject, String> e = find(path);
        String title = e == null ? path.substring(6) : e.getKey().get("topic").getAsString();
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + (e == null ? "" : e.getKey().get("source").getAsString() + " · " + data.channelName(e.getValue()))
                + "</p><img src=\"" + base() + "/img/" + path.substring(6).replace(".html", "") + ".png\"></body></html>";
    }

    /**
     * Start of a page in a list. A negative pgnum (pull-down refresh) pages from the end of the list,
     * so a refresh brings items the first page did not show; otherwise the start is idx (items the
     * list holds), else the item after the startkey cursor (a rowkey sent as endkey), else (pgnum - 1) * size.
     */
    static int start(List<JsonObject> list, Req r, int size, String... cursor) {
        int pg = r.num(1, "pgnum", "pagenum", "page", "pg");
        if (pg < 0) {
            return Math.max(0, list.size() + pg * size);
        }
        int idx = r.num(-1, "idx");
        if (idx >= 0) {
            return idx;
        }
        String c = r.get(cursor);
        if (c != null) {
            for (int i = 0; i < list.size(); i++) {
                if (c.equals(list.get(i).get("rowkey").getAsString())) {
                    return i + 1;
                }
            }
            if (c.matches("\\d+")) {
                return Integer.parseInt(c);
            }
        }
        return Math.max(0, pg - 1) * size;
    }

    static int size(Req r, int def) {
        int n = r.num(def, "count", "num", "pgsize", "pagesize", "size", "newsnum", "limitnum");
        return n > 0 ? Math.min(n, 50) : def;
    }

    /** A page of a channel as InformationEntity: data, endkey (cursor of the next page), newkey. */
    static JsonObject newsPage(String type, Req r, String... cursor) {
        List<JsonObject> list = data.items(type);
        if (list == null) {
            return obj("stat", "1", "data", new JsonArray(), "endkey", "", "newkey", "");
        }
        int size = size(r, 10);
        int from = start(list, r, size, cursor);
        int pg = r.num(1, "pgnum", "pagenum", "page");
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            out.add(news(list.get(i), type, i, pg));
        }
        String end = out.size() == 0 ? "" : out.get(out.size() - 1).getAsJsonObject().get("rowkey").getAsString();
        String first = out.size() == 0 ? "" : out.get(0).getAsJsonObject().get("rowkey").getAsString();
        return obj("stat", "1", "data", out, "endkey", end, "newkey", first);
    }

    static JsonArray titles(String group, boolean all) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.array(group)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("url", "");
            c.addProperty("maintype", c.get("type").getAsString());
            c.addProperty("isgps", 0);
            c.addProperty("showbadge", false);
            if (all || c.get("isup").getAsInt() == 1) {
                out.add(c);
            }
        }
        return out;
    }

    /** Items whose title, source or channel name holds the keyword. */
    static List<JsonObject> search(String keyword, boolean videos) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword == null) {
            return out;
        }
        int i = 0;
        for (Map.Entry<JsonObject, String> e : data.allItems().entrySet()) {
            JsonObject it = e.getKey();
            boolean hit = it.get("topic").getAsString().contains(keyword) || it.get("source").getAsString().contains(keyword)
                    || data.channelName(e.getValue()).equals(keyword);
            if (hit && videos == it.has("videoalltime")) {
                out.add(news(it, e.getValue(), i++, 1));
            }
        }
        return out;
    }

    static JsonArray slice(List<JsonObject> list, int from, int size) {
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            a.add(list.get(i));
        }
        return a;
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** Composite search: news (data / newsList) and videos, each paged by its own stkey cursor. */
    static JsonObject searchAnswer(Req r, boolean newsToo) {
        String kw = r.get("keywords", "q", "word");
        int size = size(r, newsToo ? 20 : 10);
        List<JsonObject> news = newsToo ? search(kw, false) : new ArrayList<>();
        List<JsonObject> vids = search(kw, true);
        int nFrom = parse(r.get("stkey_zixun"), 0);
        int vFrom = parse(r.get("stkey_video"), 0);
        JsonArray n = slice(news, nFrom, size);
        JsonArray v = slice(vids, vFrom, newsToo ? 2 : size);
        JsonArray list = new JsonArray();
        list.addAll(newsToo ? n : v);
        if (newsToo) {
            list.addAll(v);
        }
        JsonArray words = new JsonArray();
        if (kw != null) {
            words.add(kw);
        }
        int nEnd = nFrom + n.size();
        int vEnd = vFrom + v.size();
        return obj("stat", "1", "data", list, "newsList", list, "splitword", words, "splitwordsarr", kw == null ? "" : kw,
                "stkey_zixun", String.valueOf(nEnd), "lastcol_zixun", nEnd >= news.size() ? "" : String.valueOf(nEnd),
                "stkey_video", String.valueOf(vEnd), "lastcol_video", vEnd == 0 ? "" : String.valueOf(vEnd),
                "videosize", v.size());
    }

    static JsonObject second(JsonObject a, String accid) {
        JsonObject o = a.deepCopy();
        o.addProperty("img", base() + "/img/" + a.get("id").getAsString() + ".png");
        o.addProperty("isdy", data.subscribed(accid).contains(a.get("id").getAsString()) ? 1 : 0);
        return o;
    }

    static List<JsonObject> accounts(String maintype, String nameLike, String accid, boolean subscribedOnly) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> subs = data.subscribed(accid);
        for (JsonElement e : data.array("dfhAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if ((maintype == null || maintype.equals(a.get("maintype").getAsString()) || maintype.equals(a.get("maintype_pinyin").getAsString()))
                    && (nameLike == null || a.get("name").getAsString().contains(nameLike))
                    && (!subscribedOnly || subs.contains(a.get("id").getAsString()))) {
                out.add(second(a, accid));
            }
        }
        return out;
    }

    /** A page of an id-keyed list: the start is after the id given as cursor (endid), else 0. */
    static int after(List<JsonObject> list, String id) {
        for (int i = 0; id != null && i < list.size(); i++) {
            if (id.equals(list.get(i).get("id").getAsString())) {
                return i + 1;
            }
        }
        return 0;
    }

    static String lastId(JsonArray page, int end, int total) {
        return page.size() == 0 || end >= total ? "" : page.get(page.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** The ads of the ad types named in adtype / param ("ADETAILBIGIMG-ADETAILLIST"), else of the page type. */
    static JsonArray ads(Req r) {
        java.util.Set<String> types = new HashSet<>(java.util.Arrays.asList(String.valueOf(r.get("adtype", "param", "slotid")).split("[-,]")));
        String pg = r.get("pgtype");
        boolean named = false;
        for (JsonElement e : data.array("ads")) {
            named |= types.contains(e.getAsJsonObject().get("slot").getAsString());
        }
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : data.array("ads")) {
            JsonObject a = e.getAsJsonObject();
            String at = a.get("slot").getAsString();
            boolean hit = named ? types.contains(at) : ("open".equals(pg) && at.equals("AOPEN")) || ("list".equals(pg) && at.equals("ALIST"))
                    || ("detail".equals(pg) && at.startsWith("ADETAIL")) || ("video".equals(pg) && at.equals("AVIDEO"));
            // an ad with a newstype goes only to that channel's list, at its own adidx
            if (hit && (!a.has("newstype") || a.get("newstype").getAsString().equals(r.get("newstype")))) {
                String id = a.get("adv_id").getAsString();
                JsonObject ad = a.deepCopy();
                JsonArray img = new JsonArray();
                img.add(image(id, 640, 360));
                ad.addProperty("isadv", "1");
                ad.addProperty("url", base() + "/page/" + id + ".html");
                ad.addProperty("accurateurl", base() + "/page/" + id + ".html");
                ad.add("lbimg", img);
                ad.add("miniimg", img);
                ad.remove("slot");
                ad.remove("newstype");
                ad.addProperty("type", "ad");
                ad.addProperty("date", date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                int idx = a.has("adidx") ? a.get("adidx").getAsInt() : 3 + 5 * i;
                ad.addProperty("adidx", idx);
                ad.addProperty("idx", idx);
                ad.addProperty("adInPageNum", 1);
                if ("1".equals(a.get("isdownload").getAsString())) {
                    ad.addProperty("downloadurl", base() + "/download/" + id + ".apk");
                    ad.addProperty("packagename", "com.example." + id);
                }
                JsonArray show = new JsonArray();
                show.add(base() + "/ttotHost/appstatistics/adshow?id=" + id);
                JsonArray click = new JsonArray();
                click.add(base() + "/ttotHost/appstatistics/adclick?id=" + id);
                ad.addProperty("reporturl", base() + "/ttotHost/appstatistics/adreport");
                ad.addProperty("isclientreport", 1);
                ad.add("showrep", show);
                ad.add("clickrep", click);
                out.add(ad);
                i++;
            }
        }
        return out;
    }

    static JsonArray fillidx(JsonArray ads) {
        JsonArray out = new JsonArray();
        for (JsonElement a : ads) {
            int idx = a.getAsJsonObject().get("adidx").getAsInt();
            out.add(obj("idx", idx, "adidx", idx, "pgnum", 1, "adpgnum", 1));
        }
        return out;
    }

    static JsonObject room(JsonObject r) {
        JsonObject o = r.deepCopy();
        String id = r.get("roomid").getAsString();
        o.addProperty("coverpic", base() + "/img/room" + id + ".png");
        o.addProperty("headpic", base() + "/img/" + r.get("accid").getAsString() + ".png");
        o.addProperty("flvurl", base() + "/live/" + id + ".flv");
        o.addProperty("hlsurl", base() + "/live/" + id + ".m3u8");
        o.addProperty("rtmpurl", "rtmp://" + address() + "/live/" + id);
        o.addProperty("all", data.counts.getOrDefault("viewers" + id, 0));
        o.addProperty("actual", data.counts.getOrDefault("viewers" + id, 0));
        o.addProperty("clicklike", data.counts.getOrDefault("likes" + id, 0));
        JsonArray rec = new JsonArray();
        rec.add(base() + "/live/" + id + "_record.flv");
        rec.add(base() + "/live/" + id + "_record.mp4");
        o.add("recordingurl", rec);
        return o;
    }

    static JsonObject roomById(String id) {
        for (JsonElement e : data.array("liveRooms")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("roomid").getAsString().equals(id) || r.get("roomkey").getAsString().equals(id)) {
                return room(r);
            }
        }
        return null;
    }

    /** The item key of the news a comment request names by its page URL (or rowkey). */
    static String comKey(Req r) {
        String url = r.get("url", "fr_url", "newsurl");
        Map.Entry<JsonObject, String> e = find(url);
        return e != null ? e.getKey().get("rowkey").getAsString() : url;
    }

    static JsonObject findComment(String rowkey) {
        for (List<JsonObject> l : data.comments.values()) {
            for (JsonObject c : l) {
                if (c.get("rowkey").getAsString().equals(rowkey)) {
                    return c;
                }
            }
        }
        return null;
    }

    static JsonObject comment(String key, String text, Req r) {
        List<JsonObject> list = data.comments.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        long now = System.currentTimeMillis();
        Map.Entry<JsonObject, String> e = find(key);
        JsonObject c = obj("rowkey", key + "_c" + (list.size() + 1), "content", text, "username", r.get("username"),
                "userid", r.get("accid"), "userpic", r.get("userpic"), "ding", 0, "rev", 0, "news_type", e == null ? "" : e.getValue(),
                "dateline", date(now, "yyyy-MM-dd HH:mm:ss"), "ts", now, "aid", key);
        list.add(0, c);
        return c;
    }

    static JsonObject reviews(Req r, JsonObject comment) {
        JsonObject out = reviews(r);
        if (comment != null) {
            out.add("comment", comment);
        }
        return out;
    }

    /** ReviewInfo: hot comments (liked, first page only), the newest comments after startkey, totalrev, endkey. */
    static JsonObject reviews(Req r) {
        String key = comKey(r);
        List<JsonObject> list = key == null ? new ArrayList<>() : data.comments.getOrDefault(key, new ArrayList<>());
        int size = size(r, 20);
        String cursor = r.get("startkey");
        int from = 0;
        for (int i = 0; cursor != null && i < list.size(); i++) {
            if (cursor.equals(list.get(i).get("rowkey").getAsString())) {
                from = i + 1;
            }
        }
        JsonArray page = slice(list, from, size);
        List<JsonObject> hot = new ArrayList<>(list);
        hot.removeIf(c -> c.get("ding").getAsInt() == 0);
        hot.sort((a, b) -> b.get("ding").getAsInt() - a.get("ding").getAsInt());
        return obj("stat", 1, "totalrev", list.size(), "isban", 0, "data", page, "hotsdata", from == 0 ? slice(hot, 0, 10) : new JsonArray(),
                "endkey", page.size() == 0 ? "" : page.get(page.size() - 1).getAsJsonObject().get("rowkey").getAsString());
    }

    /** The feedback messages of the account (ttaccid) or, signed out, of the device (ime); null without either. */
    static List<JsonObject> feedback(Req r) {
        String user = r.get("ttaccid", "accid", "ime");
        return user == null ? null : data.feedback.computeIfAbsent(user, k -> {
            List<JsonObject> l = new java.util.concurrent.CopyOnWriteArrayList<>();
            l.add(obj("col", "1", "question", "", "answer", data.root.get("feedbackWelcome").getAsString(), "img", ""));
            return l;
        });
    }

    static JsonArray newer(List<JsonObject> msgs, String col) {
        JsonArray out = new JsonArray();
        int c = parse(col, 0);
        for (JsonObject m : msgs) {
            if (parse(m.get("col").getAsString(), 0) > c) {
                out.add(m);
            }
        }
        return out;
    }

    /** Other items of the channel of the item at "url" (its related news, videos or pictures). */
    static JsonObject related(Req r, int n) {
        Map.Entry<JsonObject, String> e = find(r.get("url"));
        JsonArray out = new JsonArray();
        List<JsonObject> list = e == null ? new ArrayList<>() : data.items(e.getValue());
        for (int i = 0; i < list.size() && out.size() < n; i++) {
            if (list.get(i) != e.getKey()) {
                out.add(news(list.get(i), e.getValue(), i, 1));
            }
        }
        return obj("stat", 1, "data", out);
    }

    static JsonObject ok(Req r) {
        return obj("stat", 1, "status", 1, "code", 0, "count", data.count(r.full));
    }

    static void route(Route h, String... paths) {
        for (String p : paths) {
            ROUTES.put(p, h);
        }
    }

    static {
        // key / session: a fresh key each call, remembered so that later requests can be checked
        route(r -> {
            String k = UUID.randomUUID().toString().replace("-", "");
            data.keys.add(k);
            return k;
        }, "/getkey/key");

        // news lists per channel type: refresh, load more, pull-down (InformationEntity)
        route(r -> r.keyOk() ? newsPage(r.get("type", "categoryId", "newstype"), r, "startkey")
                : obj("stat", "0", "data", new JsonArray()), "/newspool", "/app_pic/picnewspool");
        // keyword channels and composite search: InformationEntity (data) and NewsSearchInfo (newsList)
        route(r -> searchAnswer(r, true), "/search_all/appsearch");
        route(r -> searchAnswer(r, false), "/search_all/appsearchvideo");
        route(r -> {
            JsonArray words = new JsonArray();
            String q = r.get("q", "word", "keywords");
            for (JsonElement w : data.array("hotWords")) {
                if (q == null || w.getAsString().contains(q) || q.contains(w.getAsString())) {
                    words.add(obj("word", w.getAsString()));
                }
            }
            for (JsonObject n : search(q, false)) {
                if (words.size() < 8) {
                    words.add(obj("word", n.get("topic").getAsString()));
                }
            }
            return obj("data", obj("result", words));
        }, "/related", "/sug", "/fenci/similar");
        route(r -> {
            JsonArray items = new JsonArray();
            String q = r.get("q", "keywords");
            if (q != null && !search(q, false).isEmpty()) {
                items.add(obj("type", "onebox", "onebox_type", "news", "iframe_url", base() + "/page/" + search(q, false).get(0).get("rowkey").getAsString() + ".html"));
            }
            return obj("items", items);
        }, "/mwebsearch");
        route(r -> obj("data", data.array("hotWords")), "/hotwords/hot");
        route(r -> obj("ret", data.array("hotWords")), "/hotwordsapp/hot");
        // hot (rank) lists and top / sup-top news
        route(r -> {
            List<JsonObject> all = new ArrayList<>();
            for (Map.Entry<JsonObject, String> e : data.allItems().entrySet()) {
                if (!e.getKey().has("videoalltime")) {
                    all.add(news(e.getKey(), e.getValue(), all.size(), 1));
                }
            }
            all.sort((a, b) -> b.get("urlpv").getAsInt() - a.get("urlpv").getAsInt());
            String type = r.get("type", "newstype");
            String url = r.get("url");
            all.removeIf(n -> type != null && data.items(type) != null && !type.equals(n.get("type").getAsString())
                    || n.get("url").getAsString().equals(url));
            return obj("stat", 1, "data", slice(all, start(all, r, size(r, 10)), size(r, 10)));
        }, "/newsranklist/realtime", "/newsranklist/sevendays", "/newsranklist/thirtydays", "/pjson/top");
        route(r -> {
            JsonArray out = new JsonArray();
            int n = 0;
            for (JsonElement c : data.array("channels")) {
                List<JsonObject> l = data.items(c.getAsJsonObject().get("type").getAsString());
                if (l != null && n < 2) {
                    JsonObject s = news(l.get(0), c.getAsJsonObject().get("type").getAsString(), 0, 1);
                    s.addProperty("suptop", "1");
                    out.add(s);
                    n++;
                }
            }
            return obj("stat", 1, "data", out);
        }, "/suptopnews/getnews");
        // related news and videos of one item: same channel, without the item itself
        route(r -> r.get("url") == null ? newsPage(r.get("type", "categoryId"), r, "startkey") : related(r, size(r, 6)),
                "/app_video/morevideos", "/app_pic/picmore");
        route(r -> newsPage(r.get("type", "categoryId"), r, "startkey"), "/app_video/getvideos");
        route(r -> titles("videoChannels", true), "/app_video/columns");

        // channel columns and sync
        // a regional build's server (-Deastnews.region names its province) also sends its cities' channels by city name
        route(r -> {
            String region = System.getProperty("eastnews.region", "");
            if (region.isEmpty()) {
                return titles("channels", true);
            }
            JsonObject gps = new JsonObject();
            for (JsonElement c : data.root.getAsJsonObject("provinces").getAsJsonArray(region)) {
                gps.add(c.getAsString(), obj("type", "city_" + c.getAsString(), "name", c.getAsString(), "columntype", 0, "isup", 0, "isgps", 1, "url", "", "maintype", "city"));
            }
            return obj("gps", gps, "default_list", titles("channels", true));
        }, "/columns02");
        route(r -> {
            String saved = data.channelUploads.get(String.valueOf(r.get("ttaccid", "accid")));
            return obj("stat", 1, "info", saved != null ? saved : "[]"); // an account that never uploaded has none
        }, "/columns/usercolumns");
        route(r -> {
            String info = r.get("info");
            if (info == null) {
                return obj("stat", 0);
            }
            data.channelUploads.put(String.valueOf(r.get("ttaccid", "accid")), info);
            return obj("stat", 1);
        }, "/columns/upload");
        route(r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.array("picChannels")) {
                out.add(e.getAsJsonObject().deepCopy());
            }
            return out;
        }, "/app_pic/columns");
        route(r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : titles("channels", true)) {
                if (c.getAsJsonObject().get("isup").getAsInt() == 0) {
                    out.add(c);
                }
            }
            return out;
        }, "/columns/vertical");
        route(r -> {
            JsonArray up = new JsonArray();
            JsonArray all = titles("channels", true);
            for (JsonElement e : all) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("isup").getAsInt() == 0 && up.size() == 0) {
                    up.add(obj("type", c.get("type"), "name", c.get("name"), "url", "", "isup", 1, "idx", 5, "delable", 1));
                }
            }
            return obj("col_rank", all, "col_up", up, "col_down", new JsonArray());
        }, "/columns/control");
        route(r -> {
            JsonArray vert = new JsonArray();
            for (JsonElement e : titles("channels", false)) {
                vert.add(obj("name", e.getAsJsonObject().get("type"), "full_refresh_time", 600, "superposition", 1));
            }
            JsonArray vid = new JsonArray();
            for (JsonElement e : titles("videoChannels", true)) {
                vid.add(obj("name", e.getAsJsonObject().get("type"), "full_refresh_time", 600, "superposition", 0));
            }
            return obj("live_information_flow_control", true, "live_present", true, "live_comment", true,
                    "THIS_API_NEXT_TIME", 60, "vertical_channel_list", vert, "video_channel_list", vid);
        }, "/polling/config");

        // author accounts (dfh): categories, picks, the user's list, search, subscribe, author page
        route(r -> {
            if (r.get("type", "key", "start") == null) {
                JsonArray out = new JsonArray();
                for (JsonElement c : data.array("dfhCategories")) {
                    JsonObject o = c.getAsJsonObject().deepCopy();
                    JsonArray subs = new JsonArray();
                    accounts(o.get("maintype").getAsString(), null, r.get("accid"), true).forEach(subs::add);
                    o.add("sub_list", subs);
                    out.add(o);
                }
                return out;
            }
            if (!r.keyOk()) {
                return obj("keystatus", 0, "sub_list", new JsonArray(), "endid", "");
            }
            List<JsonObject> list = accounts(r.get("type"), null, r.get("accid"), false);
            int from = after(list, r.get("start", "endid"));
            JsonArray page = slice(list, from, size(r, 20));
            return obj("keystatus", 1, "sub_list", page, "endid", lastId(page, from + page.size(), list.size()));
        }, "/dfh_dingyue/getalldfh");
        route(r -> {
            if (!r.keyOk()) {
                return obj("keystatus", 0, "data", new JsonArray());
            }
            JsonArray out = new JsonArray();
            for (JsonElement c : data.array("dfhCategories")) {
                JsonObject o = c.getAsJsonObject().deepCopy();
                o.add("sub_list", new JsonArray());
                out.add(o);
            }
            return obj("keystatus", 1, "data", out);
        }, "/dfh_dingyue/alldfhtype");
        route(r -> {
            if (!r.keyOk()) {
                return obj("keystatus", 0, "data", new JsonArray(), "endid", "");
            }
            List<JsonObject> list = accounts(null, null, r.get("accid", "ttaccid"), true);
            int from = after(list, r.get("start", "endid"));
            JsonArray page = slice(list, from, size(r, 20));
            return obj("keystatus", 1, "data", page, "endid", lastId(page, from + page.size(), list.size()));
        }, "/dfh_dingyue/useralldfh");
        route(r -> {
            if (!r.keyOk()) {
                return obj("keystatus", "0", "data", new JsonArray(), "endid", "");
            }
            List<JsonObject> list = accounts(null, r.get("name"), r.get("accid"), false);
            int from = after(list, r.get("start", "endid"));
            JsonArray page = slice(list, from, size(r, 20));
            return obj("keystatus", "1", "data", page, "endid", lastId(page, from + page.size(), list.size()));
        }, "/dfh_dingyue/searchdfh");
        route(r -> {
            String accid = r.get("accid", "ttaccid");
            String id = r.get("dfhid");
            if (accid == null || id == null) {
                return obj("status", 0);
            }
            if ("0".equals(r.get("dyflag"))) {
                data.subscribed(accid).remove(id);
            } else {
                data.subscribed(accid).add(id);
            }
            return obj("status", 1, "isdy", data.subscribed(accid).contains(id) ? 1 : 0);
        }, "/dfh_dingyue/dydfh", "/dfh_dingyue/dftttxl");
        route(r -> {
            if (!r.keyOk()) {
                return obj("status", 0, "keystatus", 0);
            }
            for (JsonObject a : accounts(null, null, r.get("accid"), false)) {
                if (a.get("id").getAsString().equals(r.get("dfhid"))) {
                    a.addProperty("dfhdesc", a.get("description").getAsString());
                    a.addProperty("isreward", "1");
                    return obj("status", 1, "keystatus", 1, "data", a);
                }
            }
            return obj("status", 1, "keystatus", 1);
        }, "/dfh_dingyue/getdfhuser");
        route(r -> {
            if (!r.keyOk()) {
                return obj("status", 0, "pglist", new JsonArray());
            }
            String author = r.get("authorname", "dfhid");
            List<JsonObject> items = data.items("dongfanghao");
            List<JsonObject> mine = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                JsonObject a = account(i);
                if (author == null || author.equals(a.get("name").getAsString()) || author.equals(a.get("id").getAsString())
                        || author.equals(a.get("maintype").getAsString())) {
                    mine.add(news(items.get(i), "dongfanghao", i, 1));
                }
            }
            int from = start(mine, r, size(r, 20), "startcol");
            JsonArray page = slice(mine, from, size(r, 20));
            String end = page.size() == 0 || from + page.size() >= mine.size() ? "" : page.get(page.size() - 1).getAsJsonObject().get("rowkey").getAsString();
            return obj("status", 1, "startcolumn", end, "pglist", page);
        }, "/dfh_news/getnews");
        route(r -> {
            if (!r.keyOk()) {
                return obj("status", 0, "keystatus", 0, "data", new JsonArray());
            }
            String id = String.valueOf(r.get("urlid", "url"));
            int size = size(r, 20);
            int from = (Math.max(1, r.num(1, "pagenum")) - 1) * size;
            List<JsonObject> readers = new ArrayList<>();
            JsonArray all = data.array("dfhAccounts");
            for (int i = 0; i < 5 + Math.abs(id.hashCode() % 20); i++) {
                JsonObject a = all.get((i + Math.abs(id.hashCode())) % all.size()).getAsJsonObject();
                readers.add(obj("accid", a.get("id"), "username", a.get("name"), "img", base() + "/img/" + a.get("id").getAsString() + ".png",
                        "paymoney", String.valueOf(1 + i % 5), "rewarddate", date(System.currentTimeMillis() - 3600000L * i, "yyyy-MM-dd HH:mm")));
            }
            return obj("status", 1, "keystatus", 1, "data", slice(readers, from, size));
        }, "/dfh_dingyue/newsrewards");

        // interest tags and the user's choice
        route(r -> obj("data", new Object[]{obj("tags", data.array("interestTags"), "interest_open_status", true,
                "interest_top_status", true, "interest_xxl_status", true, "interest_my_status", true)}), "/interest/tags");
        route(r -> {
            String tag = r.get("type");
            if (tag == null || !data.root.get("interestTags").toString().contains("\"" + tag + "\"")) {
                return obj("status", "0");
            }
            Set<String> mine = data.interests.computeIfAbsent(String.valueOf(r.get("ttaccid", "ime")), k -> ConcurrentHashMap.newKeySet());
            if ("0".equals(r.get("content"))) {
                mine.remove(tag);
            } else {
                mine.add(tag);
            }
            return obj("status", "1", "tags", mine);
        }, "/userlike/ulike");

        // position: province and city from the data (status 0 with a wrong key)
        route(r -> {
            if (!r.keyOk()) {
                return obj("status", 0);
            }
            Map.Entry<String, JsonElement> p = data.root.getAsJsonObject("provinces").entrySet().iterator().next();
            return obj("status", 1, "location", obj("province", p.getKey(), "city", p.getValue().getAsJsonArray().get(0).getAsString()),
                    "cacheDuration", 3600, "timestamp", System.currentTimeMillis());
        }, "/toutiao_position/get");

        // comments: list (hot and new, paged by startkey), post, reply, like
        route(r -> reviews(r), "/comment/api/v4/comment", "/comment/api/v4/userreviews");
        route(r -> {
            String key = comKey(r);
            String text = r.get("content");
            JsonObject parent = r.path.endsWith("reply") ? findComment(r.get("rowkey")) : null;
            JsonObject out = reviews(r);
            if (key == null || text == null || r.get("accid") == null || r.path.endsWith("reply") && parent == null) {
                return out;
            }
            JsonObject c = comment(key, text, r);
            if (parent != null) {
                parent.addProperty("rev", parent.get("rev").getAsInt() + 1);
                c.add("to", parent);
            }
            return reviews(r, c);
        }, "/comment/api/v5.1/comment/to", "/comment/api/v5/comment/reply");
        route(r -> {
            JsonObject c = findComment(r.get("rowkey"));
            if (c != null) {
                c.addProperty("ding", c.get("ding").getAsInt() + 1);
            }
            return reviews(r, c);
        }, "/comment/api/v5/ding/to");

        // message centre: replies to the user's comments, newest first, 20 per page (pg)
        route(r -> {
            String accid = r.get("accid");
            List<JsonObject> out = new ArrayList<>();
            for (List<JsonObject> l : data.comments.values()) {
                for (JsonObject c : l) {
                    JsonObject to = c.has("to") ? c.getAsJsonObject("to") : null;
                    if (accid != null && to != null && to.has("userid") && accid.equals(to.get("userid").getAsString())) {
                        Map.Entry<JsonObject, String> e = find(c.get("aid").getAsString());
                        out.add(obj("act_accid", c.get("userid"), "act_name", c.get("username"), "act_img", c.get("userpic"),
                                "act_pinglun_content", c.get("content"), "get_accid", accid, "get_name", to.get("username"),
                                "get_img", to.get("userpic"), "get_pinglun_content", to.get("content"), "get_pinglun_id", to.get("rowkey"),
                                "news_key", c.get("aid"), "news_type", c.get("news_type"), "news_url", e == null ? null : base() + "/page/" + c.get("aid").getAsString() + ".html",
                                "news_content", e == null ? null : e.getKey().get("topic"), "news_img", base() + "/img/" + c.get("aid").getAsString() + "_0.png",
                                "time", c.get("dateline"), "is_real_user", "1", "ex_value", ""));
                    }
                }
            }
            out.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            return obj("stat", accid == null ? 0 : 1, "data", slice(out, (Math.max(1, r.num(1, "pg")) - 1) * 20, 20));
        }, "/interactive/get_pinglun_list_by_pg");
        // one news item as TopNewsInfo, named by url or rowkey ("null" when unknown)
        route(r -> {
            Map.Entry<JsonObject, String> e = find(r.get("url", "rowkey", "param"));
            return e == null ? "null" : news(e.getKey(), e.getValue(), 0, 1);
        }, "/pjson");

        // live rooms: live SDK paths (LiveApi; stat 0 is success there), then app API paths (stat 0: wrong key)
        route(r -> {
            JsonArray all = data.array("liveRooms");
            int size = size(r, 20);
            int from = parse(r.get("colparam", "startkey"), 0);
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonElement e : all) {
                rooms.add(room(e.getAsJsonObject()));
            }
            JsonArray page = slice(rooms, from, size);
            boolean last = from + page.size() >= rooms.size();
            return obj("stat", 0, "rooms", page, "page", last ? 0 : r.num(1, "page"), "colparam", last ? "" : String.valueOf(from + page.size()));
        }, "/liveshow/liveRooms", "/liveshow/history", "/liveshow/followlist", "/liveshow/fanslist");
        route(r -> {
            if (!r.keyOk()) {
                return obj("stat", 0, "msg", "key");
            }
            JsonObject room = roomById(r.get("roomid", "roomkey", "rowkey"));
            if (room == null) {
                return obj("stat", 2, "msg", "no room");
            }
            String id = room.get("roomid").getAsString();
            if (r.path.endsWith("outroom")) {
                data.counts.merge("viewers" + id, -1, Integer::sum);
            } else if (r.path.endsWith("clicklike")) {
                data.counts.merge("likes" + id, 1, Integer::sum);
            } else if (r.path.endsWith("enter")) {
                data.counts.merge("viewers" + id, 1, Integer::sum);
            }
            room = roomById(id);
            return obj("stat", 1, "liveroom", room, "roomInfo", room, "num", room.get("all"), "data", new JsonArray());
        }, "/liveshow/enter", "/liveshow/outroom", "/liveshow/clicklike", "/liveshow/visiternum");
        route(r -> {
            JsonObject room = roomById(r.get("roomkey", "roomid"));
            return room == null ? obj("stat", 0, "msg", "no room") : obj("stat", 1, "roomInfo", room, "liveroom", room);
        }, "/liveshow/roomInfoByRoomkey");
        // live profile (LiveCenterInfo): registered fields kept per accid, else built from the request
        route(r -> {
            String accid = r.get("accid");
            if (accid == null) {
                return obj("stat", 1, "msg", "no account");
            }
            JsonObject u = data.liveUsers.get(accid);
            if (u == null || r.path.endsWith("registlive")) {
                u = obj("headpic", r.get("headpic", "figureurl"), "nickname", r.get("nickname"), "sex", r.get("sex"), "age", r.get("age"),
                        "introduce", r.get("introduce"), "address", r.get("address"), "ismodifyname", r.path.endsWith("registlive") ? "1" : "0");
                if (r.path.endsWith("registlive")) {
                    data.liveUsers.put(accid, u);
                }
            }
            return obj("stat", 0, "userinfo", u);
        }, "/liveshow/getliveuserinfo", "/liveshow/getotheruserinfo", "/liveshow/getaudienceinfo", "/liveshow/getuserauthority",
                "/liveshow/registlive");
        // portrait upload: stat 0 with the image URL (src) is success, as LiveUserPresenter reads it
        route(r -> obj("stat", 0, "src", base() + "/img/portrait" + data.count("portrait") + ".png"), "/liveshow/uploadportrait");
        // live SDK sign-in (stat 0 is success there) and the user's rooms grouped by tag
        route(r -> {
            String accid = r.get("accid", "account");
            return accid == null ? obj("stat", 1, "msg", "no account") : obj("stat", 0, "userinfo",
                    obj("accid", accid, "nickname", r.get("nickname"), "headpic", base() + "/img/" + accid + ".png"));
        }, "/liveshow/login");
        route(r -> {
            Map<String, JsonArray> tags = new java.util.LinkedHashMap<>();
            for (JsonElement e : data.array("liveRooms")) {
                tags.computeIfAbsent(e.getAsJsonObject().get("tag").getAsString(), k -> new JsonArray()).add(room(e.getAsJsonObject()));
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> t : tags.entrySet()) {
                groups.add(obj("tagName", t.getKey(), "tagid", "tag" + groups.size(), "data", t.getValue()));
            }
            return obj("stat", 0, "rooms", groups);
        }, "/liveshow/getrooms");

        // ads: lists by page type / ad type, union cached ads, stats
        route(r -> {
            JsonArray ads = ads(r);
            return obj("stat", 1, "data", ads, "fillidx", fillidx(ads));
        }, "/admethod/appad", "/admethod/detail", "/admethod/aadvs", "/admethod/appvideoplayad", "/startttgg/android", "/secondttgg/android");
        route(r -> {
            JsonArray ads = ads(r);
            return obj("status", 1, "cachesize", ads.size(), "requesttime", date(System.currentTimeMillis(), "yyyyMMddHHmmss"),
                    "data", ads, "fillidxdetail", fillidx(ads), "fillidxdo", fillidx(ads), "fillidxup", new JsonArray());
        }, "/union/api", "/union/cachead");

        // push history: items of several channels pushed today, yesterday and earlier
        route(r -> {
            JsonArray out = new JsonArray();
            long now = System.currentTimeMillis();
            int i = 0;
            for (JsonElement c : data.array("channels")) {
                List<JsonObject> l = data.items(c.getAsJsonObject().get("type").getAsString());
                if (l != null && i < 9) {
                    JsonObject n = news(l.get(1), c.getAsJsonObject().get("type").getAsString(), 1, 1);
                    n.addProperty("pushdate", date(now - 3600000L * 10 * i, "yyyy-MM-dd HH:mm:ss"));
                    n.addProperty("read", false);
                    out.add(n);
                    i++;
                }
            }
            return obj("stat", 1, "data", out);
        }, "/upushh/sph");

        // feedback chat: send (text or image), older history before a col, newer messages after a col
        route(r -> {
            List<JsonObject> msgs = feedback(r);
            String q = r.get("question");
            String img = r.get("img");
            if (msgs == null || q == null && img == null) {
                return obj("stat", "0", "msg", msgs == null ? "no user" : "empty");
            }
            int col = msgs.size() + 1;
            msgs.add(obj("col", String.valueOf(col), "question", q == null ? "" : q, "answer", "", "img", img == null ? "" : img));
            msgs.add(obj("col", String.valueOf(col + 1), "question", "", "answer",
                    "已收到您的反馈" + (q == null ? "（图片）" : "：" + q), "img", ""));
            return obj("stat", "1", "col", String.valueOf(col));
        }, "/newsoperate/subquestion");
        route(r -> {
            List<JsonObject> msgs = feedback(r);
            if (msgs == null) {
                return obj("stat", "0", "data", new JsonArray());
            }
            int col = parse(r.get("rowkey", "col"), 0);
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject m : msgs) {
                if (col == 0 || parse(m.get("col").getAsString(), 0) < col) {
                    older.add(m);
                }
            }
            int n = r.num(10, "num");
            return obj("stat", "1", "data", slice(older, Math.max(0, older.size() - n), n));
        }, "/newsoperate/getanswer");
        route(r -> {
            List<JsonObject> msgs = feedback(r);
            return msgs == null ? obj("stat", "0", "data", new JsonArray()) : obj("stat", "1", "data", newer(msgs, r.get("rowkey", "col")));
        }, "/newsoperate/getanswernew");

        // trade SDK: token for a signed-in user id, convert a URL into a trade page URL
        route(r -> {
            String user = r.get("userId");
            return user == null ? obj("msg", "no user") : obj("token", Integer.toHexString((user + r.get("appkey")).hashCode()) + data.count("token"));
        }, "/token");
        route(r -> {
            String url = r.get("url");
            return obj("url", url == null ? "" : base() + "/page/trade.html?src=" + java.net.URLEncoder.encode(url, "UTF-8"));
        }, "/convert");

        // push tag group of a registration id: code "0" with the group, "1" without an id
        route(r -> r.get("qid") == null ? obj("code", "1") : obj("code", "0", "data",
                new Object[]{obj("qid_group_id", "g" + Math.abs(r.get("qid").hashCode() % 10))}), "/qid/qidgroup");

        // daily tasks and points of an account: a finished task adds 10 points (once per task)
        route(r -> {
            String accid = r.get("accid", "ttaccid");
            if (accid == null) {
                return obj("stat", 0, "status", 0);
            }
            boolean fresh = data.tasks.computeIfAbsent(accid, k -> ConcurrentHashMap.newKeySet()).add(r.path);
            return obj("stat", 1, "status", 1, "points", fresh ? 10 : 0, "bonus", data.tasks.get(accid).size() * 10);
        }, TASKS);
        route(r -> {
            Set<String> done = data.tasks.getOrDefault(String.valueOf(r.get("accid")), new HashSet<>());
            return obj("bonus", done.size() * 10, "data", obj("unfinished", TASKS.length - done.size()));
        }, "/bonus/get", "/task/list");
        route(r -> obj("status", r.get("accid") == null ? 0 : 1), "/luckybag/status");

        route(r -> {
            String accid = r.get("accid");
            return accid == null ? obj("status", 0) : obj("status", 1, "points", data.tasks.getOrDefault(accid, new HashSet<>()).size() * 10);
        }, "/sign/get_sign_info");
        // app update: the newest version in the data, its notes and APK
        route(r -> {
            JsonObject u = data.root.getAsJsonObject("appUpdate");
            return obj("version", u.get("version"), "content", u.get("content"), "url", base() + "/download/eastnews-" + u.get("version").getAsString() + ".apk");
        }, "/android/updateinfov2.dat");
        // SMS code for a signed request: an 11-digit number and a signature
        route(r -> {
            String mobile = r.get("mobile", "mobile_num");
            boolean ok = mobile != null && mobile.matches("1\\d{10}") && r.get("sign") != null;
            return obj("stat", ok ? 1 : 0, "msg", ok ? "sent to " + mobile : "bad request", "count", ok ? data.count("sms" + mobile) : 0);
        }, "/mobilelogin/getsms");
        // sign-in of a platform's user (loginname, usertype): an account id computed from the two, the same each time
        route(r -> r.get("loginname") == null || r.get("usertype") == null ? obj("stat", 0) : obj("stat", 1, "accid",
                Long.toString((r.get("usertype") + "/" + r.get("loginname")).hashCode() & 0xffffffffL), "account", r.get("loginname")), "/mobilelogin/nosign");
        // favourites of a key (account key or ttaccid): add one (newsjson), list, delete by url
        route(r -> {
            String user = String.valueOf(r.get("ttaccid", "accid", "key"));
            Map<String, JsonObject> favs = data.favourites.computeIfAbsent(user, k -> new java.util.concurrent.ConcurrentSkipListMap<>());
            String json = r.get("newsjson");
            if (json != null) {
                for (JsonElement e : new JsonParser().parse(json).isJsonArray() ? new JsonParser().parse(json).getAsJsonArray() : single(json)) {
                    favs.put(e.getAsJsonObject().get("url").getAsString(), e.getAsJsonObject());
                }
            }
            if (r.path.endsWith("delcol") && r.get("url") != null) {
                favs.remove(r.get("url"));
            }
            JsonArray out = new JsonArray();
            favs.values().forEach(out::add);
            return obj("stat", 1, "data", out);
        }, "/collection/newcol/singleimport", "/collection/newcol/batchimport", "/collection/newcol/delcol",
                "/collection/newcol/getusernews", "/collection/getnews");

        // points site: sign-in of an account (HTTP 403 without one) and its web pages
        route(r -> r.get("accid") == null || r.get("token") == null ? (Object) 403 : obj("stat", 1, "accid", r.get("accid")), "/autoLogin/login");
        route(r -> "<html><head><meta charset=\"utf-8\"><title>" + r.path + "</title></head><body><h1>" + r.path + "</h1><p>"
                + (r.get("accid", "k", "actid") == null ? "" : r.get("accid", "k", "actid")) + "</p></body></html>",
                "/duobao", "/point", "/history", "/Activity/", "/integralrule", "/zhibo/index");

        // praise / trample of a beauty item: the data's count plus the votes sent while running
        route(r -> {
            Map.Entry<JsonObject, String> e = find(r.get("rowkey", "url"));
            if (e == null) {
                return obj("stat", 0);
            }
            String field = r.path.endsWith("zan") ? "praisecnt" : "tramplecnt";
            return obj("stat", 1, field, e.getKey().get(field).getAsInt() + data.count(r.path + e.getKey().get("rowkey").getAsString()));
        }, "/pjson/zan", "/pjson/cai");

        // search one-box clicks: counted per device (ime)
        route(r -> obj("stat", 1, "count", data.count(r.path + " " + r.get("ime"))), "/dftt360searchdata/active");
        // stats and reports: counted per whole path (host field included)
        route(StubServers::ok, "/appstatistics/online", "/appstatistics/install", "/appstatistics/click", "/appstatistics/share",
                "/appstatistics/mipush", "/appstatistics/loginfrom", "/appstatistics/bdshow", "/appstatistics/bdclick",
                "/appstatistics/audiosvt", "/appstatistics/adshow", "/appstatistics/adclick", "/appstatistics/adreport", "/jpush/status",
                "/api/statistics/order.php", "/apponline/online", "/online/online", "/report/pushlog", "/newsoperate/close",
                "/newsoperate/subreason", "/newsoperate/getreason", "/comment/api/v4/report", "/dspdatalog/appshow",
                "/dspdatalog/appclick", "/dftt360searchdata/online", "/app_logging/appwakeup",
                "/apperror/porte", "/gyuans/readnews", "/gyuans/report", "/android/tongji/usetime.dat", "/stat/app_down_button_click",
                "/facility/in", "/banner/click", "/dspdatalog/report", "/liveshow/countstate", "/liveshow/delvisiterhis", "/liveshow/deletevisitor",
                "/liveshow/followOrcancel", "/liveshow/createRoom", "/liveshow/finishRoom", "/feedback/suggest",
                "/activityv2/s_window_log", "/getwapdata/videoact");
    }

    static JsonArray single(String json) {
        JsonArray a = new JsonArray();
        a.add(new JsonParser().parse(json));
        return a;
    }
}
