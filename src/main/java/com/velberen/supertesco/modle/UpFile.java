/*
 * Maps the reply to a document upload: a numeric result code, a message and the url of the stored
 * file.
 */
package com.velberen.supertesco.modle;

/**
 * Reply of a document upload.
 */
public class UpFile {
    /** 1 means uploaded. */
    private int result;
    private String msg;
    /**
     * Where the uploaded document can be fetched.
     */
    private String url;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
