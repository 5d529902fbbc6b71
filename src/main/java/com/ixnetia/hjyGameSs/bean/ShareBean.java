/*
 * Holds a share-content response: an int code, paging counts and a DataBean with title, content,
 * image and link strings. Setters store each value and getters return it unchanged, and data stays
 * null until setData runs.
 */
package com.ixnetia.hjyGameSs.bean;

public class ShareBean {

    /**
     * Reads 0 if never set; nothing in this class interprets the value.
     */
    private int code;
    private int countPage;
    private DataBean data;
    private int prePage;

    public int getCode() {
        return code;
    }

    public int getCountPage() {
        return countPage;
    }

    public DataBean getData() {
        return data;
    }

    public int getPrePage() {
        return prePage;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCountPage(int countPage) {
        this.countPage = countPage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    public static class DataBean {

        /**
         * All four strings are stored as given, with no length, format or link validation, and
         * they read null when never set.
         */
        private String title;
        private String content;
        private String img;
        private String href;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getHref() {
            return href;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
