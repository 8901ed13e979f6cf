/*
 * Carries one reviewed order line: product id, title, picture, review text, score, anonymity flag
 * and an image list string. Every value is stored as given with no checks.
 */
package com.velberen.supertesco.modle;

/**
 * One reviewed order line of commentorder.
 */
public class RequstItemList {
    /**
     * Product id as text, unlike the int pid of ShoppingCart.
     */
    private String pid;
    private String title;
    private String pic;
    private String remark;
    /** 5 good, 3 average, 1 bad. */
    private int scoreid;
    /** 1 posts the review anonymously. */
    private int isanony;
    /** "[url]" of the uploaded picture. */
    private String imagelist;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getScoreid() {
        return scoreid;
    }

    public void setScoreid(int scoreid) {
        // Any int is accepted; values outside the documented set are not rejected.
        this.scoreid = scoreid;
    }

    public int getIsanony() {
        return isanony;
    }

    public void setIsanony(int isanony) {
        // Any int is stored; the class does not limit it to 0 or 1.
        this.isanony = isanony;
    }

    public String getImagelist() {
        return imagelist;
    }

    public void setImagelist(String imagelist) {
        // Stored as one string, so building the bracketed form is up to the caller, and an unset
        // value stays null.
        this.imagelist = imagelist;
    }
}
