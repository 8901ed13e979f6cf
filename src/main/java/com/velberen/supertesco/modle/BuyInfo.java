/*
 * One page of posts as parsed from a reply. The list holds only the entries on this page, while
 * totalCount is the server's separate count.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * A page of buy or sale posts.
 */
public class BuyInfo {
    private List<ListBean> list;
    /**
     * An int defaults to 0 when the reply omits it, which looks the same as "no posts".
     */
    private int totalCount;
    /** Server time, echoed back as reqInfoDate/reqProductDate. */
    private String serverDate;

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

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public static class ListBean {
        /**
         * Numeric here, while ids elsewhere in this package are strings.
         */
        private int id;
        private String title;
        private String introduction;
        /**
         * Kept as the text the server sent; nothing here parses it.
         */
        private String addDate;
        private String address;
        /** "1" once the deal is done. */
        private String isTransaction;
        /** "未读" or "已读". */
        private String isread;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIsTransaction() {
            return isTransaction;
        }

        public void setIsTransaction(String isTransaction) {
            this.isTransaction = isTransaction;
        }

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }
    }
}
