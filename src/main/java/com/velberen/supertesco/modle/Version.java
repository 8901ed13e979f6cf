/*
 * Maps the latest-version reply: a version string, a download url, release notes in remark and a
 * forced-update flag.
 */
package com.velberen.supertesco.modle;

/**
 * The latest app version.
 */
public class Version {
    /** Digits and dots, e.g. "1.2.3". */
    private String version;
    private String url;
    private String remark;
    /** True forces the update. */
    private boolean isUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Named getIsUpdate rather than isUpdate, so bean-based JSON mapping sees a property named
     * isUpdate, matching the field and setter.
     */
    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
