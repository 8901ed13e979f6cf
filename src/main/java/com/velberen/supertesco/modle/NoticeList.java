/*
 * Holds a list of entries that each carry only a title, under the field userList. Both classes
 * have plain accessors with no logic, and the list stays null until it is set.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * Notice titles for the marquee.
 */
public class NoticeList {
    private List<UserListBean> userList;

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    public static class UserListBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
