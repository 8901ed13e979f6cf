/*
 * Wraps a save reply whose list field holds a single ListBean, not a collection; that bean carries
 * the order id.
 */
package com.velberen.supertesco.modle;

/**
 * Reply of saving a bill: the order id.
 */
public class SaveSendBill {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Null if the reply held no order id.
         */
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
