/*
 * Stand-in for the qcfx server: its calls on the stand-in server (see StubServer). Serves the
 * agreement page the SDK's init shows (/qcfx/pages/standard/qc_public_file/agreement_v2), the
 * SDK's web pages (/qcfx/pages/standard/qc_sdk/: user agreement, privacy policy, customer
 * service, pay) and the official login's API (/qcfx/api/): SMS codes for the quick login
 * (printed to the log, not sent), phone login (the first login creates the user), account login
 * (password checked; one adult, real-named user an administrator set up is seeded: account
 * qcfx_player, password qc123456, phone 13900000001) and real-name certification (the age is
 * computed from the ID number's birth date).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class QcfxServer {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Users by id. */
    private static final Map<String, User> USERS = new LinkedHashMap<>();
    /** The SMS code last sent, by type and phone. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("user_agreement", "用户协议");
        PAGES.put("privacy_policy", "隐私政策");
        PAGES.put("customer_service", "客服中心");
        PAGES.put("pay", "支付");
        User seeded = newUser();
        seeded.account = "qcfx_player";
        seeded.phone = "13900000001";
        seeded.password = "qc123456";
        seeded.idCard = "110101199003071233";
    }

    /** A qcfx user: its login names (or its channel's uid), its password, if set, and its ID number. */
    static final class User {
        String id;
        String account;
        String phone;
        String channelUid;
        String password;
        String idCard;
        /** Real-named by its channel's real-name upload. */
        boolean channelReal;
        String token;
    }

    private QcfxServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/qcfx/pages/standard/qc_public_file/agreement_v2", QcfxServer::agreement);
        server.createContext("/qcfx/pages/standard/qc_sdk/", QcfxServer::page);
        server.createContext("/qcfx/api/send_code", QcfxServer::sendCode);
        server.createContext("/qcfx/api/phone_login", QcfxServer::phoneLogin);
        server.createContext("/qcfx/api/account_login", QcfxServer::accountLogin);
        server.createContext("/qcfx/api/certify", QcfxServer::certify);
    }

    /** The game's privacy (type=privacy) or service (type=service) agreement, as a page. */
    private static void agreement(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String type = params.get("type");
        String title = "privacy".equals(type) ? "隐私协议" : "service".equals(type) ? "服务协议" : null;
        if (title == null || params.get("gameId") == null) {
            html(exchange, 404, "<h1>no such agreement</h1>");
            return;
        }
        StubServer.log("qcfx agreement " + type + " for game " + params.get("gameId") + " on " + params.get("sdkPlatform"));
        html(exchange, 200, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>游戏 " + params.get("gameId") + " 的" + title + "。</p></body></html>");
    }

    /**
     * An SDK page: its title, and a button that closes it through the page's bridge; the pay page
     * also shows the game's order (payment itself is billing: this page takes none).
     */
    private static void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/qcfx/pages/standard/qc_sdk/".length());
        String title = PAGES.get(name);
        if (title == null) {
            html(exchange, 404, "<h1>no such page</h1>");
            return;
        }
        boolean pay = name.equals("pay");
        html(exchange, 200, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p id=\"info\"></p><button onclick=\"android." + (pay ? "closeOfficialPayWindow" : "finishFragment")
                + "()\">关闭</button>" + (pay ? "<script>document.getElementById('info').textContent="
                + "'订单 '+android.getOfficialOrderInfo();</script>" : "") + "</body></html>");
    }

    /** Sends (logs) a 6-digit code for a quick login to a mainland mobile number. */
    private static synchronized void sendCode(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String phone = params.get("phone");
        String type = params.get("type");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            answer(exchange, 400, "手机号格式错误", null);
            return;
        }
        if (!"sdk_quick_login".equals(type)) {
            answer(exchange, 400, "验证码类型错误", null);
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        CODES.put(type + phone, code);
        StubServer.log("qcfx SMS code " + code + " to " + phone + " (" + type + ")");
        answer(exchange, 200, "发送成功", null);
    }

    /** Logs in by phone and the code sent to it (used once); the first login creates the user. */
    private static synchronized void phoneLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String phone = params.get("phone");
        String code = params.get("code");
        if (code == null || !code.equals(CODES.get("sdk_quick_login" + phone))) {
            answer(exchange, 400, "验证码错误", null);
            return;
        }
        CODES.remove("sdk_quick_login" + phone);
        User user = null;
        for (User u : USERS.values()) {
            if (phone.equals(u.phone)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser();
            user.phone = phone;
            StubServer.log("qcfx new user " + user.id + " for phone " + phone);
        }
        login(exchange, user);
    }

    private static synchronized void accountLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        for (User user : USERS.values()) {
            if (user.account != null && user.account.equals(params.get("account"))) {
                if (user.password.equals(params.get("password"))) {
                    login(exchange, user);
                    return;
                }
            }
        }
        answer(exchange, 400, "账号或密码错误", null);
    }

    /** Binds a real name and ID number to the logged-in user; answers whether the user is an adult. */
    private static synchronized void certify(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        User user = loggedIn(params.get("user_id"), params.get("token"));
        if (user == null) {
            answer(exchange, 401, "登录已失效，请重新登录", null);
            return;
        }
        String name = params.get("name");
        String idCard = params.get("id_card");
        if (name == null || name.trim().isEmpty()) {
            answer(exchange, 400, "请输入真实姓名", null);
            return;
        }
        if (birthDate(idCard) == null) {
            answer(exchange, 400, "身份证号码有误", null);
            return;
        }
        user.idCard = idCard.toUpperCase();
        StubServer.log("qcfx user " + user.id + " certified, adult " + isAdult(user));
        answer(exchange, 200, "认证成功", StubServer.obj("is_age", isAdult(user)));
    }

    /** The user made for a channel's user (made at its first channel login), with a new token. */
    static synchronized User channelLogin(String channelUid) {
        User user = null;
        for (User u : USERS.values()) {
            if (channelUid.equals(u.channelUid)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser();
            user.channelUid = channelUid;
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user;
    }

    /** The user with this id and token, else null. */
    static synchronized User loggedIn(String userId, String token) {
        User user = USERS.get(userId);
        return user == null || user.token == null || !user.token.equals(token) ? null : user;
    }

    static boolean isReal(User user) {
        return user.idCard != null || user.channelReal;
    }

    private static User newUser() {
        User user = new User();
        user.id = String.valueOf(10001 + USERS.size());
        USERS.put(user.id, user);
        return user;
    }

    /** A new token for the user, with its real-name state. */
    private static void login(HttpExchange exchange, User user) throws IOException {
        user.token = UUID.randomUUID().toString().replace("-", "");
        StubServer.log("qcfx login user " + user.id);
        answer(exchange, 200, "登录成功", StubServer.obj("user_id", user.id, "token", user.token,
                "is_real", isReal(user), "is_age", isAdult(user)));
    }

    private static boolean isAdult(User user) {
        LocalDate birth = birthDate(user.idCard);
        return birth != null && Period.between(birth, LocalDate.now()).getYears() >= 18;
    }

    /** The birth date of an 18-character ID number whose check character is right, else null. */
    private static LocalDate birthDate(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static void answer(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        StubServer.json(exchange, StubServer.obj("code", code, "msg", msg, "data", data));
    }

    private static void html(HttpExchange exchange, int status, String page) throws IOException {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
