package com.velberen.supertesco.modle;

/**
 * A section header on the shop detail page.
 */
public class FactoryDetailTitle {
    /** 1 shows the "more" link, 0 hides it. */
    private int type;
    private String title;
    /** The shop the "more" link opens. */
    private String userId;

    public FactoryDetailTitle(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
