/*
 * Holds a server-list response: an int code, paging counts and a DataBean with two lists, one of
 * AlreadyBean entries and one of SoonBean entries, each holding a server name and a start time
 * string. Getters return the very list objects that were set, with no copying, so changes made
 * through a returned list show up in the bean.
 */
package com.ixnetia.hjyGameSs.bean;

import java.util.List;

public class ServerListBean {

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
        private List<AlreadyBean> already;
        /**
         * Both lists read null until their setters run, so a caller iterating them must handle
         * null as well as an empty list.
         */
        private List<SoonBean> soon;

        public List<AlreadyBean> getAlready() {
            return already;
        }

        public List<SoonBean> getSoon() {
            return soon;
        }

        public void setAlready(List<AlreadyBean> already) {
            this.already = already;
        }

        public void setSoon(List<SoonBean> soon) {
            this.soon = soon;
        }

        public static class AlreadyBean {

            private String server;
            private String startTime;

            public String getServer() {
                return server;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setServer(String server) {
                this.server = server;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }
        }

        /**
         * Has the same two fields as AlreadyBean but is a separate type, so entries from one list
         * cannot be added to the other without building new objects.
         */
        public static class SoonBean {

            private String server;
            private String startTime;

            public String getServer() {
                return server;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setServer(String server) {
                this.server = server;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }
        }
    }
}
