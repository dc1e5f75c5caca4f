/*
 * Stand-in data for the app's servers (not the app's code): loads stubs/data/data.json (channels, news
 * and video items per channel, author accounts, interest tags, ads, live rooms) and keeps what the
 * stand-in server changes while it runs (issued keys, subscriptions, comments, feedback, stat counts).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class StubData {
    final File dir;
    final JsonObject root;
    /** Keys handed out by /getkey/key; a request with any other key gets stat / keystatus 0. */
    final Set<String> keys = ConcurrentHashMap.newKeySet();
    /** accid -> subscribed author ids. */
    final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
    /** news key (rowkey or url) -> comments, newest first. */
    final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    /** ttaccid -> feedback messages (questions and answers) in order. */
    final Map<String, List<JsonObject>> feedback = new ConcurrentHashMap<>();
    /** accid -> channel list text uploaded by the app. */
    final Map<String, String> channelUploads = new ConcurrentHashMap<>();
    /** accid -> finished task paths. */
    final Map<String, Set<String>> tasks = new ConcurrentHashMap<>();
    final Map<String, Set<String>> interests = new ConcurrentHashMap<>();
    /** user -> favourite news by url. */
    final Map<String, Map<String, JsonObject>> favourites = new ConcurrentHashMap<>();
    /** accid -> registered live profile. */
    final Map<String, JsonObject> liveUsers = new ConcurrentHashMap<>();
    final Map<String, Integer> counts = new ConcurrentHashMap<>();

    StubData(File dir) throws Exception {
        this.dir = dir;
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(r).getAsJsonObject();
        }
    }

    /** stubs/data from -Deastnews.data, else searched upwards from the working directory. */
    static File findDir() {
        String p = System.getProperty("eastnews.data");
        if (p != null) {
            return new File(p);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/data");
            if (new File(f, "data.json").isFile()) {
                return f;
            }
        }
        return new File("stubs/data");
    }

    JsonArray array(String name) {
        return root.getAsJsonArray(name);
    }

    /** The items of a channel type (news first, then videos); null when the type is unknown. */
    List<JsonObject> items(String type) {
        JsonElement e = type == null ? null : root.getAsJsonObject("news").get(type);
        if (e == null && type != null) {
            e = root.getAsJsonObject("videos").get(type);
        }
        if (e == null) {
            return null;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) {
            list.add(x.getAsJsonObject());
        }
        return list;
    }

    /** Every news and video item with its channel type, in data order. */
    Map<JsonObject, String> allItems() {
        Map<JsonObject, String> all = new java.util.LinkedHashMap<>();
        for (String group : new String[]{"news", "videos"}) {
            for (Map.Entry<String, JsonElement> ch : root.getAsJsonObject(group).entrySet()) {
                for (JsonElement x : ch.getValue().getAsJsonArray()) {
                    all.put(x.getAsJsonObject(), ch.getKey());
                }
            }
        }
        return all;
    }

    String channelName(String type) {
        for (String g : new String[]{"channels", "videoChannels"}) {
            for (JsonElement c : array(g)) {
                if (c.getAsJsonObject().get("type").getAsString().equals(type)) {
                    return c.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return type;
    }

    Set<String> subscribed(String accid) {
        return subscriptions.computeIfAbsent(accid == null ? "" : accid, k -> new LinkedHashSet<>());
    }

    int count(String name) {
        return counts.merge(name, 1, Integer::sum);
    }
}
