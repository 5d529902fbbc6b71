package com.ixnetia.hjyGameSs.bean;

/**
 * The reply to onOrderPay for WeChat: type "already" (paid), "h5" (pay at url) or an app payment
 * whose sour holds the prepay id.
 */
public class WechatOrderBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String url;
        private SourBean sour;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public SourBean getSour() {
            return sour;
        }

        public static class SourBean {
            private String prepayid;

            public String getPrepayid() {
                return prepayid;
            }
        }
    }
}
