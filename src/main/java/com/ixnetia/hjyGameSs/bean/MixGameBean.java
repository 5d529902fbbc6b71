/*
 * Holds a response with an int code, two paging values and a nested DataBean that carries login
 * and pay status strings. Setters store each value and getters return it unchanged, with no checks
 * in between.
 */
package com.ixnetia.hjyGameSs.bean;

public class MixGameBean {

    private int code;
    /**
     * Typed Object rather than int, so whatever is stored comes back as is, and a caller must cast
     * or convert it before doing arithmetic.
     */
    private Object countPage;
    private DataBean data;
    private Object prePage;

    public int getCode() {
        return code;
    }

    public Object getCountPage() {
        return countPage;
    }

    public DataBean getData() {
        return data;
    }

    public Object getPrePage() {
        return prePage;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCountPage(Object countPage) {
        this.countPage = countPage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPrePage(Object prePage) {
        this.prePage = prePage;
    }

    public static class DataBean {

        private String loginstatus;
        private String paystatus;

        public String getLoginstatus() {
            return loginstatus;
        }

        public String getPaystatus() {
            return paystatus;
        }

        public void setLoginstatus(String loginstatus) {
            this.loginstatus = loginstatus;
        }

        public void setPaystatus(String paystatus) {
            this.paystatus = paystatus;
        }
    }
}
