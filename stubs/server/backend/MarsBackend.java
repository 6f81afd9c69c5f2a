/*
 * Stand-in for the Mars Station game backend (the app's own server behind AppConfig.getBaseUrl(),
 * which cannot be had). It answers every path of com.torsavio.marsstation.api.MarsApi as
 * ApiProxy, NetRequestBuilder and RequestSigner send them (form POST, multipart for the avatar),
 * keeps its state in memory, and serves the H5 pages, images, avatars and update file it points at.
 * Runs in-process on 127.0.0.1 with a free port, on the JDK's com.sun.net.httpserver and Gson.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MarsBackend {
    private static final String SALT = "YOUR_SIGN_SALT";
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    private static final String ONE_GET_TIP = "升级到豪华基地才能使用一键收钻";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4EWWEFTEMLQkAXDdVAQ1PULAAAAAASUVORK5CYII=");
    /** Paths a guest (empty openid and token) may read; every other signed path wants a token. */
    private static final Set<String> GUEST = new HashSet<>(Arrays.asList("/v1/dynamic/get_dynamic_list",
            "/v1/notice/get_notice_list", "/v1/notice/get_user_tip_list", "/v1/task/get_finished_task_list",
            "/v1/station/get_mars_station_data_info", "/v1/station/get_station_list",
            "/v1/station/get_station_user_rank_list", "/v1/ranking/get_rank_list", "/v1/update/data"));
    /** id, name, description, acceleration; ids below 100 are daily tasks, the rest one-off. */
    private static final Object[][] TASKS = {
            {1, "每日签到", "每天签到一次", 1}, {2, "视察火星", "为一条动态投票", 1},
            {3, "收取蓝钻", "收取一颗自己的蓝钻", 1}, {4, "发布动态", "发布一条动态", 2},
            {101, "邀请好友", "邀请好友加入火星基地", 10}, {102, "火星之声", "开启火星之声", 5},
            {103, "火星24小时", "下载并安装火星24小时", 20}};
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        String[] pages = {"acceleration", "加速", "invite", "邀请好友", "strategy", "火星指南", "about", "关于我们",
                "agreement", "用户协议", "guess", "竞猜", "mall", "商城", "notice1", "火星基地上线",
                "notice2", "每日签到", "notice3", "邀请好友挖矿"};
        for (int i = 0; i < pages.length; i += 2) PAGES.put(pages[i], pages[i + 1]);
    }

    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg, null, false, false);
            this.status = status;
        }
    }

    private static final class User {
        String openid, phone, nick, avatar, inviteCode, invitedBy, autograph = "", birthday = "", area = "";
        String sex = "1", idNumber = "", fullName = "";
        int userid, isOneGet;
        double blues, acc;
        String[] station; // station id, create time
        final List<String[]> diamonds = new ArrayList<>(); // grow id, value, time (s)
        final List<Map<String, Object>> tips = new ArrayList<>();
        final List<Map<String, Object>> medals = new ArrayList<>();
        final Map<Integer, String> done = new HashMap<>(); // task id -> day done, or "done"
        final Set<Integer> seen = new HashSet<>(); // dynamics voted on or closed
    }

    private static final class Dyn {
        int id, optionId, dataFrom, remaining, displayed, up, down;
        User author;
        String content;
        double cost;
        long created;
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Object[]> stations = new ArrayList<>(); // id, name, cost
    private final List<Object[]> options = new ArrayList<>(); // id, name, displays, cost
    private final List<Dyn> dynamics = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>(), finished = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private int seq, nextUserId, latestVersion, needInvites;

    private MarsBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mars-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        reset();
    }

    public static MarsBackend start() {
        try {
            MarsBackend backend = new MarsBackend();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The version code that /v1/update/data offers (the app compares it with its versionCode). */
    public synchronized void setLatestVersion(int versionCode) {
        latestVersion = versionCode;
    }

    /** How many invited friends a first station build needs (0: none, as seeded). */
    public synchronized void setNeedInvites(int count) {
        needInvites = count;
    }

    /** Drops this user's oldest tip (tips are kept newest first). */
    public synchronized void dropOldestTip(String openid) {
        List<Map<String, Object>> tips = users.get(openid).tips;
        tips.remove(tips.size() - 1);
    }

    /** Back to the seeded start: users, stations, diamonds, dynamics, notices, medals, tips. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        smsCodes.clear();
        files.clear();
        stations.clear();
        options.clear();
        dynamics.clear();
        notices.clear();
        finished.clear();
        feedback.clear();
        seq = 100;
        nextUserId = 10001;
        latestVersion = 0;
        needInvites = 0;
        long now = System.currentTimeMillis();
        stations.add(new Object[]{"1", "简易基地", 0.0});
        stations.add(new Object[]{"2", "标准基地", 10.0});
        stations.add(new Object[]{"3", "高级基地", 50.0});
        stations.add(new Object[]{"4", "豪华基地", 200.0});
        options.add(new Object[]{"1", "A.免费发布：推送给10位火星居民", 10, 0.0});
        options.add(new Object[]{"2", "B.推广发布：推送给50位火星居民", 50, 5.0});
        options.add(new Object[]{"3", "C.全站发布：推送给200位火星居民", 200, 20.0});
        User a = newUser("13800000001", "o_mars_10001", "火星矿工", 120.5);
        a.acc = 35.5;
        a.sex = "2";
        a.birthday = "1990-5-3";
        a.area = "广东省-深圳市-南山区";
        a.autograph = "挖矿使我快乐";
        a.station = new String[]{"3", time(now - 20 * DAY)};
        User b = newUser("13800000002", "o_mars_10002", "红色星球", 48.2);
        b.acc = 12.3;
        b.sex = "3";
        b.invitedBy = a.openid;
        b.station = new String[]{"1", time(now - 10 * DAY)};
        User c = newUser("13800000003", "o_mars_10003", "奥林匹斯山", 8.0);
        c.acc = 3.2;
        c.invitedBy = a.openid;
        diamond(a, 1.2, now - 2 * DAY);
        diamond(a, 0.8, now - 2 * DAY);
        diamond(a, 2.5, now - 3 * DAY);
        diamond(a, 0.6, now - HOUR);
        diamond(b, 1.5, now - 2 * DAY);
        diamond(b, 0.9, now - 2 * DAY);
        diamond(c, 0.7, now - 2 * DAY);
        diamond(c, 1.1, now - HOUR);
        dyn(b, 1, "【官方】火星基地第一期蓝钻挖矿活动开启，快来视察火星吧！", 2, 180, 30, 1, now - 5 * HOUR);
        dyn(a, 0, "今天又收了一大把蓝钻，豪华基地指日可待！", 1, 40, 12, 3, now - 3 * HOUR);
        dyn(c, 0, "有没有人一起建造标准基地？", 0, 8, 1, 1, now - 2 * HOUR);
        dyn(a, 0, "火星的日落是蓝色的。", 0, 0, 7, 3, now - 2 * DAY);
        notices.add(m("title", "火星基地上线，欢迎各位火星居民入驻", "url", base + "/h5/notice1.html"));
        notices.add(m("title", "每日签到可获得加速", "url", base + "/h5/notice2.html"));
        notices.add(m("title", "邀请好友一起挖矿，建造豪华基地", "url", base + "/h5/notice3.html"));
        medal(a, "财富勋章", 2, 1, "99", now - DAY);
        medal(a, "精灵勋章", 1, 3, "95", now - 10 * DAY);
        medal(b, "精灵勋章", 1, 8, "80", now - 10 * DAY);
        tip(a, null, "欢迎来到火星基地", now - 30 * DAY);
        tip(a, c, "奥林匹斯山 收取了你的蓝钻", now - 3 * DAY);
        tip(a, b, "红色星球 收取了你的蓝钻", now - HOUR);
        tip(b, null, "欢迎来到火星基地", now - 10 * DAY);
        finished.add(0, m("taskid", 1, "title", "火星矿工 完成了每日签到"));
        finished.add(0, m("taskid", 4, "title", "红色星球 完成了发布动态"));
        finished.add(0, m("taskid", 2, "title", "奥林匹斯山 完成了视察火星"));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/v1/")) {
                send(ex, 200, "application/json; charset=utf-8", api(ex, path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body;
            synchronized (this) {
                body = files.get(path);
            }
            if (body != null) {
                String type = URLConnection.guessContentTypeFromName(name);
                send(ex, 200, type != null ? type : "application/octet-stream", body);
            } else if (path.startsWith("/h5/") && PAGES.containsKey(name.replace(".html", ""))) {
                String title = PAGES.get(name.replace(".html", ""));
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>火星基地 · " + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && name.endsWith(".png")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.startsWith("/download/") && name.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        ("Mars Station update package " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** The JSON answer, serialised under the lock since it shares lists with the state. */
    private String api(HttpExchange ex, String path) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) return gson.toJson(m("status", 0, "msg", "请使用POST"));
        Map<String, String> p = new HashMap<>();
        Map<String, Object[]> uploads = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, uploads);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        synchronized (this) {
            try {
                Map<String, Object> answer = m("status", 1, "msg", "");
                answer.put("data", call(path, p, uploads));
                return gson.toJson(answer);
            } catch (Fail f) {
                return gson.toJson(m("status", f.status, "msg", f.getMessage()));
            } catch (RuntimeException e) {
                return gson.toJson(m("status", 0, "msg", "服务器错误：" + e));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, Object[]> uploads) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            byte[] content = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) uploads.put(name.group(1), new Object[]{file.group(1), content});
            else p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- API

    private Object call(String path, Map<String, String> p, Map<String, Object[]> uploads) {
        String nonce = p.get("nonce"), timestamp = p.get("timestamp");
        if (nonce == null || timestamp == null || !md5(nonce + timestamp + SALT).equals(p.get("sig"))) {
            throw new Fail(1002, "签名错误");
        }
        switch (path) {
            case "/v1/user/send_sms_vcode":
                return sendSms(p.get("phone"));
            case "/v1/user/login":
                return login(p.get("phone"), p.get("vcode"));
            case "/v1/user/get_h5_url":
                return m("acceleration", page("acceleration"), "invite", page("invite"), "strategy", page("strategy"),
                        "about", page("about"), "agreement", page("agreement"), "guess", page("guess"),
                        "guess_img", base + "/img/guess.png", "mall", page("mall"));
            default:
        }
        String token = p.get("token"), openid = p.get("openid");
        User u = null;
        if (empty(token) && empty(openid) && GUEST.contains(path)) {
            // a guest: lists are answered as for nobody
        } else if (empty(token) || !tokens.containsKey(token) || !(empty(openid) || openid.equals(tokens.get(token)))) {
            throw new Fail(1001, "登录已失效，请重新登录");
        } else {
            u = users.get(tokens.get(token));
        }
        switch (path) {
            case "/v1/user/login_out":
                tokens.remove(token);
                return null;
            case "/v1/user/get_user_info":
                return empty(p.get("other_openid")) ? userData(u, true) : userData(other(p), false);
            case "/v1/user/update_user_info":
                return updateUser(u, p);
            case "/v1/user/update_avatar":
                return updateAvatar(u, uploads.get("avatar"));
            case "/v1/user/signed":
                if (!finish(u, 1)) throw new Fail(0, "今天已经签到过了");
                return m("is_signed", 1);
            case "/v1/user/create_feedback":
                if (empty(p.get("content"))) throw new Fail(0, "反馈内容不能为空");
                feedback.add(u.openid + ": " + p.get("content"));
                return null;
            case "/v1/user/get_medal_list":
                return (empty(p.get("other_openid")) ? u : other(p)).medals;
            case "/v1/integral/get_user_grow_integral_list":
                return growList(empty(p.get("other_openid")) ? u : other(p));
            case "/v1/integral/collection":
                return collect(u, p);
            case "/v1/integral/get_user_integral_list":
                return list(m("name", "蓝钻", "pic", base + "/img/coin.png", "amount", num(u.blues), "coinid", "1"));
            case "/v1/station/get_station_list":
                List<Object> types = new ArrayList<>();
                for (Object[] s : stations) types.add(stationType(s));
                return types;
            case "/v1/station/create_user_station":
                return createStation(u, p.get("station_id"));
            case "/v1/station/get_mars_station_data_info":
                return m("invite_user_nums", u == null ? 0 : invites(u), "total_station_users", stationUsers(),
                        "need_invite_user_nums", needInvites);
            case "/v1/station/get_station_user_rank_list":
                return friendList(u);
            case "/v1/ranking/get_rank_list":
                return m("wealth", board(u, true), "hard", board(u, false));
            case "/v1/dynamic/get_dynamic_list":
                return dynamicList(u, p);
            case "/v1/dynamic/publish":
                return publish(u, p.get("content"), p.get("option_id"));
            case "/v1/dynamic/options":
                List<Object> opts = new ArrayList<>();
                for (Object[] o : options) {
                    opts.add(m("name", o[1], "display_nums", String.valueOf(o[2]), "blues_amount", num((Double) o[3]), "option_id", o[0]));
                }
                return opts;
            case "/v1/dynamic/up_or_down":
                return vote(u, p.get("action"), p.get("dynamic_id"));
            case "/v1/notice/get_notice_list":
                return notices;
            case "/v1/notice/get_user_tip_list":
                List<Map<String, Object>> tips = u == null ? new ArrayList<Map<String, Object>>() : u.tips;
                if (page(tips, p).isEmpty()) throw new Fail(0, "没有更多数据了"); // as for dynamics: no page, no data
                return m("list", page(tips, p), "count", String.valueOf(tips.size()));
            case "/v1/task/get_finished_task_list":
                return finished.subList(0, Math.min(20, finished.size()));
            case "/v1/task/do_task":
                if ("hx_install".equals(p.get("type"))) finish(u, 103);
                else if ("sound".equals(p.get("type"))) finish(u, 102);
                else throw new Fail(0, "未知任务");
                return m("finish", 1);
            case "/v1/task/get_daily_task_list":
                return dailyTasks(u);
            case "/v1/update/data":
                return m("version", String.valueOf(latestVersion),
                        "dl_url", base + "/download/marsstation-" + latestVersion + ".apk",
                        "tips", list("版本 " + latestVersion + " 更新内容：", "1. 优化挖矿体验", "2. 修复已知问题"));
            default:
                throw new Fail(0, "接口不存在");
        }
    }

    private Object sendSms(String phone) {
        if (phone == null || !phone.matches("^1\\d{10}$")) throw new Fail(0, "手机号格式不正确");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[MarsBackend] SMS code for " + phone + ": " + code);
        return null;
    }

    private Object login(String phone, String vcode) {
        if (empty(phone) || empty(vcode) || !vcode.equals(smsCodes.get(phone))) throw new Fail(0, "验证码错误");
        smsCodes.remove(phone);
        User u = null;
        for (User each : users.values()) if (phone.equals(each.phone)) u = each;
        if (u == null) {
            u = newUser(phone, "o_" + hex(8), "火星居民" + phone.substring(phone.length() - 4), 5.0);
            long now = System.currentTimeMillis();
            diamond(u, 0.5, now);
            diamond(u, 0.8, now);
            diamond(u, 1.2, now);
            tip(u, null, "欢迎来到火星基地", now);
        }
        String token = hex(16);
        tokens.put(token, u.openid);
        Map<String, Object> data = userData(u, true);
        data.put("token", token);
        data.put("openid", u.openid);
        return data;
    }

    private Object updateUser(User u, Map<String, String> p) {
        if (!empty(p.get("nick_name"))) u.nick = p.get("nick_name");
        if (!empty(p.get("autograph"))) u.autograph = p.get("autograph");
        if (!empty(p.get("birthday"))) u.birthday = p.get("birthday");
        if (!empty(p.get("area"))) u.area = p.get("area");
        if (!empty(p.get("sex"))) u.sex = p.get("sex");
        if (!empty(p.get("id_number"))) u.idNumber = p.get("id_number");
        if (!empty(p.get("full_name"))) u.fullName = p.get("full_name");
        return userData(u, true);
    }

    private Object updateAvatar(User u, Object[] upload) {
        if (upload == null || ((byte[]) upload[1]).length == 0) throw new Fail(0, "请选择头像");
        String name = (String) upload[0];
        String path = "/files/avatar-" + u.userid + "-" + (++seq) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        files.put(path, (byte[]) upload[1]);
        u.avatar = base + path;
        return m("avatar", u.avatar);
    }

    private Object collect(User u, Map<String, String> p) {
        User owner = empty(p.get("other_openid")) ? u : other(p);
        String[] found = null;
        for (String[] d : owner.diamonds) if (d[0].equals(p.get("grow_id"))) found = d;
        if (found == null) throw new Fail(1012, "该钻已经被人收了");
        double value = Double.parseDouble(found[1]);
        if (owner != u) {
            if (System.currentTimeMillis() / 1000 - Long.parseLong(found[2]) <= 24 * 3600) throw new Fail(0, "当前钻还不能收");
            value = value * 0.3; // the share MyStationActivity shows for another user's diamond
            tip(owner, u, u.nick + " 收取了你的蓝钻", System.currentTimeMillis());
        }
        owner.diamonds.remove(found);
        u.blues += value;
        if (owner == u) finish(u, 3);
        return m("integral", num(value), "blues_amount", num(u.blues));
    }

    private Object createStation(User u, String stationId) {
        Object[] type = station(stationId);
        if (type == null) throw new Fail(0, "基地不存在");
        double held = u.station == null ? 0 : (Double) station(u.station[0])[2];
        double need = (Double) type[2] - held;
        if (u.station != null && need <= 0) throw new Fail(0, "只能升级到更高级的基地");
        if (u.station == null && needInvites > 0 && invites(u) < needInvites) {
            throw new Fail(0, "建造需要邀请" + needInvites + "位好友");
        }
        if (need > u.blues + 1e-9) throw new Fail(0, "蓝钻不足");
        u.blues = Math.max(0, u.blues - Math.max(0, need));
        u.station = new String[]{stationId, time(System.currentTimeMillis())};
        if (stationId.equals(String.valueOf(stations.size()))) u.isOneGet = 1; // the top station unlocks one-key collect
        return m("region_id", 1, "num", stationUsers(), "create_time", u.station[1]);
    }

    private Object dynamicList(User u, Map<String, String> p) {
        String type = p.get("type");
        if (!Arrays.asList("all", "about", "my", "vote").contains(type)) throw new Fail(0, "未知类型");
        List<Dyn> picked = new ArrayList<>();
        for (Dyn d : dynamics) {
            boolean mine = u != null && d.author == u;
            if ("all".equals(type) || ("about".equals(type) && (u == null || !u.seen.contains(d.id) || mine))
                    || ("my".equals(type) && mine)
                    || ("vote".equals(type) && u != null && !mine && d.remaining > 0 && !u.seen.contains(d.id))) {
                picked.add(d);
            }
        }
        picked.sort(Comparator.comparingLong((Dyn d) -> d.created).thenComparingInt(d -> d.id).reversed());
        List<Object> out = new ArrayList<>();
        for (Dyn d : page(picked, p)) out.add(dynamicData(d));
        if (out.isEmpty()) throw new Fail(0, "没有更多数据了");
        return out;
    }

    private Object publish(User u, String content, String optionId) {
        if (empty(content)) throw new Fail(0, "内容不能为空");
        Object[] option = null;
        for (Object[] o : options) if (o[0].equals(optionId)) option = o;
        if (option == null) throw new Fail(0, "请选择发布选项");
        if ((Double) option[3] > u.blues + 1e-9) throw new Fail(0, "蓝钻不足");
        u.blues -= (Double) option[3];
        Dyn d = dyn(u, 0, content, options.indexOf(option), (Integer) option[2], 0, 0, System.currentTimeMillis());
        finish(u, 4);
        return dynamicData(d);
    }

    private Object vote(User u, String action, String dynamicId) {
        Dyn found = null;
        for (Dyn d : dynamics) if (String.valueOf(d.id).equals(dynamicId)) found = d;
        if (found == null) throw new Fail(0, "动态不存在");
        if (!Arrays.asList("up", "down", "close").contains(action)) throw new Fail(0, "未知操作");
        if (found.author == u) throw new Fail(0, "不能给自己的动态投票");
        if (!u.seen.add(found.id)) throw new Fail(0, "已经投过票了");
        if (!"close".equals(action)) {
            if ("up".equals(action)) found.up++;
            else found.down++;
            found.displayed++;
            found.remaining = Math.max(0, found.remaining - 1);
            u.acc += 0.01; // VoteCallback adds the same 0.01 locally
            finish(u, 2);
            tip(found.author, u, u.nick + ("up".equals(action) ? " 顶了你的动态" : " 踩了你的动态"), System.currentTimeMillis());
        }
        return m("up_nums", found.up, "down_nums", found.down);
    }

    private Object dailyTasks(User u) {
        List<Object> day = new ArrayList<>(), sup = new ArrayList<>();
        for (Object[] t : TASKS) {
            int id = (Integer) t[0];
            boolean fin = id == 101 ? invites(u) > 0 : id < 100 ? today().equals(u.done.get(id)) : u.done.containsKey(id);
            (id < 100 ? day : sup).add(m("taskid", id, "acceleration_value", t[3], "pic", base + "/img/task" + id + ".png",
                    "name", t[1], "des", t[2], "ext", "", "finish", fin ? 1 : 0, "blues_amount", 0));
        }
        return m("day_tasks", day, "super_tasks", sup);
    }

    private Object friendList(User u) {
        List<Object> out = new ArrayList<>();
        List<User> ranked = ranked(true);
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < ranked.size() && i < 100; i++) {
            User f = ranked.get(i);
            boolean ripe = false;
            for (String[] d : f.diamonds) ripe |= now - Long.parseLong(d[2]) > 24 * 3600;
            out.add(m("nick_name", f.nick, "avatar", f.avatar, "rank", i + 1, "openid", f.openid,
                    "is_can_get", u != null && f != u && ripe ? 1 : 0));
        }
        return out;
    }

    private Object board(User u, boolean wealth) {
        List<User> ranked = ranked(wealth);
        List<Object> list = new ArrayList<>();
        Object my = null;
        for (int i = 0; i < ranked.size(); i++) {
            User r = ranked.get(i);
            Map<String, Object> row = m("rank", String.valueOf(i + 1), "nums", wealth ? num(r.blues) : acc(r),
                    "nick_name", r.nick, "avatar", r.avatar, "openid", r.openid);
            if (i < 50) list.add(row);
            if (r == u) my = row;
        }
        return m("list", list, "my", my, "day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    // ---------------------------------------------------------------- shapes and state helpers

    private Map<String, Object> userData(User u, boolean self) {
        Map<String, Object> station = null;
        if (u.station != null) {
            Object[] s = station(u.station[0]);
            station = m("station_id", s[0], "create_time", u.station[1], "pic", base + "/img/station" + s[0] + "_big.png",
                    "name", s[1], "amount", num((Double) s[2]));
        }
        int rank = ranked(true).indexOf(u) + 1;
        return m("phone", self ? u.phone : u.phone.substring(0, 3) + "****" + u.phone.substring(7), "nick_name", u.nick,
                "avatar", u.avatar, "invite_code", u.inviteCode, "acceleration_value", acc(u), "userid", String.valueOf(u.userid),
                "autograph", u.autograph, "level", String.valueOf(1 + (int) (u.acc / 10)),
                "region", m("region_num", "1", "num", String.valueOf(users.size()), "rank", String.valueOf(rank)),
                "station", station, "birthday", u.birthday, "area", u.area, "sex", u.sex,
                "id_number", self ? u.idNumber : "", "full_name", self ? u.fullName : "", "remind_acc_value", 0.0,
                "is_signed", today().equals(u.done.get(1)) ? 1 : 0, "is_one_get", u.isOneGet,
                "blues_amount", num(u.blues), "one_get_tip", ONE_GET_TIP);
    }

    private Map<String, Object> dynamicData(Dyn d) {
        User a = d.author;
        return m("blues_amount", num(d.cost), "data_from", d.dataFrom, "dynamic_id", d.id, "status", 3,
                "option_id", d.optionId, "display_nums", d.remaining, "content", d.content, "userid", a.userid,
                "up_nums", d.up, "down_nums", d.down, "create_time", time(d.created), "displayed_nums", d.displayed,
                "user_info", m("nick_name", a.nick, "avatar", a.avatar, "area", a.area, "sex", parseInt(a.sex, 1),
                        "userid", a.userid, "birthday", a.birthday, "openid", a.openid));
    }

    private List<Object> growList(User owner) {
        List<Object> out = new ArrayList<>();
        for (String[] d : owner.diamonds) {
            out.add(m("integral", d[1], "time", d[2], "name", "蓝钻", "pic", base + "/img/coin.png", "grow_id", d[0], "coinid", "1"));
        }
        return out;
    }

    private Map<String, Object> stationType(Object[] s) {
        String pic = base + "/img/station" + s[0];
        return m("station_id", s[0], "name", s[1], "pic", pic + ".png", "big_pic", pic + "_big.png",
                "coin", m("coinid", "1", "name", "蓝钻", "pic", base + "/img/coin.png", "amount", num((Double) s[2])));
    }

    private User newUser(String phone, String openid, String nick, double blues) {
        User u = new User();
        u.userid = nextUserId++;
        u.phone = phone;
        u.openid = openid;
        u.nick = nick;
        u.blues = blues;
        u.avatar = base + "/img/avatar" + u.userid + ".png";
        u.inviteCode = "MS" + u.userid;
        users.put(openid, u);
        return u;
    }

    private void diamond(User u, double value, long time) {
        u.diamonds.add(new String[]{"g" + (++seq), num(value), String.valueOf(time / 1000)});
    }

    private Dyn dyn(User author, int dataFrom, String content, int option, int remaining, int up, int down, long created) {
        Dyn d = new Dyn();
        d.id = ++seq;
        d.author = author;
        d.dataFrom = dataFrom;
        d.content = content;
        d.optionId = Integer.parseInt((String) options.get(option)[0]);
        d.cost = (Double) options.get(option)[3];
        d.remaining = remaining;
        d.up = up;
        d.down = down;
        d.displayed = up + down;
        d.created = created;
        dynamics.add(d);
        return d;
    }

    private void medal(User u, String name, int type, int rank, String percent, long time) {
        u.medals.add(m("pic", base + "/img/medal" + type + ".png", "name", name, "time", String.valueOf(time / 1000),
                "rank", rank, "type", type, "percent", percent));
    }

    private void tip(User to, User from, String content, long time) {
        to.tips.add(0, m("content", content, "avatar", from != null ? from.avatar : base + "/img/system.png",
                "time", time(time), "openid", from != null ? from.openid : "", "tips_id", String.valueOf(++seq)));
    }

    /** Marks a task done (today for daily ones) and adds its acceleration; false when already done. */
    private boolean finish(User u, int taskId) {
        Object[] task = null;
        for (Object[] t : TASKS) if ((Integer) t[0] == taskId) task = t;
        String mark = taskId < 100 ? today() : "done";
        if (mark.equals(u.done.get(taskId))) return false;
        u.done.put(taskId, mark);
        u.acc += (Integer) task[3];
        finished.add(0, m("taskid", taskId, "title", u.nick + " 完成了" + task[1]));
        return true;
    }

    private User other(Map<String, String> p) {
        User u = users.get(p.get("other_openid"));
        if (u == null) throw new Fail(0, "用户不存在");
        return u;
    }

    private Object[] station(String id) {
        for (Object[] s : stations) if (s[0].equals(id)) return s;
        return null;
    }

    private int invites(User u) {
        int n = 0;
        for (User each : users.values()) if (u.openid.equals(each.invitedBy)) n++;
        return n;
    }

    private int stationUsers() {
        int n = 0;
        for (User each : users.values()) if (each.station != null) n++;
        return n;
    }

    private List<User> ranked(boolean wealth) {
        List<User> list = new ArrayList<>(users.values());
        list.sort(Comparator.comparingDouble((User r) -> wealth ? r.blues : r.acc).reversed());
        return list;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int limit = Math.max(1, parseInt(p.get("limit"), 10)), page = Math.max(1, parseInt(p.get("page"), 1));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private String page(String name) {
        return base + "/h5/" + name + ".html";
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String num(double v) {
        return BigDecimal.valueOf(Math.round(v * 1e5) / 1e5).stripTrailingZeros().toPlainString();
    }

    private static String acc(User u) {
        return String.format(Locale.US, "%.2f", u.acc);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}
