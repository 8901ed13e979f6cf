/*
 * Carries a list of recharge options, each with an int id, a title and two prices, through plain
 * getters and setters that have no logic of their own.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * The recharge periods and prices.
 */
public class ChargeType {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One option. Nothing links originalPrice to currentPrice, so this class does not check which
     * one is lower.
     */
    public static class ListBean {
        private int id;
        private String title;
        /**
         * Both prices are kept as the strings that were set, so any arithmetic or formatting must
         * parse them first.
         */
        private String originalPrice;
        private String currentPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }
    }
}
