/*
 * Holds one page of news items plus a separate total count. Each nested ListBean has a title,
 * added date, picture and link url, all strings.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * A page of steel news.
 */
public class SteelNews {
    private List<ListBean> list;
    /**
     * Not worked out from the list size; defaults to 0 when never set.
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
        private String title;
        /**
         * Kept as text with no date parsing, so sorting by it compares strings.
         */
        private String addDate;
        private String pic;
        /**
         * The link is stored as a plain string with no format check.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
