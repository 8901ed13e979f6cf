/*
 * Wraps one nested object that holds a single token string. Here list is a single object, not a
 * collection, and either level may be null until it is set.
 */
package com.velberen.supertesco.modle;

/**
 * The RongCloud token of the user.
 */
public class GetRongyunToken {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
