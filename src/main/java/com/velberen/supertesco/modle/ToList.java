/*
 * Maps the reply to placing a cart order: a message and a nested object carrying the new order's
 * id.
 */
package com.velberen.supertesco.modle;

/**
 * Reply of placing a cart order.
 */
public class ToList {
    private String msg;
    private ListBean list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * A single object rather than a list, so the reply's list field must hold one object, not an
     * array.
     */
    public static class ListBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
