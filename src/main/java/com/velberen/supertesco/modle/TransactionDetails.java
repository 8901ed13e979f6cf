/*
 * Pairs one label with its value; both are given to the only constructor and can be replaced later
 * through the setters.
 */
package com.velberen.supertesco.modle;

/**
 * One label/value row of a recharge.
 */
public class TransactionDetails {
    private String title;
    private String msg;

    public TransactionDetails(String title, String msg) {
        this.title = title;
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
