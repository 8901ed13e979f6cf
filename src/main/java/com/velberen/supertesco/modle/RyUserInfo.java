/*
 * Wraps a list of chat profiles, each a nested ListBean with user id, display name and avatar.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * A RongCloud chat profile.
 */
public class RyUserInfo {
    private List<ListBean> list;

    /**
     * A single profile arrives as a list element, so callers must handle a null or empty list
     * before reading the first entry.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * A string id, matched as text.
         */
        private String userID;
        private String name;
        private String avatar;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
