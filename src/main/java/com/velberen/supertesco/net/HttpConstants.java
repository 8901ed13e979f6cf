package com.velberen.supertesco.net;

/**
 * Server addresses. BASE_ADDRESS is replaced at run time by the reply of getCndzUrl
 * (HiradaiTypeActivity); it must end with "/" and contain "/api".
 */
public class HttpConstants {

    public static String BASE_ADDRESS = System.getProperty("supertesco.server", "http://127.0.0.1:8080/api/");

    public static final String SAVEREMOVEQGTJINFO = "saveremoveqgtjinfo.html";
    public static final String GETBILLCOMMENTPAGELIST = "getbillcommentpagelist.html";
    public static final String getVideoList = "getvideolist.html";
    public static final String getpayappdata = "getpayappdata.html";
    public static final String getnoticelist = "getnoticelist.html";
    public static final String getCategoryAdList = "getcategoryadlist.html";
    public static final String getuserauthstate = "getuserauthstate.html";
    public static final String getCndzUrl = "getcndzurl.html";
}
