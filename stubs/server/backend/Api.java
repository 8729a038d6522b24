// Stand-in for the app's backend server (which cannot be had): the JSON endpoints, answering with the app's field names.
package backend;

import backend.State.*;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Maps an endpoint name and its JSON body to a handler through call, which wraps the body in a Req
 * and returns plain maps and lists built with LinkedHashMap, so Gson writes their keys in
 * insertion order. Every handler reads and changes the one shared State (users, tokens, SMS codes,
 * combinations, comments, collects, orders and reports), so changes are visible to the next call.
 * Req reads fields from param and can take the token from param when the top-level one is empty.
 * Req.page treats querySetting.pageIndex as an item offset rather than a page number, with a
 * default size of 10: for example, pageIndex 20 and pageSize 5 return items 20 to 24. Callers are
 * found by token or by device id through resolve, and registered refuses a missing caller with
 * code 18 and a guest with code 17. Errors leave as Fail, which carries a numeric code and a
 * message shown to the user.
 */
final class Api {
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final Set<String> ENDPOINTS = new HashSet<>(Arrays.asList(
            "config/protocol", "user/guest", "sms/validate", "user/reg", "user/login", "user/profile", "user/updateProfile",
            "user/queryUserList", "billboard/list", "combination/top5", "combination/latestList", "combination/hottestList",
            "combination/myList", "combination/collectList", "combination/collectOrgList",
            "combination/detail", "combination/commentList", "combination/comment", "combination/favorite", "combination/collect",
            "combination/playCount", "combination/covers", "combination/new", "element/deep", "element/collect",
            "element/collectList", "element/consonant", "product/rechargeListGroup", "order/new",
            "order/pay", "order/list", "jsz/start_train", "jsz/update_train", "jsz/train_list", "jsz/clear_history",
            "detect_banner/detail"));
    static final String[] SOURCES = {"soul", "life", "comb", "jsz_start", "jsz_articles", "jsz_selfshare"};
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
            FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    final State st;
    final Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    boolean verbose;

    Api(State st) { this.st = st; }

    /** One request body: top-level token, querySetting and param. */
    final class Req {
        final JsonObject body, p;
        Req(JsonObject body) {
            this.body = body;
            p = body.has("param") && body.get("param").isJsonObject() ? body.getAsJsonObject("param") : new JsonObject();
        }
        String token() { String t = State.s(body, "token"); return t == null || t.isEmpty() ? State.s(p, "token") : t; }
        String str(String k) { try { return State.s(p, k); } catch (RuntimeException e) { throw bad(k); } }
        Long lng(String k) { try { return p.has(k) && !p.get(k).isJsonNull() ? p.get(k).getAsLong() : null; } catch (RuntimeException e) { throw bad(k); } }
        int num(String k) { Long v = lng(k); return v == null ? 0 : v.intValue(); }
        Double dbl(String k) { try { return State.d(p, k); } catch (RuntimeException e) { throw bad(k); } }
        boolean bool(String k) { try { return State.b(p, k); } catch (RuntimeException e) { throw bad(k); } }
        List<Map<String, Object>> maps(String k) {
            if (!p.has(k) || !p.get(k).isJsonArray()) return new ArrayList<>();
            return gson.fromJson(p.get(k), new TypeToken<List<Map<String, Object>>>() { }.getType());
        }
        <T> List<T> page(List<T> all) {
            JsonObject q = body.has("querySetting") && body.get("querySetting").isJsonObject() ? body.getAsJsonObject("querySetting") : null;
            if (q == null) return all;
            int from = Math.max(0, State.i(q, "pageIndex")), size = State.i(q, "pageSize") > 0 ? State.i(q, "pageSize") : 10;
            return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
        private Fail bad(String k) { return new Fail(2, "参数错误: " + k); }
    }

    Object call(String ep, JsonObject body) {
        Req r = new Req(body);
        switch (ep) {
            case "config/protocol": return protocols();
            case "user/guest": return guest(r);
            case "sms/validate": return sms(r);
            case "user/reg": case "user/login": return login(r);
            case "user/profile": { User u = registered(r); return userView(u, u.tokens.contains(r.token()) ? r.token() : u.token(), true); }
            case "user/updateProfile": return updateProfile(r);
            case "user/queryUserList": return userList(r);
            case "billboard/list": return banners(r.str("target"));
            case "combination/top5": return top5(r);
            case "combination/latestList": return r.page(groups(list(r.str("source"), null, false)));
            case "combination/hottestList": return r.page(groups(list(r.str("source"), null, true)));
            case "combination/myList": return r.page(groups(bySource(st.myList(registered(r)), r.str("source"))));
            case "combination/collectList": return r.page(groups(collected(registered(r), r.str("source"))));
            case "combination/collectOrgList": return r.page(groups(list(r.str("source"), true, false)));
            case "combination/detail": return detail(combination(r, registeredOrNull(r)), registeredOrNull(r));
            case "combination/commentList": return r.page(commentList(r));
            case "combination/comment": return comment(r);
            case "combination/favorite": return favorite(r);
            case "combination/collect": return collect(r);
            case "combination/playCount": { Long id = r.lng("combinationId"); Combination c = id == null ? null : st.combinations.get(id); if (c != null) c.playCount++; return null; }
            case "combination/covers": return covers(r);
            case "combination/new": return publish(r);
            case "element/deep": return elementTree(r);
            case "element/collect": return elementCollect(r);
            case "element/collectList": return r.page(elementCollectList(r));
            case "element/consonant": return consonant(r);
            case "product/rechargeListGroup": return productGroups();
            case "order/new": case "order/pay": return order(r, ep.endsWith("new"));
            case "order/list": return r.page(orderList(r));
            case "jsz/start_train": case "jsz/update_train": case "jsz/clear_history": return train(r, ep.substring(4));
            case "jsz/train_list": { User u = registered(r); Map<String, Object> m = stats(u); m.put("train_list", trainList(u)); return m; }
            case "detect_banner/detail": return map("seedCount", registered(r).seedCount, "isBlessing", false);
            default: throw new Fail(404, "接口不存在");
        }
    }

    // ---------------- users ----------------
    User resolve(String token) {
        if (token == null || token.isEmpty()) return null;
        User u = st.byToken.get(token);
        return u != null ? u : st.byDevice.get(token);
    }
    User registeredOrNull(Req r) { User u = resolve(r.token()); return u == null || u.isGuest() ? null : u; }
    User registered(Req r) {
        User u = resolve(r.token());
        if (u == null) throw new Fail(18, "请先登录");
        if (u.isGuest()) throw new Fail(17, "请先注册");
        return u;
    }

    Object guest(Req r) {
        String tok = r.token();
        User u = resolve(tok);
        if (u == null) {
            u = st.newUser("guest");
            u.nickName = "游客" + u.id;
            if (tok != null && !tok.isEmpty()) { u.deviceId = tok; st.byDevice.put(tok, u); }
            st.newToken(u);
        }
        return userView(u, u.token(), true);
    }

    static boolean phoneOk(String phone) { return phone != null && phone.matches("1[3-9]\\d{9}"); }

    Object sms(Req r) {
        String phone = r.str("phone");
        if (!phoneOk(phone)) throw new Fail(3, "请输入正确的手机号");
        Sms s = new Sms();
        s.phone = phone; s.type = r.num("type"); s.time = System.currentTimeMillis();
        int len = 4 + st.random.nextInt(3);
        StringBuilder c = new StringBuilder();
        for (int k = 0; k < len; k++) c.append(st.random.nextInt(10));
        s.code = c.toString();
        st.sms.put(phone, s);
        if (verbose) System.out.println("[sms] code for " + phone + ": " + s.code);
        return new LinkedHashMap<>(); // the code is not in the answer: it "went to the phone"
    }

    /** user/reg and user/login: both accept a new or a known phone once the SMS code matches. */
    Object login(Req r) {
        String phone = r.str("phone"), code = r.str("ValidateCode");
        if (!phoneOk(phone)) throw new Fail(3, "请输入正确的手机号");
        if (code == null || code.trim().isEmpty()) throw new Fail(4, "请输入验证码");
        Sms s = st.sms.get(phone);
        if (s == null || !s.code.equals(code.trim())) throw new Fail(4, "验证码错误");
        if (System.currentTimeMillis() - s.time > 10 * 60_000L) throw new Fail(5, "验证码已过期，请重新获取");
        st.sms.remove(phone);
        String tok = r.token();
        User caller = resolve(tok), acct = st.userByPhone(phone);
        if (acct == null) {
            if (caller != null && caller.isGuest()) {
                acct = caller;
                for (String t : acct.tokens) st.byToken.remove(t); // guest tokens end here
                acct.tokens.clear();
                acct.role = "normal"; acct.created = System.currentTimeMillis();
            } else acct = st.newUser("normal");
            acct.phone = phone; acct.nickName = "用户" + phone.substring(7);
        }
        String device = caller != null ? caller.deviceId : (tok != null && !tok.isEmpty() ? tok : null);
        if (device != null) { st.byDevice.put(device, acct); if (acct.deviceId == null) acct.deviceId = device; }
        return userView(acct, st.newToken(acct), true);
    }

    Object updateProfile(Req r) {
        User u = registered(r);
        boolean any = false;
        String nick = r.str("nickName"), sex = r.str("sex"), birthday = r.str("birthday"), address = r.str("address"), avatar = r.str("avatar");
        if (nick != null) {
            nick = nick.trim();
            if (nick.isEmpty()) throw new Fail(6, "昵称不能为空");
            if (nick.length() > 20) throw new Fail(6, "昵称不能超过20个字");
            u.nickName = nick; any = true;
        }
        if (sex != null) {
            if (!Arrays.asList("male", "female", "secret").contains(sex)) throw new Fail(7, "性别无效");
            u.sex = sex; any = true;
        }
        if (birthday != null) {
            try { if (LocalDate.parse(birthday.trim()).isAfter(LocalDate.now())) throw new Fail(8, "生日不能晚于今天"); }
            catch (java.time.format.DateTimeParseException e) { throw new Fail(8, "生日格式应为 yyyy-MM-dd"); }
            u.birthday = birthday.trim(); any = true;
        }
        if (address != null) {
            u.address = address.trim().isEmpty() ? null : address.trim();
            u.latitude = r.dbl("latitude"); u.longitude = r.dbl("longitude"); any = true;
        }
        if (avatar != null) {
            byte[] img;
            String b64 = avatar.contains("base64,") ? avatar.substring(avatar.indexOf("base64,") + 7) : avatar;
            try { img = Base64.getMimeDecoder().decode(b64.trim()); } catch (IllegalArgumentException e) { img = new byte[0]; }
            String type = Media.imageType(img);
            if (type == null) throw new Fail(9, "头像图片无效");
            String name = "avatar-" + u.id + "-" + System.nanoTime() + "." + type.substring(6).replace("jpeg", "jpg");
            try { Files.write(st.uploadDir.resolve(name), img); } catch (Exception e) { throw new Fail(9, "头像保存失败"); }
            u.avatarFile = name; any = true;
        }
        if (!any) throw new Fail(10, "没有要修改的资料");
        return userView(u, null, true);
    }

    Object userList(Req r) {
        int type = r.num("type");
        if (type != 1 && type != 2) throw new Fail(11, "列表类型无效");
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : st.users) // type 2 (latest trainers) lists only people who have trained
            if (!u.isGuest() && (type == 1 || u.lastDay != null || !st.reports(u).isEmpty())) out.add(userView(u, null, false));
        if (type == 1) out.sort((a, b) -> (Integer) b.get("score") - (Integer) a.get("score"));
        else out.sort((a, b) -> ((String) b.get("last_day")).compareTo((String) a.get("last_day")));
        return out;
    }

    static String roleType(User u) {
        if (u.isGuest() || "admin".equals(u.role)) return u.role;
        return u.isVip() ? "vip" : "normal";
    }

    String avatarUrl(User u) { return u == null ? st.url("/img/avatar-official.png") : u.avatarFile != null ? st.url("/upload/" + u.avatarFile) : st.url("/img/avatar-" + u.id + ".png"); }

    Map<String, Object> userView(User u, String token, boolean self) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (self) m.put("token", token != null ? token : u.token());
        m.put("avatarUrl", avatarUrl(u));
        m.put("nickName", u.nickName);
        m.put("phone", u.phone == null ? null : self ? u.phone : u.phone.substring(0, 3) + "****" + u.phone.substring(7));
        String rt = roleType(u);
        Map<String, Object> role = new LinkedHashMap<>();
        role.put("type", rt);
        role.put("name", rt.equals("guest") ? "游客" : rt.equals("vip") ? "VIP会员" : rt.equals("admin") ? "管理员" : "普通用户");
        role.put("level", rt.equals("guest") ? 0 : rt.equals("normal") ? 1 : rt.equals("vip") ? 2 : 9);
        m.put("role", role);
        long left = u.vipUntil - System.currentTimeMillis();
        m.put("vipDays", left > 0 ? (int) ((left + State.DAY - 1) / State.DAY) : 0);
        m.put("isVIP", u.isVip());
        m.put("birthday", u.birthday);
        m.put("address", u.address);
        m.put("longitude", u.longitude == null ? 0.0 : u.longitude);
        m.put("latitude", u.latitude == null ? 0.0 : u.latitude);
        int collects = 0;
        for (Collect k : st.collects) if (k.userId == u.id) collects++;
        for (ElementCollect k : st.elementCollects) if (k.userId == u.id) collects++;
        m.put("collectCount", collects);
        m.put("sex", u.sex);
        m.put("sexStr", u.sex == null ? null : u.sex.equals("male") ? "男" : u.sex.equals("female") ? "女" : "保密");
        m.put("seedCount", u.seedCount);
        m.putAll(stats(u));
        return m;
    }

    /** Training counters shared by UserResult and JszTrainListResult. */
    Map<String, Object> stats(User u) {
        List<Report> rs = st.reports(u);
        TreeSet<LocalDate> days = new TreeSet<>();
        int total = 0, max = 0, cur = 0;
        long last = 0;
        for (Report r : rs) {
            days.add(date(r.start)); total += r.duration; max = Math.max(max, r.duration);
            if (r.last >= last) { last = r.last; cur = r.duration; }
        }
        int best = 0, run = 0;
        LocalDate prev = null;
        for (LocalDate d : days) { run = prev != null && prev.plusDays(1).equals(d) ? run + 1 : 1; best = Math.max(best, run); prev = d; }
        int now = prev != null && !prev.isBefore(LocalDate.now().minusDays(1)) ? run : 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total_times", rs.size()); m.put("total_days", days.size()); m.put("max_consis_days", best); m.put("cur_consis_days", now);
        m.put("total_secs", total); m.put("total_secs_single_max", max); m.put("cur_single_secs", cur);
        m.put("last_day", last > 0 ? isoTime(last) : u.lastDay != null ? u.lastDay : isoTime(u.created));
        m.put("score", u.score + total / 60);
        return m;
    }

    // ---------------- config, banners, products ----------------
    Object protocols() {
        List<Object> l = new ArrayList<>();
        for (Protocol p : st.protocols)
            l.add(map("type", p.type, "name", p.name, "url", p.type.equals("ServerMode") ? st.url("/config/servermode/" + p.text) : st.url("/html/protocol/" + p.type + ".html")));
        return l;
    }

    Object banners(String target) {
        List<Object> l = new ArrayList<>();
        for (Banner b : st.banners) if (b.target.equals(target)) l.add(map("title", b.title, "coverUrl", st.url("/img/" + b.cover + ".png"), "schema", b.schema.startsWith("/") ? st.url(b.schema) : b.schema));
        return l;
    }

    Map<String, Object> productView(Product p) {
        return map("sn", p.sn, "name", p.name, "priceStr", p.priceStr, "promotionPriceStr", p.promotionPriceStr, "rawPriceStr", p.rawPriceStr, "html", p.html);
    }

    Object productGroups() {
        Map<String, List<Object>> g = new LinkedHashMap<>();
        for (Product p : st.products) g.computeIfAbsent(p.group, k -> new ArrayList<>()).add(productView(p));
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : g.entrySet()) l.add(map("title", e.getKey(), "list", e.getValue()));
        return l;
    }

    // ---------------- combinations ----------------
    List<Combination> list(String source, Boolean official, boolean hottest) {
        List<Combination> l = new ArrayList<>();
        for (Combination c : st.combinations.values())
            if (c.isPublic && (source == null || source.isEmpty() ? Arrays.asList(SOURCES).contains(c.source) : source.equals(c.source))
                    && (official == null || official == (c.authorId == null))) l.add(c);
        l.sort(hottest ? (a, b) -> a.playCount != b.playCount ? b.playCount - a.playCount : Long.compare(b.created, a.created)
                : (a, b) -> Long.compare(b.created, a.created));
        return l;
    }

    static List<Combination> bySource(List<Combination> l, String source) {
        if (source == null || source.isEmpty()) return l;
        List<Combination> out = new ArrayList<>();
        for (Combination c : l) if (source.equals(c.source)) out.add(c);
        return out;
    }

    List<Combination> collected(User u, String source) {
        List<Combination> l = new ArrayList<>();
        List<Collect> ks = new ArrayList<>(st.collects);
        ks.sort((a, b) -> Long.compare(b.time, a.time));
        for (Collect k : ks) if (k.userId == u.id) l.add(st.combinations.get(k.combinationId));
        return bySource(l, source);
    }

    int commentCount(long oid) { int n = 0; for (Comment c : st.comments) if (c.combinationId == oid) n++; return n; }

    Map<String, Object> counts(Combination c) {
        return map("oid", c.oid, "source", c.source, "title", c.title, "longTitle", c.longTitle, "coverUrl", st.url("/img/" + c.cover + ".png"),
                "coverMediumUrl", st.url("/img/" + c.cover + ".png"), "contentUrl", st.url("/html/combination/" + c.oid + ".html"),
                "favoriteCount", c.likes.size(), "collectCount", st.collectCount(c.oid), "commentCount", commentCount(c.oid));
    }

    List<Object> groups(List<Combination> l) {
        List<Object> out = new ArrayList<>();
        for (Combination c : l) {
            Map<String, Object> m = counts(c);
            m.putAll(map("avatarUrl", avatarUrl(author(c)), "address", c.address, "longitude", c.longitude, "latitude", c.latitude,
                    "comVip", c.comVip, "audios", c.audios, "detailUrl", m.get("contentUrl"), "textContent", c.textContent, "playCount", c.playCount));
            out.add(m);
        }
        return out;
    }

    User author(Combination c) { return c.authorId == null ? null : st.userById(c.authorId); }

    Object top5(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupName", r.str("target"));
        for (String s : SOURCES) {
            List<Object> l = new ArrayList<>();
            for (Combination c : list(s, null, true)) {
                if (l.size() == 5) break;
                Map<String, Object> x = counts(c);
                x.putAll(map("playCount", c.playCount, "playCountStr", c.playCount >= 10000 ? String.format("%.1f万", c.playCount / 10000.0) : String.valueOf(c.playCount),
                        "comVip", c.comVip, "isPublic", c.isPublic));
                l.add(x);
            }
            m.put(s, l);
        }
        return m;
    }

    Combination combination(Req r, User viewer) {
        Long id = r.lng("combinationId");
        Combination c = id == null ? null : st.combinations.get(id);
        if (c == null || (!c.isPublic && (viewer == null || !Integer.valueOf(viewer.id).equals(c.authorId)))) throw new Fail(12, "内容不存在或已删除");
        return c;
    }

    Object detail(Combination c, User viewer) {
        Map<String, Object> m = counts(c);
        User a = author(c);
        m.putAll(map("avatarUrl", avatarUrl(a), "author", a == null ? "官方" : a.nickName, "address", c.address, "audios", c.audios,
                "longitude", c.longitude, "latitude", c.latitude, "textContent", c.textContent));
        if (viewer != null) { m.put("isFavorite", c.likes.contains(viewer.id)); m.put("isCollect", st.collected(viewer, c.oid)); }
        return m;
    }

    Map<String, Object> commentView(Comment c) {
        User u = st.userById(c.userId);
        return map("avatarUrl", avatarUrl(u), "nickName", u == null ? "" : u.nickName, "content", c.content, "time", fmt(FULL, c.time));
    }

    List<Object> commentList(Req r) {
        List<Object> l = new ArrayList<>();
        Long id = r.lng("combinationId");
        if (id != null) for (Comment c : st.comments(id)) l.add(commentView(c));
        return l;
    }

    Object comment(Req r) {
        User u = registered(r);
        Combination c = combination(r, u);
        String text = r.str("content");
        if (text == null || text.trim().isEmpty()) throw new Fail(13, "评论内容不能为空");
        if (text.length() > 500) throw new Fail(13, "评论不能超过500字");
        Comment k = new Comment();
        k.id = st.newId(); k.userId = u.id; k.combinationId = c.oid; k.content = text.trim(); k.time = System.currentTimeMillis();
        st.comments.add(k);
        Map<String, Object> m = commentView(k);
        m.put("count", commentCount(c.oid));
        return m;
    }

    Object favorite(Req r) {
        User u = registered(r);
        Combination c = combination(r, u);
        boolean on = !c.likes.remove(u.id);
        if (on) c.likes.add(u.id);
        return map("count", c.likes.size(), "isSelected", on);
    }

    Object collect(Req r) {
        User u = registered(r);
        Combination c = combination(r, u);
        Collect k = st.findCollect(u.id, c.oid);
        if (k != null) st.collects.remove(k);
        else {
            k = new Collect(); k.userId = u.id; k.combinationId = c.oid; k.time = System.currentTimeMillis();
            k.source = r.str("source") != null ? r.str("source") : c.source;
            st.collects.add(k);
        }
        return map("count", st.collectCount(c.oid), "isSelected", st.findCollect(u.id, c.oid) != null);
    }

    Object covers(Req r) {
        registered(r);
        List<Object> l = new ArrayList<>();
        for (Cover c : st.covers) l.add(map("url", st.url("/img/cover-" + c.name + ".png"), "uuid", c.uuid, "isSelected", false));
        return l;
    }

    /** Audio maps as posted, checked against the known audios and completed from them. */
    List<Map<String, Object>> postedAudios(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : r.maps("audios")) {
            Object id = a.get("uuid") != null ? a.get("uuid") : a.get("audioUuid");
            Audio known = id == null ? null : st.audios.get(id.toString());
            if (known == null) continue;
            Map<String, Object> m = st.audioView(known);
            if (a.get("volume") instanceof Number) m.put("volume", ((Number) a.get("volume")).intValue());
            out.add(m);
        }
        return out;
    }

    Object publish(Req r) {
        User u = registered(r);
        String title = r.str("title");
        if (title == null || title.trim().isEmpty()) throw new Fail(14, "请输入标题");
        List<Map<String, Object>> audios = postedAudios(r);
        if (audios.isEmpty()) throw new Fail(15, "请选择要分享的声音");
        Combination c = new Combination();
        c.oid = st.newOid(); c.authorId = u.id; c.created = System.currentTimeMillis();
        c.source = r.str("source") == null ? "comb" : r.str("source"); c.target = r.str("target");
        c.title = title.trim(); c.textContent = r.str("textContent") == null ? "" : r.str("textContent").trim();
        c.longTitle = c.textContent.isEmpty() ? c.title : c.textContent.length() > 40 ? c.textContent.substring(0, 40) : c.textContent;
        c.cover = "cover-default";
        for (Cover k : st.covers) if (k.uuid.equals(r.str("cover"))) c.cover = "cover-" + k.name;
        String addr = r.str("address");
        if (addr != null && !addr.trim().isEmpty() && !addr.equals("不显示位置")) { c.address = addr.trim(); c.latitude = r.dbl("latitude"); c.longitude = r.dbl("longitude"); }
        c.isPublic = r.bool("isPublic");
        Long el = r.lng("elementId");
        c.elementId = el == null ? 0 : el;
        c.audios = audios;
        for (Map<String, Object> a : audios) if (Boolean.TRUE.equals(a.get("isVip"))) c.comVip = true;
        st.combinations.put(c.oid, c);
        return null;
    }

    // ---------------- elements ----------------
    Map<String, Object> elementView(Element e, int depth) {
        List<Object> kids = new ArrayList<>(), audios = new ArrayList<>();
        if (depth > 1) for (Element k : e.children) kids.add(elementView(k, depth - 1));
        if (e.audio != null) audios.add(st.audioView(e.audio));
        return map("title", e.name, "name", e.name, "oid", e.oid, "source", e.source, "elementType", e.elementType(), "audios", audios, "list", kids);
    }

    Object elementTree(Req r) {
        Long parent = r.lng("parentID");
        if (parent == null) parent = r.lng("parentId");
        Element p = st.elements.get(parent == null ? 1L : parent);
        List<Object> l = new ArrayList<>();
        int depth = Math.max(1, r.num("deep"));
        if (p != null) for (Element k : p.children) l.add(elementView(k, depth));
        return l;
    }

    Object elementCollect(Req r) {
        User u = registered(r);
        String source = r.str("source");
        if (source == null || source.isEmpty()) throw new Fail(2, "参数错误: source");
        List<Map<String, Object>> audios = postedAudios(r);
        if (audios.isEmpty()) throw new Fail(15, "请选择要收藏的声音");
        Set<Object> ids = new HashSet<>();
        StringBuilder title = new StringBuilder();
        for (Map<String, Object> a : audios) { ids.add(a.get("uuid")); title.append(title.length() > 0 ? "+" : "").append(a.get("name")); }
        for (ElementCollect ec : st.elementCollects) {
            Set<Object> has = new HashSet<>();
            for (Map<String, Object> a : ec.audios) has.add(a.get("uuid"));
            if (ec.userId == u.id && source.equals(ec.source) && has.equals(ids)) { st.elementCollects.remove(ec); return null; } // toggle off
        }
        st.addElementCollect(u.id, source, title.toString(), audios);
        return null;
    }

    List<Object> elementCollectList(Req r) {
        User u = registered(r);
        String source = r.str("source");
        List<Object> l = new ArrayList<>();
        for (int k = st.elementCollects.size() - 1; k >= 0; k--) {
            ElementCollect ec = st.elementCollects.get(k);
            if (ec.userId == u.id && (source == null || source.equals(ec.source)))
                l.add(map("title", ec.title, "name", ec.title, "oid", ec.oid, "source", ec.source, "elementType", 1, "audios", ec.audios, "list", new ArrayList<>()));
        }
        return l;
    }

    /** Groups of consonant sounds (under parentId when it lies in the source's branch), each group with its leaves in list. */
    Object consonant(Req r) {
        String source = r.str("source") == null ? "comb" : r.str("source");
        Long under = r.lng("parentId");
        if (under == null) under = r.lng("parentID");
        Map<Long, List<Object>> byGroup = new LinkedHashMap<>();
        for (Element e : st.elements.values()) {
            if (e.audio == null || !e.audio.consonant || !source.equals(e.source)) continue;
            boolean in = under == null || st.elements.get(under) == null || !source.equals(st.elements.get(under).source);
            for (Element p = e; !in && p != null; p = st.elements.get(p.parent)) in = p.oid == under;
            if (in) byGroup.computeIfAbsent(e.parent, k -> new ArrayList<>()).add(elementView(e, 1));
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Long, List<Object>> g : byGroup.entrySet()) {
            Map<String, Object> m = elementView(st.elements.get(g.getKey()), 1);
            m.put("list", g.getValue());
            l.add(m);
        }
        return l;
    }

    // ---------------- orders ----------------
    Object order(Req r, boolean create) {
        User u = registered(r);
        String pay = r.str("payMethod");
        if (!"alipay".equals(pay) && !"wxpay".equals(pay)) throw new Fail(16, "请选择支付方式");
        Order o = null;
        if (create) {
            Product p = r.str("sn") == null ? null : st.product(r.str("sn"));
            if (p == null) throw new Fail(19, "商品不存在");
            o = st.newOrder(u, p, pay);
        } else {
            for (Order x : st.orders(u)) if (x.sn.equals(r.str("orderSn"))) o = x;
            if (o == null) throw new Fail(20, "订单不存在");
            if (o.status != 1) throw new Fail(21, "订单已支付");
            o.payMethod = pay;
        }
        String nonce = Long.toHexString(st.random.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
        String signed; // the app reads only signedContent; WeChat's fields are inside it (OrderResult reads "package")
        if (pay.equals("alipay")) {
            signed = "app_id=2000000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + ts + "&version=1.0&biz_content="
                    + gson.toJson(map("out_trade_no", o.sn, "total_amount", o.amount, "subject", o.title)) + "&sign_type=RSA2&sign=UNSIGNED";
        } else {
            signed = gson.toJson(map("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + o.sn, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", ts, "sign", "UNSIGNED"));
        }
        return map("signedContent", Base64.getEncoder().encodeToString(signed.getBytes(StandardCharsets.UTF_8)));
    }

    List<Object> orderList(Req r) {
        User u = registered(r);
        int status = r.num("status");
        List<Object> l = new ArrayList<>();
        for (Order o : st.orders(u))
            if (status == 0 || status == o.status)
                l.add(map("title", o.title, "sn", o.sn, "amount", o.amount, "status", o.status, "statusStr", o.status == 1 ? "待付款" : "已完成", "time", fmt(FULL, o.time)));
        return l;
    }

    // ---------------- training ----------------
    Object train(Req r, String what) {
        User u = registered(r);
        long now = System.currentTimeMillis();
        if (what.equals("start_train")) return map("report_id", st.newReport(u, now).id, "duration", 0);
        if (what.equals("clear_history")) { for (Report x : st.reports(u)) x.cleared = true; return map("report_id", 0, "duration", 0); }
        int id = r.num("report_id");
        for (Report x : st.reports(u)) if (x.id == id) {
            x.last = now; x.duration = (int) ((now - x.start) / 1000); x.status = x.duration >= 60 ? 1 : 0;
            return map("report_id", x.id, "duration", x.duration);
        }
        throw new Fail(22, "训练记录不存在");
    }

    List<Object> trainList(User u) {
        List<Object> l = new ArrayList<>();
        List<Report> rs = st.reports(u);
        rs.sort((a, b) -> Long.compare(a.start, b.start)); // oldest first, as a chart reads them
        for (Report x : rs)
            l.add(map("user_id", u.id, "start_time", fmt(MIN, x.start), "end_time", fmt(MIN, x.last), "type", x.type, "difficulty", x.difficulty, "status", x.status, "duration", x.duration));
        return l;
    }

    // ---------------- HTML pages ----------------
    String protocolHtml(String type) {
        for (Protocol p : st.protocols) if (p.type.equals(type) && !type.equals("ServerMode")) return page(p.name, "<p>" + esc(p.text) + "</p>");
        return null;
    }

    String combinationHtml(long oid) {
        Combination c = st.combinations.get(oid);
        if (c == null) return null;
        StringBuilder b = new StringBuilder("<img style='width:100%' src='" + st.url("/img/" + c.cover + ".png") + "'>");
        for (String para : (c.textContent == null ? "" : c.textContent).split("\n")) b.append("<p>").append(esc(para)).append("</p>");
        return page(c.title, b.toString());
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + esc(title)
                + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    // ---------------- small helpers ----------------
    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;"); }
    static LocalDate date(long ms) { return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate(); }
    static String fmt(DateTimeFormatter f, long ms) { return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZONE).format(f); }
    static String isoTime(long ms) { return fmt(ISO, ms); }
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }
}
