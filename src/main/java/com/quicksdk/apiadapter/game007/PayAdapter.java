/*
 * Turns a QuickSDK order into an SDK007Manager payment request and reports the outcome through
 * QuickSDK's pay notifier. pay stores the order id and order info in the singleton's fields, and
 * the success, failure and cancel helpers read those fields later. A second pay call made before
 * the first result arrives therefore replaces the data the first callback will report. An order id
 * must start with the channel type before any request is sent.
 */
package com.quicksdk.apiadapter.game007;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.galnolix.lib.SDK007Manager;
import com.galnolix.lib.listener.PayCallback;

import java.util.HashMap;
import java.util.Map;

public class PayAdapter implements IPayAdapter {

    /**
     * Both fields stay null until the first pay call that gets a non-null order.
     */
    private String orderID;
    private OrderInfo orderInfo;


    @Override
    public String getPayParams() {
        return null;
    }

    public String getGoodsDes() {
        // With count 1 and goods "Gem" this gives "Gem"; with count 10 it gives "10Gem". Throws if
        // no order has been stored.
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
    }

    public String getOrderId() {
        // Falls back to the game's own order id when the QuickSDK id is empty.
        return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
    }

    public String getCallbackURL() {
        return "http://callback.sdk.quicksdk.net/callback/" + AppConfig.getInstance().getChannelType() + "/" + AppConfig.getInstance().getProductCode();
    }

    public void paySuccessed() {
        Log.d(tag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Reads orderInfo without a null check, so it relies on pay having stored an order.
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderID, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    public void payFailed(Throwable ex) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(ex);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // The exception message goes through as is, which may be null.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), ex.getMessage(), "");
        }
    }

    public void payFailed(String err) {
        Log.e(tag, "pay failed: " + err);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // This variant guards both orderInfo and err, so it is the one used before pay has
            // stored anything.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), err == null ? "" : err, "");
        }
    }

    public void payCanceled() {
        Log.d(tag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo == null ? "" : orderInfo.getCpOrderID());
        }
    }

    private String tag = ActivityAdapter.tag;

    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    @Override
    public void pay(final Activity activity, final String orderId, String channelId, final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(tag, "pay");
        // Returning here leaves the fields from any earlier order untouched.
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        this.orderID = orderId;
        this.orderInfo = orderInfo;
        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
            final int channelType = AppConfig.getInstance().getChannelType();
            // With channel type 123, an id "1234567" passes, while "987" or an empty id fails; the
            // check runs on getOrderId, so a fallback game order id must meet it too.
            if (TextUtils.isEmpty(this.getOrderId()) || !this.getOrderId().startsWith(channelType + "")) {
                payFailed("订单生成失败");
                return;
            }
            Map<String, String> payInfos = new HashMap<>();
            payInfos.put("cpOrderId", this.getOrderId());
            payInfos.put("productId", orderInfo.getGoodsID());
            payInfos.put("productName", orderInfo.getGoodsName());
            payInfos.put("productDesc", orderInfo.getGoodsDesc());
            // Converts yuan to fen; Math.round absorbs floating error, e.g. 19.99 * 100 =
            // 1998.9999999999998 becomes "1999".
            payInfos.put("money", String.valueOf(Math.round(orderInfo.getAmount() * 100.0)));   //单位：分
            // ext carries the same id as cpOrderId.
            payInfos.put("ext", this.getOrderId());
            // The callbacks call the helpers, which read the fields at callback time rather than
            // values captured here.
            SDK007Manager.getInstance().pay(payInfos, new PayCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    paySuccessed();
                }

                @Override
                public void onFailure(final int code, final String msg) {
                    payFailed("code : " + code + "\tmsg : " + msg);
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is reported under the PAY node
            // and then surfaced as a failure with its message.
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {

    }

}
