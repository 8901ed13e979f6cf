/*
 * Wraps a list of favourite shops, each a nested ListBean with an id, name, address and the date
 * it was added.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * Favourite shops (only ShopFavoritesAdapter uses it).
 */
public class ShopFavorites {
    /**
     * Null until setList is called; the list is held as given, not copied.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * An int, so an unset id reads as 0.
         */
        private int id;
        private String name;
        private String address;
        /**
         * Kept as text, with no date parsing, so ordering by it is ordering by string.
         */
        private String addDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }
    }
}
