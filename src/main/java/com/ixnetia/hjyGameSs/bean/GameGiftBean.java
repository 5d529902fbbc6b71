/*
 * Holder for the gift-pack reply: a code and a list of packs. Each pack's claimed code, claimed
 * share and success flag have setters. A caller can therefore mark a pack claimed locally, and
 * GameGiftListAdapter shows the code and the 复制 button the next time it binds that row.
 */
package com.ixnetia.hjyGameSs.bean;

import java.util.List;

/**
 * The reply to getGameGift: the game's gift packs and, for each, what the player has claimed.
 */
public class GameGiftBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String content;
        private String giftCode;
        /** Share of the codes already claimed, 0 to 100. */
        private int percent;
        /**
         * True once this player has claimed the pack; GameGiftListAdapter then shows giftCode and
         * labels the button for copying.
         */
        private boolean getSuccess;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getGiftCode() {
            return giftCode;
        }

        public void setGiftCode(String giftCode) {
            this.giftCode = giftCode;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public boolean isGetSuccess() {
            return getSuccess;
        }

        public void setGetSuccess(boolean getSuccess) {
            this.getSuccess = getSuccess;
        }
    }
}
