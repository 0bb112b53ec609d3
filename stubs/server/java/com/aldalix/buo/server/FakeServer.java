package com.aldalix.buo.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's own server (ApiService, base address AppConfig.serverUrl): a small
 * working replacement on 127.0.0.1 for the tests and the start. It answers in the JSON of the
 * response beans ({code, msg, content}; code 200 = no error, 401 = not logged in, 400 = refused),
 * computed from the store in data/store.json and from the request. State lives in memory for the
 * run: users (known by the "token" header), shelves, comments, likes, rewards, history, purchases.
 * Billing answers unpaid: a recharge order stays unpaid until a test's own markPaid/credit call.
 * Form keys it reads for the buy calls: bid|book_id, chapter_id|cid, num (chapters to buy), pay_type
 * ("0" spends coins only), auto_buy ("1" turns the book's auto-buy on, anything else off).
 */
public final class FakeServer {
    private static final Gson G = new Gson();
    private final HttpServer http;
    private final JsonObject st;
    private final Map<String, Function<Q, Object>> routes = new HashMap<>();
    private final long t0 = System.currentTimeMillis() / 1000;
    private final Random rnd = new Random();
    private final Map<String, U> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>(), wx = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, List<String>> buys = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final Map<String, Integer> zans = new HashMap<>(), rewards = new HashMap<>(), reads = new HashMap<>();
    private final Map<String, List<String>> storyRewards = new HashMap<>();
    private final Set<String> down = new HashSet<>();
    private int seq = 1000;
    private final AtomicBoolean stopped = new AtomicBoolean();

    /** One user of this run (public for a test's checks). */
    public static final class U {
        public String uid, token, dev = "", nick, head = "", gender = "1", birth = "", tel = "", union = "", drawDay = "", zanDay = "";
        public int amount, visitor = 1, zan;
        public final List<String> shelf = new ArrayList<>();
        final Set<String> bought = new HashSet<>(), auto = new LinkedHashSet<>(), liked = new HashSet<>(),
                collects = new LinkedHashSet<>(), redeemed = new HashSet<>(), regs = new HashSet<>();
        final List<Map<String, Object>> coupons = new ArrayList<>(), deposits = new ArrayList<>(), consumes = new ArrayList<>(), redeems = new ArrayList<>();
        final LinkedHashMap<String, String> recent = new LinkedHashMap<>();
        public String story = "", storyCh = "";
    }

    /** A request: path, query and form parameters, and the user its token names (or null). */
    static final class Q {
        String path;
        final Map<String, List<String>> p = new HashMap<>();
        U u;

        String g(String... keys) {
            for (String k : keys) if (p.containsKey(k)) return p.get(k).get(0);
            return "";
        }

        int n(String k, int d) {
            try { return Integer.parseInt(g(k)); } catch (NumberFormatException e) { return d; }
        }
    }

    /** A refused request: its code and message go out as the envelope. */
    static final class E extends RuntimeException {
        final int code;
        E(int code, String msg) { super(msg); this.code = code; }
    }

    /** An answer already in its envelope (a bean with fields beside content). */
    static final class Raw extends LinkedHashMap<String, Object> { }

    /** A server on a free port of 127.0.0.1. */
    public static FakeServer start() {
        try { return new FakeServer(); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private FakeServer() throws Exception {
        st = G.fromJson(new InputStreamReader(FakeServer.class.getResourceAsStream("/server/store.json"), StandardCharsets.UTF_8), JsonObject.class);
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** Stops the server; a second call does nothing. */
    public void stop() {
        if (stopped.compareAndSet(false, true)) http.stop(0);
    }

    // ---- calls for tests and the start ----

    /** The last SMS code sent to a phone, or null. */
    public synchronized String smsCode(String phone) { return codes.get(phone); }

    /** Credits a user's balance (and vouchers valid for 30 days). */
    public synchronized void credit(String uid, int amount, int coupons) {
        U u = user(uid);
        u.amount += amount;
        if (coupons > 0) addCoupon(u, coupons, 30);
    }

    /** Marks a recharge order paid, as the pay provider's notice would, and credits its user. */
    public synchronized void markPaid(String rid) {
        Map<String, Object> o = orders.get(rid);
        if (o == null || (int) o.get("status") == 1) return;
        o.put("status", 1);
        U u = user((String) o.get("uid"));
        credit(u.uid, (int) o.get("amount"), (int) o.get("coupons"));
        u.deposits.add(0, m("chargetype", "wx".equals(o.get("via")) ? "微信支付" : "支付宝", "transaction_id", rid, "paytime", now(),
                "total_fee", o.get("fee"), "buy_type", o.get("buy_type"), "coupons", "" + o.get("coupons"), "amount", "" + o.get("amount")));
    }

    /** The id of the newest recharge order, or null. */
    public synchronized String lastOrder() {
        String r = null;
        for (String k : orders.keySet()) r = k;
        return r;
    }

    /** Takes the calls on a path down (HTTP 500, as a failing part of a server answers) or back up. */
    public synchronized void down(String path, boolean down) {
        if (down) this.down.add(path); else this.down.remove(path);
    }

    /** Lets a WeChat identity (the one the sign-in stand-in hands out) log in or bind. */
    public synchronized void wechat(String unionid, String nickname) { wx.put(unionid, nickname); }

    /** The user with this uid, for a test's checks; null if none. */
    public synchronized U user(String uid) {
        for (U u : users.values()) if (u.uid.equals(uid)) return u;
        return null;
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange x) {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Q q = new Q();
            String path = x.getRequestURI().getRawPath().replaceAll("^/+", "");
            q.path = URLDecoder.decode(path, "UTF-8");
            parse(q, x.getRequestURI().getRawQuery());
            parse(q, new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            q.u = users.get(x.getRequestHeaders().getFirst("token"));
            if (q.path.startsWith("img/")) {
                BufferedImage im = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = im.getGraphics();
                g.setColor(new Color(q.path.hashCode() & 0xffffff));
                g.fillRect(0, 0, 60, 80);
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                ImageIO.write(im, "png", b);
                out = b.toByteArray();
                type = "image/png";
            } else if (down.contains(q.path)) {
                status = 500;
                out = G.toJson(m("code", 500, "msg", "server error")).getBytes(StandardCharsets.UTF_8);
            } else {
                Function<Q, Object> h = routes.get(q.path);
                if (h == null) h = routes.get(q.path.substring(0, q.path.indexOf('/', q.path.indexOf('/') + 1) + 1));
                if (h == null) throw new E(404, "no such call: " + q.path);
                Object c = h.apply(q);
                Map<String, Object> env = c instanceof Raw ? (Raw) c : m("content", c);
                env.putIfAbsent("code", 200);
                env.putIfAbsent("msg", "ok");
                out = G.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
        } catch (E e) {
            out = G.toJson(m("code", e.code, "msg", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            out = G.toJson(m("code", 500, "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        try (OutputStream os = x.getResponseBody()) {
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(status, out.length);
            os.write(out);
        } catch (Exception ignored) {
        }
    }

    private static void parse(Q q, String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("[&?]")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            q.p.computeIfAbsent(URLDecoder.decode(kv.substring(0, i), "UTF-8").replace("[]", ""), k -> new ArrayList<>())
                    .add(URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Raw raw(Object... kv) {
        Raw r = new Raw();
        r.putAll(m(kv));
        return r;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    private static long secs() { return System.currentTimeMillis() / 1000; }

    private static String s(JsonObject o, String k) { return o.get(k).getAsString(); }

    private JsonArray arr(String k) { return st.getAsJsonArray(k); }

    private List<JsonObject> list(String k) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : arr(k)) r.add(e.getAsJsonObject());
        return r;
    }

    private U me(Q q) {
        if (q.u == null) throw new E(401, "请先登录");
        return q.u;
    }

    private JsonObject book(String id) {
        for (JsonObject b : list("books")) if (s(b, "id").equals(id)) return b;
        throw new E(400, "没有这本书");
    }

    private JsonObject byId(String k, String id) {
        for (JsonObject o : list(k)) if (s(o, "id").equals(id)) return o;
        throw new E(400, "没有找到");
    }

    private String img(String name) { return url() + "img/" + name + ".png"; }

    private int words(JsonObject b) {
        int n = 0;
        for (JsonElement c : b.getAsJsonArray("ch")) n += c.getAsJsonArray().get(2).getAsString().length();
        return n;
    }

    private int readCount(JsonObject b) { return b.get("reads").getAsInt() + reads.getOrDefault(s(b, "id"), 0); }

    /** A book in every list bean's names (BookInfoData, CenterBookData, the details). */
    private Map<String, Object> bk(JsonObject b) {
        String id = s(b, "id");
        JsonObject a = byId("authors", s(b, "au")), c = byId("cates", s(b, "cate"));
        JsonArray ch = b.getAsJsonArray("ch");
        return m("book_id", id, "book_name", s(b, "name"), "short_name", s(b, "name"), "author", s(a, "name"), "author_name", s(a, "name"),
                "author_id", s(a, "id"), "cover", img("b" + id), "img", img("b" + id), "intro", s(b, "intro"), "short_intro", s(b, "intro"),
                "cate_id", s(c, "id"), "cate_name", s(c, "name"), "status", s(b, "status"), "read_count", readCount(b),
                "word_count", "" + words(b), "chapter_count", "" + ch.size(), "is_link", "0", "book_name_id", id, "order_num", "1");
    }

    private List<Map<String, Object>> bks(List<String> ids) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (String id : ids) r.add(bk(book(id)));
        return r;
    }

    private List<String> ids(JsonObject o, String k) {
        List<String> r = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(k)) r.add(e.getAsString());
        return r;
    }

    /**
     * All book ids, ordered by one of the rank rules: 1 reads, 2 likes, 3 newest, 4 rewards received,
     * 5 comments, 6 finished books by reads, 7 shelf adds, 8 books free to read now by reads.
     */
    private List<String> ranked(int rule, int channel) {
        List<JsonObject> bs = list("books");
        if (channel > 0) bs.removeIf(b -> byId("cates", s(b, "cate")).get("ch").getAsInt() != channel);
        if (rule == 6) bs.removeIf(b -> !s(b, "status").equals("1"));
        if (rule == 8) bs.removeIf(b -> !freeToRead(b));
        Comparator<JsonObject> c = rule == 2 ? Comparator.comparingInt(b -> zans.getOrDefault(s(b, "id"), 0))
                : rule == 4 ? Comparator.comparingInt(b -> rewards.getOrDefault(s(b, "id"), 0))
                : rule == 5 ? Comparator.comparingInt(b -> commentsOf(s(b, "id")).size())
                : rule == 7 ? Comparator.comparingInt(b -> shelved(s(b, "id")))
                : rule == 3 ? Comparator.comparing(b -> s(b, "id")) : Comparator.comparingInt(this::readCount);
        bs.sort(c.reversed());
        List<String> r = new ArrayList<>();
        for (JsonObject b : bs) r.add(s(b, "id"));
        return r;
    }

    private static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** The first three for the book city, and the whole list, the page asked for, for its own screen. */
    private Map<String, Object> twoLists(List<String> ids, Q q) {
        List<Map<String, Object>> all = bks(ids);
        return m("show_books", page(all, 1, 3), "more_books", page(all, q.n("page", 1), q.n("page_size", 10)));
    }

    private int shelved(String bid) {
        int n = 0;
        for (U u : users.values()) if (u.shelf.contains(bid)) n++;
        return n;
    }

    // ---- free areas, chapters, money ----

    private long freeStart(JsonObject f) { return t0 + (f.has("start") ? f.get("start").getAsLong() * 3600 : -3600); }

    private long freeEnd(JsonObject f) { return t0 + f.get("hours").getAsLong() * 3600; }

    private boolean freeToRead(JsonObject b) {
        for (int i = 0; i < b.getAsJsonArray("ch").size(); i++) if (lock(b, i, null) == 1) return false;
        return true;
    }

    private boolean freeNow(String bid) {
        long t = secs();
        for (JsonObject f : list("free")) if (ids(f, "books").contains(bid) && freeStart(f) <= t && t < freeEnd(f)) return true;
        return false;
    }

    private Map<String, Object> area(JsonObject f) {
        String end = "" + freeEnd(f);
        return m("id", s(f, "id"), "title", s(f, "title"), "subtitle", s(f, "subtitle"), "img", img("f" + s(f, "id")),
                "position", s(f, "id"), "start_time", "" + freeStart(f), "end_time", end, "books", bks(ids(f, "books")));
    }

    private String cid(String bid, int i) { return bid + (i < 9 ? "0" : "") + (i + 1); }

    private int chIndex(JsonObject b, String cid) {
        JsonArray ch = b.getAsJsonArray("ch");
        for (int i = 0; i < ch.size(); i++) if (cid(s(b, "id"), i).equals(cid)) return i;
        throw new E(400, "没有这一章");
    }

    private int price(JsonObject b, int i) { return b.getAsJsonArray("ch").get(i).getAsJsonArray().get(1).getAsInt(); }

    /** 0 free, 1 locked (priced, not bought), 2 priced but open to this user. */
    private int lock(JsonObject b, int i, U u) {
        if (price(b, i) == 0) return 0;
        String bid = s(b, "id");
        return freeNow(bid) || u != null && u.bought.contains(cid(bid, i)) ? 2 : 1;
    }

    private int couponsLeft(U u) {
        int n = 0;
        for (Map<String, Object> c : u.coupons) if ((long) c.get("cutoff_time") > secs()) n += (int) c.get("amount");
        return n;
    }

    private void addCoupon(U u, int value, int days) {
        u.coupons.add(m("id", "" + ++seq, "coupons", value, "amount", value, "cutoff_time", secs() + days * 86400L));
    }

    /** Spends vouchers first (soonest to expire) where allowed, then balance; refuses when they fall short. */
    private void spend(U u, int price, String what, boolean useCoupons) {
        if ((useCoupons ? couponsLeft(u) : 0) + u.amount < price) throw new E(400, "余额不足");
        int fromCoupons = 0, left = price;
        u.coupons.sort(Comparator.comparingLong(c -> (long) c.get("cutoff_time")));
        for (Map<String, Object> c : u.coupons) {
            int have = (int) c.get("amount");
            if (!useCoupons || left == 0 || have == 0 || (long) c.get("cutoff_time") <= secs()) continue;
            int t = Math.min(have, left);
            c.put("amount", have - t);
            left -= t;
            fromCoupons += t;
        }
        u.amount -= left;
        u.consumes.add(0, m("title", what, "book_name", what, "amount", "" + left, "coupons", "" + fromCoupons, "addtime", now(), "paytime", now()));
    }

    private Map<String, Object> chapter(JsonObject b, int i, U u, boolean withText) {
        String bid = s(b, "id");
        JsonArray c = b.getAsJsonArray("ch").get(i).getAsJsonArray(), ch = b.getAsJsonArray("ch");
        int lock = lock(b, i, u);
        return m("id", cid(bid, i), "chapter_id", cid(bid, i), "book_id", bid, "bookId", bid, "chapter_name", c.get(0).getAsString(),
                "content", withText && lock != 1 ? c.get(2).getAsString() : "", "is_vip", price(b, i) > 0 ? "1" : "0",
                "vip_desc", price(b, i) > 0 ? price(b, i) + "布丁" : "", "price", "" + price(b, i), "is_lock", lock,
                "already_buy", u != null && u.bought.contains(cid(bid, i)) ? 1 : 0, "volume", "正文", "volume_id", "1",
                "prev_chapter_id", i > 0 ? cid(bid, i - 1) : "", "next_chapter_id", i + 1 < ch.size() ? cid(bid, i + 1) : "",
                "chapter_count", "" + ch.size(), "order_num", "" + (i + 1), "isSubscribe", u != null && u.auto.contains(bid) ? 1 : 0,
                "isFavourite", u != null && u.shelf.contains(bid) ? 1 : 0,
                "balance", u == null ? 0 : u.amount, "coupons", u == null ? 0 : couponsLeft(u));
    }

    /** Buys up to n locked chapters from chapter index i; returns the purchase id. */
    private String buy(U u, JsonObject b, int i, int n, boolean useCoupons) {
        List<String> got = new ArrayList<>();
        int cost = 0;
        for (int k = i; k < b.getAsJsonArray("ch").size() && got.size() < n; k++)
            if (lock(b, k, u) == 1) {
                got.add(cid(s(b, "id"), k));
                cost += price(b, k);
            }
        if (got.isEmpty()) throw new E(400, "章节已购买");
        spend(u, cost, s(b, "name"), useCoupons);
        u.bought.addAll(got);
        String id = "p" + ++seq;
        buys.put(id, got);
        return id;
    }

    private Map<String, Object> userInfo(U u) {
        return m("uid", u.uid, "token", u.token, "nicker", u.nick, "headerimg", u.head, "heardimg", u.head, "amount", "" + u.amount,
                "coupons", "" + couponsLeft(u), "is_bind", u.union.isEmpty() ? 0 : 1, "gender", u.gender, "brithday", u.birth,
                "tel", u.tel, "is_year_vip", "0", "year_cutoff_time", "", "isVisitor", u.visitor);
    }

    private U newUser(String dev) {
        U u = new U();
        u.uid = "" + (10000 + users.size() + 1);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.dev = dev;
        u.nick = "书友" + u.uid;
        for (JsonElement c : arr("coupons")) addCoupon(u, c.getAsJsonArray().get(0).getAsInt(), c.getAsJsonArray().get(1).getAsInt());
        users.put(u.token, u);
        return u;
    }

    /** Phone or WeChat login: the visitor on this device becomes that account, or the account is found. */
    private U account(Q q, String tel, String union) {
        for (U u : users.values()) if (!tel.isEmpty() && tel.equals(u.tel) || !union.isEmpty() && union.equals(u.union)) return u;
        U u = q.u != null ? q.u : newUser(q.g("unique_code"));
        if (!tel.isEmpty()) u.tel = tel;
        if (!union.isEmpty()) u.union = union;
        u.visitor = 2;
        return u;
    }

    private Map<String, Object> login(U u) { return m("uid", u.uid, "token", u.token, "nicker", u.nick, "is_bind", u.union.isEmpty() ? 0 : 1); }

    private List<Map<String, Object>> commentsOf(String bid) { return comments.computeIfAbsent(bid, k -> new ArrayList<>()); }

    private Map<String, Object> withZan(Map<String, Object> c, U u) {
        Map<String, Object> r = new LinkedHashMap<>(c);
        r.put("is_zan", u != null && u.liked.contains((String) c.get("cid")) ? 1 : 0);
        return r;
    }

    private List<Map<String, Object>> kids(String bid, String main) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> c : commentsOf(bid)) if (main.equals(c.get("mainid")) && !main.equals(c.get("cid"))) r.add(c);
        return r;
    }

    private List<Map<String, Object>> tops(Q q, String bid) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> c : commentsOf(bid))
            if (c.get("cid").equals(c.get("mainid"))) {
                Map<String, Object> t = withZan(c, q.u);
                List<Map<String, Object>> k = kids(bid, (String) c.get("cid"));
                Map<String, Object> son = k.isEmpty() ? null : withZan(k.get(0), q.u);
                // the replies beyond the first, on the first reply (the row the app expands)
                if (son != null) son.put("overplus", k.size() - 1);
                t.put("sonData", son);
                r.add(0, t);
            }
        return r;
    }

    private JsonObject story(String id) {
        for (JsonObject o : list("stories")) if (s(o, "id").equals(id) || s(o, "book_id").equals(id)) return o;
        throw new E(400, "没有这个故事");
    }

    private Map<String, Object> storyItem(JsonObject o, U u) {
        JsonObject a = byId("authors", s(o, "au"));
        int n = 0;
        for (U x : users.values()) if (x.collects.contains(s(o, "id"))) n++;
        JsonArray ch = o.getAsJsonArray("ch");
        List<Map<String, Object>> chs = new ArrayList<>();
        for (int i = 0; i < ch.size(); i++) chs.add(m("chapter_id", "" + (i + 1), "chapter_name", "第" + (i + 1) + "节"));
        return m("id", s(o, "id"), "book_id", s(o, "book_id"), "story_id", s(o, "id"), "title", s(o, "title"), "author", s(a, "name"),
                "headimg", img("a" + s(a, "id")), "content", ch.get(0).getAsString(), "collect_count", "" + n,
                "is_collect", u != null && u.collects.contains(s(o, "id")) ? 1 : 0, "chapter", chs, "chapter_count", ch.size());
    }

    /** The recharge tiers; the first-recharge offer (flag 1, ends with the day) only before a first recharge. */
    private List<Map<String, Object>> tiers(U u) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (JsonElement e : arr("tiers")) {
            JsonArray t = e.getAsJsonArray();
            boolean offer = t.get(3).getAsInt() == 1;
            if (offer && (u == null || !u.deposits.isEmpty())) continue;
            long end = offer ? secs() / 86400 * 86400 + 86400 : 0;
            r.add(m("id", "" + (r.size() + 1), "total_fee", t.get(0).getAsInt(), "book_coin", t.get(1).getAsInt(), "coutons", t.get(2).getAsInt(),
                    "flag", t.get(3).getAsInt(), "percent", t.get(4).getAsString(), "description", t.get(5).getAsString(), "limit_time", end,
                    "key1", t.get(0).getAsInt(), "key2", t.get(1).getAsInt(), "key3", t.get(2).getAsInt(), "img", img("t" + r.size())));
        }
        return r;
    }

    /** Makes an unpaid order for the tier whose price the app sent. */
    private Map<String, Object> order(Q q, String via, String feeKey) {
        U u = me(q);
        int fee = q.n(feeKey, -1);
        for (Map<String, Object> t : tiers(u))
            if ((int) t.get("total_fee") == fee) {
                String rid = "R" + ++seq;
                orders.put(rid, m("uid", u.uid, "status", 0, "fee", fee, "amount", t.get("book_coin"), "coupons", t.get("coutons"),
                        "via", via, "buy_type", q.g("buy_type")));
                return m("rid", rid, "out_trade_no", rid, "total_fee", fee);
            }
        throw new E(400, "没有这个充值档位");
    }

    private static void on(Map<String, Function<Q, Object>> r, String paths, Function<Q, Object> h) {
        for (String p : paths.split(" ")) r.put(p, h);
    }

    // ---- the endpoints ----

    private void routes() {
        Map<String, Function<Q, Object>> r = routes;
        // account
        on(r, "users/visitorLogin", q -> {
            String dev = q.g("unique_code");
            for (U u : users.values()) if (!dev.isEmpty() && dev.equals(u.dev) && u.visitor == 1) return login(u);
            return login(newUser(dev));
        });
        on(r, "users/sendCode", q -> {
            if (!q.g("phone").matches("1\\d{10}")) throw new E(400, "手机号格式不对");
            // No SMS goes out: the code is only kept in memory, where smsCode reads it.
            codes.put(q.g("phone"), String.format("%06d", rnd.nextInt(1000000)));
            return null;
        });
        on(r, "users/phoneLogin users/login", q -> {
            String tel = q.g("phone", "mobile");
            if (tel.isEmpty() || !q.g("code").equals(codes.get(tel))) return m("code", 400, "msg", "验证码错误", "token", "");
            codes.remove(tel);
            Map<String, Object> l = login(account(q, tel, ""));
            l.put("code", 200);
            l.put("msg", "登录成功");
            return l;
        });
        on(r, "users/wxlogin users/newWxLogin", q -> {
            String un = q.g("unionid");
            if (!wx.containsKey(un)) throw new E(400, "微信授权失败");
            U u = account(q, "", un);
            if (u.head.isEmpty()) u.head = q.g("headimgurl");
            // the app sends the nickname URL-encoded, inside a form that encodes it again
            if (!q.g("nickname").isEmpty()) u.nick = URLDecoder.decode(q.g("nickname"), StandardCharsets.UTF_8);
            return login(u);
        });
        on(r, "users/phoneBindWx", q -> {
            U u = me(q);
            String un = q.g("unionid");
            boolean taken = false;
            for (U x : users.values()) taken |= x != u && un.equals(x.union);
            if (!wx.containsKey(un) || taken) return raw("code", 200, "content", m("code", 400, "msg", "该微信已被绑定"));
            u.union = un;
            return raw("code", 200, "content", m("code", 200, "msg", "绑定成功"));
        });
        on(r, "users/checkTel", q -> {
            U u = me(q);
            String tel = q.g("phone");
            if (!q.g("code").equals(codes.get(tel))) throw new E(400, "验证码错误");
            for (U x : users.values()) if (x != u && tel.equals(x.tel)) throw new E(400, "该手机号已被绑定");
            u.tel = tel;
            u.visitor = 2;
            return m("code", 200, "tel", tel, "msg", "绑定成功");
        });
        on(r, "users users/getUser", q -> userInfo(me(q)));
        on(r, "users/updateUser", q -> {
            U u = me(q);
            if (q.p.containsKey("sex")) u.gender = q.g("sex");
            if (q.p.containsKey("birthday")) u.birth = q.g("birthday");
            return null;
        });
        on(r, "users/addZanCard", q -> {
            U u = me(q);
            if (today().equals(u.zanDay)) throw new E(400, "今天已领取");
            u.zanDay = today();
            u.zan++;
            return m("my_zan_card", u.zan);
        });
        on(r, "users/newUserActivity users/isLimitUser", q -> m("status", me(q).deposits.isEmpty() ? "1" : "0"));
        on(r, "users/myCoupons", q -> {
            U u = me(q);
            int type = q.n("type", 1);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : u.coupons) {
                boolean live = (long) c.get("cutoff_time") > secs(), used = (int) c.get("amount") == 0;
                if (type == 1 && live && !used || type == 2 && used || type == 3 && !live && !used)
                    l.add(m("id", c.get("id"), "coupons", "" + c.get("coupons"), "amount", "" + c.get("amount"), "cutoff_time", "" + c.get("cutoff_time")));
            }
            return l;
        });
        on(r, "users/deposit", q -> page(me(q).deposits, q.n("pageIndex", 1), 10));
        on(r, "users/consume", q -> page(me(q).consumes, q.n("pageIndex", 1), 10));
        on(r, "recent", q -> {
            U u = me(q);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map.Entry<String, String> e : u.recent.entrySet()) {
                JsonObject b = book(e.getKey());
                Map<String, Object> x = bk(b);
                x.put("chapter_id", e.getValue());
                x.put("chapter_name", b.getAsJsonArray("ch").get(chIndex(b, e.getValue())).getAsJsonArray().get(0).getAsString());
                l.add(0, x);
            }
            return page(l, q.n("pageIndex", 1), 10);
        });
        on(r, "users/mySubscribe", q -> bks(new ArrayList<>(me(q).auto)));
        on(r, "users/cancleSubscribe", q -> {
            if (!me(q).auto.remove(q.g("book_id", "bid"))) throw new E(400, "没有自动购买这本书");
            return null;
        });
        on(r, "feedback", q -> {
            if (q.g("content").trim().isEmpty()) throw new E(400, "请填写内容");
            me(q);
            return null;
        });
        // shelf
        on(r, "areas/getShelfBook", q -> bks(me(q).shelf));
        on(r, "areas/addShelfBook", q -> {
            U u = me(q);
            for (String id : q.p.getOrDefault("book_id", List.of())) {
                book(id);
                if (!u.shelf.contains(id)) u.shelf.add(0, id);
            }
            return null;
        });
        on(r, "areas/delShelfBook", q -> {
            if (!me(q).shelf.remove(q.g("book_id"))) throw new E(400, "书架上没有这本书");
            return m("book_id", q.g("book_id"));
        });
        on(r, "areas/getNotice", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject n : list("notice"))
                l.add(m("id", s(n, "id"), "type", s(n, "type"), "content", s(n, "content"), "url", "", "book_content", bks(ids(n, "books"))));
            return l;
        });
        on(r, "areas/noticeClickNum", q -> {
            byId("notice", q.g("id"));
            return null;
        });
        on(r, "areas/getShowPage", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : list("splash"))
                l.add(m("pic_url", img("s" + s(o, "bid")), "type", s(o, "type"), "bid", s(o, "bid"), "url", "", "content", s(o, "content")));
            return l;
        });
        on(r, "areas/getLogoutNotice suggest/getActivity", q -> {
            JsonObject o = list("banner").get(q.path.startsWith("areas") ? 0 : 1);
            return m("id", s(o, "id"), "type", "1", "bid", s(o, "book"), "url", "", "content", s(o, "title"),
                    "pic_url", img("h" + s(o, "id")), "width", 600, "height", 800);
        });
        // book city
        on(r, "suggest/index", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : list("banner")) {
                Map<String, Object> b = bk(book(s(o, "book")));
                b.put("img", img("h" + s(o, "id")));
                b.put("title", s(o, "title"));
                l.add(b);
            }
            return l;
        });
        on(r, "suggest/newbookList", q -> page(bks(ranked(3, 0)), q.n("pageIndex", 1), 10));
        on(r, "bookcity/getTodayBook", q -> {
            if (!q.g("version").isEmpty()) {
                List<Map<String, Object>> tl = new ArrayList<>();
                for (JsonObject t : list("topics"))
                    tl.add(m("topic_id", s(t, "id"), "topic_name", s(t, "name"), "intro", s(t, "intro"), "small_img", img("p" + s(t, "id"))));
                Map<String, Object> b = bk(book(ranked(1, q.n("channel_type", 0)).get(0)));
                return m("topic", tl, "0", b);
            }
            return bks(ranked(1, q.n("channel_type", 0)));
        });
        on(r, "bookcity/getPosidBooks", q -> twoLists(ranked(q.n("posid_id", 1) % 3 + 1, 0), q));
        on(r, "bookcity/getChartsBooks", q -> {
            byId("ranks", q.g("charts_type"));
            return twoLists(ranked(q.n("charts_type", 1), 0), q);
        });
        on(r, "bookcity/getSingleBookInfo", q -> bk(book(q.g("book_id"))));
        on(r, "bookcity/getCateBooks", q -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject b : list("books")) if (s(b, "cate").equals(q.g("cate_id"))) ids.add(s(b, "id"));
            return page(bks(ids), q.n("page", 1), 10);
        });
        on(r, "bookcity/getBookCover", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject c : list("cates"))
                if (c.get("ch").getAsInt() == q.n("channel_type", 0))
                    l.add(m("cate_id", c.get("id").getAsInt(), "name", s(c, "name"), "cate_content", s(c, "intro"), "cover", img("c" + s(c, "id"))));
            return l;
        });
        on(r, "bookcity/getConductanceBook", q -> bk(book(ranked(1, 0).get(0))));
        on(r, "bookcity/searchBooksByAuthor", q -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject b : list("books")) if (s(b, "au").equals(q.g("author_id"))) ids.add(s(b, "id"));
            return page(bks(ids), q.n("page", 1), 10);
        });
        on(r, "topics/getList", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject t : list("topics"))
                l.add(m("id", s(t, "id"), "topic_id", s(t, "id"), "title", s(t, "name"), "topic_name", s(t, "name"), "intro", s(t, "intro"),
                        "img", img("p" + s(t, "id")), "small_img", img("p" + s(t, "id")), "books", bks(ids(t, "books"))));
            return l;
        });
        on(r, "free/index", q -> {
            return m("onlineData", area(list("free").get(0)), "nextData", area(list("free").get(1)));
        });
        on(r, "free/areaList", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject f : list("free")) l.add(area(f));
            return l;
        });
        on(r, "free/areaBook", q -> area(byId("free", q.g("id"))));
        on(r, "monthpay/getBookList", q -> m("bookData", bks(ranked(1, 0)), "is_year_vip", "0", "amount", q.u == null ? "0" : "" + q.u.amount));
        // search
        on(r, "books/searchList", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement h : arr("hot")) l.add(m("icon", "", "hotword", h.getAsString()));
            return List.of(m("title", "热门搜索", "list", l));
        });
        on(r, "books/searchKeys", q -> {
            List<String> l = new ArrayList<>();
            for (JsonElement h : arr("hot")) l.add(h.getAsString());
            return m("keyWord", String.join(",", l), "keyList", l);
        });
        on(r, "books/bookList bookcity/timeSearch", q -> {
            String k = q.g("name", "keyword").trim();
            List<Map<String, Object>> l = new ArrayList<>(), authors = new ArrayList<>();
            for (JsonObject b : list("books")) {
                Map<String, Object> x = bk(b);
                if (!k.isEmpty() && (s(b, "name").contains(k) || ((String) x.get("author")).contains(k))) l.add(x);
            }
            // search result pages count from 0, as SearchActivity sends them
            if (q.path.startsWith("books")) return page(l, q.n("pageIndex", 0) + 1, 10);
            for (JsonObject a : list("authors"))
                if (!k.isEmpty() && s(a, "name").contains(k))
                    authors.add(m("author", s(a, "name"), "author_id", s(a, "id"), "headimg", img("a" + s(a, "id"))));
            return m("books", l, "authors", authors);
        });
        // book details, comments, likes, rewards
        on(r, "books/info", q -> {
            JsonObject b = book(q.g("bid"));
            Map<String, Object> x = bk(b);
            List<Map<String, Object>> cat = new ArrayList<>();
            for (int i = 0; i < b.getAsJsonArray("ch").size(); i++) cat.add(chapter(b, i, q.u, false));
            x.put("catalog", m("list", cat, "total", cat.size()));
            x.put("is_collect", q.u != null && q.u.shelf.contains(s(b, "id")) ? 1 : 0);
            return x;
        });
        on(r, "suggest/getGoodSaleBookMore", q -> {
            List<String> ids = ranked(1, 0);
            ids.remove(q.g("book_id"));
            // the app's page number only grows: a page past the end wraps round to the first
            int pages = Math.max(1, (ids.size() + 5) / 6);
            return page(bks(ids), (q.n("pageIndex", 1) - 1) % pages + 1, 6);
        });
        on(r, "books/comment", q -> {
            List<Map<String, Object>> t = tops(q, q.g("bid"));
            return raw("comment_total", t.size(), "content", page(t, q.n("pageIndex", 1), 10));
        });
        on(r, "story/commentList", q -> m("data", page(tops(q, q.g("bid")), q.n("pageIndex", 1), 10)));
        on(r, "story/sonCommentList", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : kids(q.g("bid"), q.g("mainid"))) l.add(withZan(c, q.u));
            return page(l, q.n("pageIndex", 1), 10);
        });
        on(r, "comments", q -> {
            U u = me(q);
            String bid = q.g("bid"), main = q.g("mainid"), cid = "" + ++seq, to = q.g("cid");
            if (q.g("content").isEmpty()) throw new E(400, "评论不能为空");
            String reply = "";
            for (Map<String, Object> c : commentsOf(bid)) if (c.get("cid").equals(to)) reply = (String) c.get("uname");
            commentsOf(bid).add(m("cid", cid, "uid", u.uid, "uname", u.nick, "avatar", u.head, "bookid", bid, "content", q.g("content"),
                    "addtime", now(), "dianzan", "0", "mainid", main.isEmpty() ? cid : main, "replyName", reply));
            return m("cid", cid);
        });
        on(r, "comments/zan comments/delZan", q -> {
            U u = me(q);
            boolean add = q.path.endsWith("/zan");
            for (Map<String, Object> c : commentsOf(q.g("bid")))
                if (c.get("cid").equals(q.g("cid"))) {
                    if (add != u.liked.contains(q.g("cid"))) {
                        if (add) u.liked.add(q.g("cid")); else u.liked.remove(q.g("cid"));
                        c.put("dianzan", "" + (Integer.parseInt((String) c.get("dianzan")) + (add ? 1 : -1)));
                    }
                    return null;
                }
            throw new E(400, "评论不存在");
        });
        on(r, "rewards/getGiftsList", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : arr("gifts")) {
                JsonArray g = e.getAsJsonArray();
                l.add(m("id", g.get(0).getAsString(), "name", g.get(1).getAsString(), "price", g.get(2).getAsString(), "imgurl", img("g" + g.get(0).getAsString())));
            }
            return l;
        });
        on(r, "rewards/getRewardsInfo", q -> {
            String bid = q.g("book_id");
            book(bid);
            return m("my_zan_card", q.u == null ? 0 : q.u.zan, "total_num", "" + rewards.getOrDefault(bid, 0), "zan", "" + zans.getOrDefault(bid, 0),
                    "amount", q.u == null ? "0" : "" + q.u.amount, "coupons", q.u == null ? "0" : "" + couponsLeft(q.u));
        });
        on(r, "rewards/doRewards", q -> {
            U u = me(q);
            String bid = q.g("book_id", "bid"), gift = q.g("gift_id", "id");
            int price = q.n("price", -1);
            for (JsonElement e : arr("gifts")) if (e.getAsJsonArray().get(0).getAsString().equals(gift)) price = e.getAsJsonArray().get(2).getAsInt();
            if (price <= 0) throw new E(400, "没有这个礼物");
            JsonObject b;
            try { b = book(bid); } catch (E notBook) { b = null; story(bid); }
            spend(u, price, b == null ? "打赏故事" : "打赏《" + s(b, "name") + "》", false);
            rewards.merge(bid, price, Integer::sum);
            storyRewards.computeIfAbsent(bid, k -> new ArrayList<>()).add(u.uid);
            return null;
        });
        on(r, "books/zanBook", q -> {
            U u = me(q);
            int n = Math.max(q.n("zanNum", 1), 1);
            book(q.g("book_id"));
            if (u.zan < n) throw new E(400, "点赞卡不足");
            u.zan -= n;
            zans.merge(q.g("book_id"), n, Integer::sum);
            return null;
        });
        // reader and purchases
        on(r, "books/catalog/", q -> {
            JsonObject b = book(q.path.split("/")[2]);
            List<Map<String, Object>> l = new ArrayList<>();
            for (int i = 0; i < b.getAsJsonArray("ch").size(); i++) l.add(chapter(b, i, q.u, false));
            return m("data", l);
        });
        on(r, "books/chapter/", q -> {
            String[] p = q.path.split("/");
            JsonObject b = book(p[2]);
            int i = chIndex(b, p[3]);
            if (q.u != null) {
                q.u.recent.remove(p[2]);
                q.u.recent.put(p[2], p[3]);
            }
            reads.merge(p[2], 1, Integer::sum);
            // auto-buy on for this book: a locked chapter is bought when the money covers it
            if (q.u != null && q.u.auto.contains(p[2]) && lock(b, i, q.u) == 1 && couponsLeft(q.u) + q.u.amount >= price(b, i))
                buy(q.u, b, i, 1, true);
            return chapter(b, i, q.u, true);
        });
        on(r, "chapters", q -> {
            U u = me(q);
            JsonObject b = book(q.g("bid", "book_id"));
            int i = chIndex(b, q.g("chapter_id", "cid"));
            if (q.g("auto_buy").equals("1")) u.auto.add(s(b, "id")); else u.auto.remove(s(b, "id"));
            if (lock(b, i, u) == 1) buy(u, b, i, 1, true);
            return chapter(b, i, u, true);
        });
        on(r, "download/getMenu", q -> {
            U u = me(q);
            JsonObject b = book(q.g("bid", "book_id"));
            int i = q.g("chapter_id").isEmpty() ? 0 : chIndex(b, q.g("chapter_id"));
            List<Map<String, Object>> menu = new ArrayList<>();
            int cost = 0, n = 0;
            for (int k = i; k < b.getAsJsonArray("ch").size(); k++)
                if (lock(b, k, u) == 1) {
                    cost += price(b, k);
                    if (++n == 1 || n == 3) menu.add(m("num", n, "title", "后" + n + "章", "price", "" + cost, "chapter_id", q.g("chapter_id")));
                }
            if (n > 1 && n != 3) menu.add(m("num", n, "title", "全部" + n + "章", "price", "" + cost, "chapter_id", q.g("chapter_id")));
            return m("menu", menu, "user", m("amount", "" + u.amount, "coupons", "" + couponsLeft(u)));
        });
        on(r, "download/buy", q -> {
            U u = me(q);
            JsonObject b = book(q.g("bid", "book_id"));
            String c = q.g("chapter_id", "cid");
            String id = buy(u, b, c.isEmpty() ? 0 : chIndex(b, c), Math.max(q.n("num", 1), 1), !q.g("pay_type").equals("0"));
            return m("data", m("id", id, "num", buys.get(id).size(), "amount", "" + u.amount, "coupons", "" + couponsLeft(u)));
        });
        on(r, "download/getBuyChapter", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String c : buys.getOrDefault(q.g("id"), List.of())) {
                JsonObject b = book(c.substring(0, c.length() - 2));
                l.add(chapter(b, chIndex(b, c), q.u, true));
            }
            return m("data", l);
        });
        on(r, "download/getChapter", q -> {
            JsonObject b = book(q.g("bid"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (int i = 0; i < b.getAsJsonArray("ch").size(); i++) if (lock(b, i, q.u) != 1) l.add(chapter(b, i, q.u, true));
            return m("data", l);
        });
        // stories
        on(r, "story/storyList", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : list("stories")) l.add(storyItem(o, q.u));
            return l;
        });
        on(r, "story/detail", q -> storyItem(story(q.g("book_id")), q.u));
        on(r, "story/chapterInfo", q -> {
            JsonObject o = story(q.g("book_id"));
            JsonArray ch = o.getAsJsonArray("ch");
            int i = q.n("chapter_id", 1) - 1;
            if (i < 0 || i >= ch.size()) throw new E(400, "没有这一节");
            return m("chapter_id", "" + (i + 1), "book_id", s(o, "book_id"), "title", s(o, "title"), "content", ch.get(i).getAsString(),
                    "next_chapter_id", i + 1 < ch.size() ? "" + (i + 2) : "", "chapter_count", ch.size());
        });
        on(r, "story/record", q -> {
            U u = me(q);
            if (u.story.isEmpty()) throw new E(400, "没有阅读记录");
            return m("story_id", u.story, "book_id", s(story(u.story), "book_id"), "chapter_id", u.storyCh);
        });
        on(r, "story/uploadStoryRecord", q -> {
            U u = me(q);
            u.story = s(story(q.g("story_id", "id", "book_id")), "id");
            u.storyCh = q.g("chapter_id");
            return null;
        });
        on(r, "story/collect story/cancelCollect", q -> {
            U u = me(q);
            String id = s(story(q.g("story_id", "id", "book_id")), "id");
            if (q.path.endsWith("/collect")) u.collects.add(id); else u.collects.remove(id);
            return null;
        });
        on(r, "story/collectList story/collectDetail", q -> {
            U u = me(q);
            List<Map<String, Object>> l = new ArrayList<>();
            for (String id : u.collects) l.add(0, storyItem(story(id), u));
            return page(l, q.n("page", 1), q.n("page_size", 10));
        });
        on(r, "story/rewardTop", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String uid : new LinkedHashSet<>(storyRewards.getOrDefault(q.g("book_id"), List.of()))) {
                U x = user(uid);
                l.add(m("uid", uid, "uname", x.nick, "avatar", x.head));
            }
            return l;
        });
        // money
        on(r, "recharge/getNewMoneyMenu recharge/getMoneyMenu", q -> tiers(q.u));
        on(r, "wxpay/rechargeActiveStatus", q -> m("status", q.u != null && q.u.deposits.isEmpty(), "type", 1, "limit_time", secs() / 86400 * 86400 + 86400));
        on(r, "wxpay/newCreatOrder", q -> {
            Map<String, Object> o = order(q, "wx", "totalFee");
            // WeChat Pay accepts only a request signed with the merchant key, so these fixed
            // values can never complete a payment, and the order stays unpaid until markPaid.
            o.putAll(m("appid", "wx-local", "partnerid", "local", "prepayid", o.get("rid"), "package", "Sign=WXPay",
                    "noncestr", UUID.randomUUID().toString().substring(0, 8), "timestamp", "" + secs(), "sign", "unsigned"));
            return o;
        });
        on(r, "alipay/newCreateAppPay", q -> {
            Map<String, Object> o = order(q, "ali", "total_amount");
            // Alipay expects an order string signed with the merchant's private key; this one
            // holds only the order number and amount and carries no signature.
            o.put("sign", "out_trade_no=" + o.get("rid") + "&total_amount=" + o.get("total_fee"));
            return o;
        });
        on(r, "wxpay/getRechargeInfo", q -> {
            Map<String, Object> o = orders.get(q.g("rid"));
            if (o == null || !o.get("uid").equals(me(q).uid)) throw new E(400, "订单不存在");
            return m("status", o.get("status"), "transaction_id", q.g("rid"), "amount", "" + o.get("amount"), "coupons", "" + o.get("coupons"),
                    "total_amount", "" + q.u.amount, "total_coupons", "" + couponsLeft(q.u));
        });
        // redeem, prizes, guides, version
        on(r, "redeem/redeemCode", q -> {
            U u = me(q);
            String code = q.g("code", "redeem_code").trim().toUpperCase();
            JsonObject rd = st.getAsJsonObject("redeem");
            if (!rd.has(code)) throw new E(400, "兑换码无效");
            if (!u.redeemed.add(code)) throw new E(400, "兑换码已使用");
            JsonArray a = rd.getAsJsonArray(code);
            credit(u.uid, a.get(1).getAsInt(), a.get(2).getAsInt());
            u.redeems.add(0, m("redeem_code", code, "type", a.get(0).getAsString(), "update_time", "" + secs()));
            return "兑换成功";
        });
        on(r, "redeem/redeemRecord", q -> me(q).redeems);
        on(r, "redeem/addRedeem", q -> {
            me(q).regs.add(q.g("type"));
            return "ok";
        });
        on(r, "redeem/checkRedeem", q -> m("flag", me(q).regs.contains(q.g("type")) ? 0 : 1));
        on(r, "redeem/getGuideActivity redeem/isSubscribe", q -> m("status", 0, "flag", 0, "url", "", "pic_url", img("guide")));
        on(r, "version/index", q -> m("version_code", q.n("version_code", 0), "is_update", 0, "url", "", "content", ""));
        on(r, "prize/prizeList", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : arr("prizes")) {
                JsonArray p = e.getAsJsonArray();
                l.add(m("id", p.get(0).getAsString(), "prize", p.get(1).getAsString(), "name", p.get(1).getAsString(), "img", img("z" + p.get(0).getAsString())));
            }
            return m("prizeData", l, "haveNum", q.u == null || today().equals(q.u.drawDay) ? 0 : 1);
        });
        on(r, "prize/lotteryDraw", q -> {
            U u = me(q);
            if (today().equals(u.drawDay)) return m("msg", "今天已经签到过了，明天再来");
            u.drawDay = today();
            JsonArray p = arr("prizes").get(rnd.nextInt(arr("prizes").size())).getAsJsonArray();
            credit(u.uid, p.get(3).getAsInt(), p.get(2).getAsInt());
            return m("msg", "", "id", p.get(0).getAsString(), "prize", p.get(1).getAsString(), "callback_img", img("z" + p.get(0).getAsString()));
        });
    }
}
