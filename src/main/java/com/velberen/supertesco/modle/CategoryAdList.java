/*
 * Holds one list of ad entries and reuses AdList.ListBean as the element type instead of defining
 * its own.
 */
package com.velberen.supertesco.modle;

import java.util.List;

/**
 * Ads of one product category.
 */
public class CategoryAdList {
    private List<AdList.ListBean> adlist;

    public List<AdList.ListBean> getAdlist() {
        return adlist;
    }

    public void setAdlist(List<AdList.ListBean> adlist) {
        this.adlist = adlist;
    }
}
