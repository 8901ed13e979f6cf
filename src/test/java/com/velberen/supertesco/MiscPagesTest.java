/*
 * Covers the secondary screens: the news list with its paging, the platform introduction and
 * contact pages, the message form, videos, sharing, the two web activities and two placeholder
 * screens. Each test builds an activity through Robolectric, often after seeding the platform info
 * with platform() or signing in. It then clicks views and checks texts, toasts, loaded web URLs,
 * started intents or rows the fake server kept. Navigation checks reuse MiscTest's opened, shown
 * and text helpers alongside AppCase's next, row and start. install() fakes an installed app so
 * code that looks for QQ or WeChat takes its installed branch.
 */
package com.velberen.supertesco;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velberen.supertesco.activities.MessageActivity;
import com.velberen.supertesco.activities.VideoListActivity;
import com.velberen.supertesco.activities.WebActivity;
import com.velberen.supertesco.activities.WebActivity1;
import com.velberen.supertesco.activities.order.CommentDetailActivity;
import com.velberen.supertesco.activities.order.OrderBillInfoActivity;
import com.velberen.supertesco.activities.side.AddMessageActivity;
import com.velberen.supertesco.activities.side.ContactPlatformActivity;
import com.velberen.supertesco.activities.side.OnlineServiceActivity;
import com.velberen.supertesco.activities.side.PlatformActivity;
import com.velberen.supertesco.activities.side.SteelNewsActivity;
import com.velberen.supertesco.activities.user.BaseUserInfoActivity;
import com.velberen.supertesco.activities.user.LoginActivity;
import com.velberen.supertesco.modle.BaseInfo;
import com.fendadex.hokhttp.net.core.ResponseBean;
import com.velberen.supertesco.net.NetCallback;
import com.velberen.supertesco.net.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velberen.supertesco.MiscTest.opened;
import static com.velberen.supertesco.MiscTest.shown;
import static com.velberen.supertesco.MiscTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, the platform pages, messages, videos, sharing, web pages and the placeholder screens. */
public class MiscPagesTest extends AppCase {

    /** The news come newest first, a page at a time, and a tap opens the article. */
    @Test
    public void readSteelNews() {
        SteelNewsActivity news = Robolectric.buildActivity(SteelNewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.rc_steel_news);
        // The first page brings ten items plus the one header view.
        waitFor(() -> news.getMAdapter().getHeaderLayoutCount() == 1 && news.getMAdapter().getData().size() == 10);
        // Passes once the list has been laid out and the next page appended; the second page holds
        // one item, taking the count from 10 to 11.
        waitFor(() -> row(list, 0) != null && news.getMAdapter().getData().size() == 11);
        // Newest first: index 0 is the most recent article.
        assertEquals("本周钢市展望", news.getMAdapter().getData().get(0).getTitle());
        // Position 1 because the header takes position 0, so this tap opens data item 0, whose
        // page is news11.html.
        tap(list, 1);
        WebActivity article = next(news, WebActivity.class);
        assertEquals(server.site() + "news11.html", shadowOf((WebView) article.findViewById(R.id.wb_webView)).getLastLoadedUrl());
        assertEquals("本周钢市展望", article.getToolBarTitle().getText().toString());
    }

    /** A page of news that fails to come is asked for again when the list's end is reached once more. */
    @Test
    public void newsRetriesFailedPage() {
        SteelNewsActivity news = Robolectric.buildActivity(SteelNewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.rc_steel_news);
        waitFor(() -> news.getMAdapter().getData().size() == 10);
        // Lets the first page's calls finish so the failure set next applies only to the following
        // page request.
        finishCalls();
        failNextPage(list, "getnews.html");
        // Reaching 11 proves the failed page was requested again and then appended.
        waitFor(() -> news.getMAdapter().getData().size() == 11);
    }

    /** The introduction shows the platform's details, pictures and honours, and its phone dials. */
    @Test
    public void readPlatformIntroduction() {
        // The introduction reads the shared base info, so that info has to be in place before the
        // activity is built.
        platform();
        PlatformActivity intro = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        assertEquals("超级特购钢材平台", text(intro, R.id.tv_platform_name));
        assertEquals("全国服务热线: 400-800-1234", text(intro, R.id.tv_platform_Tel));
        assertTrue(shown(intro).contains("销售部:021-60001111采购部:021-60002222"));
        // The indicator is the current page plus one over the page count: 1/2 here, and 2/2 after
        // moving to item 1.
        assertEquals("1/2", text(intro, R.id.tv_platform_vp));
        ((ViewPager) intro.findViewById(R.id.vp_platform)).setCurrentItem(1);
        assertEquals("2/2", text(intro, R.id.tv_platform_vp));
        assertEquals(3, ((GridView) intro.findViewById(R.id.nsg_plaform)).getAdapter().getCount());
        intro.findViewById(R.id.iv_platform_call_phone).performClick();
        // The number dialled is the same hotline the base info carries and the screen shows above.
        assertEquals("tel:400-800-1234", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** The introduction comes back with its pictures when the screen turns. */
    @Test
    public void platformIntroductionSurvivesRotation() {
        platform();
        ActivityController<PlatformActivity> intro = Robolectric.buildActivity(PlatformActivity.class).setup();
        // recreate() rebuilds the activity as a configuration change would; the indicator must
        // again show the first of two pictures.
        intro.recreate();
        assertEquals("1/2", text(intro.get(), R.id.tv_platform_vp));
    }

    /** The contact screen leads to online service, the map, QQ and the message form. */
    @Test
    public void contactThePlatform() {
        platform();
        ContactPlatformActivity contact = Robolectric.buildActivity(ContactPlatformActivity.class).setup().get();
        contact.findViewById(R.id.ll_Online_Service).performClick();
        OnlineServiceActivity online = next(contact, OnlineServiceActivity.class);
        assertEquals("在线客服时间: 周一至周六 8:30-17:30", text(online, R.id.tv_online_WorkTime));
        contact.findViewById(R.id.ll_main_map).performClick();
        WebActivity map = next(contact, WebActivity.class);
        assertEquals(server.site() + "map.html", shadowOf((WebView) map.findViewById(R.id.wb_webView)).getLastLoadedUrl());
        contact.findViewById(R.id.ll_QQUrl).performClick();
        // With no QQ package installed, the click only shows a toast and starts nothing.
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        contact.findViewById(R.id.ll_QQUrl).performClick();
        // Once the package exists, the click starts a view intent carrying the platform's QQ chat
        // link.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001", shadowOf(contact).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.ll_add_message).performClick();
        next(contact, AddMessageActivity.class);
    }

    /** A message to the platform is kept by the server. */
    @Test
    public void leaveAMessage() {
        login("buyer01");
        AddMessageActivity form = Robolectric.buildActivity(AddMessageActivity.class).setup().get();
        // Email is not among the checked fields and is set separately, so the stored record can
        // check all four fields.
        fill(form, "张伟", "13800000001", "希望增加不锈钢分类");
        ((EditText) form.findViewById(R.id.edt_add_message_email)).setText("zw@example.com");
        form.findViewById(R.id.btn_add_message).performClick();
        // The form closes itself only after the server accepted the message.
        waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast("留言成功"));
        JSONObject kept = server.table("messages").getJSONObject(0);
        assertEquals("1001", kept.getString("userID"));
        // Joined with "|" so one compare covers all four stored fields in a fixed order.
        assertEquals("张伟|zw@example.com|13800000001|希望增加不锈钢分类",
                kept.getString("name") + "|" + kept.getString("email") + "|" + kept.getString("tel") + "|" + kept.getString("content"));
    }

    /** Name, contact and the message itself are asked for before anything is sent. */
    @Test
    public void messageNeedsNameContactAndText() {
        AddMessageActivity form = Robolectric.buildActivity(AddMessageActivity.class).setup().get();
        // Each case is name, contact, content and the expected toast. The lone space in the second
        // case shows that blank contact text counts as missing.
        String[][] cases = {{"", "138", "想法", "请输入姓名"}, {"张伟", " ", "想法", "请输入联系方式"}, {"张伟", "138", "", "告诉我们你的想法"}};
        for (String[] c : cases) {
            // The same form is reused, so every fill rewrites all three fields and only one rule
            // fails per case.
            fill(form, c[0], c[1], c[2]);
            form.findViewById(R.id.btn_add_message).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No case that failed validation may reach the server.
        assertTrue(server.table("messages").isEmpty());
    }

    /** The videos are listed and a tap plays one in the web page, which then closes. */
    @Test
    public void watchVideos() {
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView list = videos.findViewById(R.id.rc_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 1).performClick();
        // The web screen is built from the intent the list started, so it receives exactly the
        // extras the tap put in.
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, shadowOf(videos).getNextStartedActivity()).setup();
        WebActivity video = page.get();
        assertEquals(server.site() + "video2.html", shadowOf((WebView) video.findViewById(R.id.wb_webView)).getLastLoadedUrl());
        assertEquals("平台下单演示", video.getToolBarTitle().getText().toString());
        // Runs the full teardown so the web page's pause, stop and destroy handling is exercised.
        page.pause().stop().destroy();
    }

    /** Sharing to WeChat fails while WeChat is missing and succeeds once it is installed. */
    @Test
    public void shareAPage() {
        platform();
        PlatformActivity intro = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        intro.getBarRightText().performClick();
        // Item 0 is tried without WeChat installed and item 1 after installing it, each through a
        // fresh share dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(ShadowToast.showedToast("请下载安装微信"));
        // Two toasts appear in this order, and only the failure one is the latest.
        assertEquals(" 分享失败啦", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        intro.getBarRightText().performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    /** A signed-in buyer opens a web shop and starts an order with it. */
    @Test
    public void browseAWebShop() {
        login("buyer01");
        WebActivity shop = shop("1003");
        assertEquals(server.site() + "1003.html", shadowOf((WebView) shop.findViewById(R.id.wb_webView)).getLastLoadedUrl());
        // The shop menu is shown when the signed-in user is not the shop's owner.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_menu).getVisibility());
        shop.findViewById(R.id.btn_shopping_cart).performClick();
        Intent order = opened(OrderBillInfoActivity.class);
        // Type 3 marks an order started from a web shop; the chat tests expect 5 for a new
        // shopping list and 4 for an edited card.
        assertEquals(3, order.getIntExtra("type", 0));
        assertEquals("1003", order.getStringExtra(Constants.INSTANCE.getKEY_SHOP_ID()));
    }

    /** The shop buttons need a login and hide on one's own shop; tel links dial; the JS bridge and payment pages. */
    @Test
    public void webPageRules() {
        WebActivity shop = shop("1003");
        // Signed out, both the cart button and the chat button lead to the login screen.
        shop.findViewById(R.id.btn_shopping_cart).performClick();
        opened(LoginActivity.class);
        shop.findViewById(R.id.btn_communication).performClick();
        opened(LoginActivity.class);
        WebView web = shop.findViewById(R.id.wb_webView);
        // Returning true means the web view does not load the tel link itself, and the activity
        // starts the dialer instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:021-60000003"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(shop).getNextStartedActivity().getAction());
        shop.JSCallOC("abc");
        assertEquals("js 调用了 原生 sendToken abc", ShadowToast.getTextOfLatestToast());

        // This account owns shop 1003, so its menu is hidden.
        login("wangdian01");
        assertEquals(View.GONE, shop("1003").findViewById(R.id.ll_menu).getVisibility());
        WebActivity1 mine = start(WebActivity1.class, new Intent().putExtra(WebActivity1.Companion.getURL(), server.site() + "1003.html"));
        WebView web1 = mine.findViewById(R.id.wb_webView);
        // A payment return URL with ok=1 sends the user to their profile and closes the page.
        shadowOf(web1).getWebViewClient().shouldOverrideUrlLoading(web1, server.site() + "pay/recive.html?ok=1");
        opened(BaseUserInfoActivity.class);
        assertTrue(mine.isFinishing());
    }

    /** The placeholder screens open: 11 dummy messages, and a comment detail that only shows its loading view. */
    @Test
    public void placeholderScreens() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The message screen fills itself with fixed local data, so no wait is needed.
        assertEquals(11, messages.getMAdapter().getData().size());
        assertTrue(Robolectric.buildActivity(CommentDetailActivity.class).setup().get().getMLoadingView().isShowing());
    }

    /** The platform's details, loaded as MainActivity does. */
    private void platform() {
        // Stored on SApplication where the app keeps it, so screens built afterwards read it
        // directly.
        HttpManager.getBasicInfo(new NetCallback() {
            @Override
            public void onSuccess(String url, String body, ResponseBean bean) {
                SApplication.getInstance().setBaseInfo(JSON.parseObject(body, BaseInfo.class));
            }
        });
        // A non-empty phone number is taken as the sign that base info has arrived.
        waitFor(() -> !SApplication.getInstance().getBaseInfo().getTel().isEmpty());
    }

    private WebActivity shop(String shopId) {
        // Both extras come from the id, so 1003 loads 1003.html from the fake server and names
        // shop 1003.
        return start(WebActivity.class, new Intent().putExtra(WebActivity.Companion.getURL(), server.site() + shopId + ".html")
                .putExtra(WebActivity.Companion.getSHOP_ID(), shopId));
    }

    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // Registers only a package name, which is enough for a lookup by package to find the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * Writes the three checked fields and leaves the email field as it was.
     */
    private static void fill(AddMessageActivity form, String name, String mobile, String content) {
        ((EditText) form.findViewById(R.id.edt_add_message_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_add_message_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.edt_add_message_content)).setText(content);
    }
}
