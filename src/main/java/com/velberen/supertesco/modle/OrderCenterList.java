/*
 * Holds one page of orders as a plain mutable container, with the total count kept in its own
 * field and not worked out from the list. Each entry is a nested ListBean for one order: its id,
 * number, state text and time, its product lines as ShoppingCart objects, contact details, two
 * amounts and two integer state codes. Nothing is checked or derived, so every getter returns what
 * its setter last stored.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * A page of orders (buyer or seller side).
 */
public class OrderCenterList {
    /**
     * Null until setList is called; the reference is stored as given, so later changes to the
     * caller's list show up here.
     */
    private List<ListBean> list;
    /**
     * Independent of list.size(): a page of 10 entries can carry a totalCount of 57, and the value
     * is 0 when never set.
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
        private String orderid;
        private String orderno;
        /**
         * The state text sits beside the integer o_state, and nothing here keeps the two in step,
         * so each must be set on its own.
         */
        private String orderstate;
        private String ordertime;
        /**
         * This order's product lines, reusing the cart line type; null until set.
         */
        private List<ShoppingCart> prolist;
        private String contactname;
        private String contactmobile;
        /** The other party, for chat. */
        private String contactuserId;
        /**
         * Amounts stay as strings, so any arithmetic means parsing them first, and non-numeric
         * text is stored without complaint.
         */
        private String amount;
        private String prepay_amount;
        /**
         * Both state codes default to 0 when never set, which cannot be told apart from an
         * explicit 0.
         */
        private int o_state;
        private int o_paystate;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getOrderstate() {
            return orderstate;
        }

        public void setOrderstate(String orderstate) {
            this.orderstate = orderstate;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        public List<ShoppingCart> getProlist() {
            return prolist;
        }

        public void setProlist(List<ShoppingCart> prolist) {
            this.prolist = prolist;
        }

        public String getContactname() {
            return contactname;
        }

        public void setContactname(String contactname) {
            this.contactname = contactname;
        }

        public String getContactmobile() {
            return contactmobile;
        }

        public void setContactmobile(String contactmobile) {
            this.contactmobile = contactmobile;
        }

        public String getContactuserId() {
            return contactuserId;
        }

        public void setContactuserId(String contactuserId) {
            this.contactuserId = contactuserId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPrepay_amount() {
            return prepay_amount;
        }

        public void setPrepay_amount(String prepay_amount) {
            this.prepay_amount = prepay_amount;
        }

        public int getO_state() {
            return o_state;
        }

        public void setO_state(int o_state) {
            this.o_state = o_state;
        }

        public int getO_paystate() {
            return o_paystate;
        }

        public void setO_paystate(int o_paystate) {
            this.o_paystate = o_paystate;
        }
    }
}
