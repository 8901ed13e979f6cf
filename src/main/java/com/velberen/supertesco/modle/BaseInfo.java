/*
 * Platform contact details and share links as plain data. Setters store any value, null included.
 * The getters hide that: every string getter turns null into "", and every list getter creates,
 * stores and returns an empty ArrayList the first time it finds null. WechatListBean and
 * HonorListBean are Serializable so they can go into an Intent extra. TelListBean, HjListBean and
 * BaseInfo itself are not.
 */
package com.velberen.supertesco.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Platform contacts and share links (GetBasicInfo). Getters never return null.
 */
public class BaseInfo {
    private String tel;
    private String name;
    private String workTime;
    /**
     * A separate field from qQUrl despite the similar name; getQQ and getQQUrl read them apart.
     */
    private String QQ;
    /** The QQ chat link. */
    private String qQUrl;
    private String wechat;
    private String address;
    private String email;
    private String info;
    private String map;
    private String shareUrlForDefault;
    private String shareTileForDefault;
    private String shareContentForDefault;
    // Share URL templates; they contain {{_ID_}}.
    private String shareUrlForBuyDetail;
    private String shareUrlForSaleDetail;
    private String shareUrlForUser;
    private String shareUrlForEnter;
    private String shareUrlForShop;
    private String shareUrlForUserDetail;
    // Plain share URLs; some callers append the platform id.
    private String shareUrlForBuy;
    private String shareUrlForSale;
    private String shareUrlForSupplier;
    private String shareUrlForSupplierDetail;
    private String shareUrlForNew;
    private List<WechatListBean> wechatList;
    private List<TelListBean> telList;
    private List<HjListBean> hjList;
    private List<HonorListBean> honorList;

    /**
     * Falls back to "" so callers can concatenate or display the value without a null check; "Tel:
     * " + null would otherwise read "Tel: null".
     */
    public String getTel() {
        return tel == null ? "" : tel;
    }

    /**
     * Stores null as given; only the getter masks it.
     */
    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorkTime() {
        return workTime == null ? "" : workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getQQ() {
        return QQ == null ? "" : QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getQQUrl() {
        return qQUrl == null ? "" : qQUrl;
    }

    public void setQQUrl(String qQUrl) {
        this.qQUrl = qQUrl;
    }

    public String getWechat() {
        return wechat == null ? "" : wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMap() {
        return map == null ? "" : map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getShareUrlForDefault() {
        // Like every string getter here, it checks for null only, so an empty value from the
        // server and a missing one look the same to callers.
        return shareUrlForDefault == null ? "" : shareUrlForDefault;
    }

    public void setShareUrlForDefault(String shareUrlForDefault) {
        this.shareUrlForDefault = shareUrlForDefault;
    }

    public String getShareTileForDefault() {
        return shareTileForDefault == null ? "" : shareTileForDefault;
    }

    public void setShareTileForDefault(String shareTileForDefault) {
        this.shareTileForDefault = shareTileForDefault;
    }

    public String getShareContentForDefault() {
        return shareContentForDefault == null ? "" : shareContentForDefault;
    }

    public void setShareContentForDefault(String shareContentForDefault) {
        this.shareContentForDefault = shareContentForDefault;
    }

    public String getShareUrlForBuyDetail() {
        return shareUrlForBuyDetail == null ? "" : shareUrlForBuyDetail;
    }

    public void setShareUrlForBuyDetail(String shareUrlForBuyDetail) {
        this.shareUrlForBuyDetail = shareUrlForBuyDetail;
    }

    public String getShareUrlForSaleDetail() {
        return shareUrlForSaleDetail == null ? "" : shareUrlForSaleDetail;
    }

    public void setShareUrlForSaleDetail(String shareUrlForSaleDetail) {
        this.shareUrlForSaleDetail = shareUrlForSaleDetail;
    }

    public String getShareUrlForUser() {
        return shareUrlForUser == null ? "" : shareUrlForUser;
    }

    public void setShareUrlForUser(String shareUrlForUser) {
        this.shareUrlForUser = shareUrlForUser;
    }

    public String getShareUrlForEnter() {
        return shareUrlForEnter == null ? "" : shareUrlForEnter;
    }

    public void setShareUrlForEnter(String shareUrlForEnter) {
        this.shareUrlForEnter = shareUrlForEnter;
    }

    public String getShareUrlForShop() {
        return shareUrlForShop == null ? "" : shareUrlForShop;
    }

    public void setShareUrlForShop(String shareUrlForShop) {
        this.shareUrlForShop = shareUrlForShop;
    }

    public String getShareUrlForUserDetail() {
        return shareUrlForUserDetail == null ? "" : shareUrlForUserDetail;
    }

    public void setShareUrlForUserDetail(String shareUrlForUserDetail) {
        this.shareUrlForUserDetail = shareUrlForUserDetail;
    }

    public String getShareUrlForBuy() {
        return shareUrlForBuy == null ? "" : shareUrlForBuy;
    }

    public void setShareUrlForBuy(String shareUrlForBuy) {
        this.shareUrlForBuy = shareUrlForBuy;
    }

    public String getShareUrlForSale() {
        return shareUrlForSale == null ? "" : shareUrlForSale;
    }

    public void setShareUrlForSale(String shareUrlForSale) {
        this.shareUrlForSale = shareUrlForSale;
    }

    public String getShareUrlForSupplier() {
        return shareUrlForSupplier == null ? "" : shareUrlForSupplier;
    }

    public void setShareUrlForSupplier(String shareUrlForSupplier) {
        this.shareUrlForSupplier = shareUrlForSupplier;
    }

    public String getShareUrlForSupplierDetail() {
        return shareUrlForSupplierDetail == null ? "" : shareUrlForSupplierDetail;
    }

    public void setShareUrlForSupplierDetail(String shareUrlForSupplierDetail) {
        this.shareUrlForSupplierDetail = shareUrlForSupplierDetail;
    }

    public String getShareUrlForNew() {
        return shareUrlForNew == null ? "" : shareUrlForNew;
    }

    public void setShareUrlForNew(String shareUrlForNew) {
        this.shareUrlForNew = shareUrlForNew;
    }

    /**
     * Creates the list lazily and keeps it, so repeated calls return the same list and anything
     * added to it stays on this object.
     */
    public List<WechatListBean> getWechatList() {
        if (wechatList == null) {
            wechatList = new ArrayList<>();
        }
        return wechatList;
    }

    /**
     * Setting null is allowed; the next getWechatList call replaces it with a fresh empty list.
     */
    public void setWechatList(List<WechatListBean> wechatList) {
        this.wechatList = wechatList;
    }

    /**
     * Same lazy pattern as getWechatList: at most one list is created, and later calls return it.
     */
    public List<TelListBean> getTelList() {
        if (telList == null) {
            telList = new ArrayList<>();
        }
        return telList;
    }

    public void setTelList(List<TelListBean> telList) {
        this.telList = telList;
    }

    /**
     * Same lazy creation; callers can loop over the result even when the reply had no such list.
     */
    public List<HjListBean> getHjList() {
        if (hjList == null) {
            hjList = new ArrayList<>();
        }
        return hjList;
    }

    public void setHjList(List<HjListBean> hjList) {
        this.hjList = hjList;
    }

    /**
     * Same lazy creation, so an absent list reads as empty rather than null.
     */
    public List<HonorListBean> getHonorList() {
        if (honorList == null) {
            honorList = new ArrayList<>();
        }
        return honorList;
    }

    public void setHonorList(List<HonorListBean> honorList) {
        this.honorList = honorList;
    }

    /**
     * Serializable, so a list of these can be put into an Intent extra or Bundle; its getters
     * return null when a value is unset.
     */
    public static class WechatListBean implements Serializable {
        private String title;
        private String pic;
        private boolean img;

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

        public boolean isImg() {
            return img;
        }

        public void setImg(boolean img) {
            this.img = img;
        }
    }

    /**
     * Not Serializable, unlike WechatListBean and HonorListBean, so it cannot be put into an
     * Intent as it is.
     */
    public static class TelListBean {
        private String title;
        private String tel;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }

    /**
     * Holds a single picture address; not Serializable.
     */
    public static class HjListBean {
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * Serializable like WechatListBean, so these pictures can be passed to another screen.
     */
    public static class HonorListBean implements Serializable {
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
