/*
 * Shows a checkout screen for a purchase passed in as a serialized PayBean and creates a signed
 * order on the server. The user can then pay with a coin deduction plus common coin, Alipay or
 * WeChat Pay. onCreate reads the extra, binds the views and calls initView, which starts order
 * creation; the response fills orderData, and later steps check it before acting. Checkbox changes
 * feed updateMoney, which recomputes the payable amount. The pay button posts the chosen methods
 * and branches on the returned pay type, and successful results go through checkOrder, which
 * closes the screen and reports 200 or 201 to the SDK callback listener.
 */
package com.ixnetia.hjyGameSs.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.bean.CreatOrderBean;
import com.ixnetia.hjyGameSs.bean.DataBean;
import com.ixnetia.hjyGameSs.bean.PayBean;
import com.ixnetia.hjyGameSs.bean.PayOrderBean;
import com.ixnetia.hjyGameSs.bean.WechatOrderBean;
import com.ixnetia.hjyGameSs.common.log.Logger;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.DialogWeb;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.KLog;
import com.ixnetia.hjyGameSs.utils.MD5Util;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.ixnetia.hjyGameSs.utils.ToastUtils;
import com.ixnetia.hjyGameSs.utils.Token;
import com.ixnetia.hjyGameSs.utils.ZfbPayEvent;
import com.ixnetia.hjyGameSs.utils.ZfbUtils;
import com.ixnetia.hjyGameSs.wxapi.WXPayEntryActivity;
import com.ixnetia.hjyGameSs.wxapi.WxPayPresenter;
import com.ixnetia.hjyGameSs.wxapi.WxPayResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements the Alipay and WeChat result listener interfaces, whose callbacks are ZfbPayEvent and
 * WxPayEvent below.
 */
public class PayActivity extends BaseActivity implements ZfbUtils.ZfbPayEventListener,
        WXPayEntryActivity.WxPayListener {
    private static final String TAG = "PayActivity";

    /**
     * Order returned by createOrder; it stays null until that request answers with code 200, so
     * the pay button, pay and updateMoney all check it first.
     */
    private CreatOrderBean.DataBean orderData;
    /**
     * Replaced in initData by the intent's "paybean" extra; its fields feed the signed createOrder
     * request.
     */
    private PayBean payBean = new PayBean();

    private float productPrice;//商品原价
    /**
     * Last payable amount computed by updateMoney; it is the start value of the next animation and
     * the limit for the common-coin balance check.
     */
    private float amount;

    private TextView tvProductPrice;
    private TextView tvCoinRemains;//欢乐币余额
    private TextView tvCoinDeduction;//欢乐币抵扣
    private CheckBox cbCoin;
    private TextView tvDiscount;//折扣
    private TextView tvDiscountDeduction;//折扣抵扣
    private TextView tvAmount;//最后金额
    //CheckBox
    private CheckBox cbCommonCoin;//通用币
    private CheckBox cbAlipay;
    private CheckBox cbWechat;
    //ImageView
    private ImageView ivCommonCoin;
    private ImageView ivAlipay;
    private ImageView ivWechat;
    //TextView
    private TextView tvCommonCoinRemains;//通用币余额
    private TextView tvUserName;
    //Button
    private Button btnPay;
    private ImageView ivClose;

    private WxPayPresenter wxPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "pay_land"));
        // Order matters: initData must set payBean and productPrice before initView formats the
        // price and initOrder reads the bean, and BindView must run before initView touches any
        // view.
        initData();
        BindView();
        initView();
    }

    /**
     * Looks up each widget by its resource name through findView, so it must run after
     * setContentView has inflated pay_land.
     */
    private void BindView() {
        tvUserName = findView("tv_user_name");
        tvProductPrice = findView("tv_product_price");
        tvCoinRemains = findView("tv_coin_remains");
        tvCoinDeduction = findView("tv_coin_deduction");
        cbCoin = findView("cb_coin");
        tvDiscount = findView("tv_discount");
        tvDiscountDeduction = findView("tv_discount_deduction");
        tvAmount = findView("tv_amount");
        //CheckBox
        cbCommonCoin = findView("cb_common_coin");
        cbAlipay = findView("cb_alipay");
        cbWechat = findView("cb_wechat");
        //ImageView
        ivCommonCoin = findView("iv_common_coin");
        ivAlipay = findView("iv_alipay");
        ivWechat = findView("iv_wechat");
        //TextView
        tvCommonCoinRemains = findView("tv_common_coin_remains");
        //Button
        btnPay = findView("btn_pay");
        ivClose = findView("iv_close");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initData() {
        // The caller must put a PayBean under "paybean"; its money string is parsed as the
        // original price, e.g. "6.00" gives 6.0.
        payBean = (PayBean) getIntent().getSerializableExtra("paybean");
        productPrice = Float.parseFloat(payBean.getMoney());
    }

    /**
     * Asks the server for the order's final state after a payment result. The screen is finished
     * as soon as a response arrives; then the SDK listener gets 200 when the reply parses with
     * code 200, and 201 in every other case.
     */
    private void checkOrder() {
        String url = ConfigUtils.getServerUrl();
        String action = "checkOrder";
        Map<String, String> params = new HashMap<>();
        Token.getNoHeader(url, action, params);
        params.put("orderId", orderData.getOrderId());
        HttpRequestUtil.okGetFormRequest(url, action, params, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String ret) throws Exception {

                finish();
                KLog.e("orderid", ret);
                DataBean dataBean = GsonUtils.GsonToBean(ret, DataBean.class);
                if (dataBean != null && dataBean.getCode() == 200) {
                    SDKManager.getCallBackListener().onPay(200);
                } else {
                    SDKManager.getCallBackListener().onPay(201);
                }
            }

            @Override
            public void requestFailure(String url, IOException e) {

            }

            @Override
            public void requestNoConnect(String url, String ret) {

            }
        });
    }

    /**
     * 初始化界面、绑定点击事件并创建订单
     */
    private void initView() {
        // Shows the original price with two decimals, e.g. 6.0 as ￥6.00; Locale.CHINA keeps the
        // decimal point fixed.
        tvProductPrice.setText(String.format(Locale.CHINA, "￥%.2f", productPrice));
        setFinishOnTouchOutside(false);//空白处不退出
        // Started before the listeners are attached; the pay button refuses to act until this
        // response has set orderData.
        initOrder();//创建订单
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing counts as a cancelled payment: the SDK listener gets 201 before the
                // screen finishes.
                SDKManager.getCallBackListener().onPay(201);
                finish();
            }
        });

        cbCoin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the coin deduction recomputes the amount and animates the change from
                // the previous total.
                updateMoney(true);
            }
        });
        cbCommonCoin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Common coin can be combined with Alipay or WeChat; re-checking here keeps at
                // least one of the three methods selected.
                if (!isChecked && !cbAlipay.isChecked() && !cbWechat.isChecked()) {
                    cbCommonCoin.setChecked(true);
                }
            }
        });
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Alipay and WeChat exclude each other, and unchecking Alipay when nothing else is
                // selected is undone.
                if (isChecked) {
                    cbWechat.setChecked(false);
                } else if (!cbCommonCoin.isChecked() && !cbWechat.isChecked()) {
                    cbAlipay.setChecked(true);
                }
            }
        });
        cbWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same rule as the Alipay listener, with the two boxes swapped.
                if (isChecked) {
                    cbAlipay.setChecked(false);
                } else if (!cbCommonCoin.isChecked() && !cbAlipay.isChecked()) {
                    cbWechat.setChecked(true);
                }
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderData == null) {
                    ToastUtils.showShort("订单创建失败，无法进行支付");
                    return;
                }
                // The balance is checked locally only when common coin is the sole method, e.g.
                // amount 5.60 with balance 3.00 shows 余额不足; with Alipay or WeChat also selected,
                // the request is sent without this check.
                if (cbCommonCoin.isChecked() && !cbAlipay.isChecked() && !cbWechat.isChecked()
                        && orderData.getCommonCoinRemains() < amount) {
                    ToastUtils.showShort("余额不足");
                    return;
                }
                pay();
            }
        });

        // The icons are extra tap targets that flip their checkbox, which then runs the same
        // listener rules.
        ivCommonCoin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cbCommonCoin.setChecked(!cbCommonCoin.isChecked());
            }
        });
        ivAlipay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cbAlipay.setChecked(!cbAlipay.isChecked());
            }
        });
        ivWechat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cbWechat.setChecked(!cbWechat.isChecked());
            }
        });
    }

    /**
     * Creates the server order. The signed fields are sorted by key in a TreeMap, joined as k=v
     * pairs with &, suffixed with &key= and the pay key, and hashed with MD5. ext, sign and
     * signType are added afterwards, so they are not covered by the signature.
     */
    private void initOrder() {
        Log.e(TAG, "创建订单");
        Map<String, String> map = new HashMap<String, String>();
        String url = ConfigUtils.getServerUrl();
        Token.getNoHeader(url, "order", map);
        map.put("op", "createOrder");
        String urls = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), map);
        Map<String, String> paramName = new TreeMap<>();
        paramName.put("cpOrderId", payBean.getCpOrderId());
        paramName.put("gameId", payBean.getGameId());
        paramName.put("uid", SPDataUtils.getInstance().getString("uid", ""));
        // Unix time in whole seconds: milliseconds divided by 1000 with integer division.
        paramName.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        paramName.put("server", payBean.getServer().trim());
        paramName.put("role", payBean.getRole());
        // A missing goodsId or "0" is sent as "1"; any other value passes through unchanged.
        String goodsId = payBean.getGoodsId();
        if (null != goodsId) {
            if (goodsId.equals("0")) {
                goodsId = "1";
            }
        } else {
            goodsId = "1";
        }
        paramName.put("goodsId", goodsId);
        paramName.put("goodsName", payBean.getGoodsName());
        paramName.put("money", payBean.getMoney());
        String params = MD5Util.mapToString(paramName, "=", "&");
        String s = params
                + "&key="
                + ConfigUtils.getPayKey();
        // 日志中不输出支付密钥
        Log.d(TAG, "initOrder: " + params);
        String sign = MD5Util.getMD5(s);
        paramName.put("ext", payBean.getExt());
        paramName.put("sign", sign);
        paramName.put("signType", "md5");
        Log.d(TAG, "initOrder: " + paramName.toString());
        HttpRequestUtil.okPostFormRequest(urls, "createOrder", paramName, new HttpRequestUtil.DataCallBack() {

            @Override
            public void requestSuccess(String ret) {
                CreatOrderBean creatOrderBean = GsonUtils.GsonToBean(ret, CreatOrderBean.class);
                Logger.log("创建订单信息" + ret);
                int code = creatOrderBean.getCode();
                if (code == 200) {
                    // From here orderData is set, which unlocks pay and updateMoney.
                    orderData = creatOrderBean.getData();
                    tvUserName.setText(String.format("(UID:%s)%s",
                            creatOrderBean.getData().getUid(),
                            creatOrderBean.getData().getUserName()));

                    // The coin deduction is preselected when it is allowed and the balance is
                    // positive; if this flips the box, its listener also runs updateMoney(true).
                    if(orderData.canCoinPay() && orderData.getCoinRemains() > 0)
                        cbCoin.setChecked(true);

                    setCoinEnabled(orderData.canCoinPay());
                    setCommonCoinEnabled(orderData.canCommonCoinPay());
                    // Draws the first amount without animation so it appears immediately.
                    updateMoney(false);
                    // When common coin is not offered, Alipay is selected as the default method.
                    if (!orderData.canCommonCoinPay()) {
                        cbCommonCoin.setChecked(false);
                        cbAlipay.setChecked(true);
                    }
                    Log.d(TAG, "创建订单成功");
                } else {
                    // A non-200 reply is shown raw as a toast and orderData stays null, so the pay
                    // button only shows the creation-failed message.
                    ToastUtils.showShort(ret);
                }
            }

            @Override
            public void requestFailure(String url, IOException e) {

            }

            @Override
            public void requestNoConnect(String url, String ret) {

            }
        });
    }

    /**
     * Submits the selected methods for the created order. bindplatform and platform carry the coin
     * and common-coin choices as yes/no. payType is alipay_bank when Alipay is checked and
     * wxpay_bank otherwise, including when common coin is the only method.
     */
    private void pay() {
        if (orderData == null) {
            return;
        }
        if (!cbCommonCoin.isChecked() && !cbAlipay.isChecked() && !cbWechat.isChecked()) {
            ToastUtils.showShort("请选择支付方式");
            return;
        }
        Map<String, String> map = new HashMap<>();
        String url = ConfigUtils.getServerUrl();
        Token.getNoHeader(url, "order", map);
        map.put("op", "onOrderPay");
        final String url1 = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), map);
        Map<String, String> paramName = new HashMap<>();
        paramName.put("orderId", orderData.getOrderId());
        paramName.put("bindplatform", cbCoin.isChecked() ? "yes" : "no");
        paramName.put("platform", cbCommonCoin.isChecked() ? "yes" : "no");
        final String payType = cbAlipay.isChecked() ? "alipay_bank" : "wxpay_bank";
        paramName.put("payType", payType);

        HttpRequestUtil.okPostFormRequest(url1, "onOrderPay", paramName, new HttpRequestUtil.DataCallBack() {

            @Override
            public void requestSuccess(String ret) {
                Log.e("PayLog", "支付订单 " + ret);
                DataBean dataBean = GsonUtils.GsonToBean(ret, DataBean.class);
                // Code 200 branches on data.type: "already" means the order is paid and goes
                // straight to checkOrder, "h5" opens a web page, and any other type starts the app
                // payment flow. Code 101 shows the server message; other codes are ignored.
                switch (dataBean.getCode()) {
                    case 200:
                        if ("alipay_bank".equals(payType)) {
                            PayOrderBean payOrderBean = GsonUtils.GsonToBean(ret, PayOrderBean.class);
                            if (payOrderBean.getData().getType().equals("already")) {
                                ToastUtils.showShort("充值成功");
                                checkOrder();
                            } else {
                                if (!payOrderBean.getData().getType().equals("h5")) {

                                    // The Alipay order string is the returned sour with "&sign="
                                    // and the returned signature appended; this activity is passed
                                    // as the listener that receives ZfbPayEvent.
                                    new ZfbUtils(PayActivity.this,
                                            payOrderBean.getData().getSour() + "&sign=" + payOrderBean.getData().getSign(),
                                            PayActivity.this).StartPay();
                                } else {
                                    // H5 Alipay opens the returned URL with an ACTION_VIEW intent.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(payOrderBean.getData().getUrl());
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            }
                        } else {//微信支付
                            Log.e("PayLog", "调起微信支付");
                            WechatOrderBean wechatOrderBean = GsonUtils.GsonToBean(ret, WechatOrderBean.class);
                            if (wechatOrderBean.getData().getType().equals("already")) {
                                ToastUtils.showShort("充值成功");
                                checkOrder();
                            } else {
                                if (!wechatOrderBean.getData().getType().equals("h5")) {
                                    Log.e("PayLog", "调起微信支付H5if");
                                    payweixin(wechatOrderBean.getData().getSour().getPrepayid());
                                } else {
                                    Log.e("PayLog", "调起微信支付H5else");
                                    // H5 WeChat Pay shows the returned URL in a DialogWeb over
                                    // this screen.
                                    DialogWeb dialogWeb = new DialogWeb(PayActivity.this, wechatOrderBean.getData().getUrl(), 1);
                                    dialogWeb.show();
                                }
                            }
                        }
                        break;
                    case 101:
                        ToastUtils.showShort(dataBean.getMsg());
                        break;
                }
            }

            @Override
            public void requestFailure(String url, IOException e) {

            }

            @Override
            public void requestNoConnect(String url, String ret) {

            }
        });
    }

    private void payweixin(String prepayid) {
    }

    /**
     * Shows the coin row and hides the tv_stub placeholder when coin payment is allowed, and the
     * reverse otherwise.
     */
    private void setCoinEnabled(final boolean coinEnable) {
        findView("ll_coin").setVisibility(coinEnable ? View.VISIBLE : View.GONE);
        findView("tv_stub").setVisibility(coinEnable ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows or hides the common-coin icon, checkbox, label and balance together, so the row never
     * appears partly.
     */
    private void setCommonCoinEnabled(final boolean commonCoinEnable) {
        final int visibility = commonCoinEnable ? View.VISIBLE : View.GONE;
        ivCommonCoin.setVisibility(visibility);
        cbCommonCoin.setVisibility(visibility);
        findView("tv_common_coin").setVisibility(visibility);
        tvCommonCoinRemains.setVisibility(visibility);
    }

    /**
     * Applies a fractional discount rate to the pre-discount cost, shows the rate and the
     * reduction, and returns the discounted cost. Rates outside (0, 1) are logged and treated as
     * 1, meaning no reduction. Example: cost 7 and rate 0.8 show "折扣 (8.0折)" and "-￥1.40" and
     * return 5.6; type "1" adds the 首充 prefix.
     */
    private float setDiscount(float preDisCost, float discount, String type) {
        if (discount <= 0 || discount >= 1) {
            Log.e(TAG, "setDiscount: rate 的范围应该是 (0, 1)，当前值是 " + discount);
            discount = 1;
        }

        findView("ll_discount").setVisibility(View.VISIBLE);

        String prefix = "";
        if ("1".equals(type))
            prefix = "首充";

        tvDiscount.setText(String.format(Locale.CHINA, "折扣 (%s%.1f折)", prefix, discount * 10));
        // A zero or negative cost, where the coins cover everything, shows a zero deduction and
        // returns 0.
        if (preDisCost > 0) {
            float reduce = (1.0f - discount) * preDisCost;    // 折扣减免的数额
            tvDiscountDeduction.setText(String.format(Locale.CHINA, "-￥%.2f", reduce));
            return preDisCost - reduce;
        } else {
            tvDiscountDeduction.setText("-￥" + 0.);
            return 0.0f;
        }
    }

    /**
     * Recomputes the payable amount from the price, the optional coin deduction and the optional
     * discount, then shows it, animated or not, and stores it in amount. Example: price 10, coin
     * balance 3 checked, rate 0.8: 10 - 3 = 7, and the discount makes 5.6. With balance 12, 10 -
     * 12 = -2, so the result is 0 and the display shows 0.00.
     */
    private void updateMoney(final boolean withAnim) {
        if (orderData == null)
            return;

        final boolean useCoin = cbCoin.isChecked();
        tvCoinRemains.setText(String.format(Locale.CHINA, "欢乐币余额 (%.2f)", orderData.getCoinRemains()));
        tvCoinDeduction.setVisibility(useCoin ? View.VISIBLE : View.INVISIBLE);
        if (useCoin && orderData.getCoinRemains() > 0) {
            // The shown coin deduction is capped at the price, e.g. -￥10.00 for price 10 and
            // balance 12, while the subtraction below uses the whole balance and relies on the
            // clamp to zero.
            float diff = Math.min(productPrice, orderData.getCoinRemains());
            tvCoinDeduction.setText(String.format(Locale.CHINA, "-￥%.2f", diff));
        }

        float temp = productPrice - (useCoin ? orderData.getCoinRemains() : 0.0f);
        // temp = 商品原价 - 你现在使用的欢乐币
        if (orderData.hasDiscount())    // 计算折扣
            temp = setDiscount(temp, orderData.getDiscount(), orderData.getDiscountType());

        if (temp < 0)    // 欢乐币完全抵用时没有余额，不应为负
            temp = 0;

        if (withAnim) {
            // Animates from the previous amount to the new one over 300 ms, rewriting the label on
            // each frame.
            ValueAnimator animator = ValueAnimator.ofFloat(amount, temp).setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    tvAmount.setText(String.format(Locale.CHINA, "%.2f", value));
                }
            });
            animator.start();
        } else {
            tvAmount.setText(String.format(Locale.CHINA, "%.2f", temp));
        }

        tvCommonCoinRemains.setText(String.format(Locale.CHINA, "余额(%.2f)", orderData.getCommonCoinRemains()));
        // Stored after display so the next animation starts from this value.
        amount = temp;
    }

    /**
     * errCode 0 verifies the order through checkOrder, -1 reports 201 to the SDK listener, and
     * other codes are ignored.
     */
    @Override
    public void WxPayEvent(WxPayResult wxPayResult) {
        //自行处理回调信息即可
        switch (wxPayResult.getErrCode()) {
            case 0:
                checkOrder();
                break;
            case -1:
                SDKManager.getCallBackListener().onPay(201);
                break;
        }
    }

    @Override
    public void ZfbPayEvent(ZfbPayEvent zfbPayEvent) {
        // Code 1 verifies the order through checkOrder, code 2 reports 201, and other codes are
        // ignored.
        switch (zfbPayEvent.getCode()) {
            case 1:
                checkOrder();
                break;
            case 2:
                SDKManager.getCallBackListener().onPay(201);
                break;
        }
    }
}
