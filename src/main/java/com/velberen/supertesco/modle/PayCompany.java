/*
 * Wraps a list of companies, each a nested ListBean with an id and a title.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * The companies a recharge can be paid to.
 */
public class PayCompany {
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
        private String title;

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
    }
}
