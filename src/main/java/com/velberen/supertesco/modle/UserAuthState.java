package com.velberen.supertesco.modle;

/**
 * Whether a user may order from a shop.
 */
public class UserAuthState {
    /** 1 blocks ordering. */
    private int isauth;
    private String authmsg;

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public String getAuthmsg() {
        return authmsg;
    }

    public void setAuthmsg(String authmsg) {
        this.authmsg = authmsg;
    }
}
