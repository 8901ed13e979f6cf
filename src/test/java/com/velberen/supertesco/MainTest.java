/*
 * Drives MainActivity under Robolectric against AppCase's fake server to check the home page. Each
 * test seeds server rows and stored preferences, builds the activity, waits on asynchronous loads,
 * then clicks views and reads back which screen was started. One private helper turns the next
 * started intent into a compact "Screen key=value" line, and another reports whether the chat
 * token row was marked as connected, so most checks are a single string compare. Loaded data
 * arrives off the test thread, so every read of it goes through waitFor rather than a direct
 * assertion.
 */
package com.velberen.supertesco;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velberen.supertesco.activities.MainActivity;
import com.velberen.supertesco.activities.user.LoginActivity;
import com.velberen.supertesco.adapter.MainAdapter;
import com.velberen.supertesco.modle.MainIndex;
import com.velberen.supertesco.modle.Uenterser;
import com.velberen.supertesco.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeSet;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppCase {

    /** The home page loads the platform info, the sections with their product counts, the banner and the unread counts, and connects chat and push. */
    @Test
    public void browseHome() {
        login("buyer01");
        // The registration id is blanked so that the later wait can only pass once the home page
        // uploads the push SDK's own id for this user.
        server.find("users", "userID", "1001").put("registrationId", "");
        // Both request dates are set so that the first buy row below is older and the other two
        // are newer. Only newer rows count as unread, which gives one new buy and one new sale.
        PreferenceUtils.INSTANCE.setReqInfoDate(SApplication.getInstance(), "2024-01-01 00:00:00");
        PreferenceUtils.INSTANCE.setReqProductDate(SApplication.getInstance(), "2024-01-01 00:00:00");
        // Cleared first so the unread counts depend only on the three rows added here.
        server.table("infos").clear();
        server.table("infos").add(JSON.parseObject("{\"kind\":\"buy\",\"addDate\":\"2024-05-01 10:00:00\"}"));
        server.table("infos").add(JSON.parseObject("{\"kind\":\"buy\",\"addDate\":\"2023-05-01 10:00:00\"}"));
        server.table("infos").add(JSON.parseObject("{\"kind\":\"sale\",\"addDate\":\"2024-06-01 10:00:00\"}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rc_main);
        MainAdapter adapter = (MainAdapter) list.getAdapter();
        // Sections load asynchronously; two is the number of top-level sections the fake server
        // holds.
        waitFor(() -> adapter.getData().size() == 2);
        // Builds "Section: ChildCount ...;" for each section, so names, order and counts are
        // checked in one compare. For example, a child titled 线材 with one product becomes " 线材1".
        StringBuilder sections = new StringBuilder();
        for (MainIndex.ProTypeListBean section : adapter.getData()) {
            sections.append(section.getTitle()).append(':');
            for (MainIndex.ProTypeListBean.ListBean child : section.getList()) {
                sections.append(' ').append(child.getTitle()).append(child.getProductCount());
            }
            sections.append(';');
        }
        assertEquals("钢材: 螺纹钢3 线材1 板材1;五金: 五金工具1 紧固件0;", sections.toString());
        waitFor(() -> "新求购1条  新特价1条".equals(((TextView) main.findViewById(R.id.tv_unread)).getText().toString()));
        waitFor(() -> "400-800-1234".equals(SApplication.getInstance().getBaseInfo().getTel()));
        // Passes only after the stored id stops being the blank one set above and equals what
        // JPush reports.
        waitFor(() -> JPushInterface.getRegistrationID(main).equals(server.find("users", "userID", "1001").getString("registrationId")));
        waitFor(this::chatConnected);
        // Drops anything started during loading, so the check below sees only what the chat
        // connect's answer starts.
        shadowOf(main).clearNextStartedActivities();
        settle();
        // A successful connect must not redirect anywhere; the failing case in
        // failedChatConnectSignsOut opens the login screen instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(SApplication.getInstance().getUserLogIn());

        // The banner ViewPager is the first child of the cycle fragment's root view.
        ViewPager banner = (ViewPager) ((ViewGroup) main.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
        waitFor(() -> banner.getAdapter().getCount() == 4);
        // Without a measured layout, the pager children and the RecyclerView rows have no
        // positions. Neither the click loop nor findViewHolderForAdapterPosition would then find
        // anything.
        layout(list);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen, so
            // only the visible banner is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        assertEquals("WebActivity title=春季钢材采购节 url=" + server.site() + "ad/spring.html", opened(main));

        // Adapter position 0 is the header with the entry grid, so position 1 is the first
        // section. Its grid item 0 is that section's first child, type 11.
        AdapterView<?> grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nsg_grid);
        grid.performItemClick(null, 0, 0);
        assertEquals("FactoryStayActivity modelType=0 productTypeID=11 title_name=厂家列表", opened(main));
    }

    /** The special zone tab opens a type's specials, and a section folds with its own row. */
    @Test
    public void sectionsFoldAndOpenSpecials() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rc_main);
        MainAdapter adapter = (MainAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 2);
        // Switches the home page to the special zone, after which grid taps open SpecialsActivity
        // instead of the factory list.
        main.findViewById(R.id.tv_main_special).performClick();
        layout(list);
        // Position 2 is the second section, which is data index 1 because the header takes
        // position 0.
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        ((AdapterView<?>) second.findViewById(R.id.nsg_grid)).performItemClick(null, 1, 1);
        assertEquals("SpecialsActivity ProductTypeID=22 sID=", opened(main));
        second.findViewById(R.id.tv_pack_up).performClick();
        assertEquals("展开", ((TextView) second.findViewById(R.id.tv_pack_up)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.nsg_grid).getVisibility());
        // Only the folded section's flag changes: index 1 becomes 1 while index 0 stays 0, so a
        // fold touches its own row alone.
        assertEquals(0, adapter.getData().get(0).isDisplay());
        assertEquals(1, adapter.getData().get(1).isDisplay());
    }

    /** Each screen nothing else starts opens from the home page with the extras it reads; one that needs the user asks for a login first, which then connects chat. */
    @Test
    public void homeOpensTheOtherScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 0 is the header, and its second child holds the entry buttons. Their index order
        // fixes the order of the expected lines below.
        ViewGroup entries = (ViewGroup) ((ViewGroup) row(main.findViewById(R.id.rc_main), 0)).getChildAt(1);
        // Entry 16 needs a signed-in user, so with nobody logged in it starts LoginActivity
        // instead of its own screen.
        entries.getChildAt(16).performClick();
        assertEquals("我的订单", ((TextView) entries.getChildAt(16)).getText().toString());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        login("buyer01");
        // Feeding RESULT_OK back is what makes the home page connect chat and reload the platform
        // info, as the two waits show.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(this::chatConnected);
        waitFor(() -> !SApplication.getInstance().getBaseInfo().getMap().isEmpty());
        // Clears the login-flow intents so the first opened() below reads the search screen's
        // intent.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_main_search).performClick();
        StringBuilder all = new StringBuilder(opened(main));
        // Each click is read back at once because opened() consumes only the next started intent;
        // a button that started nothing would fail here.
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).performClick();
            all.append('\n').append(((TextView) entries.getChildAt(i)).getText()).append(' ').append(opened(main));
        }
        assertEquals("SearchActivity serch_data=\n"
                + "求购信息 BuyingInformationActivity\n"
                + "特价信息 SpecialInformationActivity\n"
                + "入驻厂家 FactoryStayActivity modelType=1 productTypeID= title_name=入驻厂家\n"
                + "厂家网店 FactoryStayActivity modelType=2 productTypeID= title_name=厂家网店\n"
                + "网店 FactoryStayActivity modelType=3 productTypeID= title_name=网店\n"
                + "钢材资讯 SteelNewsActivity\n"
                + "视频 VideoListActivity\n"
                + "平台介绍 PlatformActivity\n"
                + "联系平台 ContactPlatformActivity\n"
                + "消息 MessageActivity\n"
                + "免费入驻 FreeAdmissionActivity\n"
                + "设置 SettingActivity\n"
                + "我的资料 BaseUserInfoActivity\n"
                + "我的店铺 NewFactoryDetailActivity detail=1001\n"
                + "我的网店 WebActivity1 ShopId=1001 title=华东建设采购部 url=\n"
                + "平台地图 WebActivity2 title=在线地图 url=" + server.site() + "map.html\n"
                + "我的订单 OrderCenterActivity\n"
                + "客户订单 CustomerOrderActivity\n"
                + "供应商 EdtSupplierActivity\n"
                + "我的收藏 MyCollectionActivity Collection_type=1\n"
                + "我的足迹 MyFootprintActivity\n"
                + "我的求购 MyBuyInfoActivity\n"
                + "我的特价 MySaleInfoActivity\n"
                + "会员充值 RechargeVipActivity\n"
                + "充值记录 RechargeRecordActivity\n"
                + "厂家评价 FactoryCommentActivity USERAGENT=1\n"
                + "我的评价 FactoryCommentActivity USERAGENT=2\n"
                + "评价详情 CommentDetailActivity\n"
                + "会话 ConversationListActivity\n"
                + "群组会话 SubConversationListActivity", all.toString());
    }

    /** When chat cannot be reached the login is dropped and the login screen opens. */
    @Test
    public void failedChatConnectSignsOut() {
        login("buyer01");
        // Points the chat server at a path of the fake server where the connect fails, which this
        // test expects to end the session.
        System.setProperty("rong.server", server.site() + "gone/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> SApplication.getInstance().getUserLogIn() == null);
        assertEquals("登录过期请重新登录", ShadowToast.getTextOfLatestToast());
        // The saved login preference is emptied as well as the in-memory user.
        assertEquals("", PreferenceUtils.INSTANCE.getUserLogin(main));
        assertEquals("LoginActivity", opened(main));
    }

    /** The screen the activity started last and its extras, sorted by key. */
    private static String opened(Activity from) {
        // Throws if nothing was started, so each caller must have just triggered a navigation.
        Intent intent = shadowOf(from).getNextStartedActivity();
        String name = intent.getComponent().getClassName();
        // Keeps only the simple class name, so a fully qualified WebActivity name becomes
        // "WebActivity".
        StringBuilder s = new StringBuilder(name.substring(name.lastIndexOf('.') + 1));
        Bundle extras = intent.getExtras();
        // Keys are sorted so the line does not depend on Bundle order; with no extras the line is
        // the name alone.
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            // A user bean is printed as its userID, which is how 我的店铺 shows "detail=1001".
            s.append(' ').append(key).append('=').append(value instanceof Uenterser.ListBean ? ((Uenterser.ListBean) value).getUserID() : value);
        }
        return s.toString();
    }

    /** The chat cloud took buyer01's token. */
    private boolean chatConnected() {
        JSONObject token = server.find("rongTokens", "userID", "1001");
        // The server stamps connectDate on the token row when the client connects with it; a
        // missing row also counts as not connected.
        return token != null && token.containsKey("connectDate");
    }

    /** Lets the chat connect's answer, on its way once the server kept the connection, reach the screen. */
    private static void settle() {
        // A fixed 300 ms of wall time, polled through waitFor so pending callbacks keep being
        // delivered meanwhile.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Measures and lays out at a fixed 1080 by 4000 pixels so every row the tests touch is bound
     * and positioned.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }
}
