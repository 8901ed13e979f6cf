/*
 * Pairs a shop id with the order lines that can be reviewed, each a nested ListBean of product id,
 * title and picture.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * The order lines that can be reviewed.
 */
public class OrderComment {
    private String shopID;
    /**
     * Null until setList is called, so code iterating it must allow for that.
     */
    private List<ListBean> list;

    public String getShopID() {
        return shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Product id as text, unlike the int pid of ShoppingCart.
         */
        private String pid;
        private String title;
        private String pic;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
