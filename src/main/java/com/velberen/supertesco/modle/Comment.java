/*
 * Holds one list of review entries plus a separate total count. Each entry carries text, a user
 * name, a date string, an image URL and a star number, and is read and written through plain
 * accessors without checks.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * A page of shop reviews.
 */
public class Comment {
    private List<ListBean> list;
    /**
     * Set on its own and never derived from list, so it need not equal list.size(); a list of 10
     * entries can arrive with a totalCount of 57.
     */
    private int totalCount;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class ListBean {
        private String content;
        private String userName;
        /**
         * Kept as the raw string; no date parsing happens here.
         */
        private String addDate;
        /** Reviewer avatar URL, may be empty. */
        private String productImg;
        /** 5 good, 3 average, 0 or 1 bad. */
        private int starNum;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        /**
         * Returns the stored int unchanged, so values outside those listed on the field, such as 2
         * or 4, pass through and callers must handle them.
         */
        public int getStarNum() {
            return starNum;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }
    }
}
