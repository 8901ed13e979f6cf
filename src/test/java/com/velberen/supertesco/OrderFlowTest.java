/*
 * Robolectric tests that drive the buyer's and the seller's order screens against the in-process
 * `server` from `AppCase`, using the helpers imported from `OrderTest`. Each test first edits rows
 * in the server's tables, such as an order's `o_state` and `o_paystate`, or marks a path as down.
 * Only then does it log in and start an activity, so the first load already sees that state.
 * Because the screens load data asynchronously, each check polls with `waitFor` or drains pending
 * calls with `finishCalls`. The helpers `order` and `last` read the server rows back to check what
 * a flow stored, and `tab` and `list` find the order centre's pages.
 */
package com.velberen.supertesco;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velberen.supertesco.activities.CustomerOrderActivity;
import com.velberen.supertesco.activities.DeliveryOrderActivity;
import com.velberen.supertesco.activities.PayActivity;
import com.velberen.supertesco.activities.WebActivity;
import com.velberen.supertesco.activities.order.CommentListActivity;
import com.velberen.supertesco.activities.order.FactoryCommentActivity;
import com.velberen.supertesco.activities.order.OrderBillInfoActivity;
import com.velberen.supertesco.activities.order.OrderCenterActivity;
import com.velberen.supertesco.activities.order.OrderEvaluationActivity;
import com.velberen.supertesco.activities.order.adapter.OrderCenterAdapter;
import com.velberen.supertesco.activities.order.fragment.OrderCenterFragment;
import com.velberen.supertesco.activities.user.RechargeRecordActivity;
import com.velberen.supertesco.activities.user.RechargeVipActivity;
import com.velberen.supertesco.activities.user.TransactionDetailsActivity;
import com.velberen.supertesco.modle.TransactionDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import cn.huangqiqiang.halbum.common.PictureConfig;
import cn.huangqiqiang.halbum.entity.LocalMedia;

import static com.velberen.supertesco.OrderTest.bill;
import static com.velberen.supertesco.OrderTest.dialog;
import static com.velberen.supertesco.OrderTest.fill;
import static com.velberen.supertesco.OrderTest.intent;
import static com.velberen.supertesco.OrderTest.opens;
import static com.velberen.supertesco.OrderTest.set;
import static com.velberen.supertesco.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying, the buyer's and the seller's order lists, reviews and the state rules under them. */
public class OrderFlowTest extends AppCase {
    /**
     * The payee fields of the shipping form, in the same order as the values passed to `fill`,
     * which matches them by position.
     */
    private static final int[] SHIP = {R.id.edt_name, R.id.edt_openName, R.id.edt_cardNo, R.id.edt_receiveName, R.id.edt_phone, R.id.edt_IdNum};

    /** Full, advance and balance payment each hand out an unpaid request; WeChat and the web page leave the order unpaid. */
    @Test
    public void payForOrder() {
        login("buyer01");
        // Opens the bill of order 1, whose total is 60300 in the seed data.
        OrderBillInfoActivity page = bill("1");
        page.findViewById(R.id.btn_pre_pay).performClick();
        View prepay = dialog(page.getSupportFragmentManager(), "PrepaymentDialog");
        set(prepay, R.id.edt_content, "60300");
        prepay.findViewById(R.id.tv_define).performClick();
        waitFor(() -> "预付款须大于0且小于订单金额".equals(ShadowToast.getTextOfLatestToast()));

        // With no advance accepted, paying creates a request for the full 60300.00.
        PayActivity pay = opens(page, page.findViewById(R.id.btn_pay), PayActivity.class);
        assertEquals("60300.00", last("payments").getString("payMoney"));
        // Choosing WeChat and then the other way only starts pages; the web page's address begins
        // with the unfinished-payment path, and the order's pay state stays 0.
        pay.findViewById(R.id.ll_wechat).performClick();
        pay.findViewById(R.id.ll_other).performClick();
        Intent web = shadowOf(pay).getNextStartedActivity();
        assertTrue(web.getStringExtra(WebActivity.Companion.getURL()).startsWith(server.site() + "payunfinished.html?"));
        assertEquals(0, order("1").getIntValue("o_paystate"));

        // Only a test marks the advance as paid, to reach the balance.
        order("1").put("o_paystate", 1);
        // With 10000 already paid in advance, the balance asked for is 60300 − 10000 = 50300.
        order("1").put("prepay_amount", 10000.0);
        // Tab 0 of the order centre, once it lists both of the buyer's orders.
        OrderCenterFragment all = tab(start(OrderCenterActivity.class, intent(OrderCenterActivity.class)), 0, 2);
        View row = row(list(all), 1);
        assertEquals("预付：¥10000.00 总金额 ￥60300.00", text(row, R.id.tv_totalAmount));
        // Continuing the payment from the list row adds a new payment request, which `last` then
        // reads.
        opens(all.getActivity(), row.findViewById(R.id.tv_carry_on_pay), PayActivity.class);
        assertEquals("50300.00", last("payments").getString("payMoney"));
        // Creating the balance request leaves the pay state at the 1 the test set, not a paid
        // state.
        assertEquals(1, order("1").getIntValue("o_paystate"));
    }

    /** Recharging offers the first company and plan, needs the rules agreed, and its request grants no membership. */
    @Test
    public void rechargeVip() {
        login("buyer01");
        RechargeVipActivity vip = start(RechargeVipActivity.class, intent(RechargeVipActivity.class));
        // The price shows only after the plan list has loaded, so the other checks wait for it.
        waitFor(() -> text(vip, R.id.tv_CurrentPrice).equals("¥980"));
        assertEquals("上海超级特购电子商务有限公司", text(vip, R.id.tv_company));
        assertEquals("续期一年", text(vip, R.id.tv_Time));
        // The first tap on the prompt leaves the rules unagreed, as the toast after paying shows.
        // The second tap agrees again.
        vip.findViewById(R.id.tv_prompt).performClick();
        vip.findViewById(R.id.btn_pay).performClick();
        assertEquals("请同意缴费规则", ShadowToast.getTextOfLatestToast());
        vip.findViewById(R.id.tv_prompt).performClick();
        vip.findViewById(R.id.btn_pay).performClick();
        // A request that is accepted closes the recharge page and opens the payment page.
        waitFor(vip::isFinishing);
        next(vip, PayActivity.class);
        assertEquals("980.00", last("payments").getString("payMoney"));
        // The user's sign date keeps its seeded value, so creating the request did not extend the
        // membership.
        assertEquals("2026-01-01 09:00:00", server.find("users", "userName", "buyer01").getString("signDate"));
    }

    /** The records list my payment requests, none paid; the details show the plan, the way and the status. */
    @Test
    public void rechargeRecords() {
        login("buyer01");
        RechargeRecordActivity records = start(RechargeRecordActivity.class, intent(RechargeRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.rv_recharge_record);
        // The buyer has one payment request in the seed data, and it is unpaid.
        waitFor(() -> records.getMAdapter().getData().size() == 1);
        assertEquals("交易失败", text(row(list, 0), R.id.tv_status));
        // Tapping the record opens its details page.
        tap(list, 0);
        TransactionDetailsActivity details = next(records, TransactionDetailsActivity.class);
        RecyclerView rows = details.findViewById(R.id.rcv_transaction_details);
        // The rows are read from the adapter's data rather than from views, so rows that are off
        // screen can be checked too.
        @SuppressWarnings("unchecked")
        List<TransactionDetails> shown = ((BaseQuickAdapter<TransactionDetails, ?>) rows.getAdapter()).getData();
        // Row 0 holds the plan, row 2 the payment way and row 3 the status pair.
        assertEquals("充值会员一年", shown.get(0).getMsg());
        assertEquals("微信支付", shown.get(2).getMsg());
        assertEquals("当前状态", shown.get(3).getTitle());
        assertEquals("交易失败", shown.get(3).getMsg());
    }

    /** A page of records that fails to come is asked for again. */
    @Test
    public void rechargeRecordsRetryFailedPage() {
        // Adds copies of a payment row, giving 12 records: a full first page of 10 and a second
        // page of 2.
        copies("payments", 1, 11);
        login("buyer01");
        RechargeRecordActivity records = start(RechargeRecordActivity.class, intent(RechargeRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.rv_recharge_record);
        waitFor(() -> records.getMAdapter().getData().size() == 10);
        // Lets the first page's calls settle, so the failure hits the next-page request and not
        // the first load.
        finishCalls();
        failNextPage(list, "getmypayinfo.html");
        // A total of 12 can only come from the second page being requested again after the failed
        // attempt.
        waitFor(() -> records.getMAdapter().getData().size() == 12);
    }

    /** My orders by tab; closing an unpaid order and confirming a shipped one move them on, the latter to its review. */
    @Test
    public void trackMyOrders() {
        // Sets order 2 to shipped and paid before login, so the first list load shows it awaiting
        // receipt.
        order("2").put("o_state", 2);
        order("2").put("o_paystate", 2);
        login("buyer01");
        OrderCenterActivity center = start(OrderCenterActivity.class, intent(OrderCenterActivity.class));
        OrderCenterFragment all = tab(center, 0, 2);
        // The shipped order 2 comes first in the list and the unpaid order 1 comes second.
        View shipped = row(list(all), 0);
        assertEquals("待收货", text(shipped, R.id.tv_orderstate));
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.tv_Receipt).getVisibility());
        View unpaid = row(list(all), 1);
        assertEquals("待付：¥60300.00", text(unpaid, R.id.tv_totalAmount));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_pay).getVisibility());
        // Pay on the row passes the order id and the shop id to the payment screen.
        Intent pay = opens(center, unpaid.findViewById(R.id.tv_pay));
        assertEquals("1", pay.getStringExtra(Constants.INSTANCE.getKEY_ORDER_ID()));
        assertEquals("1002", pay.getStringExtra(Constants.INSTANCE.getKEY_SHOP_ID()));

        // Closing asks for confirmation in a dialog owned by the fragment, so the dialog is found
        // through the child fragment manager.
        unpaid.findViewById(R.id.tv_close).performClick();
        dialog(all.getChildFragmentManager(), "Select2Dialog").findViewById(R.id.tv_define).performClick();
        waitFor(() -> "关闭成功".equals(ShadowToast.getTextOfLatestToast()));
        // A closed order's state is -2.
        assertEquals(-2, order("1").getIntValue("o_state"));

        // After the close, row 0 is still the shipped order.
        row(list(all), 0).findViewById(R.id.tv_Receipt).performClick();
        dialog(all.getChildFragmentManager(), "Select2Dialog").findViewById(R.id.tv_define).performClick();
        waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, order("2").getIntValue("o_state"));
        // Confirming receipt sets the state to 3 and goes straight to the review page.
        next(center, OrderEvaluationActivity.class);
        // Tab 5 then lists the received order as awaiting review.
        assertEquals("待评价", tab(center, 5, 1).getMAdapter().getData().get(0).getOrderstate());
    }

    /** The company name's loading view goes when the contact can't be had. */
    @Test
    public void companyNameWithoutContact() {
        login("buyer01");
        OrderCenterFragment all = tab(start(OrderCenterActivity.class, intent(OrderCenterActivity.class)), 0, 2);
        // The path is marked down only after the list has loaded, so only the contact lookup
        // fails.
        server.down.add("getryuserinfo.html");
        row(list(all), 0).findViewById(R.id.tv_companyname).performClick();
        // The latest dialog is the loading view shown by the tap, and it must close even though
        // the lookup failed.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    /** A received order is reviewed with scores, text and a photo; the reviews are stored and the order is done. */
    @Test
    public void evaluateOrder() throws Exception {
        // Sets the order to received and fully paid, the states in which it can be reviewed.
        order("1").put("o_state", 3);
        order("1").put("o_paystate", 2);
        login("buyer01");
        OrderEvaluationActivity review = start(OrderEvaluationActivity.class, intent(OrderEvaluationActivity.class).putExtra("orderId", "1"));
        waitFor(() -> !review.getMLoadingView().isShowing());
        // Submitting without a product score is refused with a toast.
        review.findViewById(R.id.tv_bar_right).performClick();
        assertEquals("请选择商品分数'", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) review.findViewById(R.id.rg_Aftermarket_Evaluation)).check(R.id.rb_Aftermarket_average);
        ((RadioGroup) review.findViewById(R.id.rg_platform)).check(R.id.rb_platform_good);
        set(review, R.id.edt_evaluation, "规格准确，交货略晚");
        // Writes a few bytes to a temporary .jpg file to act as the picked photo.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        // Opens the picker, and `onPicked` then hands back the file as if the user had chosen it.
        review.findViewById(R.id.iv_add).performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        PictureConfig.getInstance().onPicked(Collections.singletonList(media));
        review.findViewById(R.id.tv_bar_right).performClick();
        waitFor(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // A successful review moves the order from state 3 to state 4.
        assertEquals(4, order("1").getIntValue("o_state"));
        JSONObject comment = last("billComments");
        // The product score stored with the review is 3.
        assertEquals(3, comment.getIntValue("scoreProduct"));
        assertEquals("规格准确，交货略晚", comment.getString("content"));
        // The image list holds URLs under the server's files path, so the photo was uploaded
        // before the review was stored.
        assertTrue(comment.getString("imagelist").startsWith("[" + server.site() + "files/"));
    }

    /** A review sent before the order's goods came is not sent. */
    @Test
    public void reviewBeforeGoodsCame() {
        order("1").put("o_state", 3);
        order("1").put("o_paystate", 2);
        login("buyer01");
        // The order's review list can't be loaded, so the page has no goods to attach the review
        // to.
        server.down.add("getordercommentlist.html");
        OrderEvaluationActivity review = start(OrderEvaluationActivity.class, intent(OrderEvaluationActivity.class).putExtra("orderId", "1"));
        waitFor(() -> !review.getMLoadingView().isShowing());
        ((RadioGroup) review.findViewById(R.id.rg_Aftermarket_Evaluation)).check(R.id.rb_Aftermarket_average);
        ((RadioGroup) review.findViewById(R.id.rg_platform)).check(R.id.rb_platform_good);
        set(review, R.id.edt_evaluation, "规格准确，交货略晚");
        review.findViewById(R.id.tv_bar_right).performClick();
        // Lets any pending request finish, so a review that was sent would already have closed the
        // page.
        finishCalls();
        assertFalse(review.isFinishing());
    }

    /** The seller's customer orders offer shipping a paid order; shipping sends the payee details and moves it on. */
    @Test
    public void shipCustomerOrder() {
        // Order 1 paid and in state 1, the case in which the seller can ship.
        order("1").put("o_state", 1);
        order("1").put("o_paystate", 2);
        // Logs in as the seller of order 1.
        login("gangtie01");
        CustomerOrderActivity orders = start(CustomerOrderActivity.class, intent(CustomerOrderActivity.class));
        RecyclerView list = orders.findViewById(R.id.rc_order_center);
        waitFor(() -> orders.getMAdapter().getData().size() == 1);
        View row = row(list, 0);
        assertEquals("联系人 : 华东建设采购部13800000001", text(row, R.id.tv_contactmobile));
        row.findViewById(R.id.tv_ship).performClick();
        DeliveryOrderActivity ship = next(orders, DeliveryOrderActivity.class);
        // The tip shows 59697.00 reaching the seller, which is 603 below the 60300 total.
        assertTrue(text(ship, R.id.tv_tip).contains("实际到账59697.00"));
        fill(ship, SHIP, "江南钢铁厂", "工商银行无锡分行", "6222021103000001", "李强", "13800000002", "320200198001010011");
        ship.findViewById(R.id.btn_success).performClick();
        waitFor(ship::isFinishing);
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, order("1").getIntValue("o_state"));
        // The payee details are stored on the order under `shoukData`.
        assertEquals("6222021103000001", order("1").getJSONObject("shoukData").getString("cardNo"));
        // Hands the shipping result back to the list, which reloads and shows the new state.
        shadowOf(orders).receiveResult(ship.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> "待收货".equals(orders.getMAdapter().getData().get(0).getOrderstate()));
        // A shipped order no longer offers shipping.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tv_ship).getVisibility());
    }

    /** Reviews grouped by shop, a shop's reviews with their scores and a way to the shop; "我的评价" keeps mine. */
    @Test
    public void readReviews() {
        // Opens the reviews for user agent 1 without logging in; two shop groups are expected.
        FactoryCommentActivity shops = reviews("1");
        RecyclerView list = shops.findViewById(R.id.rc_list);
        waitFor(() -> shops.getMAdapter().getData().size() == 2);
        assertEquals("江南钢铁厂(2)", text(row(list, 1), R.id.tv_SName));
        tap(list, 1);
        CommentListActivity reviews = next(shops, CommentListActivity.class);
        View first = row(reviews.findViewById(R.id.rc_list), 0);
        assertEquals("中评", text(first, R.id.tv_platform_good));
        assertEquals("差评", text(first, R.id.tv_Aftermarket_good));
        assertEquals("评价内容: 有几盘生锈", text(first, R.id.tv_Content));
        // The communication button opens the web page for shop 1002.
        assertEquals("1002", opens(reviews, reviews.findViewById(R.id.btn_communication)).getStringExtra(WebActivity.Companion.getSHOP_ID()));

        login("buyer01");
        // With user agent 2 and a logged-in buyer, only the buyer's own reviews are counted, one
        // for the same shop.
        FactoryCommentActivity mine = reviews("2");
        waitFor(() -> mine.getMAdapter().getData().size() == 2);
        assertEquals("江南钢铁厂(1)", text(row(mine.findViewById(R.id.rc_list), 1), R.id.tv_SName));
    }

    /** When the reviews can't be had, the loading view goes. */
    @Test
    public void reviewsFailToCome() {
        server.down.add("getbillcommentlist.html");
        FactoryCommentActivity shops = reviews("1");
        // Lets the failed request finish before checking that the loading view has gone.
        finishCalls();
        assertFalse(shops.getMLoadingView().isShowing());
    }

    /** An unpaid order cannot be shipped, an unshipped one not received, and a paid one not closed; the state stays. */
    @Test
    public void stateRules() {
        // Logs in as the seller of order 2, which is unpaid.
        login("wangdian01");
        CustomerOrderActivity orders = start(CustomerOrderActivity.class, intent(CustomerOrderActivity.class));
        waitFor(() -> orders.getMAdapter().getData().size() == 1);
        assertEquals(View.INVISIBLE, row(orders.findViewById(R.id.rc_order_center), 0).findViewById(R.id.tv_ship).getVisibility());
        // Starts shipping directly, bypassing the hidden button, so the server's own rule is what
        // gets tested.
        DeliveryOrderActivity ship = start(DeliveryOrderActivity.class, intent(DeliveryOrderActivity.class).putExtra("orderId", "2").putExtra("amount", "8600.00"));
        fill(ship, SHIP, "宏达钢材网店", "建设银行杭州分行", "6217001540000001", "王芳", "13800000003", "330100198502020022");
        ship.findViewById(R.id.btn_success).performClick();
        waitFor(() -> "买家未付款，不能发货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order("2").getIntValue("o_state"));

        login("buyer01");
        OrderCenterActivity center = start(OrderCenterActivity.class, intent(OrderCenterActivity.class));
        OrderCenterFragment all = tab(center, 0, 2);
        // Clears the pending activities, so the final check sees only activities started by the
        // calls below.
        shadowOf(center).clearNextStartedActivities();
        // Confirms receipt of order 2, which was never shipped; the server refuses and the loading
        // dialog closes.
        all.receiveorder("2");
        Dialog receiving = ShadowDialog.getLatestDialog();
        waitFor(() -> !receiving.isShowing());
        // Marks order 1 as paid before trying to close it.
        order("1").put("o_state", 1);
        order("1").put("o_paystate", 2);
        all.closeOrder("1");
        Dialog closing = ShadowDialog.getLatestDialog();
        waitFor(() -> !closing.isShowing());
        // Both refusals leave the states unchanged, and neither refusal opens a page.
        assertEquals(0, order("2").getIntValue("o_state"));
        assertEquals(1, order("1").getIntValue("o_state"));
        assertNull(shadowOf(center).peekNextStartedActivity());
    }

    /**
     * Looks up an order by its id. The tests edit the returned row and expect the app to see the
     * change.
     */
    private JSONObject order(String id) {
        return server.find("orders", "orderid", id);
    }

    /**
     * Returns the newest row of a table. On an empty table the index is −1 and the lookup fails.
     */
    private JSONObject last(String table) {
        JSONArray t = server.table(table);
        return t.getJSONObject(t.size() - 1);
    }

    /** The order centre's tab at the position once it shows the given number of orders. */
    private static OrderCenterFragment tab(OrderCenterActivity center, int position, int count) {
        ViewPager pager = center.findViewById(R.id.vp_order_center);
        // Selecting the page lets the pager create the fragment and start its load.
        pager.setCurrentItem(position);
        // Relies on the adapter returning the same fragment instance that the pager shows.
        OrderCenterFragment f = (OrderCenterFragment) ((OrderCenterAdapter) pager.getAdapter()).getItem(position);
        // Waits for both the view and the count, since `list` needs the view and the rows need the
        // data.
        waitFor(() -> f.getView() != null && f.getMAdapter().getData().size() == count);
        return f;
    }

    /**
     * The user-agent extra selects between the all-reviews view ("1") and the my-reviews view
     * ("2").
     */
    private static FactoryCommentActivity reviews(String userAgent) {
        return start(FactoryCommentActivity.class, intent(FactoryCommentActivity.class).putExtra(FactoryCommentActivity.Companion.getUSERAGENT(), userAgent));
    }

    /**
     * Only valid after `tab` has waited for the fragment's view, since `getView` is null before
     * then.
     */
    private static RecyclerView list(OrderCenterFragment f) {
        return f.getView().findViewById(R.id.rc_order_center);
    }
}
