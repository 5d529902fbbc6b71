/*
 * Stand-in for the hjy server (a game's server, not rebuilt here): its account, SMS code,
 * real-name, launch-stat and role calls on the stand-in server (see StubServer), under /hjy/.
 * Every call names its action in "ac" (and "op"); all but the role upload carry Token's
 * apiSign = md5(ac + timestamp + sdk key), checked here. HjyPayServer and HjyMenuServer add
 * their actions through route(). State is in memory; SMS codes are only printed to the log.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

final class HjyServer {
    /** The keys in src/main/assets/hjy_config.json. */
    static final String SDK_KEY = "hjy-sdk-key";
    static final String GAME_KEY = "hjy-game-key";
    static final String PAY_KEY = "hjy-pay-key";

    /** One action: the request's parameters in, the JSON answer out. */
    interface Call {
        Object answer(Map<String, String> params) throws IOException;
    }

    /** A player's account. */
    static final class Account {
        final String uid;
        final String username;
        volatile String password;
        volatile String uToken = "";
        volatile String realName;
        /** The ID number bound, in 18-digit form. */
        volatile String idCard;
        volatile int age;

        Account(String uid, String username, String password) {
            this.uid = uid;
            this.username = username;
            this.password = password;
        }
    }

    private static final Map<String, Call> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_NAME = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_UID = new ConcurrentHashMap<>();
    /** SMS codes by type + ":" + phone. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(10001);

    private HjyServer() {
    }

    static void register(HttpServer server) {
        route("getPhoneCode", HjyServer::phoneCode);
        route("userReg", HjyServer::register);
        route("userLogin", HjyServer::login);
        route("userLostPwd", HjyServer::lostPassword);
        route("user", HjyServer::user);
        route("stat", p -> {
            StubServer.log("hjy launch stat: uid=" + p.get("uid") + " gameId=" + p.get("gameId")
                    + " channelId=" + p.get("channelId") + " startingTimes=" + p.get("startingTimes"));
            return ok("ok", null);
        });
        server.createContext("/hjy/", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            String ac = String.valueOf(params.get("ac"));
            Object answer;
            if ("gamerole".equals(ac)) {
                answer = role(params);
            } else if (!signed(params)) {
                answer = fail(102, "签名错误");
            } else if (ROUTES.containsKey(ac)) {
                answer = ROUTES.get(ac).answer(params);
            } else {
                answer = fail(404, "未知接口 " + ac);
            }
            StubServer.json(exchange, answer);
        });
    }

    /** Adds the action named ac (its requests must carry a good apiSign). */
    static void route(String ac, Call call) {
        ROUTES.put(ac, call);
    }

    /** The account with this uid, or null. */
    static Account account(String uid) {
        return uid == null ? null : BY_UID.get(uid);
    }

    /** The account with this uid when uToken is its current login token, else null. */
    static Account loggedIn(String uid, String uToken) {
        Account account = account(uid);
        return account != null && !account.uToken.isEmpty() && account.uToken.equals(uToken) ? account : null;
    }

    /** Whether apiSign is md5(ac + timestamp + sdk key). */
    static boolean signed(Map<String, String> params) {
        String sign = params.get("apiSign");
        return sign != null && sign.equals(md5(params.get("ac") + params.get("timestamp") + SDK_KEY));
    }

    static Map<String, Object> ok(String msg, Object data) {
        return StubServer.obj("code", 200, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return StubServer.obj("code", code, "msg", msg);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Issues a 6-digit code: "reg" for a new phone number, "lostPasswd" for a registered one. */
    private static Object phoneCode(Map<String, String> p) {
        String phone = p.get("username");
        String type = p.get("type");
        if (!isPhone(phone)) {
            return fail(101, "手机号码不正确");
        }
        if ("reg".equals(type) && BY_NAME.containsKey(phone)) {
            return fail(101, "该手机号已注册");
        }
        if ("lostPasswd".equals(type) && !BY_NAME.containsKey(phone)) {
            return fail(101, "该手机号未注册");
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        CODES.put(type + ":" + phone, code);
        StubServer.log("hjy SMS to " + phone + " (" + type + "): " + code);
        return ok("验证码已发送", null);
    }

    /** Takes the code once; true when it is the one issued for this phone and type. */
    private static boolean takeCode(String type, String phone, String code) {
        return code != null && CODES.remove(type + ":" + phone, code);
    }

    private static synchronized Object register(Map<String, String> p) {
        String username = p.get("username");
        String password = p.get("password");
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return fail(101, "账号和密码不能为空");
        }
        if (BY_NAME.containsKey(username)) {
            return fail(101, "账号已存在");
        }
        if ("true".equals(p.get("tellregister")) && !takeCode("reg", username, p.get("phoneCode"))) {
            return fail(101, "验证码错误");
        }
        Account account = new Account(String.valueOf(NEXT_UID.getAndIncrement()), username, password);
        BY_NAME.put(username, account);
        BY_UID.put(account.uid, account);
        StubServer.log("hjy registered " + username + " uid=" + account.uid + " channelId=" + p.get("channelId"));
        return ok("注册成功", userData(account));
    }

    private static Object login(Map<String, String> p) {
        Account account = BY_NAME.get(String.valueOf(p.get("username")));
        if (account == null) {
            return fail(101, "账号不存在");
        }
        if (!account.password.equals(p.get("password"))) {
            return fail(101, "密码错误");
        }
        account.uToken = md5(account.uid + System.nanoTime());
        StubServer.log("hjy login " + account.username + " uid=" + account.uid);
        return ok("登录成功", userData(account));
    }

    private static Map<String, Object> userData(Account account) {
        return StubServer.obj("uid", account.uid, "userName", account.username, "nickname", account.username,
                "avatar", "", "uToken", account.uToken, "realName", account.realName == null ? "" : account.realName);
    }

    private static Object lostPassword(Map<String, String> p) {
        String phone = p.get("username");
        Account account = BY_NAME.get(String.valueOf(phone));
        if (account == null) {
            return fail(101, "账号不存在");
        }
        String password = p.get("password");
        if (password == null || password.length() < 6 || !password.equals(p.get("repassword"))) {
            return fail(101, "密码不正确");
        }
        if (!takeCode("lostPasswd", phone, p.get("phoneCode"))) {
            return fail(101, "验证码错误");
        }
        account.password = password;
        account.uToken = "";
        StubServer.log("hjy password reset for " + phone);
        return ok("密码修改成功", null);
    }

    /** The real-name calls (op getRealNameV2, bindRealNameV2, upLoadCpRealInfo) of a logged-in player. */
    private static Object user(Map<String, String> p) {
        Account account = loggedIn(p.get("uid"), p.get("uToken"));
        if (account == null) {
            return fail(103, "登录已失效");
        }
        String op = String.valueOf(p.get("op"));
        switch (op) {
            case "getRealNameV2":
                return ok("ok", account.idCard == null ? StubServer.obj("status", "no")
                        : StubServer.obj("status", "yes", "data", account.idCard, "realName", account.realName));
            case "bindRealNameV2": {
                String name = p.get("name");
                String card = idCard18(p.get("card"));
                if (name == null || name.isEmpty()) {
                    return fail(101, "姓名不能为空");
                }
                if (card == null) {
                    return fail(101, "身份证号码不正确");
                }
                account.realName = name;
                account.idCard = card;
                account.age = Period.between(LocalDate.parse(card.substring(6, 14),
                        DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
                StubServer.log("hjy real name bound uid=" + account.uid + " age=" + account.age);
                return ok("认证成功", StubServer.obj("status", "yes", "data", card, "realName", name, "age", account.age));
            }
            case "upLoadCpRealInfo":
                StubServer.log("hjy real-name report uid=" + account.uid + " gameId=" + p.get("gameId"));
                return ok("ok", null);
            default:
                return fail(404, "未知接口 user/" + op);
        }
    }

    /**
     * The ID number in 18-digit form (a 15-digit one gains "19" and its check digit), or null when
     * it is no ID number: bad length, birth date or check digit.
     */
    static String idCard18(String card) {
        if (card == null) {
            return null;
        }
        String body;
        if (card.matches("\\d{15}")) {
            body = card.substring(0, 6) + "19" + card.substring(6);
        } else if (card.matches("\\d{17}[\\dXx]")) {
            body = card.substring(0, 17);
        } else {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(body.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now())) {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        String full = body + "10X98765432".charAt(sum % 11);
        return card.length() == 15 || full.equalsIgnoreCase(card) ? full : null;
    }

    /** Records a role; its sign is md5 of the signed fields in key order, then "&key=" + game key. */
    private static Object role(Map<String, String> p) {
        String[] signedKeys = {"gameId", "gameRoleGender", "gameRoleMoney", "gameRolePower", "partyId",
                "partyName", "roleCreateTime", "serverId", "serverName", "uid", "userRoleBalance",
                "userRoleId", "userRoleLevel", "userRoleName", "vipLevel"};
        Map<String, String> sorted = new TreeMap<>();
        for (String key : signedKeys) {
            sorted.put(key, p.getOrDefault(key, ""));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        if (!md5(text + "key=" + GAME_KEY).equals(p.get("sign"))) {
            return fail(102, "签名错误");
        }
        if (account(p.get("uid")) == null) {
            return fail(101, "账号不存在");
        }
        StubServer.log("hjy role " + ("true".equals(p.get("isCreateRole")) ? "created" : "updated") + ": uid="
                + p.get("uid") + " server=" + p.get("serverName") + " role=" + p.get("userRoleName")
                + " level=" + p.get("userRoleLevel") + " vip=" + p.get("vipLevel"));
        return ok("上报成功", null);
    }
}
