package com.velberen.supertesco.modle;

/**
 * Reply of a single file upload.
 */
public class SingleFile {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
