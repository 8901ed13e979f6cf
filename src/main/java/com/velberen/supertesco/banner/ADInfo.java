package com.velberen.supertesco.banner;

/**
 * One banner ad: its image, link target, title, and the shop it opens when trunShop is set.
 */
public class ADInfo {

    private String url;
    /** Link target; "" or "#" means no link. */
    private String content;
    private String title;
    private boolean trunShop;
    private String shopId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTrunShop() {
        return trunShop;
    }

    public void setTrunShop(boolean trunShop) {
        this.trunShop = trunShop;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
