/*
 * Stand-in for the hjy server's order calls (a game's server, not rebuilt here) on the stand-in
 * server (see StubServer), routed by HjyServer: ac "order" with op createOrder (the game's order,
 * signed with the pay key) and op onOrderPay, and ac "checkOrder". Each account's wallet (coin and
 * common-coin balances, what it may pay with, its discount, web or app payment) and the orders are
 * kept in memory. Alipay and WeChat are billing and are not rebuilt: the orders sent to them stay
 * unpaid; only the coin and the common coin pay an order here.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class HjyPayServer {
    /** A player's wallet; a new one holds the seed values. Tests may change it. */
    public static final class Wallet {
        /** 欢乐币 balance. */
        public volatile double coin = 5;
        /** 通用币 balance. */
        public volatile double commonCoin = 20;
        public volatile boolean canCoinPay = true;
        public volatile boolean canCommonCoinPay = true;
        /** Rate of the price paid, e.g. 0.8; 0 for no discount. */
        public volatile double discount = 0.8;
        /** "1": a first-charge discount, gone once an order is paid. */
        public volatile String discountType = "1";
        /** Pay pages on the web (type "h5") in place of the Alipay or WeChat app. */
        public volatile boolean h5;
        volatile boolean charged;

        boolean hasDiscount() {
            return discount > 0 && !("1".equals(discountType) && charged);
        }
    }

    private static final class Order {
        final String orderId;
        final String uid;
        final double money;
        volatile boolean paid;

        Order(String orderId, String uid, double money) {
            this.orderId = orderId;
            this.uid = uid;
            this.money = money;
        }
    }

    /** The fields of createOrder's sign, which is md5 of "k=v&..." in key order + "&key=" + pay key. */
    private static final String[] SIGNED = {"cpOrderId", "gameId", "goodsId", "goodsName", "money", "role",
            "server", "time", "uid"};
    private static final Map<String, Wallet> WALLETS = new ConcurrentHashMap<>();
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** Orders by gameId + ":" + cpOrderId: a game's order id is taken once. */
    private static final Map<String, String> CP_ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(1);

    private HjyPayServer() {
    }

    static void register(HttpServer server) {
        HjyServer.route("order", p -> {
            String op = String.valueOf(p.get("op"));
            if ("createOrder".equals(op)) {
                return createOrder(p);
            }
            return "onOrderPay".equals(op) ? pay(p) : HjyServer.fail(404, "未知接口 order/" + op);
        });
        HjyServer.route("checkOrder", p -> {
            Order order = ORDERS.get(String.valueOf(p.get("orderId")));
            if (order == null) {
                return HjyServer.fail(101, "订单不存在");
            }
            return order.paid ? HjyServer.ok("已支付", StubServer.obj("orderId", order.orderId))
                    : HjyServer.fail(101, "订单未支付");
        });
    }

    /** The wallet of the account with this uid. */
    public static Wallet wallet(String uid) {
        return WALLETS.computeIfAbsent(uid, u -> new Wallet());
    }

    private static Object createOrder(Map<String, String> p) {
        Map<String, String> signed = new TreeMap<>();
        for (String key : SIGNED) {
            signed.put(key, p.getOrDefault(key, ""));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        if (!HjyServer.md5(text + "key=" + HjyServer.PAY_KEY).equals(p.get("sign"))) {
            return HjyServer.fail(102, "签名错误");
        }
        HjyServer.Account account = HjyServer.account(p.get("uid"));
        if (account == null) {
            return HjyServer.fail(101, "账号不存在");
        }
        double money;
        try {
            money = Double.parseDouble(p.get("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (!(money > 0)) {
            return HjyServer.fail(101, "金额不正确");
        }
        String orderId = "HJY" + (100000 + NEXT_ORDER.getAndIncrement());
        if (CP_ORDERS.putIfAbsent(p.get("gameId") + ":" + p.get("cpOrderId"), orderId) != null) {
            return HjyServer.fail(101, "订单号重复");
        }
        ORDERS.put(orderId, new Order(orderId, account.uid, money));
        Wallet w = wallet(account.uid);
        StubServer.log("hjy order " + orderId + " uid=" + account.uid + " cpOrderId=" + p.get("cpOrderId")
                + " goodsId=" + p.get("goodsId") + " money=" + p.get("money"));
        return HjyServer.ok("ok", StubServer.obj("orderId", orderId, "uid", account.uid, "userName",
                account.username, "coinRemains", w.coin, "commonCoinRemains", w.commonCoin, "canCoinPay",
                w.canCoinPay, "canCommonCoinPay", w.canCommonCoinPay, "hasDiscount", w.hasDiscount(),
                "discount", w.discount, "discountType", w.discountType));
    }

    /**
     * Pays the order: the coin first (when ticked), then the discount on what is left; the common
     * coin pays that when ticked and enough ("already"), else Alipay or WeChat are asked to.
     */
    private static synchronized Object pay(Map<String, String> p) {
        Order order = ORDERS.get(String.valueOf(p.get("orderId")));
        if (order == null) {
            return HjyServer.fail(101, "订单不存在");
        }
        if (order.paid) {
            return HjyServer.fail(101, "订单已支付");
        }
        Wallet w = wallet(order.uid);
        double coin = "yes".equals(p.get("bindplatform")) && w.canCoinPay ? Math.min(order.money, w.coin) : 0;
        double rate = w.hasDiscount() && w.discount < 1 ? w.discount : 1;
        double due = Math.round((order.money - coin) * rate * 100) / 100.0;
        if (due == 0 || "yes".equals(p.get("platform")) && w.canCommonCoinPay && w.commonCoin >= due) {
            w.coin -= coin;
            w.commonCoin -= due;
            w.charged = true;
            order.paid = true;
            StubServer.log("hjy order " + order.orderId + " paid: coin " + coin + ", common coin " + due);
            return HjyServer.ok("支付成功", StubServer.obj("type", "already"));
        }
        String type = String.valueOf(p.get("payType"));
        String amount = String.format("%.2f", due);
        // The web pay page stands in as the order's checkOrder answer: it stays unpaid.
        long time = System.currentTimeMillis() / 1000;
        String page = "http://127.0.0.1:" + StubServer.PORT + "/hjy/?ac=checkOrder&timestamp=" + time + "&apiSign="
                + HjyServer.md5("checkOrder" + time + HjyServer.SDK_KEY) + "&orderId=" + order.orderId;
        StubServer.log("hjy order " + order.orderId + " sent to " + type + ": " + amount);
        if ("alipay_bank".equals(type)) {
            if (w.h5) {
                return HjyServer.ok("ok", StubServer.obj("type", "h5", "url", page + "&pay=alipay&amount=" + amount));
            }
            String sour = "app_id=hjy&out_trade_no=" + order.orderId + "&total_amount=" + amount;
            return HjyServer.ok("ok", StubServer.obj("type", "app", "sour", sour,
                    "sign", HjyServer.md5(sour + "&key=" + HjyServer.PAY_KEY)));
        }
        if ("wxpay_bank".equals(type)) {
            return HjyServer.ok("ok", w.h5 ? StubServer.obj("type", "h5", "url", page + "&pay=wechat&amount=" + amount)
                    : StubServer.obj("type", "app", "sour", StubServer.obj("prepayid", "wx" + order.orderId)));
        }
        return HjyServer.fail(101, "不支持的支付方式");
    }
}
