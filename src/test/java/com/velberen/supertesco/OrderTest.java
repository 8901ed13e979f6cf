/*
 * Drives the order page end to end under Robolectric against the stub server. Each test signs a
 * user in, opens OrderBillInfoActivity through one of its Companion openers from a plain host
 * activity, taps its views and dialogs, then checks both the screen text and the server's orders
 * table. Opening goes through page, which can wait for the loaded order. Dialogs are looked up by
 * fragment tag once their view exists, and child screens are taken from the intents the page
 * starts. Server rows are read through order, which returns the stored row, so asserts see what
 * the page saved.
 */
package com.velberen.supertesco;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velberen.supertesco.activities.EdtBuyingActivity;
import com.velberen.supertesco.activities.EdtCustomerActivity;
import com.velberen.supertesco.activities.TaxMessageActivity;
import com.velberen.supertesco.activities.order.OrderBillInfoActivity;
import com.velberen.supertesco.plugin.MyCustomizeBean;
import com.velberen.supertesco.plugin.MyCustomizeMessage;
import com.velberen.supertesco.widget.LoadingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import static com.velberen.supertesco.activities.order.OrderBillInfoActivity.Companion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's page: opening or creating it, its goods, remark, details and chat card. */
public class OrderTest extends AppCase {

    /** "下单" with a shop makes an order with it (the same open one the next time); the buyer sees both parties and may pay. */
    @Test
    public void openOrderWithShop() {
        // member runs before login here because making an order needs a running membership;
        // orderGates leaves it out and is refused.
        member("buyer01");
        login("buyer01");
        // open3 takes a shop id; true waits until the reply has filled the page.
        OrderBillInfoActivity page = page(h -> Companion.open3(h, "1004"), true);
        assertEquals("鑫源五金网店", text(page, R.id.tv_companyName));
        assertEquals("华东建设采购部", text(page, R.id.tv_buyer_companyName));
        // A new order has no lines yet, so its amount is zero.
        assertEquals("¥0.00", text(page, R.id.tv_product_proPrice));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_pay).getVisibility());
        // Two orders exist beforehand (orderGates counts 2), so the created one gets id "3", with
        // buyer 1001 and shop 1004.
        assertEquals("1001", order("3").getString("buyerID"));
        assertEquals("1004", order("3").getString("shopID"));
        // Opening the same shop again reuses the open order, so the table stays at three rows.
        page(h -> Companion.open3(h, "1004"), true);
        assertEquals(3, server.table("orders").size());
    }

    /** The seller answering a buy request adds a line, edits it and removes it; the amount follows. */
    @Test
    public void editGoods() {
        member("gangtie01");
        login("gangtie01");
        // open1 takes a buyer and a buy request id; the seller's new order "3" keeps that request
        // as infoId.
        OrderBillInfoActivity page = page(h -> Companion.open1(h, "1001", "7"), true);
        assertEquals("7", order("3").getString("infoId"));
        // The pay button is hidden for the seller.
        assertEquals(View.GONE, page.findViewById(R.id.btn_pay).getVisibility());
        FragmentManager fm = page.getSupportFragmentManager();
        page.findViewById(R.id.tv_add_goods).performClick();
        View add = dialog(fm, "AddGoodsDialog");
        fill(add, new int[]{R.id.edt_name, R.id.edt_attr, R.id.edt_price, R.id.edt_num}, "螺纹钢 Φ25", "12米", "3900", "20");
        add.findViewById(R.id.tv_determine).performClick();
        // Name, spec, price and count alone are refused: edt_remark holds the unit in this dialog.
        assertEquals("请输入单位", ShadowToast.getTextOfLatestToast());
        set(add, R.id.edt_remark, "吨");
        // Listing the save page in server.down covers a failed save: once every call has finished,
        // the loading dialog must not still be showing.
        server.down.add("saveoaddproduct.html");
        add.findViewById(R.id.tv_determine).performClick();
        finishCalls();
        assertFalse(((LoadingView) ShadowDialog.getLatestDialog()).isShowing());
        // Clearing the list lets the same dialog's next tap save the line.
        server.down.clear();
        add.findViewById(R.id.tv_determine).performClick();
        // 3900 × 20 = 78000, shown as "¥78000.00".
        waitFor(() -> text(page, R.id.tv_product_proPrice).equals("¥78000.00"));

        RecyclerView list = page.findViewById(R.id.rc_list);
        tap(list, 0);
        // Tapping a row opens the select dialog, whose tv_edt leads to the edit dialog.
        dialog(fm, "SelectDialog").findViewById(R.id.tv_edt).performClick();
        View edit = dialog(fm, "EdtGoodsDialog");
        // The stored price comes back formatted as a double, hence "3900.0".
        assertEquals("3900.0", text(edit, R.id.edt_price));
        fill(edit, new int[]{R.id.edt_num, R.id.edt_remark}, "25", "吨");
        edit.findViewById(R.id.tv_determine).performClick();
        // The new count gives 3900 × 25 = 97500.
        waitFor(() -> text(page, R.id.tv_product_proPrice).equals("¥97500.00"));
        // An edit refused for its empty count and then cancelled leaves the line's price.
        tap(list, 0);
        dialog(fm, "SelectDialog").findViewById(R.id.tv_edt).performClick();
        View refused = dialog(fm, "EdtGoodsDialog");
        fill(refused, new int[]{R.id.edt_price, R.id.edt_num, R.id.edt_remark}, "4000", "", "吨");
        refused.findViewById(R.id.tv_determine).performClick();
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        refused.findViewById(R.id.tv_cancel).performClick();
        tap(list, 0);
        dialog(fm, "SelectDialog").findViewById(R.id.tv_edt).performClick();
        View again = dialog(fm, "EdtGoodsDialog");
        // The refused 4000 was never saved, so the dialog reopens with 3900.0.
        assertEquals("3900.0", text(again, R.id.edt_price));
        again.findViewById(R.id.tv_cancel).performClick();

        tap(list, 0);
        // tv_define in the select dialog deletes the line, both from the list and from the
        // server's order.
        dialog(fm, "SelectDialog").findViewById(R.id.tv_define).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(order("3").getJSONArray("lines").isEmpty());
    }

    /** The remark dialog saves the order's remark; an empty one is refused. */
    @Test
    public void editRemark() {
        login("buyer01");
        // bill opens order 1 as the lists do; its saved remark is prefilled in the dialog.
        OrderBillInfoActivity page = bill("1");
        page.findViewById(R.id.edt_buyer_Remark).performClick();
        View d = dialog(page.getSupportFragmentManager(), "SaveProDataDialog");
        assertEquals("请尽快发货", text(d, R.id.edt_content));
        set(d, R.id.edt_content, "");
        d.findViewById(R.id.tv_define).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        set(d, R.id.edt_content, "月底前送到工地");
        d.findViewById(R.id.tv_define).performClick();
        waitFor(() -> text(page, R.id.edt_buyer_Remark).equals("月底前送到工地"));
        assertEquals("月底前送到工地", order("1").getString("remark"));
    }

    /** The receiving, invoice and supplier screens save onto the order; the page reloads when one returns saved. */
    @Test
    public void editOrderDetails() {
        login("buyer01");
        OrderBillInfoActivity page = bill("1");
        page.findViewById(R.id.tv_edt).performClick();
        EdtBuyingActivity buying = next(page, EdtBuyingActivity.class);
        assertEquals("13800000001", text(buying, R.id.edt_phone));
        set(buying, R.id.edt_address, "上海市川沙路工地3号");
        // The address is changed but the remark is empty, so the save is refused.
        buying.findViewById(R.id.tv_bar_right).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        set(buying, R.id.edt_remark, "卸货需叉车");
        buying.findViewById(R.id.tv_bar_right).performClick();
        // The receiving screen sets RESULT_OK once its save has gone through.
        waitFor(() -> shadowOf(buying).getResultCode() == Activity.RESULT_OK);
        // Robolectric does not deliver a child's result by itself; receiveResult hands RESULT_OK
        // to the page, which reloads and shows the new address.
        shadowOf(page).receiveResult(buying.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> text(page, R.id.tv_buyer_companyAddress).equals("上海市川沙路工地3号"));

        page.findViewById(R.id.cl_Tax_information).performClick();
        TaxMessageActivity tax = next(page, TaxMessageActivity.class);
        fill(tax, new int[]{R.id.edt_companyName, R.id.edt_taxNo, R.id.edt_cardNo, R.id.edt_openName,
                R.id.edt_openAddress, R.id.edt_contactName, R.id.edt_phone, R.id.edt_address},
                "华东建设有限公司", "91310000MA1FL0001X", "6222020000000001", "工商银行张江支行", "张江路88号", "王会计", "021-60000009", "财务室");
        tax.findViewById(R.id.tv_bar_right).performClick();
        waitFor(() -> shadowOf(tax).getResultCode() == Activity.RESULT_OK);
        // The invoice screen's fields are stored under the order's taxation object; two of them
        // are checked.
        JSONObject t = order("1").getJSONObject("taxation");
        assertEquals("张江路88号", t.getString("address"));
        assertEquals("王会计", t.getString("receiveName"));

        page.findViewById(R.id.tv_edt_customer).performClick();
        EdtCustomerActivity supplier = next(page, EdtCustomerActivity.class);
        // The supplier screen starts with the seller's stored phone and address.
        assertEquals("13800000002", text(supplier, R.id.edt_phone));
        assertEquals("江苏省无锡市钢铁路1号", text(supplier, R.id.edt_address));
        set(supplier, R.id.edt_remark, "厂家直供");
        supplier.findViewById(R.id.tv_bar_right).performClick();
        waitFor(() -> shadowOf(supplier).getResultCode() == Activity.RESULT_OK);
        assertEquals("厂家直供", order("1").getJSONObject("supplier").getString("remark"));
    }

    /** The order card goes into the other party's chat, titled with that party, once connected; unconnected, sending fails. */
    @Test
    public void sendOrderCardToChat() throws Exception {
        login("buyer01");
        // Logging out of the chat SDK leaves the buyer unconnected, so sending the card must end
        // in the failure toast.
        RongIM.getInstance().logout();
        OrderBillInfoActivity page = page(h -> Companion.open4(h, "1", "1002"), true);
        page.findViewById(R.id.btn_send_message).performClick();
        waitFor(() -> "发送失败,请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        login("gangtie01");
        // chat() is called before the seller's page, so this time the card goes out.
        chat();
        OrderBillInfoActivity sellers = page(h -> Companion.open4(h, "1", "1001"), true);
        // opens clicks the button and returns the chat intent; its data carries the target id and
        // the title.
        Intent chat = opens(sellers, sellers.findViewById(R.id.btn_send_message));
        assertEquals("1001", chat.getData().getQueryParameter("targetId"));
        // The title is the other party's company, here the buyer's.
        assertEquals("华东建设采购部", chat.getData().getQueryParameter("title"));
        List<Message> sent = RongIM.getInstance().getMessages("1001");
        // The newest message in the chat with 1001 holds the order card bean.
        MyCustomizeBean card = ((MyCustomizeMessage) sent.get(sent.size() - 1).getContent()).getContent();
        assertEquals("1", card.getOrderid());
        // Order 1 holds two lines, so the remark counts 2 goods and gives their total.
        assertEquals("2件商品，合计¥60300.00", card.getRemark());
        assertEquals(server.site() + "order1.html", card.getViewUrl());
    }

    /** Taps that need the order do nothing before it came; a card for an unknown or unreachable user lifts the loading view. */
    @Test
    public void orderPageWithoutReplies() {
        login("buyer01");
        // With the order page listed in server.down the page never gets its order, so false skips
        // the wait.
        server.down.add("getorderurl.html");
        OrderBillInfoActivity none = page(h -> Companion.open3(h, "1004"), false);
        finishCalls();
        // Each of these taps needs the loaded order; none of them may start a screen.
        for (int id : new int[]{R.id.tv_bar_right, R.id.tv_edt_customer, R.id.cl_Tax_information, R.id.tv_edt, R.id.edt_buyer_Remark, R.id.btn_send_message}) {
            none.findViewById(id).performClick();
        }
        finishCalls();
        assertNull(shadowOf(none).peekNextStartedActivity());

        // Opened as the lists open it, order 1 names no other party, and sending answers with the
        // unknown-user toast.
        OrderBillInfoActivity page = bill("1");
        page.findViewById(R.id.btn_send_message).performClick();
        waitFor(() -> "未查询到该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.getMLoadingView().isShowing());
        // With the chat user lookup listed in server.down, a card to 1002 also stops, and the
        // loading view must be hidden.
        server.down.add("getryuserinfo.html");
        OrderBillInfoActivity other = page(h -> Companion.open4(h, "1", "1002"), true);
        other.findViewById(R.id.btn_send_message).performClick();
        finishCalls();
        assertFalse(other.getMLoadingView().isShowing());
    }

    /** Making an order needs a running membership; only its two parties see it; only the seller adds goods, and only before payment. */
    @Test
    public void orderGates() {
        login("buyer01");
        // buyer01 has no member() call in this test, so making an order is refused with the
        // renewal toast.
        page(h -> Companion.open3(h, "1004"), false);
        waitFor(() -> "您不是会员请续费后，才能交易".equals(ShadowToast.getTextOfLatestToast()));
        // The method reference evaluates page(...) once, so waitFor polls isFinishing on that one
        // page opened by open5, which must close.
        waitFor(page(h -> Companion.open5(h, "1002", "1"), false)::isFinishing);
        // Neither refusal added an order; the two seeded rows remain.
        assertEquals(2, server.table("orders").size());
        bill("1").findViewById(R.id.tv_add_goods).performClick();
        assertEquals("买家没有权限添加商品", ShadowToast.getTextOfLatestToast());

        login("weidian01");
        // weidian01 is neither party of order 1, so its page finishes.
        waitFor(page(h -> Companion.open4(h, "1", "1002"), false)::isFinishing);

        // These two fields mark order 1 as paid for the seller's checks below.
        order("1").put("o_state", 1);
        order("1").put("o_paystate", 2);
        login("gangtie01");
        OrderBillInfoActivity paid = bill("1");
        assertEquals(View.GONE, paid.findViewById(R.id.btn_pay).getVisibility());
        paid.findViewById(R.id.tv_add_goods).performClick();
        View add = dialog(paid.getSupportFragmentManager(), "AddGoodsDialog");
        fill(add, new int[]{R.id.edt_name, R.id.edt_attr, R.id.edt_remark, R.id.edt_price, R.id.edt_num}, "加急费", "当日", "次", "500", "1");
        add.findViewById(R.id.tv_determine).performClick();
        // The paid order refuses the new line after the server call, so the toast is awaited, and
        // the order keeps its two lines.
        waitFor(() -> "订单已付款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, order("1").getJSONArray("lines").size());
    }

    // ---- helpers, shared with OrderFlowTest ----

    private JSONObject order(String id) {
        // find returns the stored row itself, so puts on it, as in orderGates, change the server's
        // data.
        return server.find("orders", "orderid", id);
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The order page that the opener starts from a plain screen, as the app's callers do; loaded: once it shows the order. */
    static OrderBillInfoActivity page(Consumer<Activity> opener, boolean loaded) {
        // The opener runs on a bare, fully set-up Activity, so the page is started as any screen
        // of the app would start it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        opener.accept(host);
        OrderBillInfoActivity page = next(host, OrderBillInfoActivity.class);
        if (loaded) {
            // Waits until the creation-time label shows its prefix, the sign used here that the
            // order has been loaded.
            waitFor(() -> text(page, R.id.tv_product_dateTime).startsWith("生成时间"));
        }
        return page;
    }

    /** The order's page as the order lists open it. */
    static OrderBillInfoActivity bill(String orderId) {
        return page(h -> Companion.open4(h, orderId, ""), true);
    }

    /** The view of the dialog shown under its class name. */
    static View dialog(FragmentManager fm, String tag) {
        // findFragmentByTag is null until the fragment transaction runs, and getView is null until
        // the view is created, so both are awaited.
        waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return fm.findFragmentByTag(tag).getView();
    }

    /** What the screen starts when the view is clicked, once it does. */
    static Intent opens(Activity a, View v) {
        // Clearing first makes the peek below see only what this click starts.
        shadowOf(a).clearNextStartedActivities();
        v.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // peek leaves the intent queued, so next can still take the started screen from it.
        return shadowOf(a).peekNextStartedActivity();
    }

    static <T extends Activity> T opens(Activity a, View v, Class<T> cls) {
        // Reuses the click-and-wait above, then takes the started screen of the given class.
        opens(a, v);
        return next(a, cls);
    }

    static String text(Activity a, int id) {
        // Goes through the decor view so both overloads share one lookup; the view must be a
        // TextView or the cast throws.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void set(Activity a, int id, String value) {
        set(a.getWindow().getDecorView(), id, value);
    }

    static void set(View v, int id, String value) {
        ((EditText) v.findViewById(id)).setText(value);
    }

    static void fill(Object screen, int[] ids, String... values) {
        // Accepts an Activity or a dialog's root view; ids and values pair by index, so fewer
        // values than ids make the loop throw.
        View v = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        for (int i = 0; i < ids.length; i++) {
            set(v, ids[i], values[i]);
        }
    }
}
