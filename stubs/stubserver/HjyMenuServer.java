/*
 * Stand-in for the hjy server's gift, server-list, news and share calls on the stand-in server (see StubServer).
 * The actions (routed by HjyServer on "ac"): getGameGift, getGiftCard (a logged-in player takes the next unused code
 * of a gift), getGameServer (open and upcoming servers, paged by start and num; a start past the end gives the last
 * page again), getGameNews (by cid, paged) and createShare. The game's gifts, servers, news and share settings are
 * seed data read from hjy_menu_seed.json beside this file; the codes handed out are kept in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HjyMenuServer {
    private static final String SEED = "hjy_menu_seed.json";

    /** One gift: its codes, of which the first `claimed` are handed out. */
    static final class Gift {
        String id;
        String name;
        String content;
        List<String> codes;
        int claimed;
        /** The code each player took, by uid. */
        final transient Map<String, String> byUid = new HashMap<>();
    }

    /** The seed file's shape. */
    static final class Seed {
        String gameId;
        List<Gift> gifts;
        List<Map<String, String>> already;
        List<Map<String, String>> soon;
        Map<String, List<Map<String, String>>> news;
        Map<String, String> share;
    }

    private static Seed seed;

    private HjyMenuServer() {
    }

    static void register(HttpServer server) {
        seed = readSeed();
        HjyServer.route("getGameGift", forGame(p -> seed.gifts.isEmpty() ? ok("ok", null) : ok("ok", giftList())));
        HjyServer.route("getGiftCard", HjyMenuServer::giftCard);
        HjyServer.route("getGameServer", forGame(p -> {
            int num = Math.max(1, number(p.get("num"), 5));
            int start = number(p.get("start"), 0);
            if (start >= seed.already.size()) {
                start = Math.max(0, (seed.already.size() - 1) / num * num);
            }
            return ok("ok", StubServer.obj("already", page(seed.already, start, num), "soon", page(seed.soon, start, num)));
        }));
        HjyServer.route("getGameNews", forGame(p -> ok("ok", page(seed.news.getOrDefault(String.valueOf(p.get("cid")),
                new ArrayList<>()), number(p.get("start"), 0), number(p.get("num"), 5)))));
        HjyServer.route("createShare", forGame(p -> ok("ok", seed.share)));
        HjyServer.route("onShare", forGame(p -> {
            StubServer.log("hjy share uid=" + p.get("uid") + " type=" + p.get("type"));
            return ok("ok", null);
        }));
    }

    /** The call, for the seed's game only. */
    private static HjyServer.Call forGame(HjyServer.Call call) {
        return p -> seed.gameId.equals(p.get("gameId")) ? call.answer(p) : HjyServer.fail(101, "游戏不存在");
    }

    /** The seed from the class path, else from the source folder (the working directory is the project's). */
    private static Seed readSeed() {
        InputStream onClassPath = HjyMenuServer.class.getResourceAsStream(SEED);
        try (InputStream in = onClassPath != null ? onClassPath : Files.newInputStream(Paths.get("stubs/stubserver", SEED))) {
            return StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static synchronized List<Map<String, Object>> giftList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift gift : seed.gifts) {
            list.add(StubServer.obj("id", gift.id, "name", gift.name, "content", gift.content,
                    "percent", percent(gift), "getSuccess", false, "giftCode", ""));
        }
        return list;
    }

    /** Hands the player the next unused code (the same one again when they have one), or "gift_code_empty". */
    private static synchronized Object giftCard(Map<String, String> p) {
        HjyServer.Account account = HjyServer.loggedIn(p.get("uid"), p.get("uToken"));
        if (account == null) {
            return HjyServer.fail(103, "登录已失效");
        }
        for (Gift gift : seed.gifts) {
            if (gift.id.equals(p.get("giftId"))) {
                String code = gift.byUid.get(account.uid);
                if (code == null) {
                    if (gift.claimed >= gift.codes.size()) {
                        return HjyServer.fail(101, "gift_code_empty");
                    }
                    code = gift.codes.get(gift.claimed++);
                    gift.byUid.put(account.uid, code);
                    StubServer.log("hjy gift " + gift.id + " code " + code + " to uid=" + account.uid);
                }
                return ok("领取成功", StubServer.obj("percent", percent(gift), "status", "1", "code", code));
            }
        }
        return HjyServer.fail(101, "礼包不存在");
    }

    private static int percent(Gift gift) {
        return gift.codes.isEmpty() ? 100 : gift.claimed * 100 / gift.codes.size();
    }

    private static <T> List<T> page(List<T> list, int start, int num) {
        return new ArrayList<>(list.subList(Math.min(start, list.size()), Math.min(start + num, list.size())));
    }

    private static int number(String text, int def) {
        try {
            return Math.max(0, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return HjyServer.ok(msg, data);
    }
}
