package com.velberen.supertesco;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velberen.stubserver.StubServer;
import com.velberen.supertesco.activities.SearchActivity;
import com.velberen.supertesco.activities.SpecialsActivity;
import com.velberen.supertesco.activities.WebActivity;
import com.velberen.supertesco.activities.factory.CommentActivity;
import com.velberen.supertesco.activities.factory.FactoryDetailActivity;
import com.velberen.supertesco.activities.factory.FactoryStayActivity;
import com.velberen.supertesco.activities.factory.NewFactoryDetailActivity;
import com.velberen.supertesco.activities.order.OrderBillInfoActivity;
import com.velberen.supertesco.activities.user.LoginActivity;
import com.velberen.supertesco.adapter.BuyInfoAdapter;
import com.velberen.supertesco.dialog.EdtDialog;
import com.velberen.supertesco.img.PreviewUrlActivity;
import com.velberen.supertesco.modle.FactoryDetailTitle;
import com.velberen.supertesco.modle.Uenterser;
import com.velberen.supertesco.widget.NoScrollGridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops: search, lists, detail pages, reviews, favourites and the product grid. */
public class ShopTest extends AppCase {

    /** The login screen asks for the phone state; granted, its prompt is not among the screens started. */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    /** The search lists matching shops (native detail, or the web page of a shop with a site); the specials tab swaps the list. */
    @Test
    public void searchFactories() {
        SearchActivity search = start(SearchActivity.class, intent(SearchActivity.class).putExtra("serch_data", "钢"));
        RecyclerView list = search.findViewById(R.id.rc_sercch);
        waitFor(() -> search.getMUenterserAdapter().getData().size() == 2);
        tap(list, 0);
        FactoryDetailActivity detail = next(search, FactoryDetailActivity.class);
        assertEquals("江南钢铁厂", text(detail, R.id.tv_factory_detail_name));

        ((EditText) search.findViewById(R.id.edt_search_menu)).setText("五金");
        search.findViewById(R.id.tv_menu_search).performClick();
        waitFor(() -> search.getMUenterserAdapter().getData().size() == 1);
        tap(list, 0);
        Intent web = opened(search, WebActivity.class);
        assertEquals(server.site() + "shop/1004.html", web.getStringExtra("url"));

        search.findViewById(R.id.tv_serch_commodity).performClick();
        assertTrue(list.getAdapter() instanceof BuyInfoAdapter);
    }

    /** A page that fails to come is asked for again, and no other, when the list's end is reached once more. */
    @Test
    public void searchRetriesFailedPage() {
        copies("infos", 3, 10);
        SearchActivity search = start(SearchActivity.class, intent(SearchActivity.class).putExtra("serch_data", "特价"));
        RecyclerView list = search.findViewById(R.id.rc_sercch);
        search.findViewById(R.id.tv_serch_commodity).performClick();
        waitFor(() -> search.getMAdapter().getData().size() == 10);
        failNextPage(list, "getsaleinfo.html");
        waitFor(() -> search.getMAdapter().getData().size() == 12);
    }

    /** A guest's factory list of a category: category banner, search, and a shop opening its detail. */
    @Test
    public void browseFactoryList() {
        FactoryStayActivity stay = stay("0", "11");
        waitFor(() -> stay.getMUenterserAdapter().getData().size() == 2 && stay.getMUenterserAdapter().getHeaderLayoutCount() == 1);
        EditText box = stay.findViewById(R.id.tv_factory_stay_search);
        box.setText("宏达");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> stay.getMUenterserAdapter().getData().size() == 1);
        tap(stay.findViewById(R.id.rc_factory_stay), 1);
        assertEquals("宏达钢材网店", text(next(stay, FactoryDetailActivity.class), R.id.tv_factory_detail_name));

        // The 网店 list shows the supplier notices in turn.
        FactoryStayActivity shops = stay("3", "");
        waitFor(() -> shops.getMUenterserAdapter().getData().size() == 1 && shops.getMUenterserAdapter().getHeaderLayoutCount() == 1
                && row(shops.findViewById(R.id.rc_factory_stay), 0).findViewById(R.id.tv_head_placard) != null
                && "网店免费推广，欢迎入驻".equals(text(row(shops.findViewById(R.id.rc_factory_stay), 0), R.id.tv_head_placard)));
        assertEquals("鑫源五金网店", shops.getMUenterserAdapter().getData().get(0).getName());
    }

    /** A factory's detail shows its data and first products, records the visit, and "下单" opens the shop's shopping list. */
    @Test
    public void viewFactoryDetail() {
        member("buyer01");
        login("buyer01");
        FactoryDetailActivity detail = detail(FactoryDetailActivity.class, "1002", 0);
        NoScrollGridView grid = detail.findViewById(R.id.nsg_factory_detail);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_factory_detail_load_more).getVisibility());
        assertEquals("021-60000002", text(detail, R.id.tv_online_QQ));
        assertEquals("1002", server.table("shopHistory").getJSONObject(0).getString("shopID"));

        detail.findViewById(R.id.btn_shopping_cart).performClick();
        Intent order = opened(detail, OrderBillInfoActivity.class);
        assertEquals(3, order.getIntExtra("type", 0));
        assertEquals("1002", order.getStringExtra("ShopId"));
    }

    /** The new detail page lists products and reviews, with "更多" links once there are six of either. */
    @Test
    public void viewNewFactoryDetail() {
        addProducts(3);
        addComments(4);
        NewFactoryDetailActivity page = detail(NewFactoryDetailActivity.class, "1002", 0);
        RecyclerView rc = page.findViewById(R.id.rc_factory_detail);
        waitFor(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() == 18);
        List<Object> items = page.getMList();
        assertEquals("江南钢铁厂", ((Uenterser.ListBean) items.get(0)).getName());

        row(rc, items.indexOf(title(items, "产品展示"))).findViewById(R.id.tv_more).performClick();
        SpecialsActivity products = next(page, SpecialsActivity.class);
        waitFor(() -> products.getMAdapter().getData().size() == 6);

        row(rc, items.indexOf(title(items, "网友评价"))).findViewById(R.id.tv_more).performClick();
        assertEquals("1002", opened(page, CommentActivity.class).getStringExtra("sID"));
    }

    /** Opened with no factory, the page lists every shop's products, with their "更多" link. */
    @Test
    public void newFactoryDetailWithoutFactory() {
        addProducts(3);
        NewFactoryDetailActivity page = start(NewFactoryDetailActivity.class, intent(NewFactoryDetailActivity.class));
        RecyclerView rc = page.findViewById(R.id.rc_factory_detail);
        waitFor(() -> rc.getAdapter() != null);
        finishCalls();
        title(page.getMList(), "产品展示");
    }

    /** A signed-in user reviews a factory; the ratings give the stars and an empty text is refused. */
    @Test
    public void reviewFactory() {
        login("buyer01");
        NewFactoryDetailActivity page = detail(NewFactoryDetailActivity.class, "1002", 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_evaluation).getVisibility());
        page.findViewById(R.id.btn_add).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        EditText text = page.findViewById(R.id.edt_add);
        text.setText("交货准时，服务很好");
        assertEquals("评论可以输入30个字符,剩余21字", text(page, R.id.tv_edit_num));
        page.findViewById(R.id.rb_good).performClick();
        page.findViewById(R.id.rb_Aftermarket_average).performClick();
        page.findViewById(R.id.btn_add).performClick();
        waitFor(() -> text.getText().length() == 0);
        JSONObject review = server.table("comments").getJSONObject(2);
        assertEquals("交货准时，服务很好", review.getString("content"));
        assertEquals("1002", review.getString("shopID"));
        assertEquals("华东建设采购部", review.getString("userName"));
        assertEquals(3, review.getIntValue("starNum"));
    }

    /** A factory's reviews, newest first, with their rating label. */
    @Test
    public void readReviews() {
        CommentActivity comments = start(CommentActivity.class, intent(CommentActivity.class).putExtra("sID", "1002"));
        RecyclerView rc = comments.findViewById(R.id.rc_Comment);
        waitFor(() -> comments.getMCommentAdapter().getData().size() == 2);
        View first = row(rc, 0);
        assertEquals("价格还可以，物流稍慢。", text(first, R.id.tv_description));
        assertEquals("中评", text(first, R.id.tv_product_quality_Evaluation));
        assertEquals("好评", text(row(rc, 1), R.id.tv_product_quality_Evaluation));
    }

    /** A page of reviews that fails to come is asked for again at the list's end. */
    @Test
    public void reviewsRetryFailedPage() {
        addComments(11);
        CommentActivity comments = start(CommentActivity.class, intent(CommentActivity.class).putExtra("sID", "1002"));
        RecyclerView rc = comments.findViewById(R.id.rc_Comment);
        waitFor(() -> comments.getMCommentAdapter().getData().size() == 10);
        failNextPage(rc, "getcomment.html");
        waitFor(() -> comments.getMCommentAdapter().getData().size() == 13);
    }

    /** Favouriting a shop from its detail toggles on the server, and the shop list then reports it collected. */
    @Test
    public void favouriteShop() {
        login("buyer01");
        FactoryStayActivity stay = stay("2", "");
        waitFor(() -> stay.getMUenterserAdapter().getData().size() == 1 && stay.getMUenterserAdapter().getHeaderLayoutCount() == 1);
        tap(stay.findViewById(R.id.rc_factory_stay), 1);
        FactoryDetailActivity detail = next(stay, FactoryDetailActivity.class);
        TextView collect = detail.findViewById(R.id.tv_detail_collect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        assertEquals("收藏", collect.getText().toString());

        collect.performClick();
        waitFor(() -> "已收藏".equals(collect.getText().toString()));
        assertEquals("1003", server.table("shopCollections").getJSONObject(0).getString("shopID"));
        collect.performClick();
        waitFor(() -> "收藏".equals(collect.getText().toString()));
        assertTrue(server.table("shopCollections").isEmpty());

        collect.performClick();
        waitFor(() -> "已收藏".equals(collect.getText().toString()));
        FactoryStayActivity again = stay("2", "");
        waitFor(() -> again.getMUenterserAdapter().getData().size() == 1);
        assertEquals("1", again.getMUenterserAdapter().getData().get(0).getIsCollected());
    }

    /** A shop's showcase from its detail's "load more", and the VIP specials zone of a category whose rows open the shop. */
    @Test
    public void browseProducts() {
        member("buyer01");
        login("buyer01");
        addProducts(4);
        FactoryDetailActivity detail = detail(FactoryDetailActivity.class, "1002", 0);
        NoScrollGridView grid = detail.findViewById(R.id.nsg_factory_detail);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_factory_detail_load_more).getVisibility());
        detail.findViewById(R.id.tv_factory_detail_load_more).performClick();
        SpecialsActivity showcase = next(detail, SpecialsActivity.class);
        waitFor(() -> showcase.getMAdapter().getData().size() == 7);
        row(showcase.findViewById(R.id.rv_specials_list), 0).findViewById(R.id.ic_add_shop).performClick();
        waitFor(() -> showcase.getSupportFragmentManager().findFragmentByTag("EdtDialog") != null);
        EdtDialog dialog = (EdtDialog) showcase.getSupportFragmentManager().findFragmentByTag("EdtDialog");
        assertEquals("江南钢铁厂", dialog.getMItem().getListBean().getName());
        // A product's picture opens the preview of all the pictures, at the tapped one.
        row(showcase.findViewById(R.id.rv_specials_list), 1).findViewById(R.id.iv_log).performClick();
        PreviewUrlActivity preview = next(showcase, PreviewUrlActivity.class);
        assertEquals(1, ((ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)).getCurrentItem());

        // The home page's category entry opens the zone with no shop.
        SpecialsActivity zone = start(SpecialsActivity.class, intent(SpecialsActivity.class).putExtra("ProductTypeID", "13").putExtra("sID", ""));
        RecyclerView rv = zone.findViewById(R.id.rv_specials_list);
        waitFor(() -> zone.getMAdapter().getData().size() == 1);
        assertEquals("热轧板 10mm", zone.getMAdapter().getData().get(0).getProductName());
        tapOn(rv, row(rv, 0).findViewById(R.id.tv_title));
        waitFor(() -> shadowOf(zone).peekNextStartedActivity() != null);
        assertEquals("宏达钢材网店", text(next(zone, FactoryDetailActivity.class), R.id.tv_factory_detail_name));
        // With no shop to put on the cart line, the cart icon opens the shop's page too.
        row(rv, 0).findViewById(R.id.ic_add_shop).performClick();
        waitFor(() -> shadowOf(zone).peekNextStartedActivity() != null);
        opened(zone, FactoryDetailActivity.class);
    }

    /** The gates: guests go to the login screen, your own shop refuses orders, and a lapsed member cannot add to the cart. */
    @Test
    public void loginAndMembershipGates() {
        FactoryDetailActivity guest = detail(FactoryDetailActivity.class, "1003", 2);
        assertEquals(View.GONE, guest.findViewById(R.id.tv_detail_collect).getVisibility());
        guest.findViewById(R.id.btn_shopping_cart).performClick();
        opened(guest, LoginActivity.class);
        assertEquals(View.GONE, detail(NewFactoryDetailActivity.class, "1002", 0).findViewById(R.id.ll_evaluation).getVisibility());

        login("gangtie01");
        FactoryDetailActivity own = detail(FactoryDetailActivity.class, "1002", 0);
        assertEquals(View.GONE, own.findViewById(R.id.ll_menu).getVisibility());
        own.findViewById(R.id.btn_shopping_cart).performClick();
        assertEquals("不支持和自己下单!", ShadowToast.getTextOfLatestToast());

        FactoryDetailActivity other = detail(FactoryDetailActivity.class, "1003", 0);
        NoScrollGridView grid = other.findViewById(R.id.nsg_factory_detail);
        waitFor(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ic_add_shop).performClick();
        waitFor(() -> "您的会员已到期，请续费后再交易".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(other.getSupportFragmentManager().findFragmentByTag("EdtDialog"));
    }

    /** Paging asks for the next page at the end of the list and stops once the rows reach totalCount. */
    @Test
    public void pagingStopsAtTotalCount() {
        addComments(11);
        CommentActivity comments = start(CommentActivity.class, intent(CommentActivity.class).putExtra("sID", "1002"));
        RecyclerView rc = comments.findViewById(R.id.rc_Comment);
        waitFor(() -> comments.getMCommentAdapter().getData().size() == 10);
        row(rc, 9);
        waitFor(() -> comments.getMCommentAdapter().getData().size() == 13);
        row(rc, 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, comments.getPageIndex());
        assertEquals("螺纹钢质量稳定，发货及时。", comments.getMCommentAdapter().getData().get(12).getContent());
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private FactoryStayActivity stay(String modelType, String typeId) {
        return start(FactoryStayActivity.class, intent(FactoryStayActivity.class).putExtra("title_name", "厂家列表")
                .putExtra("modelType", modelType).putExtra("productTypeID", typeId));
    }

    /** Opens a shop's detail screen. */
    private <T extends Activity> T detail(Class<T> cls, String shopId, int type) {
        return start(cls, intent(cls).putExtra("detail", (java.io.Serializable) shop(server, shopId)).putExtra("FactoryDetailActivity_type", type));
    }

    /** A shop as the lists send it. */
    static Uenterser.ListBean shop(StubServer server, String id) {
        return JSON.parseObject(StubServer.user(server.find("users", "userID", id)).toJSONString(), Uenterser.ListBean.class);
    }

    /** Taps a product's cart icon on the detail page and gives back the count dialog it opens. */
    static EdtDialog addIcon(FactoryDetailActivity detail, NoScrollGridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.ic_add_shop).performClick();
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("EdtDialog") != null);
        return (EdtDialog) detail.getSupportFragmentManager().findFragmentByTag("EdtDialog");
    }

    /** Adds n rows to a server table, # in the row being 100, 101... */
    private void add(String table, int n, String row) {
        for (int i = 0; i < n; i++) {
            server.table(table).add(JSON.parseObject(row.replace("#", String.valueOf(100 + i))));
        }
    }

    private void addProducts(int n) {
        add("products", n, "{id: #, productName: '盘螺 #', price: '4000', pic: '', userID: '1002', isVip: 0, productTypeID: 12}");
    }

    private void addComments(int n) {
        add("comments", n, "{id: #, shopID: '1002', userID: '1004', content: '评价#', userName: '鑫源五金网店', addDate: '2026-12-01 10:00:00', productImg: '', starNum: 1}");
    }

    private static FactoryDetailTitle title(List<Object> items, String title) {
        for (Object o : items) {
            if (o instanceof FactoryDetailTitle && title.equals(((FactoryDetailTitle) o).getTitle())) {
                assertEquals(1, ((FactoryDetailTitle) o).getType());
                return (FactoryDetailTitle) o;
            }
        }
        throw new AssertionError("no title " + title);
    }

    /** Taps a list on one of its rows' views (AppCase.tap taps the row's middle). */
    private static void tapOn(RecyclerView rv, View view) {
        android.graphics.Rect r = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        rv.offsetDescendantRectToMyCoords(view, r);
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the activity started last, which must be for the given screen. */
    static Intent opened(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
