// Stand-in for the app's own server (main, login and file APIs, all under http://localhost:<port>/v1/):
// a small JDK-only HTTP server that does the real work in memory (guest and WeChat users, tokens,
// paging over a catalogue it seeds at start, feedback it stores) and serves the WAV, PNG and HTML files
// it makes at start and the newest version's APK (a zip holding its version).
// Run by hand: java stubs/server/stall/server/StubServer.java [port]   (default port 8765)
package stall.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    public static final int DEFAULT_PORT = 8765;

    /** One endpoint: returns the envelope's Result, or throws ApiError for another Status. */
    interface Handler {
        Object handle(Req r) throws ApiError;
    }

    /** A failed call: Status and ErrorMsg of the envelope (Result null). */
    static class ApiError extends Exception {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request: query and form parameters merged, the `token` header, the raw body. */
    static class Req {
        final Map<String, String> params;
        final String token;
        final String contentType;
        final byte[] body;

        Req(Map<String, String> params, String token, String contentType, byte[] body) {
            this.params = params;
            this.token = token;
            this.contentType = contentType;
            this.body = body;
        }

        /** The parameter, or "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The parameter, or Status 400 when it is missing or empty. */
        String need(String name) throws ApiError {
            String v = p(name);
            if (v.isEmpty()) throw new ApiError(400, "缺少参数：" + name);
            return v;
        }
    }

    static class User {
        String id;
        String nickname;
        String headImg;
        String token;
        String pushToken = "";
        int coin;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String host;
    private final String stamp = Long.toString(System.currentTimeMillis(), 36);
    private final Map<String, Handler> routes = new HashMap<>();
    /** The ErrorMsg of a Status 200 answer: "" unless the handler set it, as saves do. */
    private String message;
    private final Map<String, byte[]> files = new HashMap<>();

    // users
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersByCode = new HashMap<>();
    private int userCount;
    private int guestCount;
    private int wechatCount;
    private int deviceCount;
    private String verCode = "1";
    private String lowVerCode = "1";

    // catalogue, seeded at start; the maps' keys are the beans' JSON keys
    private final Map<Integer, List<Map<String, Object>>> categories = new HashMap<>();
    private final List<Map<String, Object>> articles = new ArrayList<>();
    private final List<Map<String, Object>> announcers = new ArrayList<>();
    private final List<Map<String, Object>> bgms = new ArrayList<>();
    private final List<Map<String, Object>> templates = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> ads = new HashMap<>();

    // users' works and drafts; "paid" (server only) tells a work from a draft
    private final List<Map<String, Object>> produces = new ArrayList<>();
    private int produceCount;

    // templates tab: dictionary entries
    private final Map<String, String> dics = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        host = "http://localhost:" + http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        seed();
        routes();
    }

    /** Binds to localhost:port (0 = any free port) and starts serving. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The base URL of all three APIs, e.g. http://localhost:8765/v1/ */
    public String baseUrl() {
        return host + "/v1/";
    }

    /** The newest version code and the lowest accepted one (start config and checkVersion). */
    public synchronized void setVersions(String verCode, String lowVerCode) {
        this.verCode = verCode;
        this.lowVerCode = lowVerCode;
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("StubServer listening on " + s.baseUrl());
    }

    // ---------------------------------------------------------------- endpoints

    /** Adds an endpoint: its path under /v1/ and its handler. */
    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void routes() {
        on("Common/Init/start", this::startConfig);
        on("Common/Init/checkVersion", r -> update());
        on("Common/Init/addDeviceToken", this::addDeviceToken);
        on("Common/Login/getTokenByDevice", this::tokenByDevice);
        on("Common/Login/getTokenByWechat", this::tokenByWechat);
        on("Common/User/getUserInfo", this::userInfo);
        on("Stall/Produce/getCategoryList", r -> page(categories.getOrDefault(r.i("stall_type", 0),
                Collections.<Map<String, Object>>emptyList()), r));
        on("Stall/Produce/getProduceList", this::produceList);
        on("App/Adv/getInfoByCateTag", r -> obj("list", ads.getOrDefault(r.p("cateTag"),
                Collections.<Map<String, Object>>emptyList())));
        on("Stall/Produce/getProduceInfo", this::produceInfo);
        on("Stall/Produce/addUserProduce", this::addUserProduce);
        on("Stall/Produce/updateUserProduce", this::updateUserProduce);
        on("Stall/Produce/getUserProduceList", r -> page(produces(user(r), r.i("p_type", 0) == 1), r));
        // settings, help, agreements and feedback
        on("App/Feedback/question", this::feedbackQuestion);
        on("App/Currency/problem", r -> obj("list", problems));
        on("App/Currency/protocol", r -> obj("protocol", document("protocol")));
        on("App/Currency/secret", r -> obj("secret", document("secret")));
        // DialogHelper's own dialogs (issue 14): the SMS share's article list
        on("Stall/Produce/getArticleList", r -> page(inCategory(articles, r.p("stall_cate_id")), r));
        // pay and coins
        on("Stall/StallOrder/getCoinShop", this::coinShop);
        on("Stall/StallOrder/coinPayProduce", this::coinPayProduce);
        on("Pay/StallWechat/create", this::createWxPay);
        on("Pay/StallWechat/query", this::queryWxPay);
        on("App/Task/getCoinTask", this::coinTasks);
        on("App/CoinOrder/add", this::addCoinOrder);
        on("App/CoinOrder/getPageList", r -> ledger(coinGains, user(r), null,
                (Math.max(1, r.i("page", 1)) - 1) * r.i("limit", 20), r.i("limit", 20)));
        on("Stall/StallOrder/getConsume", r -> ledger(spending, user(r), r.i("type", 2), r.i("offset", 0), r.i("limit", 20)));
        on("Stall/StallOrder/getPayRow", r -> ledger(recharges, user(r), null, r.i("offset", 0), r.i("limit", 20)));
        // make a dubbing (issue 9)
        on("Stall/Produce/index", r -> obj("default_announcer_info", announcers.get(0), "default_bgm_info", bgms.get(0)));
        on("Stall/Produce/getChanceInfo", r -> chances(user(r), false));
        on("Stall/Produce/useChance", r -> chances(user(r), true));
        on("Stall/Produce/getAnnouncerList", r -> page(inCategory(announcers, r.p("stall_cate_id")), r));
        on("Stall/Produce/getBgmList", r -> page(inCategory(bgms, r.p("stall_cate_id")), r));
        on("Stall/Produce/uploadFile", this::uploadFile);
        // templates tab
        on("Stall/Produce/addProduceClick", this::addProduceClick);
        on("Stall/Produce/uploadProduceSource", this::uploadProduceSource);
        on("Common/Common/getDicInfoByKey", this::dicInfo);
        // my works
        on("Stall/Produce/addUserProduceDownload", this::addUserProduceDownload);
    }

    private Object startConfig(Req r) {
        String deviceId = "";
        if (usersByToken.get(r.token) == null) deviceId = "dev-" + stamp + "-" + (++deviceCount);
        return obj("DeviceId", deviceId,
                "TaoPassword", "",
                "Update", update(),
                "WeiXin", obj("Title", "文字转语音，一键做配音",
                        "LinkUrl", file("share.html"),
                        "ImgUrl", file("logo.png"),
                        "Content", "输入文字，选好主播和背景音乐，马上生成叫卖配音"));
    }

    private Map<String, Object> update() {
        return obj("VerCode", verCode,
                "DownUrl", file(apk()),
                "VerMsg", "1.优化合成速度\n2.修复已知问题",
                "LowVerCode", lowVerCode,
                "LowMsg", "当前版本过低，请更新后使用");
    }

    /** Stores the push token on the token's user; a device not yet logged in is answered alike. */
    private Object addDeviceToken(Req r) {
        User u = usersByToken.get(r.token);
        if (u != null) u.pushToken = r.p("token");
        return obj();
    }

    private Object tokenByDevice(Req r) throws ApiError {
        String deviceId = r.need("device_id");
        User u = usersByDevice.get(deviceId);
        if (u == null) {
            u = newUser("游客" + (++guestCount), file("head_guest.png"));
            usersByDevice.put(deviceId, u);
        }
        return obj("access_token", u.token);
    }

    private Object tokenByWechat(Req r) throws ApiError {
        String code = r.need("code");
        User u = usersByCode.get(code);
        if (u == null) {
            u = newUser("微信用户" + (++wechatCount), file("head_wechat.png"));
            usersByCode.put(code, u);
        }
        return obj("access_token", u.token);
    }

    private Object userInfo(Req r) throws ApiError {
        User u = user(r);
        return obj("user_id", u.id, "nickname", u.nickname, "head_img", u.headImg, "user_coin", u.coin);
    }

    private Object produceInfo(Req r) throws ApiError {
        User u = user(r);
        return obj("draft_num", produces(u, false).size(), "produce_num", produces(u, true).size(),
                "user_coin", u.coin);
    }

    /** Saves a new draft of the user's; its words and price follow from the text (see price()). */
    private Object addUserProduce(Req r) throws ApiError {
        User u = user(r);
        Map<String, Object> p = obj("id", String.valueOf(++produceCount), "user_id", u.id, "status", "1",
                "create_time", now(), "paid", false);
        fill(p, r);
        produces.add(p);
        message = "保存成功";
        return view(p);
    }

    /** Status "0" deletes the work; otherwise the fields sent replace the stored ones. */
    private Object updateUserProduce(Req r) throws ApiError {
        User u = user(r);
        Map<String, Object> p = produce(u, r.need("id"));
        if ("0".equals(r.p("status"))) {
            produces.remove(p);
            message = "删除成功";
            return obj("msg", message, "res", true, "data", view(p));
        }
        fill(p, r);
        message = "保存成功";
        return obj("msg", message, "res", true, "data", view(p));
    }

    // settings, help, agreements and feedback: the help center's questions, the two documents
    // (HTML; an empty one answers Status 404) and the feedback received, oldest first
    private final List<Map<String, Object>> problems = Arrays.asList(
            obj("title", "怎么制作叫卖配音？", "content", "<p>点击首页下方的<b>制作</b>，输入文字，选好主播、背景音乐和语速，再点<b>合成</b>即可。</p>"),
            obj("title", "金币怎么获得？", "content", "<p>可以在<b>充值</b>页购买金币，也可以在<b>赚金币</b>页观看视频领取。</p>"),
            obj("title", "作品怎么导出？", "content", "<p>在<b>我的作品</b>里打开作品，点击<b>导出</b>，音频保存到手机存储。</p>"));
    private final Map<String, String> documents = new HashMap<>(Map.of(
            "protocol", "<h3>用户服务协议</h3><p>欢迎使用本应用。使用前请仔细阅读本协议，使用即视为同意本协议。</p>",
            "secret", "<h3>隐私政策</h3><p>我们只收集提供服务所必需的信息，不会向第三方出售您的个人信息。</p>"));
    private final List<Map<String, Object>> feedback = new ArrayList<>();

    /** Replaces a document ("protocol" or "secret"); "" makes its endpoint answer Status 404. */
    public synchronized void setDocument(String name, String html) {
        documents.put(name, html);
    }

    /** The feedback received so far: content, mobile, user_id ("" for no user), create_time. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    private String document(String name) throws ApiError {
        String html = documents.getOrDefault(name, "");
        if (html.isEmpty()) throw new ApiError(404, "内容不存在");
        return html;
    }

    /** Stores the feedback (Content and Mobile both needed); the app shows the message of Status 200. */
    private Object feedbackQuestion(Req r) throws ApiError {
        User u = usersByToken.get(r.token);
        feedback.add(obj("content", r.need("Content"), "mobile", r.need("Mobile"),
                "user_id", u == null ? "" : u.id, "create_time", now()));
        throw new ApiError(200, "提交成功，感谢您的反馈");
    }

    /** The file name of the newest version's package, made (a zip holding its version) when first asked. */
    private String apk() {
        String name = "stall_" + verCode + ".apk";
        if (!files.containsKey(name)) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
                zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
                zip.write(ascii(verCode));
                zip.close();
                files.put(name, out.toByteArray());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return name;
    }

    // ---------------------------------------------------------------- pay and coins

    /** Coin packages {id, price in yuan, coins}: 1 coin = 0.1 yuan, as in a work's price. */
    private static final String[][] COIN_PACKAGES = {
            {"1", "6", "60"}, {"2", "12", "120"}, {"3", "30", "300"},
            {"4", "68", "680"}, {"5", "128", "1280"}, {"6", "298", "2980"}};
    /** Coin tasks {id, name, notes, coins each time, times a day}, all rewarded videos. */
    private static final String[][] COIN_TASKS = {
            {"1", "看视频领金币", "完整观看一个视频，奖励10金币", "10", "5"},
            {"2", "看精彩视频", "完整观看一个精彩视频，奖励20金币", "20", "3"}};
    /** Coin order types (a ledger entry's "type"): a watched video, a top-up. */
    private static final int VIDEO_COINS = 100;
    private static final int TOP_UP_COINS = 101;

    {
        files.put("coin_task.png", png(64, 0xFFB300));
    }

    // WeChat Pay orders by sn: unpaid until markPaid (WeChat Pay itself is not reachable here)
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private int orderCount;
    // ledgers, oldest first, each entry with its user_id: coin gains, spending (type 1 top-up,
    // 2 work), paid top-ups
    private final List<Map<String, Object>> coinGains = new ArrayList<>();
    private final List<Map<String, Object>> spending = new ArrayList<>();
    private final List<Map<String, Object>> recharges = new ArrayList<>();
    // times done: "user id/task id/day" -> count
    private final Map<String, Integer> tasksDone = new HashMap<>();

    /**
     * For tests, in WeChat Pay's place: the order is paid. A top-up credits its coins, a work
     * becomes paid (it leaves the drafts for the works); both enter the ledgers. Once only.
     */
    public synchronized void markPaid(String sn) {
        Map<String, Object> o = orders.get(sn);
        if (o == null) throw new IllegalArgumentException("no order " + sn);
        if ((Boolean) o.get("paid")) return;
        o.put("paid", true);
        User u = null;
        for (User x : usersByToken.values()) if (x.id.equals(o.get("user_id"))) u = x;
        String time = now();
        String yuan = java.math.BigDecimal.valueOf((Integer) o.get("fen"), 2).stripTrailingZeros().toPlainString();
        if ("1".equals(o.get("type"))) {
            int coins = (Integer) o.get("coin");
            u.coin += coins;
            coinGains.add(obj("user_id", u.id, "count", coins, "createTime", time, "typeName", "充值",
                    "type", String.valueOf(TOP_UP_COINS)));
            recharges.add(obj("user_id", u.id, "id", recharges.size() + 1, "amount", yuan,
                    "coin", String.valueOf(coins), "pay_time", time));
        } else {
            markWorkPaid((String) o.get("item_id"));
        }
        spending.add(obj("user_id", u.id, "type", Integer.parseInt((String) o.get("type")), "title", o.get("title"),
                "pay_time", time, "pay_type", 1, "payment", yuan));
    }

    private Object coinShop(Req r) throws ApiError {
        User u = user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : COIN_PACKAGES) list.add(obj("id", c[0], "amount", c[1], "coin", c[2]));
        return obj("totalCoin", u.coin, "coin_list", list);
    }

    /** Pays a draft of the user's with coins, refused when the balance is short of its price. */
    private Object coinPayProduce(Req r) throws ApiError {
        User u = user(r);
        Map<String, Object> p = produce(u, r.need("item_id"));
        if ((Boolean) p.get("paid")) throw new ApiError(400, "作品已支付");
        int coins = (Integer) p.get("need_coins");
        if (u.coin < coins) throw new ApiError(400, "金币不足");
        u.coin -= coins;
        p.put("paid", true);
        spending.add(obj("user_id", u.id, "type", 2, "title", p.getOrDefault("title", ""), "pay_time", now(),
                "pay_type", 3, "payment", String.valueOf(coins)));
        return obj();
    }

    /** A WeChat Pay order: type 1 buys a coin package (item_id), type 2 pays a draft (item_id). */
    private Object createWxPay(Req r) throws ApiError {
        User u = user(r);
        String type = r.need("type");
        String itemId = r.need("item_id");
        int fen;
        int coins = 0;
        String title;
        if ("1".equals(type)) {
            String[] c = null;
            for (String[] x : COIN_PACKAGES) if (x[0].equals(itemId)) c = x;
            if (c == null) throw new ApiError(404, "套餐不存在");
            fen = Integer.parseInt(c[1]) * 100;
            coins = Integer.parseInt(c[2]);
            title = "充值" + coins + "金币";
        } else if ("2".equals(type)) {
            Map<String, Object> p = produce(u, itemId);
            if ((Boolean) p.get("paid")) throw new ApiError(400, "作品已支付");
            fen = (Integer) p.get("need_money");
            title = (String) p.getOrDefault("title", "");
        } else {
            throw new ApiError(400, "订单类型错误");
        }
        String sn = "SN" + stamp + "-" + (++orderCount);
        orders.put(sn, obj("sn", sn, "user_id", u.id, "type", type, "item_id", itemId, "title", title,
                "fen", fen, "coin", coins, "paid", false));
        Map<String, Object> pack = obj("partnerid", "1900000109", "prepayid", "wx" + stamp + orderCount,
                "packageValue", "Sign=WXPay", "noncestr", Long.toString(System.nanoTime(), 36),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();   // WeChat Pay's sign: MD5 of the sorted pairs and a key
        for (String k : new java.util.TreeSet<>(pack.keySet())) signed.append(k).append('=').append(pack.get(k)).append('&');
        pack.put("sign", md5(signed + "key=" + stamp));
        return obj("sn", sn, "package_sn", pack);
    }

    /** Status 200 once the user's order is paid; until then Status 400. */
    private Object queryWxPay(Req r) throws ApiError {
        User u = user(r);
        Map<String, Object> o = orders.get(r.need("sn"));
        if (o == null || !u.id.equals(o.get("user_id"))) throw new ApiError(404, "订单不存在");
        if (!(Boolean) o.get("paid")) throw new ApiError(400, "订单未支付");
        return obj("sn", o.get("sn"));
    }

    private Object coinTasks(Req r) throws ApiError {
        User u = user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] t : COIN_TASKS) {
            list.add(obj("id", t[0], "name", t[1], "notes", t[2], "minImg", file("coin_task.png"),
                    "limit", Integer.parseInt(t[4]), "currentLimit", tasksDone.getOrDefault(taskKey(u, t[0]), 0),
                    "coinTypeId", VIDEO_COINS));
        }
        return obj("totalCoin", u.coin, "list", list);
    }

    /** A task done (relationId): its coins, unless today's times are used up. */
    private Object addCoinOrder(Req r) throws ApiError {
        User u = user(r);
        String[] t = null;
        for (String[] x : COIN_TASKS) if (x[0].equals(r.need("relationId"))) t = x;
        if (t == null) throw new ApiError(404, "任务不存在");
        if (r.i("type", 0) != VIDEO_COINS) throw new ApiError(400, "金币类型错误");
        int done = tasksDone.getOrDefault(taskKey(u, t[0]), 0);
        if (done >= Integer.parseInt(t[4])) throw new ApiError(400, "今日次数已用完");
        tasksDone.put(taskKey(u, t[0]), done + 1);
        int coins = Integer.parseInt(t[3]);
        u.coin += coins;
        coinGains.add(obj("user_id", u.id, "count", coins, "createTime", now(), "typeName", t[1],
                "type", String.valueOf(VIDEO_COINS)));
        return obj();
    }

    private static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String taskKey(User u, String taskId) {
        return u.id + "/" + taskId + "/" + java.time.LocalDate.now();
    }

    /** {total, list}: one page of the user's entries of a ledger (of one type unless null), newest first. */
    private static Map<String, Object> ledger(List<Map<String, Object>> all, User u, Object type, int offset, int limit) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> e : all) {
            if (u.id.equals(e.get("user_id")) && (type == null || type.equals(e.get("type")))) {
                Map<String, Object> v = new LinkedHashMap<>(e);
                v.remove("user_id");
                mine.add(0, v);
            }
        }
        if (limit <= 0) limit = 20;
        int from = Math.min(Math.max(0, offset), mine.size());
        return obj("total", mine.size(), "list", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + limit))));
    }

    // Mine and login

    /** Test-only: adds n coins to the balance of the token's user (as a top-up or a reward would). */
    public synchronized void giveCoins(String token, int n) {
        usersByToken.get(token).coin += n;
    }

    // make a dubbing (issue 9)

    /** Text-to-speech chances a user has each day. */
    static final int DAILY_CHANCES = 5;
    private final Map<String, Integer> chancesUsed = new HashMap<>();
    private int mixCount;

    /** {chance_num, limit_num}: today's chances left and the daily limit; use takes one, never below 0. */
    private Object chances(User u, boolean use) {
        String key = u.id + "@" + now().substring(0, 10);
        int used = chancesUsed.getOrDefault(key, 0);
        if (use && used < DAILY_CHANCES) chancesUsed.put(key, ++used);
        return obj("chance_num", DAILY_CHANCES - used, "limit_num", DAILY_CHANCES);
    }

    /**
     * Mixes the uploaded voice (16-bit mono PCM at 16000 Hz, part "file") with the music at `back`
     * (one of this server's WAVs, looped; "" for none): the voice starts after `delay` seconds of
     * silence, its samples times `vol`, the music's times `back_vol`. Answers the URL of the WAV.
     */
    private Object uploadFile(Req r) throws ApiError {
        user(r);
        Map<String, byte[]> parts = multipart(r);
        byte[] voice = parts.get("file");
        if (voice == null || voice.length < 2) throw new ApiError(400, "缺少参数：file");
        double delay = number(parts, "delay", 0), vol = number(parts, "vol", 1), backVol = number(parts, "back_vol", 0);
        String back = text(parts, "back");
        short[] music = new short[0];
        if (!back.isEmpty()) {
            byte[] w = back.startsWith(file("")) ? files.get(back.substring(file("").length())) : null;
            if (w == null) throw new ApiError(400, "背景音乐不存在");
            music = samples(w, wavData(w), w.length);
        }
        int lead = (int) Math.round(Math.max(0, delay) * 16000);
        short[] speech = samples(voice, 0, voice.length);
        ByteBuffer b = ByteBuffer.allocate(44 + (lead + speech.length) * 2).order(ByteOrder.LITTLE_ENDIAN);
        byte[] head = wav(0);
        b.put(head, 0, 44).putInt(4, 36 + (lead + speech.length) * 2).putInt(40, (lead + speech.length) * 2);
        for (int i = 0; i < lead + speech.length; i++) {
            double s = (i >= lead ? speech[i - lead] * vol : 0) + (music.length > 0 ? music[i % music.length] * backVol : 0);
            b.putShort(44 + i * 2, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(s))));
        }
        String name = "mix_" + (++mixCount) + ".wav";
        files.put(name, b.array());
        return obj("audio", file(name));
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Req r) throws ApiError {
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) throw new ApiError(400, "需要 multipart/form-data");
        byte[] sep = ascii("--" + type.substring(at + "boundary=".length()).replace("\"", ""));
        Map<String, byte[]> parts = new HashMap<>();
        int from = indexOf(r.body, sep, 0);
        while (from >= 0) {
            int start = from + sep.length + 2;               // past the boundary and its CRLF (or "--")
            int next = indexOf(r.body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(r.body, ascii("\r\n\r\n"), start);
            String headers = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                parts.put(name, Arrays.copyOfRange(r.body, headEnd + 4, next - 2));
            }
            from = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) if (data[i + k] != what[k]) continue outer;
            return i;
        }
        return -1;
    }

    /** A text part; a JSON string (as a Gson converter sends it) loses its quotes. */
    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        String s = v == null ? "" : new String(v, StandardCharsets.UTF_8).trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1).replace("\\/", "/");
        return s;
    }

    private static double number(Map<String, byte[]> parts, String name, double def) throws ApiError {
        String s = text(parts, name);
        if (s.isEmpty()) return def;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数有误：" + name);
        }
    }

    /** Where the samples of a WAV start (after its "data" chunk header). */
    private static int wavData(byte[] w) {
        int at = indexOf(w, ascii("data"), 12);
        return at < 0 ? 44 : at + 8;
    }

    /** 16-bit little-endian samples of data[from, to). */
    private static short[] samples(byte[] data, int from, int to) {
        short[] s = new short[(to - from) / 2];
        ByteBuffer.wrap(data, from, s.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        return s;
    }

    // templates tab: template list, use count, template audio, dictionary

    /** One page of a category's templates; a category without any answers 501 (no data). */
    private Object produceList(Req r) throws ApiError {
        List<Map<String, Object>> all = inCategory(templates, r.p("stall_cate_id"));
        if (all.isEmpty()) throw new ApiError(501, "暂无数据");
        return page(all, r);
    }

    /** Counts one use of a template. */
    private Object addProduceClick(Req r) throws ApiError {
        Map<String, Object> t = template(r.need("produce_id"));
        t.put("used_times", String.valueOf(Integer.parseInt((String) t.get("used_times")) + 1));
        return obj("used_times", t.get("used_times"));
    }

    /** Keeps the audio made for a template as its source_url. */
    private Object uploadProduceSource(Req r) throws ApiError {
        user(r);
        Map<String, Object> t = template(r.need("produce_id"));
        t.put("source_url", r.need("source_url"));
        message = "保存成功";
        return t;
    }

    private Object dicInfo(Req r) throws ApiError {
        String key = r.need("key");
        if (!dics.containsKey(key)) throw new ApiError(404, "配置不存在");
        return obj("key", key, "value", dics.get(key));
    }

    private Map<String, Object> template(String id) throws ApiError {
        Map<String, Object> t = byId(templates, id);
        if (t == null) throw new ApiError(404, "模板不存在");
        return t;
    }

    /** The templates tab's seeds: more templates in the first category (two pages), one empty category. */
    private void seedTemplatesTab() {
        List<Map<String, Object>> cates = new ArrayList<>(categories.get(1));
        cates.add(obj("id", "4", "title", "节日活动"));
        categories.put(1, cates);
        String[] goods = {"苹果", "香蕉", "橙子", "葡萄", "西瓜", "草莓", "桃子", "梨", "芒果", "荔枝", "菠萝",
                "樱桃", "柚子", "猕猴桃", "哈密瓜", "火龙果", "石榴", "柿子", "山竹", "榴莲", "杨梅", "枇杷"};
        Map<String, Object> first = templates.get(0);
        for (int k = 0; k < goods.length; k++) {
            Map<String, Object> t = new LinkedHashMap<>(first);
            String id = String.valueOf(templates.size() + 1);
            t.put("id", id);
            t.put("sort", id);
            t.put("recommend", "0");
            t.put("title", goods[k] + "促销");
            t.put("article_content", "新鲜" + goods[k] + "大促销，" + (k + 3) + "元一斤，走过路过不要错过！");
            t.put("source_url", k % 2 == 0 ? file("tpl_2.wav") : "");
            templates.add(t);
        }
        dics.put("stallWechatCustomerService", "客服微信：stall-service（工作日 9:00-18:00）");
    }

    /** Counts one download of the user's work. */
    private Object addUserProduceDownload(Req r) throws ApiError {
        Map<String, Object> p = produce(user(r), r.need("p_id"));
        p.put("download_num", (Integer) p.getOrDefault("download_num", 0) + 1);
        return obj("download_num", p.get("download_num"));
    }

    /** Test-only: the work with this id is paid for, so it moves from the drafts to the works. */
    public synchronized void markWorkPaid(String id) {
        for (Map<String, Object> p : produces) {
            if (id.equals(p.get("id"))) p.put("paid", true);
        }
    }

    /** Test-only: how often the work with this id was downloaded. */
    public synchronized int downloads(String id) {
        for (Map<String, Object> p : produces) {
            if (id.equals(p.get("id"))) return (Integer) p.getOrDefault("download_num", 0);
        }
        return 0;
    }

    // ---------------------------------------------------------------- helpers for endpoints

    /** The user's works (paid) or drafts (unpaid), newest first. */
    private List<Map<String, Object>> produces(User u, boolean paid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : produces) {
            if (u.id.equals(p.get("user_id")) && paid == (Boolean) p.get("paid")) out.add(0, view(p));
        }
        return out;
    }

    /** One of the user's works or drafts by id, or Status 404. */
    private Map<String, Object> produce(User u, String id) throws ApiError {
        for (Map<String, Object> p : produces) {
            if (id.equals(p.get("id")) && u.id.equals(p.get("user_id"))) return p;
        }
        throw new ApiError(404, "作品不存在");
    }

    /** Takes the work's fields that the request sends (non-empty), then its words, price and names. */
    private void fill(Map<String, Object> p, Req r) {
        for (String k : new String[]{"announcer_id", "bgm_id", "words", "title", "source_url"}) {
            if (!r.p(k).isEmpty()) p.put(k, r.p(k));
        }
        String words = (String) p.getOrDefault("words", "");
        int n = words.replaceAll("\\s", "").length();
        p.put("words_num", n);
        p.put("need_coins", price(n));
        p.put("need_money", price(n) * 10);
        p.put("update_time", now());
        Map<String, Object> ann = byId(announcers, (String) p.get("announcer_id"));
        Map<String, Object> bgm = byId(bgms, (String) p.get("bgm_id"));
        p.put("announcer_name", ann == null ? "" : ann.get("name"));
        p.put("announcer_head_img", ann == null ? "" : ann.get("head_img"));
        p.put("announcer_speaker_id", ann == null ? "" : ann.get("speaker_id"));
        p.put("bgm_title", bgm == null ? "" : bgm.get("title"));
        p.put("bgm_play_url", bgm == null ? "" : bgm.get("play_url"));
    }

    /** The price of a work in coins: 10, plus 1 for every started 10 words (1 coin = 0.1 yuan). */
    static int price(int words) {
        return 10 + (words + 9) / 10;
    }

    /** The work as the app sees it: without the server's own keys. */
    private static Map<String, Object> view(Map<String, Object> p) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        v.remove("paid");
        return v;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> all, String id) {
        for (Map<String, Object> m : all) {
            if (m.get("id").equals(id)) return m;
        }
        return null;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The token's user, or Status 551 ("log in again"). */
    private User user(Req r) throws ApiError {
        User u = usersByToken.get(r.token);
        if (u == null) throw new ApiError(551, "登录验证失败");
        return u;
    }

    private User newUser(String nickname, String headImg) {
        User u = new User();
        u.id = String.valueOf(++userCount);
        u.nickname = nickname;
        u.headImg = headImg;
        u.token = "tok-" + stamp + "-" + u.id;
        usersByToken.put(u.token, u);
        return u;
    }

    /** {count, data}: one page of the list by offset and limit (default limit 20). */
    private static Map<String, Object> page(List<Map<String, Object>> all, Req r) {
        int offset = Math.max(0, r.i("offset", 0));
        int limit = r.i("limit", 20);
        if (limit <= 0) limit = 20;
        int from = Math.min(offset, all.size());
        int to = Math.min(all.size(), from + limit);
        return obj("count", all.size(), "data", new ArrayList<>(all.subList(from, to)));
    }

    /** The entries of one stall_cate_id; "" or "0" means all. */
    private static List<Map<String, Object>> inCategory(List<Map<String, Object>> all, String cateId) {
        if (cateId.isEmpty() || "0".equals(cateId)) return all;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            if (cateId.equals(m.get("stall_cate_id"))) out.add(m);
        }
        return out;
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    /** The URL of a file this server serves. */
    private String file(String name) {
        return host + "/files/" + name;
    }

    // ---------------------------------------------------------------- catalogue

    private void seed() {
        List<Map<String, Object>> articleCates = Arrays.asList(
                obj("id", "1", "title", "促销叫卖"),
                obj("id", "2", "title", "开业庆典"),
                obj("id", "3", "title", "美食小吃"));
        categories.put(1, articleCates);   // templates
        categories.put(3, articleCates);   // articles (DialogHelper's article picker asks for type 3)
        categories.put(2, Arrays.asList(
                obj("id", "11", "title", "欢快"),
                obj("id", "12", "title", "舒缓"),
                obj("id", "13", "title", "轻音乐")));
        categories.put(4, Arrays.asList(
                obj("id", "21", "title", "女声"),
                obj("id", "22", "title", "男声"),
                obj("id", "23", "title", "童声")));

        String[][] arts = {
                {"1", "水果促销", "新鲜水果大促销，苹果香蕉橙子，一律五元一斤，走过路过不要错过！"},
                {"1", "服装清仓", "服装店清仓甩卖，全场三折起，买一送一，数量有限，先到先得！"},
                {"2", "新店开业", "热烈庆祝本店盛大开业，开业期间全场八折，进店就有好礼相送！"},
                {"2", "周年店庆", "本店三周年店庆，感谢新老顾客的支持，会员消费满一百减二十！"},
                {"3", "烤红薯", "香甜软糯的烤红薯，现烤现卖，热乎乎的，五元一个，快来尝一尝！"},
                {"3", "煎饼果子", "正宗煎饼果子，鸡蛋薄脆加火腿，现做现卖，早餐就吃它！"}};
        for (int k = 0; k < arts.length; k++) {
            articles.add(obj("id", String.valueOf(k + 1), "stall_cate_id", arts[k][0],
                    "title", arts[k][1], "content", arts[k][2]));
        }

        String[][] anns = {
                {"21", "小美", "温柔甜美的女声", "0"},
                {"22", "小宇", "浑厚有力的男声", "1"},
                {"22", "阿强", "热情洪亮的男声", "2"},
                {"22", "逍遥", "情感丰富的男声", "3"},
                {"23", "丫丫", "活泼可爱的童声", "4"}};
        int[] annColors = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8};
        for (int k = 0; k < anns.length; k++) {
            String id = String.valueOf(k + 1);
            files.put("announcer_" + id + ".png", png(64, annColors[k]));
            announcers.add(obj("id", id, "stall_cate_id", anns[k][0], "name", anns[k][1],
                    "describe", anns[k][2], "head_img", file("announcer_" + id + ".png"),
                    "speaker_id", anns[k][3]));
        }

        String[] bgmCates = {"11", "12", "11", "13"};
        String[] bgmTitles = {"欢快小调", "舒缓和弦", "喜庆琶音", "清新早晨"};
        byte[][] bgmWavs = {
                wav(4.0, new double[]{261.63, 329.63, 392.00}),                       // C major chord
                wav(4.0, new double[]{220.00, 261.63, 329.63}),                       // A minor chord
                wav(0.5, new double[]{392.00}, new double[]{523.25}, new double[]{659.25},
                        new double[]{783.99}, new double[]{659.25}, new double[]{523.25},
                        new double[]{392.00}, new double[]{523.25}),                  // arpeggio
                wav(3.0, new double[]{440.00})};                                      // plain tone
        for (int k = 0; k < bgmTitles.length; k++) {
            String id = String.valueOf(k + 1);
            files.put("bgm_" + id + ".wav", bgmWavs[k]);
            String url = file("bgm_" + id + ".wav");
            bgms.add(obj("id", id, "stall_cate_id", bgmCates[k], "title", bgmTitles[k],
                    "play_url", url, "source_url", url));
        }

        // one template per article; even ids have a finished audio file, odd ids are spoken by the app
        double[] scale = {261.63, 293.66, 329.63, 392.00, 440.00, 523.25, 587.33, 659.25};
        for (int k = 0; k < articles.size(); k++) {
            String id = String.valueOf(k + 1);
            Map<String, Object> art = articles.get(k);
            Map<String, Object> ann = announcers.get(k % announcers.size());
            Map<String, Object> bgm = bgms.get(k % bgms.size());
            String sourceUrl = "";
            if ((k + 1) % 2 == 0) {
                double[][] notes = new double[6][];
                for (int n = 0; n < notes.length; n++) notes[n] = new double[]{scale[(k + n * 2) % scale.length]};
                files.put("tpl_" + id + ".wav", wav(0.4, notes));
                sourceUrl = file("tpl_" + id + ".wav");
            }
            templates.add(obj("id", id, "title", art.get("title"), "stall_cate_id", art.get("stall_cate_id"),
                    "announcer_id", ann.get("id"), "article_id", art.get("id"), "bgm_id", bgm.get("id"),
                    "used_times", String.valueOf(100 + 37 * k), "sort", id, "recommend", k < 2 ? "1" : "0",
                    "status", "1", "source_url", sourceUrl,
                    "create_time", "2024-05-0" + (k + 1) + " 10:00:00", "update_time", "2024-05-0" + (k + 1) + " 10:00:00",
                    "announcer_name", ann.get("name"), "announcer_speaker_id", ann.get("speaker_id"),
                    "announcer_head_img", ann.get("head_img"), "article_content", art.get("content"),
                    "bgm_play_url", bgm.get("play_url"), "bgm_title", bgm.get("title")));
        }

        files.put("banner1.png", png(64, 0xFF7043));
        files.put("banner2.png", png(64, 0x42A5F5));
        files.put("head_guest.png", png(64, 0x9E9E9E));
        files.put("head_wechat.png", png(64, 0x4CAF50));
        files.put("logo.png", png(64, 0xF44336));
        files.put("page1.html", html("活动一", "开业大促，全场八折。"));
        files.put("page2.html", html("活动二", "新用户注册即送金币。"));
        files.put("share.html", html("文字转语音", "输入文字，马上生成叫卖配音。"));
        files.put("update.html", html("版本更新", "请前往应用商店下载新版本。"));
        ads.put("IndexBanner", Arrays.asList(
                obj("imgUrl", file("banner1.png"), "jumpUrl", file("page1.html")),
                obj("imgUrl", file("banner2.png"), "jumpUrl", file("page2.html"))));
        seedTemplatesTab();
    }

    /** 16-bit mono 16000 Hz PCM WAV: each note (a chord of frequencies) lasts noteSeconds. */
    static byte[] wav(double noteSeconds, double[]... notes) {
        int rate = 16000;
        int per = (int) (rate * noteSeconds);
        int n = per * notes.length;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii("RIFF")).putInt(36 + n * 2).put(ascii("WAVE"));
        b.put(ascii("fmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put(ascii("data")).putInt(n * 2);
        double fade = 0.02 * rate;
        for (double[] chord : notes) {
            for (int i = 0; i < per; i++) {
                double t = (double) i / rate;
                double s = 0;
                for (double f : chord) s += Math.sin(2 * Math.PI * f * t);
                double env = Math.min(1.0, Math.min(i, per - 1 - i) / fade);
                b.putShort((short) Math.round(s / chord.length * env * 0.5 * 32767));
            }
        }
        return b.array();
    }

    /** A size x size PNG of one colour (8-bit RGB). */
    static byte[] png(int size, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write(rgb >> 16 & 0xFF);
                    raw.write(rgb >> 8 & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            DeflaterOutputStream dz = new DeflaterOutputStream(z);
            dz.write(raw.toByteArray());
            dz.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        d.write(ascii(type));
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private static byte[] html(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Req r = new Req(params, ex.getRequestHeaders().getFirst("token"), contentType, body);

            int status = 200;
            String msg = "";
            Object result = null;
            Handler h = path.startsWith("/v1/") ? routes.get(path.substring("/v1/".length())) : null;
            if (h == null) {
                status = 404;
                msg = "接口不存在";
            } else {
                try {
                    synchronized (this) {
                        message = "";
                        result = h.handle(r);
                        msg = message;
                    }
                } catch (ApiError e) {
                    status = e.status;
                    msg = e.getMessage();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    msg = "服务器错误";
                }
            }
            Map<String, Object> env = obj("Status", status, "ServerTime", System.currentTimeMillis() / 1000,
                    "Result", result, "ErrorMsg", msg);
            StringBuilder sb = new StringBuilder();
            json(env, sb);
            send(ex, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".png") ? "image/png"
                : "text/html; charset=utf-8";
        send(ex, type, data);
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }

    /** Adds the pairs of a query string or urlencoded form (UTF-8) to params. */
    static void parseForm(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Writes Map / Collection / String / Number / Boolean / null as JSON. */
    static void json(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) o).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                string(String.valueOf(e.getKey()), sb);
                sb.append(':');
                json(e.getValue(), sb);
                if (it.hasNext()) sb.append(',');
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            Iterator<?> it = ((Collection<?>) o).iterator();
            while (it.hasNext()) {
                json(it.next(), sb);
                if (it.hasNext()) sb.append(',');
            }
            sb.append(']');
        } else {
            string(o.toString(), sb);
        }
    }

    private static void string(String s, StringBuilder sb) {
        sb.append('"');
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }
}
