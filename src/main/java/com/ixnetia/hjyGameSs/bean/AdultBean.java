package com.ixnetia.hjyGameSs.bean;

/**
 * The real-name reply: data.status "yes" when bound, data.data the ID number, data.realName the name.
 */
public class AdultBean {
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
        private String status;
        private String data;
        private String realName;

        public String getStatus() {
            return status;
        }

        public String getData() {
            return data;
        }

        public String getRealName() {
            return realName;
        }
    }
}
