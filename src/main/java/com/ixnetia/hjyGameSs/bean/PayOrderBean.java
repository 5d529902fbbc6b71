/*
 * Holds a pay-order response: an int code, paging counts named in snake_case, and a DataBean of
 * four strings (sour, type, sign, url). Values pass through setters and getters unchanged, and
 * data stays null until setData is called.
 */
package com.ixnetia.hjyGameSs.bean;

public class PayOrderBean {

    private int code;
    /**
     * Named count_page and pre_page in snake_case, unlike the camelCase countPage and prePage in
     * the other response holders, so the accessor names differ accordingly.
     */
    private int count_page;
    private DataBean data;
    private int pre_page;

    public int getCode() {
        return code;
    }

    public int getCount_page() {
        return count_page;
    }

    public DataBean getData() {
        return data;
    }

    public int getPre_page() {
        return pre_page;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount_page(int count_page) {
        this.count_page = count_page;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPre_page(int pre_page) {
        this.pre_page = pre_page;
    }

    public static class DataBean {

        private String sour;
        private String type;
        /**
         * Stored as given; nothing in this class computes or verifies it.
         */
        private String sign;
        private String url;

        public String getSour() {
            return sour;
        }

        public String getType() {
            return type;
        }

        public String getSign() {
            return sign;
        }

        public String getUrl() {
            return url;
        }

        public void setSour(String sour) {
            this.sour = sour;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
