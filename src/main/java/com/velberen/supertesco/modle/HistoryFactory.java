/*
 * Carries a list of entries, each with an int ID, a name, an address and a date string, through
 * plain getters and setters that have no logic.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * Browsed shops (only HistoryFactoryAdapter uses it).
 */
public class HistoryFactory {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The field is spelled ID in capitals, so its accessors are getID and setID rather than
         * getId.
         */
        private int ID;
        private String name;
        private String address;
        /**
         * Kept as a raw string, with no date handling here.
         */
        private String addDate;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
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
