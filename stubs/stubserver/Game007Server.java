/*
 * Stand-in for the 007 server: its calls on the stand-in server (see StubServer), under /007/.
 * Guest login by device id (for a game it knows), role reports logged, orders kept unpaid (payment
 * is billing, not rebuilt here), logout. Every answer is {code, msg, data}; code 1 is success.
 */
package stubserver;

import static stubserver.StubServer.json;
import static stubserver.StubServer.log;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.params;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Game007Server {
    /** The games this server serves, by app id (the one jsq007_config.json names). */
    private static final Set<String> GAMES = Set.of("12893");
    private static final Map<String, String> USERS = new ConcurrentHashMap<>();  // device id -> user id
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();  // token -> user id
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQUENCE = new AtomicInteger(700000);

    private Game007Server() {
    }

    static void register(HttpServer server) {
        server.createContext("/007/user/guest_login", Game007Server::login);
        server.createContext("/007/user/logout", exchange -> {
            Map<String, String> p = params(exchange);
            if (user(exchange, p) != null) {
                SESSIONS.remove(p.get("token"));
                json(exchange, obj("code", 1, "msg", "已退出登录"));
            }
        });
        server.createContext("/007/role/report", exchange -> {
            Map<String, String> p = params(exchange);
            String userId = user(exchange, p);
            if (userId != null) {
                log("007 role report: user_id=" + userId + " role_action=" + p.get("role_action")
                        + " server_id=" + p.get("server_id") + " role_id=" + p.get("role_id")
                        + " role_name=" + p.get("role_name") + " role_level=" + p.get("role_level"));
                json(exchange, obj("code", 1, "msg", "上报成功"));
            }
        });
        server.createContext("/007/order/create", Game007Server::order);
    }

    private static void login(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String device = p.getOrDefault("device_id", "");
        if (!GAMES.contains(p.get("app_id"))) {
            json(exchange, obj("code", -1, "msg", "游戏不存在: app_id=" + p.get("app_id")));
        } else if (device.isEmpty()) {
            json(exchange, obj("code", -1, "msg", "缺少设备号"));
        } else {
            String userId = USERS.computeIfAbsent(device, d -> String.valueOf(SEQUENCE.incrementAndGet()));
            String token = UUID.randomUUID().toString().replace("-", "");
            SESSIONS.put(token, userId);
            log("007 login: user_id=" + userId + " device_id=" + device);
            json(exchange, obj("code", 1, "msg", "登录成功", "data", obj("user_id", userId, "token", token)));
        }
    }

    private static void order(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String userId = user(exchange, p);
        if (userId == null) {
            return;
        }
        String money = p.getOrDefault("money", "");
        if (!money.matches("[1-9][0-9]*")) {
            json(exchange, obj("code", -2, "msg", "金额错误: " + money));
            return;
        }
        String orderId = "007" + SEQUENCE.incrementAndGet();
        p.put("status", "unpaid");
        ORDERS.put(orderId, p);
        log("007 order: order_id=" + orderId + " user_id=" + userId + " cp_order_id=" + p.get("cpOrderId")
                + " money=" + money + " unpaid");
        json(exchange, obj("code", 2, "msg", "订单" + orderId + "未支付(" + money + "分)", "data",
                obj("order_id", orderId, "money", money, "status", "unpaid")));
    }

    /** The session's user id; when there is none, answers "not logged in" and returns null. */
    private static String user(HttpExchange exchange, Map<String, String> p) throws IOException {
        String userId = p.get("token") == null ? null : SESSIONS.get(p.get("token"));
        if (userId == null || !userId.equals(p.get("user_id"))) {
            json(exchange, obj("code", -1, "msg", "未登录"));
            return null;
        }
        return userId;
    }
}
