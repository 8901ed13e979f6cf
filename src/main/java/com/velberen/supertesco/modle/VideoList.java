/*
 * Maps the video list reply. Each entry carries a title, a picture url in imgurl and a target url
 * in linkurl. The list stays null when the reply has no list field, since it has no initial value.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * The video list.
 */
public class VideoList {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One video entry, a plain bean with no checks on its values.
     */
    public static class ListBean {
        private String title;
        private String imgurl;
        private String linkurl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }
    }
}
