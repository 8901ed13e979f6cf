/*
 * Holds a list of sections, each with a title, a style number, a display flag and its own list of
 * items, where each item has an ID, a title and a product count. display is the one value the
 * client sets, through setDisplay; every other value is read back as it was set.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * The home page sections.
 */
public class MainIndex {
    private List<ProTypeListBean> proTypeList;

    public List<ProTypeListBean> getProTypeList() {
        return proTypeList;
    }

    public void setProTypeList(List<ProTypeListBean> proTypeList) {
        this.proTypeList = proTypeList;
    }

    public static class ProTypeListBean {
        private String title;
        /** 1, 2 or 3 picks the header background. */
        private int styleID;
        /** Client state: 0 expanded, 1 collapsed. */
        private int display;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStyleID() {
            return styleID;
        }

        public void setStyleID(int styleID) {
            this.styleID = styleID;
        }

        /**
         * Named like a boolean getter, but it returns the stored int unchanged, so callers compare
         * it with 0 or 1 instead of using it directly as a condition.
         */
        public int isDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int ID;
            private String title;
            /**
             * An int count stored per item as it was set. Nothing here computes it from any list.
             */
            private int productCount;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getProductCount() {
                return productCount;
            }

            public void setProductCount(int productCount) {
                this.productCount = productCount;
            }
        }
    }
}
