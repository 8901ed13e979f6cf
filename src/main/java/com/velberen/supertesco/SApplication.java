/*
 * Application subclass that holds process-wide state. onCreate restores the signed-in user and the
 * platform info from preferences, stores the instance for getInstance, and registers the chat user
 * provider, the custom message type, its item provider and the extension module, then the share
 * library. isVip and getVitType both read the first login entry's signDate through signDate. Every
 * product-type setter copies its input through kept.
 */
package com.velberen.supertesco;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velberen.supertesco.activities.RongyunUserInfoProvider;
import com.velberen.supertesco.modle.BaseInfo;
import com.velberen.supertesco.modle.UserLogIn;
import com.velberen.supertesco.plugin.MyCustomizeMessage;
import com.velberen.supertesco.plugin.MyCustomizeMessageItemProvider;
import com.velberen.supertesco.plugin.RongYunExtensionModule;
import com.velberen.supertesco.utils.PreferenceUtils;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

/**
 * Holds the signed-in user, the platform info and the product types picked on the profile
 * screen, and sets up chat and share when the process starts.
 */
public class SApplication extends Application {

    /**
     * onCreate sets this; before that, getInstance returns null.
     */
    private static SApplication instance;

    /**
     * This stays null while nobody is signed in, and MainActivity's logged check depends on that.
     */
    private UserLogIn userLogIn;
    private BaseInfo baseInfo;
    private List<String> productTypes = new ArrayList<>();
    private List<String> productTypeTitles = new ArrayList<>();
    private List<String> productParentTypes = new ArrayList<>();
    private List<String> productParentTypeNames = new ArrayList<>();

    public static SApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The saved login is the raw login reply, the saved platform info the raw GetBasicInfo reply.
        String login = PreferenceUtils.INSTANCE.getUserLogin(this);
        // An empty saved login leaves userLogIn null, which the rest of the app treats as signed
        // out.
        if (!TextUtils.isEmpty(login)) {
            userLogIn = JSON.parseObject(login, UserLogIn.class);
        }
        String info = PreferenceUtils.INSTANCE.getBaseInfo(this);
        // After this line baseInfo is not null: with nothing saved it starts as an empty BaseInfo.
        baseInfo = TextUtils.isEmpty(info) ? new BaseInfo() : JSON.parseObject(info, BaseInfo.class);

        // The chat library is initialised first, because the provider and message registrations
        // that follow go through it.
        RongIM.init(this);
        RongIM.setUserInfoProvider(new RongyunUserInfoProvider(), true);
        RongIM.registerMessageType(MyCustomizeMessage.class);
        RongIM.getInstance().registerMessageTemplate(new MyCustomizeMessageItemProvider());
        RongExtensionManager.getInstance().registerExtensionModule(new RongYunExtensionModule());
        UMShareAPI.get(this);
    }

    public UserLogIn getUserLogIn() {
        return userLogIn;
    }

    public void setUserLogIn(UserLogIn userLogIn) {
        this.userLogIn = userLogIn;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getPlatformId() {
        return PreferenceUtils.INSTANCE.getPlatformId(this);
    }

    /**
     * The membership runs until the signed-in user's signDate.
     */
    public boolean isVip() {
        Date date = signDate();
        // after() is strict, so a signDate equal to the current instant counts as expired. A
        // missing or unreadable date gives false.
        return date != null && date.after(new Date());
    }

    /**
     * "1" while the membership runs, "4" once it has run out, "3" when the user has no membership date.
     */
    public String getVitType() {
        // A signDate one day ahead gives "1", one day past gives "4", and an unreadable one gives
        // "3", the same as a missing one.
        if (signDate() == null) {
            return "3";
        }
        return isVip() ? "1" : "4";
    }

    private Date signDate() {
        if (userLogIn == null || userLogIn.getList() == null || userLogIn.getList().isEmpty()) {
            return null;
        }
        try {
            // Only the first login entry is read. Its text must match year-month-day followed by
            // 24-hour time, and it is parsed in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).parse(userLogIn.getList().get(0).getSignDate());
        } catch (Exception e) {
            return null;
        }
    }

    public List<String> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<String> productTypes) {
        // The stored list is a new ArrayList, so later changes to the caller's list do not reach
        // it. The getter hands back the stored list itself, so callers share it.
        this.productTypes = kept(productTypes);
    }

    public List<String> getProductTypeTitles() {
        return productTypeTitles;
    }

    public void setProductTypeTitles(List<String> productTypeTitles) {
        this.productTypeTitles = kept(productTypeTitles);
    }

    public List<String> getProductParentTypes() {
        return productParentTypes;
    }

    public void setProductParentTypes(List<String> productParentTypes) {
        this.productParentTypes = kept(productParentTypes);
    }

    public List<String> getProductParentTypeNames() {
        return productParentTypeNames;
    }

    public void setProductParentTypeNames(List<String> productParentTypeNames) {
        this.productParentTypeNames = kept(productParentTypeNames);
    }

    /**
     * A changeable copy without empty entries: "".split(",") gives [""], and split's lists are read-only.
     */
    private static List<String> kept(List<String> list) {
        // For example, ["a", "", null, "b"] gives ["a", "b"], and a null list gives an empty one,
        // so the getters never return null.
        List<String> copy = new ArrayList<>();
        if (list != null) {
            for (String entry : list) {
                if (!TextUtils.isEmpty(entry)) {
                    copy.add(entry);
                }
            }
        }
        return copy;
    }
}
