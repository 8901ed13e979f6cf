/*
 * Represents one product line with product id, title, attribute, remark, price, quantity, picture
 * and owner id, plus an optional line id and Uenterser.ListBean reference. The no-argument
 * constructor leaves every field at its default. The seven-argument one fills everything except
 * id, remark and listBean.
 */
package com.velberen.supertesco.modle;

/**
 * A cart or order line: stored with Gson, parsed from prolist, sent as order data.
 */
public class ShoppingCart {
    /** Line id of a server order; null for a local cart line. */
    private Integer id;
    /** Product id. */
    private int pid;
    /**
     * Title, attribute and remark are free text with no checks.
     */
    private String title;
    private String attr;
    private String remark;
    /**
     * Stored as a double, while Products and ProData carry price as text; the class computes no
     * total from price and num.
     */
    private double price;
    /**
     * Not checked: 0 or a negative count is stored as given.
     */
    private int num;
    private String pic;
    /** The shop the product belongs to. */
    private String userID;
    /**
     * Null unless setListBean is called; neither constructor sets it.
     */
    private Uenterser.ListBean listBean;

    /**
     * Leaves id, remark, listBean and the other object fields null, and pid, price and num at 0.
     */
    public ShoppingCart() {
    }

    /**
     * Leaves id null, so a line built this way has no server line id until setId is called.
     */
    public ShoppingCart(int pid, double price, String pic, String title, String attr, int num, String userID) {
        this.pid = pid;
        this.price = price;
        this.pic = pic;
        this.title = title;
        this.attr = attr;
        this.num = num;
        this.userID = userID;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        // Accepts null, which is the state of a line not yet tied to a server order.
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Uenterser.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(Uenterser.ListBean listBean) {
        this.listBean = listBean;
    }
}
