/*
 * Holds one page of a shop's products plus a separate total count. Each nested ListBean carries
 * id, name, price, picture, owner id and a VIP flag. It also has an optional reference to a
 * Uenterser.ListBean, which stays null until setListBean is called.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * A page of a shop's products.
 */
public class Products {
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
        private int id;
        private String productName;
        /**
         * Price is text here, while ShoppingCart takes a double, so building a cart line from a
         * product needs a parse, which throws NumberFormatException on non-numeric text.
         */
        private String price;
        private String pic;
        /**
         * Owner id as a string; nothing here links it to the listBean reference.
         */
        private String userID;
        /** 1 shows the VIP tag. */
        private int isVip;
        /** The owning shop, attached on the client before adding to the cart. */
        private Uenterser.ListBean listBean;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        /**
         * Returns null unless setListBean was called, since nothing in this class fills it from
         * userID.
         */
        public Uenterser.ListBean getListBean() {
            return listBean;
        }

        public void setListBean(Uenterser.ListBean listBean) {
            this.listBean = listBean;
        }
    }
}
