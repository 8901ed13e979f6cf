/*
 * Wraps a list of hint bundles, each a nested ListBean with five independent strings: a user name
 * hint, two password hints, a code hint and a mobile hint.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * Input hints for the login and password forms.
 */
public class PlaceHolder {
    private List<ListBean> list;

    /**
     * The list may hold several bundles, and picking which one to use is left to the caller.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String userName;
        /**
         * The two password hints are separate fields, so the first and second password inputs can
         * show different text.
         */
        private String passWordOne;
        private String passWordTwo;
        /**
         * Like the other hints, this is null until set, and a form reading it must allow for that.
         */
        private String code;
        private String mobile;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassWordOne() {
            return passWordOne;
        }

        public void setPassWordOne(String passWordOne) {
            this.passWordOne = passWordOne;
        }

        public String getPassWordTwo() {
            return passWordTwo;
        }

        public void setPassWordTwo(String passWordTwo) {
            this.passWordTwo = passWordTwo;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
