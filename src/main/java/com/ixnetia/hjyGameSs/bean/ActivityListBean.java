/*
 * Getter-only holder for the news reply: a code plus a list of items.
 */
package com.ixnetia.hjyGameSs.bean;

import java.util.List;

/**
 * The reply to getGameNews: news items (notices, vip, activities).
 */
public class ActivityListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One news item; NoticeListAdapter shows its title and dateline and passes the whole item on a
     * tap.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String dateline;
        private String viewNum;
        private String message;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDateline() {
            return dateline;
        }

        public String getViewNum() {
            return viewNum;
        }

        public String getMessage() {
            return message;
        }
    }
}
