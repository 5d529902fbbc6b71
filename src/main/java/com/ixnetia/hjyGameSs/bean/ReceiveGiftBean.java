/*
 * Holds a gift-claim style response: an int code, a message, paging counts and a DataBean with a
 * percent, a status string and a code string. Values pass through unchanged, and data stays null
 * until setData runs.
 */
package com.ixnetia.hjyGameSs.bean;

public class ReceiveGiftBean {

    private int code;
    private String msg;
    private int countPage;
    private int prePage;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCountPage() {
        return countPage;
    }

    public int getPrePage() {
        return prePage;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCountPage(int countPage) {
        this.countPage = countPage;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Plain int with no range check, so values outside 0 to 100 are stored as given.
         */
        private int percent;
        private String status;
        /**
         * A String separate from the outer int code; this class never compares or links the two.
         */
        private String code;

        public int getPercent() {
            return percent;
        }

        public String getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
