/*
 * Holds one order line as six strings. They are filled together by the constructor and can be
 * changed one at a time through the setters.
 */
package com.velberen.supertesco.modle;

/**
 * One order line as sent by saveoaddproduct and saveoeditproduct.
 */
public class ProData {
    private String pro_name;
    private String pro_attr;
    /**
     * Price and quantity are text here, so 12.5 and 3 are held as "12.5" and "3", and nothing
     * checks that they parse as numbers.
     */
    private String pro_price;
    private String pro_num;
    private String pro_remark;
    /**
     * The picture is a string, and no format is enforced on it here.
     */
    private String pro_pic;

    /**
     * Arguments map in order onto name, attr, price, num, remark and pic; since all six are
     * String, swapping two of them still compiles.
     */
    public ProData(String name, String attr, String price, String num, String remark, String pic) {
        this.pro_name = name;
        this.pro_attr = attr;
        this.pro_price = price;
        this.pro_num = num;
        this.pro_remark = remark;
        this.pro_pic = pic;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_attr() {
        return pro_attr;
    }

    public void setPro_attr(String pro_attr) {
        this.pro_attr = pro_attr;
    }

    public String getPro_price() {
        return pro_price;
    }

    public void setPro_price(String pro_price) {
        this.pro_price = pro_price;
    }

    public String getPro_num() {
        return pro_num;
    }

    public void setPro_num(String pro_num) {
        this.pro_num = pro_num;
    }

    public String getPro_remark() {
        return pro_remark;
    }

    public void setPro_remark(String pro_remark) {
        this.pro_remark = pro_remark;
    }

    public String getPro_pic() {
        return pro_pic;
    }

    public void setPro_pic(String pro_pic) {
        this.pro_pic = pro_pic;
    }
}
