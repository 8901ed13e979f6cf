package com.velberen.supertesco.modle;

/**
 * The API base address lookup.
 */
public class CndzUrl {
    /** The API base address. */
    private String list;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
