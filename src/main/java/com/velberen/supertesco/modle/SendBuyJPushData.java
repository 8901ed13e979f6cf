package com.velberen.supertesco.modle;

/**
 * Reply of pushing a buy post to shops.
 */
public class SendBuyJPushData {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
