/*
 * Stand-in for the qcfx server's channel calls (a game's server, not rebuilt here), on the
 * stand-in server (see StubServer): the channel login, which checks the hjy user of the login
 * JSON against HjyServer's state (the account exists, is logged in, and has that name) and
 * answers the qcfx user (user_id, token, is_real, other_params), one of QcfxServer's users, and
 * the channel's real-name upload, which marks that user real-named. State is in memory.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

final class QcfxChannelServer {
    private QcfxChannelServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/qcfx/api/channel_login", exchange ->
                StubServer.json(exchange, login(StubServer.params(exchange).get("login_json"))));
        server.createContext("/qcfx/api/upload_channel_real_name", exchange ->
                StubServer.json(exchange, realName(StubServer.params(exchange))));
    }

    /** The login JSON {"uid": hjy uid, "name": hjy user name}; a new token each login. */
    private static Object login(String loginJson) {
        String uid;
        String name;
        try {
            JsonObject json = JsonParser.parseString(String.valueOf(loginJson)).getAsJsonObject();
            uid = json.get("uid").getAsString();
            name = json.get("name").getAsString();
        } catch (RuntimeException e) {
            return fail(400, "登录参数错误");
        }
        HjyServer.Account account = HjyServer.account(uid);
        if (account == null || account.uToken.isEmpty() || !account.username.equals(name)) {
            return fail(101, "渠道账号验证失败");
        }
        QcfxServer.User user = QcfxServer.channelLogin(uid);
        StubServer.log("qcfx channel login hjy uid=" + uid + " user_id=" + user.id + " is_real=" + QcfxServer.isReal(user));
        return ok(StubServer.obj("user_id", user.id, "token", user.token, "is_real", QcfxServer.isReal(user),
                "other_params", StubServer.obj("channel_uid", uid)));
    }

    /** The channel's real-name info for user_id (with its token): the user counts as real-named. */
    private static Object realName(Map<String, String> p) {
        QcfxServer.User user = QcfxServer.loggedIn(p.get("user_id"), p.get("token"));
        if (user == null) {
            return fail(401, "登录已失效");
        }
        user.channelReal = true;
        StubServer.log("qcfx channel real name user_id=" + user.id + " type=" + p.get("type") + " value=" + p.get("value"));
        return ok(null);
    }

    private static Map<String, Object> ok(Object data) {
        return StubServer.obj("code", 200, "msg", "ok", "data", data);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return StubServer.obj("code", code, "msg", msg);
    }
}
