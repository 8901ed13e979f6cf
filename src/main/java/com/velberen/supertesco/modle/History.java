/*
 * Holds one list of entries, each with an int ID, a title, an introduction and a date string, plus
 * a total count that is kept apart from the list.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * A page of browsed buy/sale posts.
 */
public class History {
    private List<ListBean> list;
    /**
     * Not derived from list, so it can be larger than list.size() when more entries exist than
     * this list holds.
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
        private int ID;
        private String title;
        private String introduction;
        /**
         * Stored as the raw string, with no parsing.
         */
        private String addDate;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }
    }
}
