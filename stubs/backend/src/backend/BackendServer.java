// Stand-in for the app's backend server: a small local replacement, written from the app's callers
// (HttpManager, UrlConstant and the beans), that keeps per-user state in memory. Not the real service.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves /api/&lt;name&gt; for the endpoints the app calls, /open/config, /download/app.apk, /upload and the
 * SDK's /sdk/ (SdkServer) on 127.0.0.1. Replies use the envelope {"code":"200","message":...,"data":...}; a refusal carries
 * code "400" and a message, an unknown user "401", an unknown endpoint "404".
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 8083;
    /** The app's own version code; checkVersion offers an update only above it. */
    public static final int APP_VERSION = 1;

    static final long REGISTER_AWARD_CENTS = 30;
    static final int[] SIGN_GOLD = {10, 20, 30, 40, 50, 60, 200};
    static final int[] BUBBLE_GOLD = {10, 20, 30, 50};
    static final int COLLECT_GOLD = 50, COLLECTS_PER_DAY = 3;
    static final int[] TIME_WAIT_SECONDS = {0, 300, 1800};
    static final int[] TIME_GOLD = {20, 50, 100};
    static final int SPINS_PER_DAY = 10;
    static final int[] CHEST_TIMES = {2, 4, 6, 10};
    static final int[] CHEST_GOLD = {20, 40, 60, 100};
    /** Wheel prizes, given in turn: {awardId, awardGold, awardType (1 = gift), rate}. */
    static final int[][] PRIZES = {{1, 10, 2, 2}, {2, 20, 2, 2}, {3, 0, 1, 1}, {4, 50, 2, 2}, {5, 5, 2, 2}};
    /** Tasks: {id, prize, jumpType, timeLimit (0 = dayTask, 1 = timeLimit)}, titles in TASK_TEXT. */
    static final int[][] TASKS = {{1, 100, 1, 0}, {2, 50, 2, 0}, {3, 300, 3, 1}};
    static final String[][] TASK_TEXT = {{"观看激励视频", "看完视频即可领取金币"},
            {"分享给好友", "分享一次即可领取金币"}, {"限时体验", "体验3分钟领取奖励"}};
    /** Withdrawal options: {id, amount cents, unlock cents, taskNums, newer (1) or other (0)}. */
    static final int[][] OPTIONS = {{1, 30, 0, 0, 1}, {2, 100, 0, 1, 1},
            {3, 1000, 0, 0, 0}, {4, 2000, 1000, 0, 0}, {5, 5000, 2000, 0, 0}};

    /** The endpoints that act for a known user (userId). */
    static final List<String> USER_CALLS = Arrays.asList("userinfo", "configInfo",
            "signinfo", "signin", "signinMulti", "bubbles", "bubblesaward", "collectaward", "timeAward",
            "receiveTimeAward", "turntable", "turntableAward", "turntableAwardMuti", "extraAward", "taskList",
            "finishTask", "receiveTask", "withdraw",
            "withdrawApply", "withdrawApplyList", "bindAlipay", "bindWeixin", "feedback");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static BackendServer instance;

    private final HttpServer server;
    private final SdkServer sdk = new SdkServer();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final byte[] apk = new byte[256 * 1024];
    private final Map<String, User> usersByImei = new HashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private int nextUserId;
    private int latestVersion;
    private int events;

    private BackendServer(int port) throws IOException {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i % 251);
        }
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.createContext("/sdk/", sdk::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new BackendServer(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/api/");
    }

    /** Starts the server once on 127.0.0.1:8083; its threads are daemons so tests can exit. */
    public static synchronized BackendServer ensureStarted() {
        if (instance == null) {
            final Object[] box = new Object[1];
            // The dispatcher thread inherits daemon status from the thread that starts it.
            // A port still held by another run on this machine is waited for, up to five minutes.
            Thread starter = new Thread(() -> {
                for (int tries = 0; tries < 300; tries++) {
                    try {
                        box[0] = new BackendServer(DEFAULT_PORT);
                        return;
                    } catch (IOException e) {
                        box[0] = e;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ie) {
                            return;
                        }
                    }
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (!(box[0] instanceof BackendServer)) {
                throw new IllegalStateException("backend stand-in did not start", (Throwable) box[0]);
            }
            instance = (BackendServer) box[0];
        }
        return instance;
    }

    /** The version code checkVersion reports; above the request's version it offers an update. */
    public synchronized void setLatestVersion(int versionCode) {
        latestVersion = versionCode;
    }

    /** Forgets every user and puts the knobs back to their defaults. */
    public synchronized void reset() {
        usersByImei.clear();
        usersById.clear();
        nextUserId = 1;
        latestVersion = APP_VERSION;
        events = 0;
        sdk.reset();
    }

    /** The in-house SDK's server, under /sdk/. */
    public SdkServer sdk() {
        return sdk;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("/upload".equals(path)) {
                // The speed test's upload: takes the body, answers 204.
                readAll(ex.getRequestBody());
                ex.sendResponseHeaders(204, -1);
                return;
            }
            if ("/download/app.apk".equals(path)) {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, apk.length);
                OutputStream out = ex.getResponseBody();
                for (int off = 0; off < apk.length; off += 16 * 1024) {
                    out.write(apk, off, 16 * 1024);
                    out.flush();
                }
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            Reply reply;
            int status = 200;
            try {
                synchronized (this) {
                    reply = route(path, p);
                }
                if (reply == null) {
                    status = 404;
                    reply = new Reply("404", "接口不存在", null);
                }
            } catch (Refusal r) {
                reply = new Reply(r.code, r.getMessage(), null);
            } catch (RuntimeException e) {
                reply = new Reply("500", "服务器错误: " + e, null);
            }
            byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** Reads a=b&amp;c=d (UTF-8); a missing or "null" value becomes "". */
    static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                into.put(key, "null".equals(value) ? "" : value);
            }
        }
    }

    // ---- endpoints ----

    private Reply route(String path, Map<String, String> p) {
        if ("/open/config".equals(path)) {
            return ok(map("marketAuditIsOpen", Boolean.getBoolean("backend.marketAudit")));
        }
        if (!path.startsWith("/api/")) {
            return null;
        }
        String name = path.substring(5);
        switch (name) {
            case "checkVersion":
                if (latestVersion > num(p, "version")) {
                    String url = address() + "download/app.apk";
                    return ok(map("notes", "<p>发现新版本 " + latestVersion + "</p>", "downloadUrl", url));
                }
                return new Reply("204", "已是最新版本", null);
            case "register":
            case "login":
                return ok(userData(signOn(name, p)));
            case "monitor":
            case "turntableMonitor":
            case "userDevice":
                events++;
                return new Reply("200", "已记录" + events + "条", null);
            default:
                return USER_CALLS.contains(name) ? userCall(name, user(p), p) : null;
        }
    }

    private User signOn(String name, Map<String, String> p) {
        String imei = p.getOrDefault("imei", "");
        if (imei.isEmpty()) {
            throw new Refusal("400", "缺少设备号");
        }
        User u = usersByImei.get(imei);
        if (u == null && "login".equals(name)) {
            throw new Refusal("401", "用户不存在");
        }
        if (u == null) {
            u = new User(nextUserId++, imei);
            u.roll(LocalDate.now(), System.currentTimeMillis());
            u.balanceCents = REGISTER_AWARD_CENTS;
            usersByImei.put(imei, u);
            usersById.put(u.id, u);
        }
        return u;
    }

    private User user(Map<String, String> p) {
        String id = p.getOrDefault("userId", "");
        User u = id.matches("\\d{1,9}") ? usersById.get(Integer.parseInt(id)) : null;
        if (u == null) {
            throw new Refusal("401", "用户不存在");
        }
        u.roll(LocalDate.now(), System.currentTimeMillis());
        return u;
    }

    private Reply userCall(String name, User u, Map<String, String> p) {
        long now = System.currentTimeMillis();
        switch (name) {
            case "userinfo":
                return ok(userData(u));
            case "configInfo":
                return ok(map());
            case "signinfo": {
                boolean signed = LocalDate.now().equals(u.lastSign);
                int days = u.streak(LocalDate.now());
                int gold = signed ? u.lastSignGold : SIGN_GOLD[days % SIGN_GOLD.length];
                return ok(map("gold", gold, "signinDate", u.lastSign == null ? "" : u.lastSign.toString(),
                        "isMuti", u.mutiToday, "continueDays", days, "mutiGold", gold * 3,
                        "isSignin", signed, "muti", 4));
            }
            case "signin":
                return ok(u.signIn(LocalDate.now()));
            case "signinMulti":
                return ok("" + u.signInMulti(LocalDate.now()));
            case "bubbles": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < BUBBLE_GOLD.length; i++) {
                    list.add(map("id", i + 1, "gold", BUBBLE_GOLD[i], "awarded", u.bubbles[i]));
                }
                return ok(list);
            }
            case "bubblesaward":
                return ok("" + u.claimBubble(num(p, "bubblesId")));
            case "collectaward":
                return ok("" + u.collect());
            case "timeAward":
                return ok(u.timeAward(now));
            case "receiveTimeAward":
                return ok("" + u.receiveTimeAward(num(p, "id"), now));
            case "turntable":
                return ok(u.turntable());
            case "turntableAward":
                return ok(u.spin());
            case "turntableAwardMuti":
                return ok(u.multiplySpin(num(p, "awardId")));
            case "extraAward":
                return ok(map("gold", u.openChest(num(p, "extraNum"))));
            case "taskList":
                return ok(u.taskList());
            case "finishTask":
            case "receiveTask":
                return ok(u.task(name, num(p, "taskId")));
            case "withdraw":
                return ok(u.withdrawOptions());
            case "withdrawApply":
                u.withdrawApply(num(p, "configId"), num(p, "withdrawType"), LocalDateTime.now().format(TIME));
                return new Reply("200", "提现申请已提交", null);
            case "withdrawApplyList":
                return ok(u.withdrawals);
            case "bindAlipay": {
                String account = p.getOrDefault("alipayAcount", ""), alipayName = p.getOrDefault("alipayName", "");
                if (account.trim().isEmpty() || alipayName.trim().isEmpty()) {
                    throw new Refusal("400", "支付宝账号和姓名不能为空");
                }
                u.alipayAcount = account;
                u.alipayName = alipayName;
                return new Reply("200", "绑定成功", null);
            }
            case "bindWeixin":
                if (p.getOrDefault("openId", "").isEmpty()) {
                    throw new Refusal("400", "微信授权信息不能为空");
                }
                u.openId = p.get("openId");
                u.headImgurl = p.getOrDefault("headImgurl", "");
                return new Reply("200", "绑定成功", null);
            case "feedback":
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    throw new Refusal("400", "反馈内容不能为空");
                }
                u.feedback.add(p.get("content") + " / " + p.getOrDefault("contact", ""));
                return new Reply("200", "感谢您的反馈", null);
            default:
                throw new IllegalStateException(name);
        }
    }

    private Map<String, Object> userData(User u) {
        return map("id", u.id, "balance", u.balanceCents / 100.0, "gold", u.gold,
                "invitePath", address() + "invite?userId=" + u.id,
                "bindWeixin", u.openId != null, "bindAlipay", u.alipayAcount != null,
                "alipayName", u.alipayName, "headImgurl", u.headImgurl, "todayGold", u.todayGold,
                "token", "token-" + u.id + "-" + Integer.toHexString(u.imei.hashCode()),
                "registerAward", yuanText(REGISTER_AWARD_CENTS) + "元");
    }

    // ---- helpers ----

    /** This server's own address, http://127.0.0.1:port/. */
    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static String yuanText(long cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    private static Reply ok(Object data) {
        return new Reply("200", "成功", data);
    }

    private static int num(Map<String, String> p, String key) {
        String v = p.getOrDefault(key, "");
        if (!v.matches("-?\\d{1,9}")) {
            throw new Refusal("400", "参数错误: " + key);
        }
        return Integer.parseInt(v);
    }

    static final class Reply {
        final String code;
        final String message;
        final Object data;

        Reply(String code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One user's money, sign-ins, daily games, tasks and withdrawals. */
    static final class User {
        final int id;
        final String imei;
        long balanceCents, withdrawnCents;
        int gold;
        String alipayAcount, alipayName, openId, headImgurl;
        LocalDate lastSign;
        int continueDays, lastSignGold;
        boolean mutiToday;
        int tasksReceived;
        final List<Integer> usedOptions = new ArrayList<>();
        final List<Object> withdrawals = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
        // Daily state, renewed by roll() on the first call of each day.
        LocalDate day;
        int todayGold, collects, timeClaimed, spins;
        long timeDueAt;
        boolean[] bubbles, chests;
        int[] pendingPrize;
        int[] taskStates;

        User(int id, String imei) {
            this.id = id;
            this.imei = imei;
        }

        void roll(LocalDate today, long now) {
            if (today.equals(day)) {
                return;
            }
            day = today;
            todayGold = 0;
            collects = 0;
            timeClaimed = 0;
            timeDueAt = now + TIME_WAIT_SECONDS[0] * 1000L;
            spins = 0;
            bubbles = new boolean[BUBBLE_GOLD.length];
            chests = new boolean[CHEST_TIMES.length];
            pendingPrize = null;
            taskStates = new int[TASKS.length];
            mutiToday = false;
        }

        void addGold(int amount) {
            gold += amount;
            todayGold += amount;
        }

        /** Days in the current streak: counts while the last sign-in was today or yesterday. */
        int streak(LocalDate today) {
            return lastSign != null && !lastSign.isBefore(today.minusDays(1)) ? continueDays : 0;
        }

        Map<String, Object> signIn(LocalDate today) {
            if (today.equals(lastSign)) {
                throw new Refusal("400", "今天已经签到过了");
            }
            continueDays = streak(today) + 1;
            lastSign = today;
            lastSignGold = SIGN_GOLD[(continueDays - 1) % SIGN_GOLD.length];
            addGold(lastSignGold);
            return map("gold", lastSignGold, "signinDate", today.toString(), "continueDays", continueDays, "isSignin", true);
        }

        /** Adds three times today's sign-in gold; the app shows the result as N/3*4. */
        int signInMulti(LocalDate today) {
            if (!today.equals(lastSign)) {
                throw new Refusal("400", "今天还没有签到");
            }
            if (mutiToday) {
                throw new Refusal("400", "今天已经领取过翻倍奖励");
            }
            mutiToday = true;
            addGold(lastSignGold * 3);
            return lastSignGold * 3;
        }

        int claimBubble(int bubbleId) {
            if (bubbleId < 1 || bubbleId > bubbles.length) {
                throw new Refusal("400", "气泡不存在");
            }
            if (bubbles[bubbleId - 1]) {
                throw new Refusal("400", "该气泡已领取");
            }
            bubbles[bubbleId - 1] = true;
            addGold(BUBBLE_GOLD[bubbleId - 1]);
            return BUBBLE_GOLD[bubbleId - 1];
        }

        int collect() {
            if (collects >= COLLECTS_PER_DAY) {
                throw new Refusal("400", "今日收集次数已用完");
            }
            collects++;
            addGold(COLLECT_GOLD);
            return COLLECT_GOLD;
        }

        Map<String, Object> timeAward(long now) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < TIME_GOLD.length; i++) {
                list.add(map("id", i + 1, "time", TIME_WAIT_SECONDS[i] / 60 + "分钟", "receive", i < timeClaimed));
            }
            if (timeClaimed >= TIME_GOLD.length) {
                return map("id", 0, "countdown", 0, "state", 2, "list", list);
            }
            long countdown = Math.max(0, (timeDueAt - now + 999) / 1000);
            return map("id", timeClaimed + 1, "countdown", countdown, "state", countdown > 0 ? 0 : 1, "list", list);
        }

        int receiveTimeAward(int chestId, long now) {
            if (chestId < 1 || chestId > TIME_GOLD.length) {
                throw new Refusal("400", "宝箱不存在");
            }
            if (chestId <= timeClaimed) {
                throw new Refusal("400", "该宝箱已领取");
            }
            if (chestId > timeClaimed + 1 || now < timeDueAt) {
                throw new Refusal("400", "时间还未到");
            }
            timeClaimed++;
            if (timeClaimed < TIME_GOLD.length) {
                timeDueAt = now + TIME_WAIT_SECONDS[timeClaimed] * 1000L;
            }
            addGold(TIME_GOLD[chestId - 1]);
            return TIME_GOLD[chestId - 1];
        }

        Map<String, Object> turntable() {
            List<Object> extralist = new ArrayList<>();
            for (int i = 0; i < CHEST_TIMES.length; i++) {
                extralist.add(map("matchTimes", CHEST_TIMES[i], "state", chests[i] ? 2 : spins >= CHEST_TIMES[i] ? 1 : 0));
            }
            return map("remainNum", SPINS_PER_DAY - spins, "lotteryNum", spins, "extralist", extralist);
        }

        Map<String, Object> spin() {
            if (spins >= SPINS_PER_DAY) {
                throw new Refusal("400", "今日抽奖次数已用完");
            }
            int[] prize = PRIZES[spins % PRIZES.length];
            spins++;
            addGold(prize[1]);
            pendingPrize = prize[2] == 1 ? null : prize;
            return map("awardId", prize[0], "rate", prize[3], "awardGold", prize[1], "awardType", prize[2]);
        }

        /** Raises the last unmultiplied gold prize to awardGold * rate; the reply is that number. */
        int multiplySpin(int awardId) {
            if (pendingPrize == null || pendingPrize[0] != awardId) {
                throw new Refusal("400", "没有可翻倍的奖励");
            }
            int[] prize = pendingPrize;
            pendingPrize = null;
            addGold(prize[1] * (prize[3] - 1));
            return prize[1] * prize[3];
        }

        int openChest(int extraNum) {
            if (extraNum < 1 || extraNum > CHEST_TIMES.length) {
                throw new Refusal("400", "宝箱不存在");
            }
            if (chests[extraNum - 1]) {
                throw new Refusal("400", "已领取过奖励");
            }
            if (spins < CHEST_TIMES[extraNum - 1]) {
                throw new Refusal("400", "条件不满足");
            }
            chests[extraNum - 1] = true;
            addGold(CHEST_GOLD[extraNum - 1]);
            return CHEST_GOLD[extraNum - 1];
        }

        Map<String, Object> taskList() {
            List<Object> dayTask = new ArrayList<>(), timeLimit = new ArrayList<>();
            for (int i = 0; i < TASKS.length; i++) {
                int[] t = TASKS[i];
                (t[3] == 0 ? dayTask : timeLimit).add(map("id", t[0], "title", TASK_TEXT[i][0], "guide", TASK_TEXT[i][1],
                        "jumpTarget", "", "jumpType", t[2], "prize", t[1], "iconId", 0, "state", taskStates[i]));
            }
            return map("dayTask", dayTask, "timeLimit", timeLimit);
        }

        /** Task states: 0 new, 2 finished, 3 reward received (renewed daily). */
        Map<String, Object> task(String step, int taskId) {
            int i = 0;
            while (i < TASKS.length && TASKS[i][0] != taskId) {
                i++;
            }
            if (i == TASKS.length) {
                throw new Refusal("400", "任务不存在");
            }
            if (taskStates[i] == 3) {
                throw new Refusal("400", "任务奖励已领取");
            }
            if ("finishTask".equals(step)) {
                taskStates[i] = 2;
            } else if (taskStates[i] != 2) {
                throw new Refusal("400", "任务未完成");
            } else {
                taskStates[i] = 3;
                tasksReceived++;
                addGold(TASKS[i][1]);
                return map("taskId", taskId, "state", 3, "prize", TASKS[i][1]);
            }
            return map("taskId", taskId, "state", taskStates[i]);
        }

        /** 0 locked until unlockAmount has been withdrawn, 2 tasks missing, 4 newer option used, else 1. */
        int optionState(int[] o) {
            if (o[4] == 1 && usedOptions.contains(o[0])) {
                return 4;
            }
            if (withdrawnCents < o[2]) {
                return 0;
            }
            return tasksReceived < o[3] ? 2 : 1;
        }

        Map<String, Object> withdrawOptions() {
            List<Object> newer = new ArrayList<>(), other = new ArrayList<>();
            for (int[] o : OPTIONS) {
                (o[4] == 1 ? newer : other).add(map("id", o[0], "amount", o[1] / 100.0, "unlockAmount", o[2] / 100.0,
                        "taskNums", o[3], "finishTaskNums", Math.min(tasksReceived, o[3]), "state", optionState(o)));
            }
            return map("newer", newer, "other", other);
        }

        void withdrawApply(int configId, int withdrawType, String time) {
            int[] o = null;
            for (int[] candidate : OPTIONS) {
                if (candidate[0] == configId) {
                    o = candidate;
                }
            }
            if (o == null) {
                throw new Refusal("400", "提现选项不存在");
            }
            int state = optionState(o);
            if (state == 4) {
                throw new Refusal("400", "已经提现过");
            } else if (state == 0) {
                throw new Refusal("400", "完成" + yuanText(o[2]) + "元提现后即可解锁");
            } else if (state == 2) {
                throw new Refusal("400", "完成" + o[3] + "个任务后即可提现");
            }
            if (withdrawType == 2 && alipayAcount == null) {
                throw new Refusal("400", "请先绑定支付宝");
            } else if (withdrawType == 1 && openId == null) {
                throw new Refusal("400", "请先绑定微信");
            } else if (withdrawType != 1 && withdrawType != 2) {
                throw new Refusal("400", "不支持的提现方式");
            }
            if (balanceCents < o[1]) {
                throw new Refusal("400", "余额不足");
            }
            balanceCents -= o[1];
            withdrawnCents += o[1];
            usedOptions.add(o[0]);
            withdrawals.add(0, map("createTime", time, "withdrawType", withdrawType, "amount", o[1] / 100.0,
                    "state", 0, "withdrawResult", "审核中"));
        }
    }
}
