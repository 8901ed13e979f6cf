/*
 * Wraps a list of categories, each a nested ListBean with an id and a title.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * Product categories (first or second level).
 */
public class ProductType {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * An Integer, not an int, so the id may be null, and unboxing a null id into an int throws
         * NullPointerException.
         */
        private Integer id;
        private String title;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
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
