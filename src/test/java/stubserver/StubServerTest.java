/*
 * Exercises the local servers started by StubServers over HTTP, HTTPS and a framed socket
 * protocol. A class-wide set-up fetches a key once, and every news request sends it back. post
 * carries all HTTP traffic as form-encoded POSTs and json parses the reply, while call sends one
 * route packet through ChatServer's frame helpers and reads one frame back. The tests check news
 * paging per channel, a comment posted and then listed, and a chat message relayed between two
 * sockets in one room.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.d.routing.RoutePacketEncoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** The stand-in servers (plain JUnit): news paging, comments, chat relay. */
public class StubServerTest {
    /**
     * Whole response body of the getkey call, shared by every test; wrongKeyGivesStatZero shows
     * the news path rejects any other value.
     */
    private static String key;

    @BeforeClass
    public static void start() throws Exception {
        StubServers.ensureStarted();
        StubServers.ensureStarted();
        // Runs once before any test, so each news request below can append key=<this value>.
        key = post("http", "/urlSecret/getkey/key", "ttaccid=0");
    }

    /**
     * POSTs form as UTF-8 to the scheme, server address and path and returns the whole body; a
     * non-2xx reply makes getInputStream throw.
     */
    private static String post(String scheme, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(scheme + "://" + StubServers.address() + path).openConnection();
        // For HTTPS the JVM's default trust is replaced by a context that trusts only the
        // certificates in the test keystore.
        if (c instanceof HttpsURLConnection) {
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream("stubs/data/stub-keystore.jks")) {
                ks.load(in, StubServers.KEYSTORE_PASSWORD.toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Null key managers: the client presents no certificate of its own.
            ssl.init(null, tmf.getTrustManagers(), null);
            ((HttpsURLConnection) c).setSSLSocketFactory(ssl.getSocketFactory());
        }
        // Turning on output makes the connection a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole body one token; an empty body makes next() throw
            // NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Throws if the body is not a JSON object.
     */
    private static JsonObject json(String scheme, String path, String form) throws Exception {
        return new JsonParser().parse(post(scheme, path, form)).getAsJsonObject();
    }

    /**
     * Row key of the first item of a page's data array; an empty array throws.
     */
    private static String firstKey(JsonObject page) {
        return page.getAsJsonArray("data").get(0).getAsJsonObject().get("rowkey").getAsString();
    }

    @Test
    public void newsPagesDifferPerChannelAndPage() throws Exception {
        JsonObject keji1 = json("https", "/urlNewsList/newspool", "type=keji&pgnum=1&idx=0&key=" + key);
        // Page two passes idx=10 and page one's endkey as startkey, and goes over plain HTTP while
        // page one used HTTPS.
        JsonObject keji2 = json("http", "/urlNewsList/newspool", "type=keji&pgnum=2&idx=10&startkey="
                + keji1.get("endkey").getAsString() + "&key=" + key);
        JsonObject tiyu1 = json("http", "/urlNewsList/newspool", "type=tiyu&pgnum=1&idx=0&key=" + key);
        assertEquals(10, keji1.getAsJsonArray("data").size());
        assertNotEquals(firstKey(keji1), firstKey(keji2));
        assertNotEquals(firstKey(keji1), firstKey(tiyu1));
        // Page one has 10 rows, so page two is expected to open on the eleventh key of that
        // channel.
        assertEquals("keji011", firstKey(keji2));
    }

    @Test
    public void wrongKeyGivesStatZero() throws Exception {
        JsonObject page = json("http", "/urlNewsList/newspool", "type=keji&pgnum=1&idx=0&key=stale");
        assertEquals("0", page.get("stat").getAsString());
        assertEquals(0, page.getAsJsonArray("data").size());
    }

    @Test
    public void postedCommentIsListed() throws Exception {
        String url = "https://" + StubServers.address() + "/page/yule003.html";
        // The nanoTime suffix makes the text unique to this run, so the list check cannot match a
        // comment left by an earlier run.
        String text = "好看" + System.nanoTime();
        JsonObject none = json("https", "/urlAboutComment/comment/api/v5.1/comment/to", "param="
                + URLEncoder.encode("{\"url\":\"" + url + "\",\"content\":\"匿名\"}", "UTF-8"));
        // A post without accid and username is expected to come back with no comment field.
        assertFalse(none.has("comment"));
        json("https", "/urlAboutComment/comment/api/v5.1/comment/to", "param="
                + URLEncoder.encode("{\"url\":\"" + url + "\",\"accid\":\"a1\",\"username\":\"tester\",\"content\":\"" + text + "\"}", "UTF-8"));
        JsonObject list = json("https", "/urlAboutComment/comment/api/v4/comment", "param="
                + URLEncoder.encode("{\"url\":\"" + url + "\",\"startkey\":\"\",\"limitnum\":20}", "UTF-8"));
        JsonArray data = list.getAsJsonArray("data");
        // An empty startkey and limitnum 20 are expected to return the whole list, so totalrev
        // matches the rows returned.
        assertEquals(data.size(), list.get("totalrev").getAsInt());
        // Row 0 must be the comment just posted, so newest comments are expected first.
        assertEquals(text, data.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("tester", data.get(0).getAsJsonObject().get("username").getAsString());
    }

    /**
     * Sends one request and takes the very next frame as its reply, so a push that arrives first
     * would be returned instead.
     */
    private static JsonObject call(DataOutputStream out, DataInputStream in, int id, String route, JSONObject body) throws Exception {
        ChatServer.writeFrame(out, RoutePacketEncoder.encode(id, route, body));
        return new JsonParser().parse(ChatServer.readFrame(in)).getAsJsonObject();
    }

    @Test
    public void chatIsRelayedToTheOtherClientOfTheRoom() throws Exception {
        // Two sockets stand for two clients; request ids are counted per socket, so both start at
        // 1.
        try (Socket a = new Socket("127.0.0.1", ChatServer.port()); Socket b = new Socket("127.0.0.1", ChatServer.port())) {
            DataOutputStream aOut = new DataOutputStream(a.getOutputStream());
            DataInputStream aIn = new DataInputStream(a.getInputStream());
            DataOutputStream bOut = new DataOutputStream(b.getOutputStream());
            DataInputStream bIn = new DataInputStream(b.getInputStream());
            JsonObject gate = call(aOut, aIn, 1, "gate.gateHandler.queryEntry", new JSONObject().put("uid", "u1"));
            // The gate answer must name the chat server's own port, as the entry step that follows
            // is sent on that same socket.
            assertEquals(ChatServer.port(), gate.getAsJsonObject("body").get("port").getAsInt());
            assertEquals(200, call(aOut, aIn, 2, "connector.entryHandler.entry", new JSONObject().put("uid", "u1").put("ticket", "t"))
                    .getAsJsonObject("body").get("code").getAsInt());
            call(bOut, bIn, 1, "connector.entryHandler.entry", new JSONObject().put("uid", "u2").put("ticket", "t"));
            call(aOut, aIn, 3, "room.roomHandler.entry", new JSONObject().put("rid", "r9").put("nn", "甲"));
            call(bOut, bIn, 2, "room.roomHandler.entry", new JSONObject().put("rid", "r9").put("nn", "乙"));
            // The unusual id 456 lets the next check prove the reply echoes the request id.
            JsonObject reply = call(bOut, bIn, 456, "chat.chatHandler.send", new JSONObject().put("type", 1).put("msg", "你好"));
            assertEquals(456, reply.get("id").getAsInt());
            JsonObject push;
            // Frames on socket a are skipped until the onChatMsg push; frames with no route count
            // as non-matching.
            do {
                push = new JsonParser().parse(ChatServer.readFrame(aIn)).getAsJsonObject();
            } while (!"onChatMsg".equals(push.has("route") ? push.get("route").getAsString() : null));
            assertEquals("你好", push.getAsJsonObject("body").get("msg").getAsString());
            assertEquals("乙", push.getAsJsonObject("body").get("nn").getAsString());
            // After reading the push, a's next frame is taken as the reply to its own send.
            assertEquals(200, call(aOut, aIn, 4, "chat.chatHandler.send", new JSONObject().put("type", 1).put("msg", "x"))
                    .getAsJsonObject("body").get("code").getAsInt());
        }
    }
}
