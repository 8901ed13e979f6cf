package com.velberen.supertesco.modle;

/**
 * The order found or created for a shop.
 */
public class OrderUrl {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
