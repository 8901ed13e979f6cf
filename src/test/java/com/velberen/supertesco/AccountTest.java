/*
 * Drives the account screens under Robolectric against the stub server that AppCase resets before
 * each test: signing in, registering, resetting and changing the password, logging out and the
 * settings screen. Each test types into fields with set and clicks views. It then checks the toast
 * the screen showed, the screen it started, and the user kept in SApplication, in the saved
 * preferences and in the server's tables. click reads a toast that a local check shows at once,
 * while reply runs the looper until the toast of a server answer arrives. sms reads the code from
 * the server's table, so no message has to be received.
 */
package com.velberen.supertesco;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velberen.stubserver.StubServer;
import com.velberen.supertesco.activities.PromptActivity;
import com.velberen.supertesco.activities.WebActivity;
import com.velberen.supertesco.activities.side.SettingActivity;
import com.velberen.supertesco.activities.user.ChangePasswordActivity;
import com.velberen.supertesco.activities.user.ForgetPasswordActivity;
import com.velberen.supertesco.activities.user.HiradaiTypeActivity;
import com.velberen.supertesco.activities.user.LoginActivity;
import com.velberen.supertesco.activities.user.RegisteredActivity;
import com.velberen.supertesco.modle.UserLogIn;
import com.velberen.supertesco.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seeded users buyer01 and gangtie01 sign in with the password 123456 from the server data.
 */
public class AccountTest extends AppCase {

    /** Signing in keeps the user and the raw login, answers RESULT_OK and records the push id. */
    @Test
    public void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits, running the main looper, until the user-name field shows its prompt hint, before
        // any text is typed into it.
        waitFor(() -> "请输入用户名".equals(((TextView) login.findViewById(R.id.edt_login_userName)).getHint().toString()));
        set(login, R.id.edt_login_userName, " buyer01 ");
        set(login, R.id.edt_login_passWord, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen; waitFor keeps running the looper until the reply
        // arrives from OkHttp's threads.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The seeded buyer01 has the id 1001; the same id must come back both from the kept login
        // and from the JSON saved in the preferences.
        assertEquals("1001", SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
        assertEquals("1001", JSON.parseObject(PreferenceUtils.INSTANCE.getUserLogin(login), UserLogIn.class).getList().get(0).getUserID());
        // The server row must now hold this device's push registration id.
        assertEquals(JPushInterface.getRegistrationID(login), server.find("users", "userName", "buyer01").getString("registrationId"));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The name was typed with spaces around it; a new login screen is expected to fill in the
        // trimmed name.
        assertEquals("buyer01", text(again, R.id.edt_login_userName));
    }

    /** Empty fields stop before the call, a wrong password is refused, a locked account opens the server's page. */
    @Test
    public void logInFailures() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        set(login, R.id.edt_login_userName, "  ");
        // A name of spaces only counts as empty, so the check stops before any request is sent.
        assertEquals("请输入账号", click(login, R.id.btn_login));
        set(login, R.id.edt_login_userName, "buyer01");
        assertEquals("请输入密码", click(login, R.id.btn_login));
        set(login, R.id.edt_login_passWord, "654321");
        // A wrong password reaches the server, and the test waits for the refusal's toast.
        reply(login, R.id.btn_login, "账号或密码错误");
        // Marks the row locked in the server's data; the right password is then expected to get
        // the frozen-account answer.
        server.find("users", "userName", "buyer01").put("locked", true);
        set(login, R.id.edt_login_passWord, "123456");
        reply(login, R.id.btn_login, "账号已冻结");
        // A locked account opens the web screen with the server's locked page and a title, instead
        // of signing in.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.site() + "locked.html", page.getStringExtra("url"));
        assertEquals("登录信息", page.getStringExtra("title"));
        assertFalse(login.isFinishing());
        assertNull(SApplication.getInstance().getUserLogIn());
    }

    /** A code sent to a new phone registers a user of the picked platform, not a member, who is then signed in. */
    @Test
    public void registerWithSmsCode() {
        // Stores platform 2 before registering; the new server row must carry it.
        PreferenceUtils.INSTANCE.setPlatformId(SApplication.getInstance(), 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_registered).performClick();
        RegisteredActivity reg = next(login, RegisteredActivity.class);
        set(reg, R.id.edt_phone, "13900000009");
        reg.findViewById(R.id.tv_sms).performClick();
        // The code button turning disabled is taken as the sign that the code was sent.
        waitFor(() -> !reg.findViewById(R.id.tv_sms).isEnabled());
        set(reg, R.id.edt_user_name, "newbie");
        set(reg, R.id.edt_sms, sms("13900000009", 1));
        set(reg, R.id.edt_old_password, "abc123");
        set(reg, R.id.edt_password, "abc123");
        reg.findViewById(R.id.btn_registered).performClick();
        waitFor(reg::isFinishing);
        // After registering, the platform type screen is started and the register screen finishes
        // with RESULT_OK.
        assertEquals(HiradaiTypeActivity.class.getName(), started(reg));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        JSONObject user = server.find("users", "userName", "newbie");
        assertEquals("13900000009", user.getString("phone"));
        assertEquals(2, user.getIntValue("platformId"));
        // A newly registered user is not a member; only AppCase.member grants that by setting
        // signDate.
        assertFalse(StubServer.member(user));
        // Registering also signs the new user in under the id the server gave it.
        assertEquals(user.getString("userID"), SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
    }

    /** The phone, the passwords, the platform and on the server the code, the name and uniqueness are checked. */
    @Test
    public void registerChecks() {
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        set(reg, R.id.edt_phone, "1390000000");
        // Ten digits is not a valid phone, so the local check answers without a request.
        assertEquals("请输入正确的手机号码", click(reg, R.id.tv_sms));
        set(reg, R.id.edt_phone, "13800000001");
        // The phone of a seeded user is refused by the server, and the code button stays enabled
        // for a retry.
        reply(reg, R.id.tv_sms, "该手机号已注册");
        assertTrue(reg.findViewById(R.id.tv_sms).isEnabled());
        set(reg, R.id.edt_phone, "13900000009");
        set(reg, R.id.edt_old_password, "abc123");
        set(reg, R.id.edt_password, "abc124");
        // Different passwords are caught before the platform is checked.
        assertEquals("两次密码不一致", click(reg, R.id.btn_registered));
        set(reg, R.id.edt_password, "abc123");
        // With no platform chosen, the screen shows a toast and opens the platform type screen.
        assertEquals("请选择厂家类型", click(reg, R.id.btn_registered));
        assertEquals(HiradaiTypeActivity.class.getName(), started(reg));
        // Choosing platform 1 lets the remaining tries get past the local checks to the server.
        PreferenceUtils.INSTANCE.setPlatformId(reg, 1);
        reg.findViewById(R.id.tv_sms).performClick();
        waitFor(() -> !reg.findViewById(R.id.tv_sms).isEnabled());
        String code = sms("13900000009", 1);
        // Each row holds the name, the code and the server's expected message: a wrong code (a
        // digit appended), an empty name, and a taken name.
        String[][] tries = {{"newbie", code + "9", "验证码错误"}, {"", code, "请输入用户名和手机号码"}, {"buyer01", code, "用户名或手机号已注册"}};
        for (String[] t : tries) {
            set(reg, R.id.edt_user_name, t[0]);
            set(reg, R.id.edt_sms, t[1]);
            reply(reg, R.id.btn_registered, t[2]);
        }
        // None of the refused tries may have created a user with this phone.
        assertNull(server.find("users", "phone", "13900000009"));
        assertFalse(reg.isFinishing());
    }

    /** A code sent to the user's phone sets a new password that signs in, and the old login is dropped. */
    @Test
    public void resetForgottenPassword() {
        // Signs in first, so the test can check that the reset drops the kept login.
        login("gangtie01");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_foget_password).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        set(forget, R.id.edt_phone, "13800000002");
        forget.findViewById(R.id.tv_sms).performClick();
        waitFor(() -> !forget.findViewById(R.id.tv_sms).isEnabled());
        set(forget, R.id.edt_sms, sms("13800000002", 2));
        set(forget, R.id.edt_change_password_new_password, "654321");
        set(forget, R.id.edt_change_password_new_password_again, "654321");
        forget.findViewById(R.id.btn_change_password).performClick();
        waitFor(forget::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(forget));
        assertNull(SApplication.getInstance().getUserLogIn());
        // The saved login becomes an empty string rather than being kept.
        assertEquals("", PreferenceUtils.INSTANCE.getUserLogin(forget));
        assertSignsIn("gangtie01", "654321");
    }

    /** The form is checked in order, an unknown phone gets the server's message, a wrong code changes nothing. */
    @Test
    public void resetChecks() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Fields are filled one at a time, and each click shows the toast of the first check still
        // failing, so the rows also fix the order of the checks. For example, after the second row
        // the phone is valid and the code is empty, so the code prompt is shown.
        String[][] steps = {{"edt_phone", "1380000000", "请输入正确的手机号码"}, {"edt_phone", "13800000002", "请输入验证码"},
                {"edt_sms", "1", "新密码,请输入6-16位"}, {"edt_change_password_new_password", "654321", "确认新密码"},
                {"edt_change_password_new_password_again", "654320", "新密码不一致"}};
        for (String[] s : steps) {
            set(forget, forget.getResources().getIdentifier(s[0], "id", forget.getPackageName()), s[1]);
            assertEquals(s[2], click(forget, R.id.btn_change_password));
        }
        set(forget, R.id.edt_phone, "13900000009");
        // An unregistered phone gets the server's message, and the code button is enabled again.
        reply(forget, R.id.tv_sms, "该手机号未注册");
        assertTrue(forget.findViewById(R.id.tv_sms).isEnabled());
        set(forget, R.id.edt_phone, "13800000002");
        forget.findViewById(R.id.tv_sms).performClick();
        waitFor(() -> !forget.findViewById(R.id.tv_sms).isEnabled());
        set(forget, R.id.edt_sms, sms("13800000002", 2) + "9");
        set(forget, R.id.edt_change_password_new_password_again, "654321");
        reply(forget, R.id.btn_change_password, "验证码错误");
        // The refused reset must leave the old password working.
        assertSignsIn("gangtie01", "123456");
    }

    /** From the settings the password changes, and the user signs in again with the new one. */
    @Test
    public void changePassword() {
        login("buyer01");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_update_Password).performClick();
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        set(change, R.id.edt_change_password_old_password, "123456");
        set(change, R.id.edt_change_password_new_password, "654321");
        set(change, R.id.edt_change_password_new_password_again, "654321");
        change.findViewById(R.id.btn_change_password).performClick();
        waitFor(change::isFinishing);
        // A changed password signs the user out and opens the login screen.
        assertEquals(LoginActivity.class.getName(), started(change));
        assertNull(SApplication.getInstance().getUserLogIn());
        assertSignsIn("buyer01", "654321");
    }

    /** Logged out the settings refuse; empty or different fields stop; a wrong old password keeps the old one. */
    @Test
    public void changePasswordChecks() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Without a login the settings only show a toast and start no screen.
        assertEquals("请先登录", click(settings, R.id.ll_update_Password));
        assertNull(shadowOf(settings).getNextStartedActivity());
        login("buyer01");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals("请输入旧密码", click(change, R.id.btn_change_password));
        set(change, R.id.edt_change_password_old_password, "000000");
        // The wrong old password passes the local checks; the server refuses it later.
        assertEquals("新密码,请输入6-16位", click(change, R.id.btn_change_password));
        set(change, R.id.edt_change_password_new_password, "654321");
        assertEquals("确认新密码", click(change, R.id.btn_change_password));
        set(change, R.id.edt_change_password_new_password_again, "654320");
        assertEquals("新密码不一致", click(change, R.id.btn_change_password));
        set(change, R.id.edt_change_password_new_password_again, "654321");
        // The server refuses the wrong old password, and the screen stays open.
        reply(change, R.id.btn_change_password, "旧密码错误");
        assertFalse(change.isFinishing());
        assertSignsIn("buyer01", "123456");
    }

    /** Logging out drops the saved and kept login, stops pushes to the device and opens the login screen; a refused logout keeps it. */
    @Test
    public void logOut() {
        login("buyer01");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The logout button shows the logout label only while a user is signed in.
        assertEquals("退出登录", text(settings, R.id.btn_login_out));
        JSONObject me = server.find("users", "userName", "buyer01");
        // Removing the user's row makes the server refuse the logout, and the login must stay
        // kept.
        server.table("users").remove(me);
        reply(settings, R.id.btn_login_out, "用户不存在");
        assertNotNull(SApplication.getInstance().getUserLogIn());
        // The same row object is put back, so `me` later shows what the server wrote into it.
        server.table("users").add(me);
        // Drops screens started earlier, so started() next sees the login screen.
        shadowOf(settings).clearNextStartedActivities();
        settings.findViewById(R.id.btn_login_out).performClick();
        waitFor(() -> SApplication.getInstance().getUserLogIn() == null);
        assertEquals(LoginActivity.class.getName(), started(settings));
        assertEquals("", PreferenceUtils.INSTANCE.getUserLogin(settings));
        // The server clears the push registration id, so pushes stop reaching this device.
        assertEquals("", me.getString("registrationId"));
        SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // When signed out the same button shows the free-login label and opens the login screen.
        assertEquals("免费登录", text(loggedOut, R.id.btn_login_out));
        loggedOut.findViewById(R.id.btn_login_out).performClick();
        assertEquals(LoginActivity.class.getName(), started(loggedOut));
    }

    /** The settings show the version and the cache size, clear the cache, and open the policy and the agreement. */
    @Test
    public void settings() throws Exception {
        // 2048 bytes in the cache folder show as 2048 / 1024 = 2.00 KB.
        Files.write(new File(SApplication.getInstance().getCacheDir(), "pics").toPath(), new byte[2048]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("V1.0.0", text(settings, R.id.tv_version));
        assertEquals("2.00KB", text(settings, R.id.tv_cache));
        assertEquals("缓存已清理", click(settings, R.id.ll_cache));
        assertEquals("0.00KB", text(settings, R.id.tv_cache));
        // StartTest shows what PromptActivity loads for each type.
        String[][] docs = {{"ll_warm_prompt_policy", "1"}, {"ll_warm_prompt_agreement", "2"}};
        // Each row names the view to click and the type extra that PromptActivity must receive.
        for (String[] d : docs) {
            settings.findViewById(settings.getResources().getIdentifier(d[0], "id", settings.getPackageName())).performClick();
            Intent prompt = shadowOf(settings).getNextStartedActivity();
            assertEquals(PromptActivity.class.getName(), prompt.getComponent().getClassName());
            assertEquals(d[1], prompt.getStringExtra("type"));
        }
    }

    /** The code the server kept for the phone and type: no SMS leaves the machine. */
    private String sms(String mobile, int type) {
        // Returns the first stored code whose phone and type match, and fails the test if there is
        // none.
        for (Object o : server.table("smsCodes")) {
            JSONObject c = (JSONObject) o;
            if (mobile.equals(c.getString("mobile")) && c.getIntValue("type") == type) {
                return c.getString("code");
            }
        }
        throw new AssertionError("no code for " + mobile);
    }

    /**
     * Signs in through a new login screen and checks that the kept user is the server row of that
     * name.
     */
    private void assertSignsIn(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        set(login, R.id.edt_login_userName, userName);
        set(login, R.id.edt_login_passWord, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(server.find("users", "userName", userName).getString("userID"), SApplication.getInstance().getUserLogIn().getList().get(0).getUserID());
    }

    /**
     * Each call consumes the next started intent, so the order of calls decides which screen it
     * returns.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view whose handler asks the server, and waits for the toast of the reply. */
    private static void reply(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks a view whose handler answers at once with a toast, and gives the toast. */
    private static String click(Activity a, int id) {
        // Clearing the toasts first means a click that shows no toast gives null.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
