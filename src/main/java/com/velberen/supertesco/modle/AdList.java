/*
 * Holds one position's banners as plain data: getList() returns whatever was set, null included.
 * Each ListBean carries its picture, its title and both possible targets of a tap.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * Banner ads of one position.
 */
public class AdList {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Both targets are stored side by side; the flag decides which one applies.
     */
    public static class ListBean {
        private String image;
        private String webUrl;
        private String title;
        /** True opens the shop shopId instead of webUrl. */
        private boolean isTrunShop;
        private String shopId;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * A boolean field defaults to false, so a banner whose flag was never set reads as opening
         * webUrl.
         */
        public boolean isIsTrunShop() {
            return isTrunShop;
        }

        public void setIsTrunShop(boolean isTrunShop) {
            this.isTrunShop = isTrunShop;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
    }
}
