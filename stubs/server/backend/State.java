// Stand-in for the app's backend server (which cannot be had): the in-memory state, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;

/** Everything the server knows. Fields are public so tests can look, as a person would look at the data. */
public class State {
    public static final long DAY = 24L * 3600 * 1000;

    public static class User {
        public int id;
        public String role = "guest"; // guest | normal | vip | admin
        public String phone, nickName, sex, birthday, address, deviceId, avatarFile, lastDay;
        public Double latitude, longitude;
        public int score, seedCount;
        public long created, vipUntil;
        public final List<String> tokens = new ArrayList<>();
        public String token() { return tokens.isEmpty() ? null : tokens.get(tokens.size() - 1); }
        public boolean isGuest() { return "guest".equals(role); }
        public boolean isVip() { return "admin".equals(role) || vipUntil > System.currentTimeMillis(); }
    }

    public static class Audio {
        public String uuid, name, source;
        public boolean vip, consonant;
        public long elementId;
        public double pitch;
    }

    public static class Element {
        public long oid, parent;
        public String name, source;
        public Audio audio; // leaves only
        public final List<Element> children = new ArrayList<>();
        public int elementType() { return audio != null ? 1 : 0; }
    }

    public static class Combination {
        public long oid, created, elementId;
        public String source, target, title, longTitle, textContent, cover, address;
        public Integer authorId; // null = official
        public Double latitude, longitude;
        public boolean comVip, isPublic = true;
        public int playCount;
        public List<Map<String, Object>> audios = new ArrayList<>();
        public final Set<Integer> likes = new LinkedHashSet<>();
    }

    public static class Comment { public int id, userId; public long combinationId, time; public String content; }
    public static class Collect { public int userId; public long combinationId, time; public String source; }
    public static class ElementCollect { public long oid, time; public int userId; public String source, title; public List<Map<String, Object>> audios; }
    public static class Order { public String sn, productSn, title, amount, payMethod; public int userId, status; public long time; } // status 1 unpaid, 2 paid
    public static class Report { public int id, userId, type = 1, difficulty = 2, duration, status; public long start, last; public boolean cleared; }
    public static class Product { public String sn, name, priceStr, promotionPriceStr, rawPriceStr, html, group; public int vipDays; }
    public static class Banner { public String target, title, cover, schema; }
    public static class Protocol { public String type, name, text; }
    public static class Cover { public String uuid, name; }
    public static class Sms { public String phone, code; public int type; public long time; }

    public final List<User> users = new ArrayList<>();
    public final Map<String, User> byToken = new HashMap<>();
    public final Map<String, User> byDevice = new HashMap<>();
    public final Map<Long, Element> elements = new LinkedHashMap<>();
    public final Map<String, Audio> audios = new LinkedHashMap<>();
    public final Map<Long, Combination> combinations = new LinkedHashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Collect> collects = new ArrayList<>();
    public final List<ElementCollect> elementCollects = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<Protocol> protocols = new ArrayList<>();
    public final List<Cover> covers = new ArrayList<>();
    public final Map<String, Sms> sms = new HashMap<>();
    public final Path uploadDir;
    public final String base; // http://127.0.0.1:<port>
    final SecureRandom random = new SecureRandom();
    private int nextUserId = 1, nextId = 1;
    private long nextOid = 1000;

    State(JsonObject seed, String base) throws Exception {
        this.base = base;
        uploadDir = Files.createTempDirectory("backend-uploads");
        uploadDir.toFile().deleteOnExit();
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(seed, "protocols")) {
            JsonObject o = e.getAsJsonObject();
            Protocol p = new Protocol(); p.type = s(o, "type"); p.name = s(o, "name"); p.text = s(o, "text");
            protocols.add(p);
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(s(o, "role"));
            if (o.has("id") && i(o, "id") != u.id) throw new IllegalStateException("seed users must be numbered 1.. in order");
            u.phone = s(o, "phone"); u.nickName = s(o, "nickName"); u.sex = s(o, "sex"); u.birthday = s(o, "birthday");
            u.address = s(o, "address"); u.latitude = d(o, "latitude"); u.longitude = d(o, "longitude");
            u.score = i(o, "score"); u.seedCount = i(o, "seedCount");
            u.created = now - i(o, "daysAgo") * DAY;
            if (o.has("vipDays")) u.vipUntil = now + i(o, "vipDays") * DAY - 60000;
            if (o.has("lastDayDaysAgo")) u.lastDay = Api.isoTime(now - i(o, "lastDayDaysAgo") * DAY - i(o, "id") * 3600_000L);
            if (o.has("token")) addToken(u, s(o, "token"));
        }
        int n = 0;
        for (JsonElement e : arr(seed, "elements")) {
            JsonObject o = e.getAsJsonObject();
            Element el = new Element(); el.oid = o.get("oid").getAsLong(); el.parent = o.has("parent") ? o.get("parent").getAsLong() : 0;
            el.name = s(o, "name"); el.source = s(o, "source");
            elements.put(el.oid, el);
            if (o.has("vip") || o.has("consonant") || o.has("audio")) {
                Audio a = new Audio();
                a.uuid = UUID.nameUUIDFromBytes(("audio-" + el.oid).getBytes(StandardCharsets.UTF_8)).toString();
                a.name = el.name; a.vip = b(o, "vip"); a.consonant = b(o, "consonant"); a.elementId = el.oid;
                a.pitch = 220 * Math.pow(2, (n++ * 2) / 12.0);
                el.audio = a; audios.put(a.uuid, a);
            }
        }
        for (Element el : elements.values()) {
            Element p = elements.get(el.parent);
            if (p != null) { p.children.add(el); if (el.source == null) el.source = p.source; }
        }
        for (Element el : elements.values()) if (el.source == null) el.source = sourceOf(el);
        for (Element el : elements.values()) if (el.audio != null) el.audio.source = el.source;
        for (JsonElement e : arr(seed, "combinations")) {
            JsonObject o = e.getAsJsonObject();
            Combination c = new Combination();
            c.oid = o.get("oid").getAsLong(); c.source = s(o, "source"); c.target = s(o, "target");
            c.title = s(o, "title"); c.longTitle = s(o, "longTitle"); c.textContent = s(o, "text");
            c.cover = o.has("cover") ? s(o, "cover") : "cover-" + c.oid; c.address = s(o, "address");
            c.latitude = d(o, "latitude"); c.longitude = d(o, "longitude");
            c.authorId = o.has("author") ? i(o, "author") : null;
            c.comVip = b(o, "comVip"); c.isPublic = !o.has("isPublic") || b(o, "isPublic");
            c.playCount = i(o, "playCount"); c.created = now - i(o, "daysAgo") * DAY - c.oid * 1000;
            for (JsonElement a : arr(o, "audios")) {
                Element el = elements.get(a.getAsLong());
                if (el != null && el.audio != null) { c.audios.add(audioView(el.audio)); c.elementId = el.parent; }
            }
            combinations.put(c.oid, c);
            nextOid = Math.max(nextOid, c.oid + 1);
        }
        for (JsonElement e : arr(seed, "comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment(); c.id = nextId++; c.combinationId = o.get("combination").getAsLong(); c.userId = i(o, "user");
            c.content = s(o, "content"); c.time = now - i(o, "hoursAgo") * 3600_000L; comments.add(c);
        }
        for (JsonElement e : arr(seed, "likes")) {
            JsonArray a = e.getAsJsonArray(); combinations.get(a.get(1).getAsLong()).likes.add(a.get(0).getAsInt());
        }
        for (JsonElement e : arr(seed, "collects")) {
            JsonArray a = e.getAsJsonArray(); Combination c = combinations.get(a.get(1).getAsLong());
            Collect k = new Collect(); k.userId = a.get(0).getAsInt(); k.combinationId = c.oid; k.source = c.source; k.time = now - collects.size() * 60000L;
            collects.add(0, k);
        }
        for (JsonElement e : arr(seed, "elementCollects")) {
            JsonObject o = e.getAsJsonObject();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement a : arr(o, "audios")) list.add(audioView(elements.get(a.getAsLong()).audio));
            addElementCollect(i(o, "user"), s(o, "source"), s(o, "title"), list);
        }
        for (JsonElement e : arr(seed, "productGroups")) {
            JsonObject g = e.getAsJsonObject();
            for (JsonElement pe : arr(g, "list")) {
                JsonObject o = pe.getAsJsonObject();
                Product p = new Product(); p.group = s(g, "title"); p.sn = s(o, "sn"); p.name = s(o, "name");
                p.priceStr = s(o, "priceStr"); p.promotionPriceStr = s(o, "promotionPriceStr"); p.rawPriceStr = s(o, "rawPriceStr");
                p.html = s(o, "html"); p.vipDays = i(o, "vipDays"); products.add(p);
            }
        }
        for (JsonElement e : arr(seed, "orders")) {
            JsonObject o = e.getAsJsonObject();
            Order ord = newOrder(userById(i(o, "user")), product(s(o, "product")), s(o, "payMethod"));
            ord.status = i(o, "status"); ord.time = now - i(o, "daysAgo") * DAY;
        }
        for (JsonElement e : arr(seed, "reports")) {
            JsonObject o = e.getAsJsonObject();
            Report r = newReport(userById(i(o, "user")), now - i(o, "daysAgo") * DAY - 2 * 3600_000L);
            r.duration = i(o, "secs"); r.last = r.start + r.duration * 1000L; r.status = r.duration >= 60 ? 1 : 0;
        }
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("banners").entrySet())
            for (JsonElement e : t.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Banner b = new Banner(); b.target = t.getKey(); b.title = s(o, "title"); b.schema = s(o, "schema");
                b.cover = "banner-" + t.getKey() + "-" + banners.size(); banners.add(b);
            }
        for (JsonElement e : arr(seed, "covers")) {
            Cover c = new Cover(); c.name = e.getAsString();
            c.uuid = UUID.nameUUIDFromBytes(("cover-" + c.name).getBytes(StandardCharsets.UTF_8)).toString(); covers.add(c);
        }
    }

    static JsonObject loadSeed() throws Exception {
        String rel = "stubs/server/backend/seed.json";
        File f = new File(rel);
        if (!f.isFile()) {
            try {
                Path p = Paths.get(State.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                for (; p != null && !f.isFile(); p = p.getParent()) f = p.resolve(rel).toFile();
            } catch (Exception ignored) { }
        }
        try (InputStream in = f.isFile() ? Files.newInputStream(f.toPath()) : State.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found (looked for " + rel + ")");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return new JsonParser().parse(r).getAsJsonObject(); }
        }
    }

    // ---------- helpers tests may use ----------
    public synchronized String smsCode(String phone) { Sms s = sms.get(phone); return s == null ? null : s.code; }
    public synchronized User user(String token) { return token == null ? null : byToken.get(token); }
    public synchronized User userByPhone(String phone) { for (User u : users) if (phone != null && phone.equals(u.phone)) return u; return null; }
    public synchronized User userById(int id) { for (User u : users) if (u.id == id) return u; return null; }
    public synchronized Combination combination(long oid) { return combinations.get(oid); }
    public synchronized List<Combination> myList(User u) {
        List<Combination> out = new ArrayList<>();
        for (Combination c : combinations.values()) if (u != null && Integer.valueOf(u.id).equals(c.authorId)) out.add(c);
        out.sort((a, b) -> Long.compare(b.created, a.created));
        return out;
    }
    public synchronized List<Comment> comments(long oid) {
        List<Comment> out = new ArrayList<>();
        for (int k = comments.size() - 1; k >= 0; k--) if (comments.get(k).combinationId == oid) out.add(comments.get(k));
        return out;
    }
    public synchronized boolean collected(User u, long oid) { return findCollect(u.id, oid) != null; }
    public synchronized int collectCount(long oid) { int n = 0; for (Collect k : collects) if (k.combinationId == oid) n++; return n; }
    public synchronized List<Order> orders(User u) {
        List<Order> out = new ArrayList<>();
        for (int k = orders.size() - 1; k >= 0; k--) if (orders.get(k).userId == u.id) out.add(orders.get(k));
        return out;
    }
    public synchronized List<Report> reports(User u) {
        List<Report> out = new ArrayList<>();
        for (Report r : reports) if (r.userId == u.id && !r.cleared) out.add(r);
        return out;
    }

    // ---------- internal ----------
    User newUser(String role) {
        User u = new User(); u.id = nextUserId++; u.role = role == null ? "guest" : role; u.created = System.currentTimeMillis();
        users.add(u); return u;
    }
    String newToken(User u) {
        byte[] b = new byte[12]; random.nextBytes(b);
        StringBuilder sb = new StringBuilder(u.isGuest() ? "g" : "u").append(u.id).append('-');
        for (byte x : b) sb.append(String.format("%02x", x));
        addToken(u, sb.toString()); return sb.toString();
    }
    void addToken(User u, String t) { u.tokens.add(t); byToken.put(t, u); }
    Product product(String sn) { for (Product p : products) if (p.sn.equals(sn)) return p; return null; }
    long newOid() { return nextOid++; }
    int newId() { return nextId++; }
    Collect findCollect(int uid, long oid) { for (Collect k : collects) if (k.userId == uid && k.combinationId == oid) return k; return null; }
    ElementCollect addElementCollect(int uid, String source, String title, List<Map<String, Object>> audios) {
        ElementCollect ec = new ElementCollect(); ec.oid = newOid(); ec.userId = uid; ec.source = source; ec.title = title;
        ec.audios = audios; ec.time = System.currentTimeMillis(); elementCollects.add(ec); return ec;
    }
    Order newOrder(User u, Product p, String payMethod) {
        Order o = new Order(); o.userId = u.id; o.productSn = p.sn; o.title = p.name; o.amount = p.priceStr.replace("¥", "");
        o.payMethod = payMethod; o.status = 1; o.time = System.currentTimeMillis();
        o.sn = String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", new Date(o.time), orders.size() + 1);
        orders.add(o); return o;
    }
    Report newReport(User u, long start) {
        Report r = new Report(); r.id = nextId++; r.userId = u.id; r.start = start; r.last = start; reports.add(r); return r;
    }
    String sourceOf(Element el) {
        for (Element p = el; p != null; p = elements.get(p.parent)) if (p.source != null) return p.source;
        return null;
    }
    /** AudioResult as the app reads it; icon URLs are absolute. */
    Map<String, Object> audioView(Audio a) {
        Map<String, Object> m = new LinkedHashMap<>();
        Element el = elements.get(a.elementId);
        m.put("uuid", a.uuid); m.put("name", a.name); m.put("mark", a.name); m.put("fileType", "wav"); m.put("isVip", a.vip);
        m.put("audioUuid", a.uuid); m.put("isConsonant", a.consonant); m.put("duration", String.valueOf(Media.AUDIO_SECONDS));
        m.put("version", "1"); m.put("source", a.source); m.put("elementId", a.elementId); m.put("elementName", el == null ? a.name : el.name);
        List<Map<String, Object>> icons = new ArrayList<>();
        for (String act : new String[]{"default", "press", "disable"}) {
            Map<String, Object> i = new LinkedHashMap<>(); i.put("url", url("/img/icon-" + a.elementId + "-" + act + ".png")); i.put("action", act); icons.add(i);
        }
        m.put("icons", icons); m.put("volume", 100);
        return m;
    }

    /** Absolute URL of a path served by this server. */
    public String url(String path) { return base + "/jianshenzhuangapi" + path; }

    static JsonArray arr(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }
    static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }
    static int i(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }
    static boolean b(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean(); }
    static Double d(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : null; }
}
