/*
 * Holds a single remark string, given at construction or changed through the setter.
 */
package com.velberen.supertesco.modle;

/**
 * The buyer's order remark (saveprodata).
 */
public class SaveprodataProData {
    private String pro_remark;

    /**
     * No no-argument constructor exists, so each instance is built with a remark, possibly null.
     */
    public SaveprodataProData(String remark) {
        this.pro_remark = remark;
    }

    public String getPro_remark() {
        return pro_remark;
    }

    public void setPro_remark(String pro_remark) {
        this.pro_remark = pro_remark;
    }
}
