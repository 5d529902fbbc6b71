/*
 * Getter-only holder for the order-creation reply: a result code and message, plus order data
 * giving the order id, the player, both coin balances, whether each coin may pay, and any
 * discount.
 */
package com.ixnetia.hjyGameSs.bean;

/**
 * The reply to createOrder: the order and what the player may pay it with.
 */
public class CreatOrderBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The order's id and the account it was created for.
         */
        private String orderId;
        private String uid;
        private String userName;
        /** 欢乐币 balance. */
        private float coinRemains;
        /** 通用币 balance. */
        private float commonCoinRemains;
        /**
         * Whether each coin may be used for this order; these flags are kept apart from the
         * balances above.
         */
        private boolean canCoinPay;
        private boolean canCommonCoinPay;
        private boolean hasDiscount;
        /** Rate in (0, 1), e.g. 0.8 for 8折. */
        private float discount;
        /** "1": first-charge discount. */
        private String discountType;

        public String getOrderId() {
            return orderId;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public float getCoinRemains() {
            return coinRemains;
        }

        public float getCommonCoinRemains() {
            return commonCoinRemains;
        }

        /**
         * The boolean accessors drop the get/is prefix, so callers read canCoinPay() and
         * hasDiscount().
         */
        public boolean canCoinPay() {
            return canCoinPay;
        }

        public boolean canCommonCoinPay() {
            return canCommonCoinPay;
        }

        public boolean hasDiscount() {
            return hasDiscount;
        }

        public float getDiscount() {
            return discount;
        }

        public String getDiscountType() {
            return discountType;
        }
    }
}
