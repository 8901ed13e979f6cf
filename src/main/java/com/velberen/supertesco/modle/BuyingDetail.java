/*
 * Detail of one post as plain data with only getters and setters. It holds the publisher's contact
 * fields, the text fields, the picture list and an optional file. Flags arrive in mixed types:
 * isAll and isTransaction are strings, while isCollected is an int. Lists and strings come back
 * exactly as set, so any of them may be null.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * One buy or sale post (only list[0] is read).
 */
public class BuyingDetail {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String title;
        private String addDate;
        private String company;
        private String name;
        private String mobile;
        private String address;
        private String weixin;
        private String content;
        private String remark;
        /**
         * The author's id, kept as a string.
         */
        private String publishUserId;
        /** "1" allows dialling the publisher. */
        private String isAll;
        /** 1 means collected. */
        private int isCollected;
        /**
         * Same string flag as on BuyInfo.ListBean: compare it with equals, not ==.
         */
        private String isTransaction;
        /** Attached document, may be empty. */
        private String fileURL;
        /**
         * Unlike BaseInfo's lists, no empty list is substituted, so this may be null.
         */
        private List<String> pics;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPublishUserId() {
            return publishUserId;
        }

        public void setPublishUserId(String publishUserId) {
            this.publishUserId = publishUserId;
        }

        public String getIsAll() {
            return isAll;
        }

        public void setIsAll(String isAll) {
            this.isAll = isAll;
        }

        public int getIsCollected() {
            return isCollected;
        }

        public void setIsCollected(int isCollected) {
            this.isCollected = isCollected;
        }

        public String getIsTransaction() {
            return isTransaction;
        }

        public void setIsTransaction(String isTransaction) {
            this.isTransaction = isTransaction;
        }

        public String getFileURL() {
            return fileURL;
        }

        public void setFileURL(String fileURL) {
            this.fileURL = fileURL;
        }

        /**
         * Returns the stored list itself, so a caller that changes it changes this object.
         */
        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
