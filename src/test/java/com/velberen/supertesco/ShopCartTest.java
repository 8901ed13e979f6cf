/*
 * Tests the shopping cart stored through PreferenceUtils. Goods go in through a product's count
 * dialog or the put helper, and the cart screen lists them by shop. Ordering one shop's lines
 * creates an order on the stub server, opens it on the order page and removes those lines. Cart
 * contents are read back through cart(), keyed by product id, and the new order is taken from the
 * last row of the orders table. twoShopCart prepares a signed-in member with lines from shops 1002
 * and 1003.
 */
package com.velberen.supertesco;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velberen.supertesco.activities.ShoppingCartActivity;
import com.velberen.supertesco.activities.factory.FactoryDetailActivity;
import com.velberen.supertesco.activities.order.OrderBillInfoActivity;
import com.velberen.supertesco.activities.user.LoginActivity;
import com.velberen.supertesco.dialog.EdtDialog;
import com.velberen.supertesco.dialog.Select3Dialog;
import com.velberen.supertesco.modle.Products;
import com.velberen.supertesco.modle.ShoppingCart;
import com.velberen.supertesco.utils.PreferenceUtils;
import com.velberen.supertesco.widget.NoScrollGridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.velberen.supertesco.ShopTest.intent;
import static com.velberen.supertesco.ShopTest.opened;
import static com.velberen.supertesco.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The cart: adding goods and ordering one shop's lines. */
public class ShopCartTest extends AppCase {

    /** As in ShopTest. */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    /** The count dialog (never below 1) adds goods to the cart; a product already there is asked about and summed. */
    @Test
    public void addGoodsToCart() {
        member("buyer01");
        login("buyer01");
        // The shop row is passed as a Serializable extra, the way the lists pass it.
        FactoryDetailActivity detail = start(FactoryDetailActivity.class, intent(FactoryDetailActivity.class).putExtra("detail", (java.io.Serializable) ShopTest.shop(server, "1002")));
        NoScrollGridView grid = detail.findViewById(R.id.nsg_factory_detail);
        waitFor(() -> grid.getAdapter() != null);
        // The product's add icon asks the server whether the viewer may trade first.
        EdtDialog dialog = ShopTest.addIcon(detail, grid, 0);
        View v = dialog.getView();
        assertEquals("产品名称: HRB400螺纹钢 Φ12", text(v, R.id.tv_name));
        ((EditText) v.findViewById(R.id.edt_num)).setText("");
        v.findViewById(R.id.tv_add_cart).performClick();
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        assertNull(cart().get("1"));
        // Lowering from an empty count gives 1, the least the dialog allows.
        v.findViewById(R.id.ic_less).performClick();
        assertEquals("1", text(v, R.id.edt_num));
        v.findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(v, R.id.edt_num));
        // The unit price is 3980, so 2 × 3980 = 7960.
        assertEquals(" ¥ 7960.0", text(v, R.id.tv_total_price));
        v.findViewById(R.id.tv_add_cart).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The cart line is keyed by product id "1" and remembers its shop, 1002.
        assertEquals(2, cart().get("1").getNum());
        assertEquals("1002", cart().get("1").getListBean().getUserID());

        EdtDialog again = ShopTest.addIcon(detail, grid, 0);
        // A fresh dialog starts at a count of 1; because the product is already in the cart, a
        // question dialog comes first.
        again.getView().findViewById(R.id.tv_add_cart).performClick();
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("Select3Dialog") != null);
        Select3Dialog ask = (Select3Dialog) detail.getSupportFragmentManager().findFragmentByTag("Select3Dialog");
        assertEquals("该商品在购物车中有2件是否需要在添加?", text(ask.getView(), R.id.tv_content));
        ask.getView().findViewById(R.id.tv_define).performClick();
        // Confirming adds to the stored count: 2 + 1 = 3.
        assertEquals(3, cart().get("1").getNum());

        EdtDialog third = ShopTest.addIcon(detail, grid, 1);
        third.getView().findViewById(R.id.tv_go_shopping_cart).performClick();
        opened(detail, ShoppingCartActivity.class);
    }

    /** Ordering the chosen shop's lines creates the order on the server, opens it for that shop and drops them from the cart. */
    @Test
    public void placeOrder() {
        ShoppingCartActivity cart = twoShopCart();
        RecyclerView list = cart.findViewById(R.id.rc_list);
        // The chosen shop is not the first row's, which the order must not take.
        View shop = row(list, 1);
        assertEquals("江南钢铁厂", text(shop, R.id.tv_shop_name));
        shop.findViewById(R.id.iv_check_in).performClick();
        // Checking a shop totals only its lines: 2 × 3980 = 7960.0.
        assertEquals("7960.0", text(cart, R.id.tv_total_price));
        ((EditText) shop.findViewById(R.id.edt_Remark)).setText("月底前送到");
        cart.findViewById(R.id.tv_to_list).performClick();
        // Placing the order closes the cart, so the checks below run after the server reply.
        waitFor(cart::isFinishing);

        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        JSONObject order = server.table("orders").getJSONObject(server.table("orders").size() - 1);
        assertEquals("1001", order.getString("buyerID"));
        assertEquals("1002", order.getString("shopID"));
        assertEquals("月底前送到", order.getString("remark"));
        assertEquals(0, order.getIntValue("o_paystate"));
        JSONObject line = order.getJSONArray("lines").getJSONObject(0);
        assertEquals(1, line.getIntValue("pid"));
        assertEquals(2, line.getIntValue("num"));
        // The line keeps the unit price; the count is stored apart.
        assertEquals(3980.0, line.getDoubleValue("price"), 0);
        assertEquals("江南钢铁厂", order.getJSONObject("supplier").getString("companyName"));

        Intent open = opened(cart, OrderBillInfoActivity.class);
        assertEquals(4, open.getIntExtra("type", 0));
        assertEquals(order.getString("orderid"), open.getStringExtra("orderId"));
        // The cart hands the new order's id and its shop to the order page.
        assertEquals("1002", open.getStringExtra("ShopId"));
        // Only the ordered shop's line leaves the cart; shop 1003's line keeps its count of 1.
        assertNull(cart().get("1"));
        assertEquals(1, cart().get("4").getNum());
    }

    /** The chosen shop's row may be out of sight when the order is placed; it goes without a remark. */
    @Test
    public void orderShopScrolledAway() {
        ShoppingCartActivity cart = twoShopCart();
        RecyclerView list = cart.findViewById(R.id.rc_list);
        // One row's height is measured while both rows are still laid out.
        int height = row(list, 1).getHeight();
        // Row 0 holds shop 1003's line, as the order's shopID below shows.
        row(list, 0).findViewById(R.id.iv_check_in).performClick();
        list.scrollToPosition(1);
        // Scrolling to row 1 and laying the list out one row high puts the checked row out of
        // sight before the order is placed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        cart.findViewById(R.id.tv_to_list).performClick();
        waitFor(cart::isFinishing);
        JSONObject order = server.table("orders").getJSONObject(server.table("orders").size() - 1);
        assertEquals("1003", order.getString("shopID"));
        assertEquals("", order.getString("remark"));
    }

    /** Back from other screens, the cart shows its changed shops with the order menu, and no old choice or total. */
    @Test
    public void cartFollowsChangesElsewhere() {
        // The controller is kept so the screen can be paused and resumed, as when coming back from
        // another screen.
        ActivityController<ShoppingCartActivity> screen = Robolectric.buildActivity(ShoppingCartActivity.class, intent(ShoppingCartActivity.class)).setup();
        ShoppingCartActivity cart = screen.get();
        // With an empty cart the order menu is hidden.
        assertEquals(View.GONE, cart.findViewById(R.id.cl_menu).getVisibility());
        put(1, "1002", 2);
        put(4, "1003", 1);
        // Resuming rereads the cart, which now holds two shops.
        screen.pause().resume();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cl_menu).getVisibility());
        row(cart.findViewById(R.id.rc_list), 1).findViewById(R.id.iv_check_in).performClick();
        assertEquals("7960.0", text(cart, R.id.tv_total_price));
        // Removing shop 1002 from the stored cart takes away the chosen row; on resume the
        // selection resets to -1 and the total to 0.0.
        PreferenceUtils.INSTANCE.removeShop(RuntimeEnvironment.getApplication(), "1002");
        screen.pause().resume();
        assertEquals(-1, cart.getMAdapter().getSelectPosition());
        assertEquals("0.0", text(cart, R.id.tv_total_price));
    }

    /** The order's gates: a guest goes to the login screen, nothing chosen is refused, and a lapsed member cannot order, on the app or the server. */
    @Test
    public void orderGates() {
        // The order count is taken first so the end can prove no gate made an order.
        int orders = server.table("orders").size();
        put(4, "1003", 1);
        // No one is signed in, so the order tap leads to the login screen.
        ShoppingCartActivity guest = start(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
        guest.findViewById(R.id.tv_to_list).performClick();
        opened(guest, LoginActivity.class);

        member("buyer01");
        login("buyer01");
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
        // No shop is checked, so the order is refused with a toast.
        cart.findViewById(R.id.tv_to_list).performClick();
        assertEquals("请选择商家", ShadowToast.getTextOfLatestToast());
        // The membership ran out after signing in: the server refuses the order.
        server.find("users", "userName", "buyer01").put("signDate", "2020-01-01 00:00:00");
        row(cart.findViewById(R.id.rc_list), 0).findViewById(R.id.iv_check_in).performClick();
        cart.findViewById(R.id.tv_to_list).performClick();
        // The refusal arrives with the server's reply, so it is awaited; the cart stays open.
        waitFor(() -> "您不是会员请续费后，才能交易".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cart.isFinishing());

        // Resetting toasts makes the assert below see only the toast from this tap.
        ShadowToast.reset();
        login("gangtie01");
        ShoppingCartActivity lapsed = start(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
        row(lapsed.findViewById(R.id.rc_list), 0).findViewById(R.id.iv_check_in).performClick();
        // gangtie01 has no member() call, so the app refuses at once and the toast is read without
        // waiting.
        lapsed.findViewById(R.id.tv_to_list).performClick();
        assertEquals("您不是会员请续费后，才能交易", ShadowToast.getTextOfLatestToast());
        // No gate made an order, and the cart still holds its single line.
        assertEquals(orders, server.table("orders").size());
        assertEquals(1, cart().size());
    }

    /** A member's cart with lines of two shops, 1002's first. */
    private ShoppingCartActivity twoShopCart() {
        member("buyer01");
        login("buyer01");
        put(1, "1002", 2);
        put(4, "1003", 1);
        return start(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
    }

    private static Map<String, ShoppingCart> cart() {
        // The stored cart, keyed by product id as a string.
        return PreferenceUtils.INSTANCE.getShopping(RuntimeEnvironment.getApplication());
    }

    /** Puts a product in the cart as the count dialog does. */
    private void put(int productId, String shopId, int num) {
        // A JSON round trip turns the server's product row into the app's ListBean.
        Products.ListBean p = JSON.parseObject(server.find("products", "id", productId).toJSONString(), Products.ListBean.class);
        // The line carries its shop, as the count dialog's lines do, so the cart screen can list
        // it under that shop.
        p.setListBean(ShopTest.shop(server, shopId));
        PreferenceUtils.INSTANCE.setShopping(RuntimeEnvironment.getApplication(), p, num);
    }
}
