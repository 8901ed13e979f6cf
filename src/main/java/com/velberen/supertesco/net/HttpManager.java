/*
 * Static request builders for the app's server API. Most methods put request fields into a fresh
 * HashMap and pass it to baseParamsCompat, which adds shared fields and a sign value. They then
 * post the resulting ParamsCompat to BASE_ADDRESS plus an endpoint path, and the caller's callback
 * receives the response. The logged-in user always comes from the first entry of
 * SApplication.getInstance().getUserLogIn().getList(); some methods fall back to an empty or "0"
 * userID when nobody is logged in, and the others need a login. Image uploads attach Base64 text
 * only after signing, and allinPayMoblie and baseParamsCompat2 build strings without sending
 * anything.
 */
package com.velberen.supertesco.net;

import static com.velberen.supertesco.net.HttpConstants.BASE_ADDRESS;

import android.text.TextUtils;

import cn.huangqiqiang.halbum.entity.LocalMedia;

import com.alibaba.fastjson.JSON;
import com.velberen.supertesco.SApplication;
import com.velberen.supertesco.modle.BuyData;
import com.velberen.supertesco.modle.Customer;
import com.velberen.supertesco.modle.ProData;
import com.velberen.supertesco.modle.RequstItemList;
import com.velberen.supertesco.modle.SaveprodataProData;
import com.velberen.supertesco.modle.ShoppingCart;
import com.velberen.supertesco.modle.ShoukData;
import com.velberen.supertesco.modle.TaxData;
import com.velberen.supertesco.utils.CommonUtil;
import com.velberen.supertesco.utils.PackageUtil;
import com.velberen.supertesco.utils.PreferenceUtils;
import com.velberen.supertesco.utils.PubUtils;
import com.velberen.supertesco.utils.log.LogUtils;
import com.fendadex.hokhttp.net.HOkHttp;
import com.fendadex.hokhttp.net.core.HOKNetCallback;
import com.fendadex.hokhttp.net.core.HttpCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields and every member is static; each method that sends a request creates its own
 * HttpCompat through HOkHttp.newHttpCompat(), so no connection object is shared between calls.
 */
public class HttpManager {


    /**
     * Turns a request map into signed ParamsCompat. The shared keys are written into the caller's
     * own map, so the map is changed in place and any caller value under platformId, version,
     * userAgent, nonceStr or sign is overwritten. Every request method in this class except
     * testWXPay and allinPayMoblie funnels through here or through baseParamsCompat2, so a key
     * added here reaches almost every request and also enters the sign input.
     */
    public static HttpCompat.ParamsCompat baseParamsCompat(Map<String, Object> map) {
        HttpCompat.ParamsCompat compat = HOkHttp.newParamsCompat();

        // The version name is read from the installed package on every call, so requests always
        // carry the running build's version without any caching.
        String currentAppVersionName = PackageUtil.getVersionName(SApplication.getInstance());

        // Uses the platform id stored in preferences; because it is put under "platformId", it
        // replaces whatever a caller such as userregister already placed there.
        map.put("platformId", PreferenceUtils.INSTANCE.getPlatformId(SApplication.getInstance()));
        map.put("version", currentAppVersionName);
        map.put("userAgent", "1");
        // nonceStr is the same fixed text on every request, not a per-call value.
        map.put("nonceStr", "1501241195882");
        // The sign input is taken only after all caller keys and the four shared keys are in the
        // map and before "sign" itself is added, so the signature covers every other field but not
        // itself. Anything put into the returned ParamsCompat afterwards, such as picArr or
        // UpFilePath, is not part of the map passed to Single.getSign.
        map.put("sign", PubUtils.getEncryptedStr(Single.getSign(map), "MD5"));

        // Copies every map entry, sign included, into the ParamsCompat; HashMap iteration order is
        // unspecified, so parameters follow the hash layout rather than the order in which the
        // caller put them.
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            compat.put(next.getKey(), next.getValue());
        }
        return compat;
    }

    /**
     * Builds, for the file at url, a string of quoted key/value pairs with a sign value, and
     * returns it instead of posting. Unlike baseParamsCompat it starts from its own map, adds no
     * platformId, and has the file path itself as a signed field, UpFilePath.
     */
    public static String baseParamsCompat2(String url) {
        Map<String, Object> map = new HashMap<>();

        String currentAppVersionName = PackageUtil.getVersionName(SApplication.getInstance());

        map.put("version", currentAppVersionName);
        // The upload name is fixed, so every string built here names the file "image.png" whatever
        // url points to.
        map.put("name", "image.png");
        map.put("userAgent", "1");
        map.put("nonceStr", "1501241195882");
        map.put("UpFilePath",url);

        // Logs the sign input at error level; Single.getSign runs on the same map again on the
        // next line, and the map is unchanged between the two calls.
        LogUtils.e("stringA  = " + Single.getSign(map));
        // As in baseParamsCompat, sign is computed before it is inserted, so it covers version,
        // name, userAgent, nonceStr and UpFilePath only.
        map.put("sign", PubUtils.getEncryptedStr(Single.getSign(map), "MD5"));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each entry becomes a leading "; ", the key, and the value in double quotes followed
            // by a space; for version 1.0 the piece is `; version="1.0" `. Pieces follow HashMap
            // order, and values are not escaped, so a quote inside a value ends up inside the
            // quoted text unchanged.
            sb.append("; "+entry.getKey() + "=\"" + entry.getValue() + "\" ");
        }

        // The returned string starts with "; " whenever the map has any entry, which it always
        // does here.
        return sb.toString();
    }

    /**
     * 登陆
     *
     * @param userName
     * @param password
     * @param HOKNetCallback
     */
    public static void login(String userName, String password, String code_nosure, String reg_id, HOKNetCallback HOKNetCallback) {
        // Each request method builds its own HttpCompat and map, so concurrent calls share nothing
        // but the application singleton.
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        // The password leaves the device only as the CommonUtil.MD5_32bit digest; userregister and
        // modifyPassword send digests made the same way.
        map.put("password", CommonUtil.MD5_32bit(password));
        map.put("phoneCode", code_nosure);
        // registrationId is sent alongside the phone code so that the login request carries the
        // device's registration id.
        map.put("registrationId", reg_id);

        netCompat.post(BASE_ADDRESS + "userlogin.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 获取首页数据
     *
     * @param
     * @param HOKNetCallback
     */
    public static void getIndexInfo(HOKNetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // The two dates come from preferences and are sent as stored; getInfoUnreadCount sends the
        // same pair.
        map.put("reqInfoDate", PreferenceUtils.INSTANCE.getReqInfoDate(SApplication.getInstance()));
        map.put("reqProductDate", PreferenceUtils.INSTANCE.getReqProductDate(SApplication.getInstance()));
        // A guest sends an empty userID; a logged-in user sends the id of the first entry of
        // getList(), so an empty list would throw IndexOutOfBoundsException here.
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());

        netCompat.post(BASE_ADDRESS + "GetIndexInfo.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 供应商列表
     *
     * @param pageSize
     * @param pageIndex
     * @param keyword
     * @param modeltype
     * @param HOKNetCallback
     */
    public static void getUenterserlist(int pageSize, int pageIndex, String keyword, String modeltype, String productTypeID, HOKNetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();

        // Same guest fallback: an empty string when getUserLogIn() is null, otherwise the first
        // entry's id.
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());

        // pageSize and pageIndex go in as Integer values; the map holds Object, so they are passed
        // through to getSign and ParamsCompat without conversion here.
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("keyword", keyword);
        map.put("modelType", modeltype);
        // The key is sent as "ProductTypeID", the same spelling getProducts uses.
        map.put("ProductTypeID", productTypeID);
        netCompat.post(BASE_ADDRESS + "GetUserList.html", baseParamsCompat(map), HOKNetCallback);
    }


    /**
     * 获取供求资讯
     *
     * @param pageSize
     * @param pageIndex
     * @param HOKNetCallback
     */
    public static void GetNews(int pageSize, int pageIndex, HOKNetCallback HOKNetCallback) {

        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();

        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        // No userID is sent, so the result does not depend on who is logged in.
        netCompat.post(BASE_ADDRESS + "GetNews.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 获取基础数据
     *
     * @param HOKNetCallback
     */
    public static void getBasicInfo(HOKNetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        HashMap<String, Object> map = new HashMap<>();
        // An empty map still receives the shared keys and sign in baseParamsCompat, so the request
        // is never parameterless.
        netCompat.post(BASE_ADDRESS + "GetBasicInfo.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 添加采购需求
     *
     * @param title
     * @param model
     * @param spec
     * @param number
     * @param remark
     * @param content
     * @param company
     * @param name
     * @param mobile
     * @param address
     * @param HOKNetCallback
     */
    public static void addbuyinfo(String title, String model, String spec, String number, String remark,
                                  String content, String company, String name, String mobile,
                                  String address, List<LocalMedia> localMediaList, String fileUrl, String weixin, NetCallback HOKNetCallback) {

        // Fields are filled first and signed, then pictures are appended to the ParamsCompat; that
        // order keeps the large Base64 text out of the sign input.
        Map<String, Object> map = new HashMap<>();

        map.put("title", title);
        map.put("model", model);
        map.put("spec", spec);
        map.put("number", number);
        map.put("remark", remark);
        map.put("content", content);
        // Guest fallback to an empty userID, as in the list requests.
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("company", company);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("Weixin", weixin);
        map.put("FileURL", fileUrl);

        // Signing happens here, before picArr exists, so picArr is not covered by sign.
        HttpCompat.ParamsCompat paramsCompat = baseParamsCompat(map);

        // localMediaList must be non-null; an empty list leaves picArr out of the request
        // entirely.
        if (localMediaList.size() > 0){
            String imagePath="";
            for (int i = 0; i < localMediaList.size(); i++) {
                String path = localMediaList.get(i).getPath();
                // The extension is the text after the last '.', upper-cased, e.g. "PNG" for
                // "/a/b.png"; a path without '.' gives lastIndexOf -1, so the whole path,
                // upper-cased, is passed to PubUtils.getImageHead.
                String pics = PubUtils.getImageHead(path.substring(path.lastIndexOf(".")+1, path.length()).toUpperCase());
                // When getImageHead returns null or empty text, the fixed JPEG data-URI prefix is
                // used instead, so every picture still gets a prefix.
                if (TextUtils.isEmpty(pics)){
                    imagePath += "data:image/jpg;base64,";
                }else{
                    imagePath += pics;
                }
                // The prefix and PubUtils.getBase64(path) together form one picture's text.
                imagePath += PubUtils.getBase64(path);
                // A "|" goes between pictures but not after the last: three pictures give
                // head1+data1|head2+data2|head3+data3, and a single picture has no separator.
                if (i+1 != localMediaList.size()){
                    imagePath += "|";
                }
            }
            paramsCompat.put("picArr",imagePath);
        }

        // All encoding above runs on the calling thread before the request object is even created.
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        netCompat.post(BASE_ADDRESS + "addbuyinfo.html", paramsCompat, HOKNetCallback);
    }

    /**
     * Posts a sale listing with the same fields as addbuyinfo plus Price and without FileURL, and
     * attaches pictures the same way.
     */
    public static void AddSaleInfo(String title,String Price, String model, String spec, String number, String remark,
                                  String content, String company, String name, String mobile,
                                  String address, List<LocalMedia> localMediaList, String weixin, NetCallback HOKNetCallback) {

        Map<String, Object> map = new HashMap<>();

        map.put("title", title);
        map.put("Price", Price);
        map.put("model", model);
        map.put("spec", spec);
        map.put("number", number);
        map.put("remark", remark);
        map.put("content", content);
        // Guest fallback: empty userID when nobody is logged in.
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("company", company);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("Weixin", weixin);

        // Signed before picArr is attached, exactly as in addbuyinfo.
        HttpCompat.ParamsCompat paramsCompat = baseParamsCompat(map);

        // A non-null list is required; an empty one sends no picArr.
        if (localMediaList.size() > 0){
            String imagePath="";
            for (int i = 0; i < localMediaList.size(); i++) {
                String path = localMediaList.get(i).getPath();
                // Same extension rule: text after the last '.', upper-cased, or the whole path
                // when there is no '.'.
                String pics = PubUtils.getImageHead(path.substring(path.lastIndexOf(".")+1, path.length()).toUpperCase());
                // Empty or null head falls back to the fixed JPEG data-URI prefix.
                if (TextUtils.isEmpty(pics)){
                    imagePath += "data:image/jpg;base64,";
                }else{
                    imagePath += pics;
                }
                imagePath += PubUtils.getBase64(path);
                // Separator only between pictures: with two pictures the value holds exactly one
                // "|".
                if (i+1 != localMediaList.size()){
                    imagePath += "|";
                }
            }
            paramsCompat.put("picArr",imagePath);
        }

        HttpCompat netCompat = HOkHttp.newHttpCompat();
        netCompat.post(BASE_ADDRESS + "AddSaleInfo.html", paramsCompat, HOKNetCallback);
    }

    /**
     * 添加留言
     *
     * @param name
     * @param email
     * @param tel
     * @param comment
     * @param HOKNetCallback
     */
    public static void addmMssage(String name, String email, String tel, String comment, HOKNetCallback HOKNetCallback) {
        // name and email use lower-case keys while Tel and Content are capitalised; the server
        // keys are sent exactly as written here.
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("email", email);
        // Guest fallback to an empty userID.
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());

        map.put("Tel", tel);
        map.put("Content", comment);
        netCompat.post(BASE_ADDRESS + "addmessage.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 获取产品类别
     *
     * @param HOKNetCallback
     */
    public static void getProductType(HOKNetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        HashMap<String, Object> map = new HashMap<>();
        // Only the shared fields and sign are sent.
        netCompat.post(BASE_ADDRESS + "getproducttype.html", baseParamsCompat(map), HOKNetCallback);
    }


    /**
     * 获取产品列表2
     *
     * @param pageSize
     * @param pageIndex
     * @param keyword
     * @param
     * @param HOKNetCallback
     */
    public static void getProducts(int pageSize, int pageIndex, String keyword, String isvip, String SID, String productTypeID, NetCallback HOKNetCallback) {

        // keyword, isvip, SID and productTypeID go in as given, so a null argument is stored as a
        // null map value.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("keyword", keyword);
        map.put("isVip", isvip);
        // Guest fallback to an empty userID.
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("sID", SID);
        map.put("ProductTypeID", productTypeID);
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        netCompat.post(BASE_ADDRESS + "GetProducts.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 采购信息列表
     *
     * @param pageSize
     * @param pageIndex
     * @param keyword
     * @param
     * @param HOKNetCallback
     */
    public static void getBuyInfo(int pageSize, int pageIndex, String keyword, NetCallback HOKNetCallback) {

        HttpCompat netCompat = HOkHttp.newHttpCompat();
        // Guest-tolerant, like getSaleInfo: an empty userID when nobody is logged in.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("keyword", keyword);
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());

        netCompat.post(BASE_ADDRESS + "GetBuyInfo.html", baseParamsCompat(map), HOKNetCallback);
    }


    /**
     * 销售信息列表
     *
     * @param pageSize
     * @param pageIndex
     * @param keyword
     * @param
     * @param HOKNetCallback
     */
    public static void getSaleInfo(int pageSize, int pageIndex, String keyword, NetCallback HOKNetCallback) {

        HttpCompat netCompat = HOkHttp.newHttpCompat();
        // Mirrors getBuyInfo field for field; only the endpoint differs.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("keyword", keyword);
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());

        netCompat.post(BASE_ADDRESS + "GetSaleInfo.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 收藏列表
     *
     * @param pageSize
     * @param pageIndex
     * @param typeID
     * @param HOKNetCallback
     */
    public static void favorites(int pageSize, int pageIndex, String keyword, String typeID, NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("keyword", keyword);
        map.put("typeID", typeID);
        // getUserLogIn() is dereferenced without a null check, so this call needs a logged-in user
        // or it throws NullPointerException; the same holds for every method below that reads the
        // login the same way.
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        netCompat.post(BASE_ADDRESS + "favorites.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 采购信息查看
     *
     * @param ids
     * @param HOKNetCallback
     */
    public static void getBuy(String ids, NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Guest fallback to an empty userID.
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("ids", ids);
        netCompat.post(BASE_ADDRESS + "GetBuy.html", baseParamsCompat(map), HOKNetCallback);
    }


    /**
     * Fetches one sale record; the single id is sent under the key "ids", the same key getBuy
     * uses.
     */
    public static void getSale(String id, NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("ids", id);
        netCompat.post(BASE_ADDRESS + "GetSale.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 修改密码
     *
     * @param oldPwd         旧密码
     * @param newPwd         新密码
     * @param userName       用户名
     * @param netCallback 回调
     */
    public static void modifyPassword(String oldPwd, String newPwd, String userName, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Guest fallback to an empty userID.
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        // Both the new and old password are sent as MD5_32bit digests, the same form login and
        // userregister send.
        map.put("newPwd", CommonUtil.MD5_32bit(newPwd));
        map.put("oldPwd", CommonUtil.MD5_32bit(oldPwd));
        netCompat.post(BASE_ADDRESS + "modifypassword.html", baseParamsCompat(map), netCallback);
    }

    /**
     * 获取版本信息
     *
     * @param netCallback
     */
    public static void getVersion(NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        HashMap<String, Object> map = new HashMap<>();
        // Only the shared fields are sent; the shared "version" field already carries the running
        // build's version name.
        netCompat.post(BASE_ADDRESS + "GetVersion.html", baseParamsCompat(map), netCallback);
    }

    /**
     * 获取未读数
     *
     * @param HOKNetCallback
     */
    public static void getInfoUnreadCount(NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Sends the same two stored preference dates as getIndexInfo but no userID.
        map.put("reqInfoDate", PreferenceUtils.INSTANCE.getReqInfoDate(SApplication.getInstance()));
        map.put("reqProductDate", PreferenceUtils.INSTANCE.getReqProductDate(SApplication.getInstance()));
        netCompat.post(BASE_ADDRESS + "GetInfoUnreadCount.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 基本资料
     *
     * @param id
     * @param HOKNetCallback
     */
    public static void getUserinfo(String id, NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // The userID comes from the argument, not from the logged-in user, so this works for
        // looking up another user's profile and without a login.
        map.put("userID", id);
        netCompat.post(BASE_ADDRESS + "getuserinfo.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 修改用户头像
     */
    public static void editavatar(String files, NetCallback HOKNetCallback) {
        // The whole request, including reading and encoding the file, is built on a new Thread, so
        // the method returns at once and the result arrives only through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpCompat netCompat = HOkHttp.newHttpCompat();
                Map<String, Object> map = new HashMap<>();
                // Guest fallback to an empty userID.
                map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
                HttpCompat.ParamsCompat paramsCompat = baseParamsCompat(map);
                // UpFilePath is put after signing, so it is not in the sign input; the image head
                // is concatenated as returned, with no default prefix when it is empty. The
                // extension rule is the same as in addbuyinfo.
                paramsCompat.put("UpFilePath",PubUtils.getImageHead(files.substring(files.lastIndexOf(".")+1, files.length()).toUpperCase())+PubUtils.getBase64(files));
                netCompat.post(BASE_ADDRESS + "editavatar.html", paramsCompat, HOKNetCallback);
            }
        }).start();

    }

    /**
     * 添加或取消收藏
     *
     * @param id
     * @param HOKNetCallback
     */
    public static void setcollection(String id, NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("ID", id);
        // Requires a logged-in user: no null check on getUserLogIn().
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        netCompat.post(BASE_ADDRESS + "setcollection.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 获取供应商的点评
     *
     * @param shopid
     * @param pageIndex
     * @param pageSize
     * @param HOKNetCallback
     */
    public static void getcomment(String shopid, String pageIndex, String pageSize, NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // All three values are strings here, unlike the int paging arguments of most list
        // requests.
        map.put("ShopID", shopid);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        netCompat.post(BASE_ADDRESS + "getcomment.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 添加点评
     *
     * @param shopid
     * @param content
     * @param star
     * @param service
     * @param HOKNetCallback
     */
    public static void addcomment(String shopid, String content, String star, String service, NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("ShopID", shopid);
        // The review text, star and service values are sent under txtContent, hidStar and
        // hidService.
        map.put("txtContent", content);
        map.put("hidStar", star);
        map.put("hidService", service);
        // Requires a logged-in user.
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        netCompat.post(BASE_ADDRESS + "addcomment.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 我的采购列表
     *
     * @param pageSize
     * @param pageIndex
     * @param keyWord
     * @param HOKNetCallback
     */
    public static void getMyBuyInfo(String pageSize, String pageIndex, String keyWord, NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("pageIndex", pageIndex);
        map.put("keyword", keyWord);
        // Requires a logged-in user.
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        netCompat.post(BASE_ADDRESS + "GetMyBuyInfo.html", baseParamsCompat(map), HOKNetCallback);
    }

    /**
     * 我的销售列表
     *
     * @param pageSize
     * @param pageIndex
     * @param keyWord
     * @param HOKNetCallback
     */
    public static void getMySaleInfo(int pageSize, int pageIndex, String keyWord, String sID, NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("keyword", keyWord);
        // sID narrows the list; it is sent as given, null included.
        map.put("sID", sID);
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        netCompat.post(BASE_ADDRESS + "getMySaleInfo.html", baseParamsCompat(map), HOKNetCallback);
    }


    /**
     * 我的普通订单
     *
     * @param pageSize
     * @param pageIndex
     * @param keyWord
     * @param sID
     * @param HOKNetCallback
     */
    public static void getMyPayInfo(String pageSize, String pageIndex, String keyWord, String sID, NetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("keyword", keyWord);
        map.put("sID", sID);
        // Requires a logged-in user.
        map.put("userID",  SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        netCompat.post(BASE_ADDRESS + "GetMyPayInfo.html", baseParamsCompat(map), HOKNetCallback);
    }

    public static void testWXPay(HOKNetCallback HOKNetCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        // Issues a GET to a fixed absolute address rather than BASE_ADDRESS, with null parameters,
        // so no shared fields or sign are sent.
        netCompat.get("http://wxpay.wxutil.com/pub_v2/app/app_pay.php", null, HOKNetCallback);
    }

    /**
     * 发送短信
     *
     * @param phone
     * @param type
     * @param netCallback
     */
    public static void sendsms(String phone, int type, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        // Type is sent as an Integer.
        map.put("Type", type);
        netCompat.post(BASE_ADDRESS + "sendsms.html", baseParamsCompat(map), netCallback);
    }

    /**
     * 注册
     *
     * @param phone
     * @param vertifyCode
     * @param pass
     * @param repass
     * @param netCallback
     */
    public static void userregister(String userName, String phone, String vertifyCode, String pass, String repass, String regid, String platformId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        map.put("phone", phone);
        map.put("varifyCode", vertifyCode);
        // The password and its confirmation are hashed separately, so the server receives two
        // digests rather than the raw texts.
        map.put("password", CommonUtil.MD5_32bit(pass));
        map.put("passwordCertain", CommonUtil.MD5_32bit(repass));
        // baseParamsCompat later puts the stored preference platformId under this same key,
        // replacing this argument in the map before signing.
        map.put("platformId", platformId);
        map.put("registrationId", regid);
        netCompat.post(BASE_ADDRESS + "userregister.html", baseParamsCompat(map), netCallback);
    }

    public static void getFistProduct(NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        HashMap<String, Object> map = new HashMap<>();
        // The no-argument overload asks for the first-level type list; the overload below sends
        // PID and asks for the second-level list.
        netCompat.post(BASE_ADDRESS + "getfirsttypelist.html", baseParamsCompat(map), netCallback);
    }

    public static void getFistProduct(String pid, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // PID selects the parent type whose children are returned.
        map.put("PID", pid);
        netCompat.post(BASE_ADDRESS + "getsecondtypelist.html", baseParamsCompat(map), netCallback);
    }

    /**
     * 修改个人信息
     *
     * @param type
     * @param NiceName
     * @param HeadImg
     * @param Name
     * @param phone
     * @param mobil
     * @param address
     * @param chatID
     * @param netCallback
     */
    public static void modifymyinfo(String type, String NiceName, String HeadImg,
                                    String Name, String phone, String mobil,
                                    String address, String chatID,
                                    NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Requires a logged-in user; the following parameters are renamed on the wire: type to
        // ProductTypes, HeadImg to Poster, Name to RealName, phone to Tel, mobil to Mobile and
        // chatID to Content3.
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("ProductTypes", type);
        map.put("NiceName", NiceName);
        map.put("Poster", HeadImg);
        map.put("RealName", Name);
        map.put("Tel", phone);
        map.put("Mobile", mobil);
        map.put("Address", address);
        map.put("Content3", chatID);
        netCompat.post(BASE_ADDRESS + "modifymyinfo.html", baseParamsCompat(map), netCallback);
    }

    /**
     * 获取支付公司列表
     *
     * @param netCallback
     */
    public static void getPayCompanyList(NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        HashMap<String, Object> map = new HashMap<>();
        netCompat.post(BASE_ADDRESS + "getpaycompanylist.html", baseParamsCompat(map), netCallback);
    }

    /**
     * 获取充值类型列表
     *
     * @param netCallback
     */
    public static void getChargeTypeList(NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        HashMap<String, Object> map = new HashMap<>();
        netCompat.post(BASE_ADDRESS + "getchargetypelist.html", baseParamsCompat(map), netCallback);
    }

    /**
     * 退出登陆
     *
     * @param netCallback
     */
    public static void loginOut(NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        // Logging out is a post to setuserlivecount.html carrying only the userID; nothing local
        // is cleared here.
        netCompat.post(BASE_ADDRESS + "setuserlivecount.html", baseParamsCompat(map), netCallback);
    }

    /**
     * 修改订单交易状态
     *
     * @param id
     * @param netCallback
     */
    public static void upDateDetailStatus(String id, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("ID", id);
        // Only the order ID is sent; no userID.
        netCompat.post(BASE_ADDRESS + "settransactioncompletion.html", baseParamsCompat(map), netCallback);
    }

    /**
     * Browsing-history page for the logged-in user; cId is sent as typeID.
     */
    public static void getHistorys(int pageSize, int pageIndex, String cId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("typeID", cId);
        netCompat.post(BASE_ADDRESS + "historys.html", baseParamsCompat(map), netCallback);
    }

    public static void getAdList(String adType, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("ADType", adType);
        netCompat.post(BASE_ADDRESS + "getadlist.html", baseParamsCompat(map), netCallback);
    }

    /**
     * Returns a URL rather than posting, so there is no callback; the user must be logged in.
     */
    public static String allinPayMoblie(int tpId, int cId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("tid", cId);
        map.put("cid", tpId);
        // String.replace removes every occurrence of "/api" from BASE_ADDRESS, not only a trailing
        // one.
        String remove = BASE_ADDRESS.replace("/api", "");
        // The query carries cId as cid and tpId as tid: with tpId 3 and cId 5 it reads
        // act=recharge&cid=5&tid=3&userID= followed by the first entry's id.
        String url = remove + "allinpaymobile_v2.html?act=recharge&cid=" + cId + "&tid=" + tpId + "&userID=" + SApplication.getInstance().getUserLogIn().getList().get(0).getUserID();
        return url;
    }

    /**
     * Same fields as getHistorys; only the endpoint differs.
     */
    public static void shopHistorys(int pageSize, int pageIndex, String cId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("typeID", cId);
        netCompat.post(BASE_ADDRESS + "shophistorys.html", baseParamsCompat(map), netCallback);
    }


    /**
     * Requires a logged-in user; cId is sent as ID.
     */
    public static void setShopCollection(String cId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("ID", cId);
        netCompat.post(BASE_ADDRESS + "setshopcollection.html", baseParamsCompat(map), netCallback);
    }

    /**
     * Same paging fields as favorites, with cId sent as typeID.
     */
    public static void shopFavorites(int pageSize, int pageIndex, String keyword, String cId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("keyword", keyword);
        map.put("typeID", cId);
        netCompat.post(BASE_ADDRESS + "shopfavorites.html", baseParamsCompat(map), netCallback);
    }

    public static void getPlaceHolder(int cId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // placeType is sent as an Integer.
        map.put("placeType", cId);
        netCompat.post(BASE_ADDRESS + "GetPlaceHolder.html", baseParamsCompat(map), netCallback);
    }

    public static void getPlatFormList(NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        HashMap<String, Object> map = new HashMap<>();
        // Only the shared fields are sent.
        netCompat.post(BASE_ADDRESS + "getPlatFormList.html", baseParamsCompat(map), netCallback);
    }

    public static void forgetpwd(String code, String passWord, String rePassWord, String phone, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", code);
        map.put("password", passWord);
        map.put("passwordCertain", rePassWord);
        map.put("varifyCode", phone);
        netCompat.post(BASE_ADDRESS + "forgetpwd.html", baseParamsCompat(map), netCallback);
    }

    public static void getRongyunToken(String userId, String name, String avatar, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", userId);
        // TextUtils.isEmpty is true for null and for "", so either becomes a single space and the
        // Name field is never empty.
        map.put("Name", TextUtils.isEmpty(name) ? " " : name);
        map.put("Avatar", avatar);
        netCompat.post(BASE_ADDRESS + "getRongyunToken.html", baseParamsCompat(map), netCallback);
    }

    public static void getRyUserInfo(String userId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // The user id comes from the argument, so no login is needed.
        map.put("UserID", userId);
        netCompat.post(BASE_ADDRESS + "getRyUserInfo.html", baseParamsCompat(map), netCallback);
    }


    /**
     * Uploads one file with no userID; UpFilePath is attached after signing, as in editavatar,
     * with no default prefix when the head is empty.
     */
    public static void singleFile(String path, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        HttpCompat.ParamsCompat paramsCompat = baseParamsCompat(map);
        paramsCompat.put("UpFilePath",PubUtils.getImageHead(path.substring(path.lastIndexOf(".")+1, path.length()).toUpperCase())+PubUtils.getBase64(path));

        netCompat.post(BASE_ADDRESS + "SingleFile.html", paramsCompat, netCallback);
    }

    public static void saveSendBill(String shopId, String type, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Requires a logged-in user.
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("shopID", shopId);
        map.put("type", type);
        netCompat.post(BASE_ADDRESS + "savesendbill.html", baseParamsCompat(map), netCallback);
    }

    public static void savejgregisterid(String id, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        // userName is the logged-in entry's name, read from the same first list entry as the id.
        map.put("userName", SApplication.getInstance().getUserLogIn().getList().get(0).getName());
        map.put("registrationId", id);
        netCompat.post(BASE_ADDRESS + "savejgregisterid.html", baseParamsCompat(map), netCallback);
    }

    public static void saveremoveqgtjinfo(Integer infoid, String type, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        // infoID is sent as the boxed Integer, null included.
        map.put("infoID", infoid);
        map.put("infoType", type);
        // The endpoint path comes from HttpConstants rather than a literal.
        netCompat.post(BASE_ADDRESS + HttpConstants.SAVEREMOVEQGTJINFO, baseParamsCompat(map), netCallback);
    }

    public static void getcommentList(int pageIndex,NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        if (SApplication.getInstance().getUserLogIn()!=null){
            // userID becomes "0" both when nobody is logged in and when the logged-in entry's id
            // is null or empty.
            map.put("userID", TextUtils.isEmpty(SApplication.getInstance().getUserLogIn().getList().get(0).getUserID()) ?"0":SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        }else{
            map.put("userID", "0");
        }

        // Page size is fixed at 10, and shopId and CommentId are always "0".
        map.put("pageSize", 10);
        map.put("shopId", "0");
        map.put("CommentId", "0");
        netCompat.post(BASE_ADDRESS + HttpConstants.GETBILLCOMMENTPAGELIST, baseParamsCompat(map), netCallback);
    }

    public static void getbillcommentlist(int pageIndex,String userType, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        // "2".equals(...) is false for a null userType, so userID is sent only when userType is
        // exactly "2"; any other value requests the list without one.
        if ("2".equals(userType)){
            map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        }

        // Page size is fixed at 10.
        map.put("pageSize", 10);
        netCompat.post(BASE_ADDRESS + "getbillcommentlist.html", baseParamsCompat(map), netCallback);
    }

    public static void getVideoList(NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        HashMap<String, Object> map = new HashMap<>();
        // Endpoint path from HttpConstants; only shared fields are sent.
        netCompat.post(BASE_ADDRESS + HttpConstants.getVideoList, baseParamsCompat(map), netCallback);
    }

    public static void toList(List<? extends ShoppingCart> mlist, String commodityText, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("Remark", commodityText);
        // ShopID comes from the first cart item, so mlist must be non-empty or get(0) throws
        // IndexOutOfBoundsException.
        map.put("ShopID", mlist.get(0).getUserID());
        // fastjson serialises the whole list in compact form, since prettyFormat is false.
        map.put("Data", JSON.toJSONString(mlist, false));
        netCompat.post(BASE_ADDRESS + "saveOrderBill.html", baseParamsCompat(map), netCallback);
    }

    public static void getBillList(int pageIndex, int type, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Requires a logged-in user; type and the fixed page size of 10 are sent as Integers.
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("type", type);
        map.put("pageSize", 10);
        map.put("pageIndex", pageIndex);
        netCompat.post(BASE_ADDRESS + "getbilllistorder.html", baseParamsCompat(map), netCallback);
    }

    public static void sendBuyJPushData(String infoId, String registrationID, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Neither argument is checked; both are sent as given, without a userID.
        map.put("infoId", infoId);
        map.put("regId", registrationID);
        netCompat.post(BASE_ADDRESS + "sendBuyJPushData.html", baseParamsCompat(map), netCallback);
    }

    public static void cancelorder(String orderId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Requires a logged-in user.
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("OrderId", orderId);
        netCompat.post(BASE_ADDRESS + "cancelorder.html", baseParamsCompat(map), netCallback);
    }

    public static void getOrderInfo(String orderId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Requires a logged-in user.
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("OrderId", orderId);
        netCompat.post(BASE_ADDRESS + "getOrderBillInfo.html", baseParamsCompat(map), netCallback);
    }

    public static void getOrderUrl(String orderId, String msgid, String isQiuGou, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        // The first argument is sent under the key shopID, whatever its parameter name.
        map.put("shopID", orderId);
        map.put("msgId", msgid);
        map.put("isqiugou", isQiuGou);
        netCompat.post(BASE_ADDRESS + "getorderurl.html", baseParamsCompat(map), netCallback);
    }
    /**
     * Same endpoint as getOrderUrl, but only userID and shopID are sent, without msgId or
     * isqiugou.
     */
    public static void getorderurl(String shopID,NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("shopID", shopID);
        netCompat.post(BASE_ADDRESS + "getorderurl.html", baseParamsCompat(map), netCallback);
    }

    public static void saveoaddproduct(String orderId, String name, String attr, String price, String num, String remark, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("orderID", orderId);
        // The product is built from the given strings with a fixed default picture address and
        // sent as one compact JSON string under proData.
        ProData proData = new ProData(name, attr, price, num, remark,"http://test.site.example/web/style/v3/pic/not_pro.png");
        map.put("proData", JSON.toJSONString(proData, false));
        netCompat.post(BASE_ADDRESS + "saveoaddproduct.html", baseParamsCompat(map), netCallback);
    }

    public static void saveoremoveproduct(String orderId, Integer ProId, String products, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("orderID", orderId);
        // pro_id is the boxed Integer as given; pro_proId carries the products text.
        map.put("pro_id", ProId);
        map.put("pro_proId", products);
        netCompat.post(BASE_ADDRESS + "saveoremoveproduct.html", baseParamsCompat(map), netCallback);
    }

    public static void saveoeditproduct(String orderId, ShoppingCart mCart, String products, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("orderID", orderId);
        map.put("pro_proId", products);
        map.put("pro_id", mCart.getId());
        // Price and count are turned into strings with + "", so a numeric 12.5 becomes "12.5" in
        // the JSON.
        ProData proData = new ProData(mCart.getTitle(), mCart.getAttr(), mCart.getPrice() + "", mCart.getNum() + "", mCart.getRemark(), mCart.getPic());
        proData.setPro_remark(proData.getPro_remark());
        // The product goes out as compact fastjson text, like every object payload in this class.
        map.put("proData", JSON.toJSONString(proData, false));

        netCompat.post(BASE_ADDRESS + "saveoeditproduct.html", baseParamsCompat(map), netCallback);
    }

    public static void saveprodata(String orderId, String sendBillText, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("orderID", orderId);
        // The bill text is wrapped in SaveprodataProData before serialisation, so the server
        // receives a JSON object, not the bare text.
        SaveprodataProData data = new SaveprodataProData(sendBillText);
        map.put("proData", JSON.toJSONString(data, false));
        netCompat.post(BASE_ADDRESS + "saveprodata.html", baseParamsCompat(map), netCallback);
    }

    public static void savebuyerdata(String orderId, BuyData buyData, TaxData taxData, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("orderID", orderId);
        // Buyer and tax data are serialised separately into two compact JSON fields.
        map.put("buyData", JSON.toJSONString(buyData, false));
        map.put("taxData", JSON.toJSONString(taxData, false));
        netCompat.post(BASE_ADDRESS + "savebuyerdata.html", baseParamsCompat(map), netCallback);
    }

    public static void receiveorder(String orderId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        // Requires a logged-in user.
        map.put("OrderId", orderId);
        netCompat.post(BASE_ADDRESS + "receiveorder.html", baseParamsCompat(map), netCallback);
    }

    /**
     * Requests a page of 10 from getbilllistshoporder.html, a different endpoint from getBillList
     * despite the similar name.
     */
    public static void getbilllistorder(int pageIndex, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        netCompat.post(BASE_ADDRESS + "getbilllistshoporder.html", baseParamsCompat(map), netCallback);
    }

    public static void deliveryorder(String orderId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        // This overload sends only userID and OrderId to deliveryorder.html.
        map.put("OrderId", orderId);
        netCompat.post(BASE_ADDRESS + "deliveryorder.html", baseParamsCompat(map), netCallback);
    }

    public static void savesupplierdata(String orderId, Customer customer, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("orderID", orderId);
        // The Customer object is sent as compact JSON under supplierData.
        map.put("supplierData", JSON.toJSONString(customer, false));
        netCompat.post(BASE_ADDRESS + "savesupplierdata.html", baseParamsCompat(map), netCallback);
    }

    /**
     * Same endpoint as the two-argument deliveryorder, with the ShoukData object added as compact
     * JSON under shoukData.
     */
    public static void deliveryorder(String orderId, ShoukData data, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("OrderId", orderId);
        map.put("shoukData", JSON.toJSONString(data, false));
        netCompat.post(BASE_ADDRESS + "deliveryorder.html", baseParamsCompat(map), netCallback);
    }

    public static void getordercommentlist(String orderId, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        // Requires a logged-in user.
        map.put("OrderId", orderId);
        netCompat.post(BASE_ADDRESS + "getordercommentlist.html", baseParamsCompat(map), netCallback);
    }

    public static void commentorder(String orderId,String shopId, int platScoreId, List<RequstItemList> itemlist, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("OrderId", orderId);
        // username is the logged-in entry's name, read from the same first entry as the id.
        map.put("username", SApplication.getInstance().getUserLogIn().getList().get(0).getName());
        map.put("shopid", shopId);
        map.put("platScoreId", platScoreId);
        // Item ratings are sent as one compact JSON array string.
        map.put("itemlist", JSON.toJSONString(itemlist, false));
        netCompat.post(BASE_ADDRESS + "commentorder.html", baseParamsCompat(map), netCallback);
    }

    /**
     * The four getPayAppData variants all post to HttpConstants.getpayappdata and differ only in
     * fields; this one sends oid as tid and cid as Integers.
     */
    public static void getPayAppData(int oid, int cid, String act, HOKNetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("tid", oid);
        map.put("cid", cid);
        map.put("act", act);
        netCompat.post(BASE_ADDRESS + HttpConstants.getpayappdata, baseParamsCompat(map), netCallback);
    }

    public static void getPayAppDataFull(String oid, String act, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        // Sends oid as a string with act; getPayAppDataBalance sends the same keys, so the act
        // value passed in is what separates the two.
        map.put("oid", oid);
        map.put("act", act);
        netCompat.post(BASE_ADDRESS + HttpConstants.getpayappdata, baseParamsCompat(map), netCallback);
    }

    public static void getPayAppDataAdvance(String oid, String price, String act, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("oid", oid);
        // Adds price to the oid and act fields, as a string.
        map.put("price", price);
        map.put("act", act);
        netCompat.post(BASE_ADDRESS + HttpConstants.getpayappdata, baseParamsCompat(map), netCallback);
    }

    public static void getPayAppDataBalance(String oid, String act, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("oid", oid);
        // Same keys as getPayAppDataFull.
        map.put("act", act);
        netCompat.post(BASE_ADDRESS + HttpConstants.getpayappdata, baseParamsCompat(map), netCallback);
    }

    public static void getNoticeList(NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Guest fallback to an empty userID.
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        // modelID is a fixed value, so this always asks for the same notice list.
        map.put("modelID", "suppliernotice2020");
        netCompat.post(BASE_ADDRESS + HttpConstants.getnoticelist, baseParamsCompat(map), netCallback);
    }

    public static void getCategoryAdList(String typeID ,NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Guest fallback to an empty userID; typeID is sent as given.
        map.put("userID", SApplication.getInstance().getUserLogIn() == null ? "" : SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("typeID",  typeID);
        netCompat.post(BASE_ADDRESS + HttpConstants.getCategoryAdList, baseParamsCompat(map), netCallback);
    }

    public static void getUserAuthState(String shopId, String isqg, NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Requires a logged-in user.
        map.put("userID", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        map.put("shopID", shopId);
        map.put("isqiugou", isqg);
        netCompat.post(BASE_ADDRESS + HttpConstants.getuserauthstate, baseParamsCompat(map), netCallback);
    }

    public static void getCndzUrl(NetCallback netCallback) {
        HttpCompat netCompat = HOkHttp.newHttpCompat();
        Map<String, Object> map = new HashMap<>();
        // Only the shared fields and sign are sent.
        netCompat.post(BASE_ADDRESS + HttpConstants.getCndzUrl, baseParamsCompat(map), netCallback);
    }
}
