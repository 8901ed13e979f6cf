/*
 * Robolectric tests of the buying-request and special-offer screens, run against the test `server`
 * whose tables ("infos", "users", "collections", "pushes", "historys", "shopHistory") the tests
 * seed, change and read back. Each test signs in (or stays logged out), starts an activity, and
 * waits with `waitFor`, `loaded` or `finishCalls` for the server replies. It then checks views,
 * toasts, the intents the screen started and the tables. `started` and `getNextStartedActivity`
 * take intents off the shadow's queue of started activities, so successive checks read successive
 * starts, and `signIn` empties that queue first. Rows are compared by id through `ids`, and paging
 * after a failed call is checked through `failNextPage` and `retried`.
 */
package com.velberen.supertesco;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.huangqiqiang.halbum.ui.PickPhotoActivity;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velberen.supertesco.activities.FileBrowserActivity;
import com.velberen.supertesco.activities.buyin.AddbuyinfoActivity;
import com.velberen.supertesco.activities.buyin.BuyingDetailActivity;
import com.velberen.supertesco.activities.buyin.BuyingInformationActivity;
import com.velberen.supertesco.activities.buyin.MyBuyInfoActivity;
import com.velberen.supertesco.activities.order.OrderBillInfoActivity;
import com.velberen.supertesco.activities.side.MyCollectionActivity;
import com.velberen.supertesco.activities.side.MyFootprintActivity;
import com.velberen.supertesco.activities.special.MySaleInfoActivity;
import com.velberen.supertesco.activities.special.ReleaseSpecialsActivity;
import com.velberen.supertesco.activities.special.SpecialInformationActivity;
import com.velberen.supertesco.activities.special.SpecialInformationDetailActivity;
import com.velberen.supertesco.activities.user.LoginActivity;
import com.velberen.supertesco.activities.user.RechargeVipActivity;
import com.velberen.supertesco.modle.Addbuyinfo;
import com.velberen.supertesco.modle.BuyInfo;
import com.velberen.supertesco.modle.History;
import com.velberen.supertesco.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying requests, specials, favourites and history. */
public class InfoTest extends AppCase {
    /**
     * Buying-form field ids, in the order the form checks them. `checks` relies on this order: the
     * phone id must be second to last. With one head toast plus the six shared toasts there are 7
     * messages for the 7 ids.
     */
    private static final int[] BUY = {R.id.edt_add_buy_info_title, R.id.edt_add_buy_info_specification, R.id.edt_add_buy_info_number,
            R.id.edt_add_buy_info_company_name, R.id.edt_add_buy_info_name, R.id.edt_add_buy_info_phone, R.id.edt_add_buy_info_address};
    /**
     * Special-offer field ids; price comes second. With the heads "请输入标题" and "请输入价格" plus the six
     * shared toasts there are 8 messages for the 8 ids.
     */
    private static final int[] SALE = {R.id.edt_release_specials_title, R.id.edt_release_specials_price, R.id.edt_release_specials_specification,
            R.id.edt_release_specials_number, R.id.edt_release_specials_company_name, R.id.edt_release_specials_name,
            R.id.edt_release_specials_phone, R.id.edt_release_specials_address};

    /** Requests newest first, searched; a member opens one. */
    @Test
    public void browseBuyingRequests() {
        // Membership is set up first so that tapping a row opens the detail at once. Compare
        // `buyingListGates`, where the lapsed buyer01 gets a renewal prompt.
        member("buyer01");
        signIn("buyer01");
        BuyingInformationActivity a = Robolectric.buildActivity(BuyingInformationActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rc_buying_infomatio);
        BaseQuickAdapter<?, ?> rows = loaded(list, 3);
        // The header with the count arrives separately from the rows, so the test waits for it
        // before reading `tv_buying_infomation_num`.
        waitFor(() -> rows.getHeaderLayoutCount() == 1);
        assertEquals("最新信息3条", text(a, R.id.tv_buying_infomation_num));
        // The seeded requests come back as 5, 1, 2, newest first.
        assertEquals(asList(5, 1, 2), ids(rows));
        // The time of this list load is stored in preferences in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(PreferenceUtils.INSTANCE.getReqInfoDate(a).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // With the header at position 0, position 2 is the second data row, which is id 1 as the
        // extra confirms.
        tap(list, 2);
        assertEquals("1", started(a, BuyingDetailActivity.class).getStringExtra("id"));
        search(a, R.id.tv_buying_infomation_search, "热轧");
        // Only request 2 matches "热轧", so the list shrinks to it.
        waitFor(() -> ids(rows).equals(asList(2)));
    }

    /** Logged out a row or 发布 opens login; a lapsed member is asked to renew, and 取消 opens the request anyway. */
    @Test
    public void buyingListGates() {
        // No sign-in here, so the screen runs logged out.
        BuyingInformationActivity a = Robolectric.buildActivity(BuyingInformationActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rc_buying_infomatio);
        waitFor(() -> loaded(list, 3).getHeaderLayoutCount() == 1);
        tap(list, 1);
        started(a, LoginActivity.class);
        a.findViewById(R.id.ll_buying_infomatio).performClick();
        // Logged out, the 发布 button starts login for a result with this request code, instead of
        // opening the form.
        assertEquals(0x12, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // buyer01 signs in without `member`, so it counts as lapsed and tapping a row brings up
        // the renewal dialog.
        signIn("buyer01");
        tap(list, 1);
        AlertDialog renew = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的会员已到期，是否续费?", shadowOf(renew).getMessage().toString());
        renew.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("5", started(a, BuyingDetailActivity.class).getStringExtra("id"));
        tap(list, 1);
        // The positive button of the same prompt leads to the recharge screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(a, RechargeVipActivity.class);
    }

    /** A page that fails to come is asked for again when the list's end is reached once more. */
    @Test
    public void buyingListRetriesFailedPage() {
        // The 3 seeded requests plus 10 copies give 13 rows. The first 10 load, and the remaining
        // 3 come only after the failed page is asked for again.
        copies("infos", 1, 10);
        BuyingInformationActivity a = Robolectric.buildActivity(BuyingInformationActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rc_buying_infomatio);
        BaseQuickAdapter<?, ?> rows = loaded(list, 10);
        failNextPage(list, "getbuyinfo.html");
        waitFor(() -> rows.getData().size() == 13);
    }

    /** The photo and the attachment are kept and served back at the urls the request stores. */
    @Test
    public void postBuyingRequestWithPhotosAndAttachment() throws Exception {
        signIn("buyer01");
        BuyingInformationActivity list = Robolectric.buildActivity(BuyingInformationActivity.class).setup().get();
        list.findViewById(R.id.ll_buying_infomatio).performClick();
        // Starts the form with the intent the list asked for, so the posted result can be handed
        // back to the list as in `pushToChosenFactories`.
        AddbuyinfoActivity add = start(AddbuyinfoActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        byte[] photo = pickPhoto(add, R.id.ng_add_buy_info_photo);

        // The document is written into the external storage root, which is the folder
        // `FileBrowserActivity` lists.
        File doc = new File(Environment.getExternalStorageDirectory(), "spec.doc");
        Files.write(doc.toPath(), "技术要求".getBytes("UTF-8"));
        add.findViewById(R.id.tv_addbuy_update).performClick();
        ShadowActivity.IntentForResult browse = shadowOf(add).getNextStartedActivityForResult();
        FileBrowserActivity files = start(FileBrowserActivity.class, browse.intent);
        RecyclerView rv = files.findViewById(R.id.rc_file_browser);
        // The browser adapter's data holds `File` objects, so the row is found by the index of
        // `doc` and not by position.
        row(rv, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().indexOf(doc)).performClick();
        // Robolectric does not route results between activities, so the browser's result code and
        // intent are handed to the form by hand.
        shadowOf(add).receiveResult(browse.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        assertEquals("spec.doc", text(add, R.id.tv_addbuy_update));

        fill(add, BUY, "求购角钢", "50×5", "30吨", "华东建设采购部", "张伟", "13900000000", "上海市浦东新区");
        add.findViewById(R.id.btn_add_buyinfo).performClick();
        waitFor(add::isFinishing);
        assertEquals("发布成功", toast());
        // The form returns the posted request under "list_bean". Its `infoId` is the server row
        // used below.
        Addbuyinfo back = shadowOf(add).getResultIntent().getParcelableExtra("list_bean");
        JSONObject info = info(Integer.parseInt(back.getInfoId()));
        assertEquals("求购角钢", info.getString("title"));
        // 1001 is buyer01's user id, the same id that appears as `ShopId` for buyer01's request in
        // `viewBuyingRequest`.
        assertEquals("1001", info.getString("publishUserId"));
        // The photo and the attachment are fetched back from their stored urls and compared byte
        // for byte with what was picked.
        assertArrayEquals(photo, get(info.getJSONArray("pics").getString(0)));
        assertTrue(info.getString("fileURL").endsWith("spec.doc"));
        assertArrayEquals(Files.readAllBytes(doc.toPath()), get(info.getString("fileURL")));
    }

    /** With the storage root not there to list, the file list opens empty. */
    @Test
    public void browseMissingStorage() {
        // Asserting the delete makes sure the storage root really is absent when the browser
        // starts. The delete succeeds only if the directory is empty.
        assertTrue(Environment.getExternalStorageDirectory().delete());
        FileBrowserActivity files = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();
        assertEquals(0, files.getMAdapter().getData().size());
    }

    /** An attachment that can't be uploaded is reported, and the form is usable again. */
    @Test
    public void attachmentUploadFails() throws Exception {
        signIn("buyer01");
        AddbuyinfoActivity add = Robolectric.buildActivity(AddbuyinfoActivity.class).setup().get();
        File doc = new File(Environment.getExternalStorageDirectory(), "spec.doc");
        Files.write(doc.toPath(), "技术要求".getBytes("UTF-8"));
        add.findViewById(R.id.tv_addbuy_update).performClick();
        // Skips the file browser and returns its result directly, with the "file_name" and
        // "file_path" extras the form reads.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("file_name", "spec.doc").putExtra("file_path", doc.getPath()));
        fill(add, BUY, "求购角钢", "50×5", "30吨", "华东建设采购部", "张伟", "13900000000", "上海市浦东新区");
        // Adding a call name to `server.down` makes the server fail that call. Here it is the
        // attachment upload.
        server.down.add("docfile.html");
        add.findViewById(R.id.btn_add_buyinfo).performClick();
        // The loading view closing marks the end of the failed send. After that the toast is read
        // and the form must still be open.
        waitFor(() -> !add.getMLoadingView().isShowing());
        assertEquals("文件上传失败,请检查网络", toast());
        assertFalse(add.isFinishing());
    }

    /** Each required field of both forms is checked in turn, the phone for 11 characters. */
    @Test
    public void postFormsCheckTheirFields() {
        signIn("gangtie01");
        // Runs the form checks on the buying form first, then on the specials form.
        checks(Robolectric.buildActivity(AddbuyinfoActivity.class).setup().get(), BUY, "请输入标题");
        checks(Robolectric.buildActivity(ReleaseSpecialsActivity.class).setup().get(), SALE, "请输入标题", "请输入价格");
        // The seeded rows are ids 1 to 5, and none of the attempted sends may have added a sixth.
        assertEquals(5, server.table("infos").size());
    }

    /** The new request is pushed to the factory the poster checks; none checked is refused. */
    @Test
    public void pushToChosenFactories() {
        // Gives user 1002 a push registration id. Only then does that factory appear in the push
        // dialog with its one row.
        server.find("users", "userID", "1002").put("registrationId", "jp1002");
        signIn("buyer01");
        BuyingInformationActivity list = Robolectric.buildActivity(BuyingInformationActivity.class).setup().get();
        list.findViewById(R.id.ll_buying_infomatio).performClick();
        ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
        AddbuyinfoActivity add = start(AddbuyinfoActivity.class, req.intent);
        fill(add, BUY, "求购角钢", "50×5", "30吨", "华东建设采购部", "张伟", "13900000000", "上海市浦东新区");
        add.findViewById(R.id.btn_add_buyinfo).performClick();
        waitFor(add::isFinishing);
        shadowOf(list).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Passes a condition that already holds, so that pending work runs before the
        // "FactoryDialog" fragment is looked up.
        waitFor(() -> true);
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("FactoryDialog");
        RecyclerView rv = dialog.getView().findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("江南钢铁厂", ((TextView) row(rv, 0).findViewById(R.id.tv_title)).getText().toString());
        // Pressing OK with no row checked is refused with a toast and sends nothing.
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择推送平台", toast());
        row(rv, 0).performClick();
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> !dialog.isAdded());
        assertEquals("已推送给1家厂家", toast());
        JSONObject push = server.table("pushes").getJSONObject(0);
        assertEquals("jp1002", push.getString("regId"));
        // The new request takes id 6, after the five seeded rows.
        assertEquals(6, push.getIntValue("infoId"));
    }

    /** In a long list each row shows its own check; checked factories without a push id are refused by the server. */
    @Test
    public void pushDialogRows() {
        signIn("buyer01");
        BuyingInformationActivity list = Robolectric.buildActivity(BuyingInformationActivity.class).setup().get();
        list.findViewById(R.id.ll_buying_infomatio).performClick();
        // A hand-made result with 300 factories, all with empty Android and iOS push ids, replaces
        // a real post.
        Addbuyinfo found = new Addbuyinfo();
        found.setInfoId("1");
        List<Addbuyinfo.ListBean> rows = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            rows.add(new Addbuyinfo.ListBean());
            rows.get(i).setName("厂家" + i);
            rows.get(i).setAndroid_regId("");
            rows.get(i).setIos_regId("");
        }
        found.setList(rows);
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("list_bean", found));
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("FactoryDialog") != null);
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("FactoryDialog");
        RecyclerView rv = dialog.getView().findViewById(R.id.rv);
        for (int i = 0; i < 50; i++) {
            row(rv, i).performClick();
        }
        // Scrolling 6000 px makes the RecyclerView bind holders for later positions, some of them
        // reused from the 50 checked rows.
        rv.scrollBy(0, 6000);
        for (int i = 50; i < 300; i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // Each bound holder from position 50 on must show the `ic_check_ok_m` drawable.
            // Holders not bound at this scroll (null) pass.
            assertTrue(h == null || shadowOf(((ImageView) h.itemView.findViewById(R.id.iv_check_in)).getDrawable()).getCreatedFromResId() == R.mipmap.ic_check_ok_m);
        }
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        // Lets the push request finish so that the toast and the "pushes" table reflect the
        // server's answer.
        finishCalls();
        assertEquals("请选择推送平台", toast());
        // After the refusal the dialog stays open and "pushes" stays empty.
        assertTrue(dialog.isAdded());
        assertTrue(server.table("pushes").isEmpty());
    }

    /** A member sees the full contact, and ordering opens the order with the publisher. */
    @Test
    public void viewBuyingRequest() {
        member("gangtie01");
        signIn("gangtie01");
        BuyingDetailActivity d = detail(BuyingDetailActivity.class, "1", true);
        assertEquals("求购HRB400螺纹钢 Φ16", text(d, R.id.tv_buying_detail_title));
        // As a member, gangtie01 sees request 1's phone in full. Without membership it is masked,
        // as in `detailGates`.
        assertEquals("13800000001", text(d, R.id.tv_buying_detail_Mobile));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_communication).getVisibility());
        d.findViewById(R.id.btn_shopping_cart).performClick();
        Intent order = started(d, OrderBillInfoActivity.class);
        // A request opens the order with `isqiugou` "1"; a special gives "2" in `viewSpecial`.
        // `ShopId` is the publisher, 1001.
        assertEquals(asList("1001", "1", "1"), asList(order.getStringExtra("ShopId"), order.getStringExtra("msgId"), order.getStringExtra("isqiugou")));
    }

    /** Lapsed members (contact, order, attachment), own posts and deleted requests. */
    @Test
    public void detailGates() {
        signIn("gangtie01");
        // Gives request 1 an attachment kept on the test server, so the annex button has something
        // to open.
        server.find("infos", "id", 1).put("fileURL", server.keep("req.doc", new byte[]{7, 7}));
        BuyingDetailActivity d = detail(BuyingDetailActivity.class, "1", true);
        // Lapsed, the middle four digits of the phone are replaced by asterisks.
        assertEquals("138****0001", text(d, R.id.tv_buying_detail_Mobile));
        d.findViewById(R.id.btn_shopping_cart).performClick();
        waitFor(() -> "您的会员已到期，请续费后再交易".equals(toast()));
        // The lapsed order tap gives a toast and starts nothing.
        assertNull(shadowOf(d).getNextStartedActivity());
        d.findViewById(R.id.tv_buying_annex).performClick();
        assertEquals("您的会员已到期,请充值", toast());
        // Special 3 belongs to gangtie01, so ordering is refused as ordering from oneself. Special
        // 4 belongs to another seller, so it gets the `not_vip` message.
        detail(SpecialInformationDetailActivity.class, "3", true).findViewById(R.id.btn_shopping_cart).performClick();
        assertEquals("不支持和自己下单!", toast());
        detail(SpecialInformationDetailActivity.class, "4", true).findViewById(R.id.btn_shopping_cart).performClick();
        assertEquals(d.getString(R.string.not_vip), toast());

        // Becomes a member and signs in again, after which the same annex button starts an
        // `ACTION_VIEW` intent for the file.
        member("gangtie01");
        signIn("gangtie01");
        d.findViewById(R.id.tv_buying_annex).performClick();
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(d).getNextStartedActivity().getAction());

        signIn("buyer01");
        BuyingDetailActivity mine = detail(BuyingDetailActivity.class, "1", true);
        // On buyer01's own request 1 the chat button is hidden and ordering is refused.
        assertEquals(View.GONE, mine.findViewById(R.id.btn_communication).getVisibility());
        mine.findViewById(R.id.btn_shopping_cart).performClick();
        assertEquals("不支持和自己下单!", toast());
        // Removing request 2 from "infos" makes its detail screen close with the "deleted or
        // expired" toast.
        server.table("infos").remove(info(2));
        BuyingDetailActivity gone = start(BuyingDetailActivity.class, new Intent().putExtra("id", "2"));
        waitFor(gone::isFinishing);
        assertEquals("当前信息可能删除或者过期了", toast());
    }

    /** Share and the attachment wait for the request to come; a failed download closes its progress dialog. */
    @Test
    public void detailBeforeLoadAndFailedDownload() {
        member("gangtie01");
        signIn("gangtie01");
        server.down.add("getbuy.html");
        BuyingDetailActivity early = start(BuyingDetailActivity.class, new Intent().putExtra("id", "1"));
        finishCalls();
        early.findViewById(R.id.tv_bar_right).performClick();
        early.findViewById(R.id.tv_buying_annex).performClick();
        server.down.clear();
        // Points the attachment at a file the server does not hold, so the download fails.
        info(1).put("fileURL", server.site() + "files/none.doc");
        BuyingDetailActivity d = detail(BuyingDetailActivity.class, "1", true);
        d.findViewById(R.id.tv_buying_annex).performClick();
        waitFor(() -> "下载失败".equals(toast()));
        // The progress dialog opened for the download must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The star toggles a favourite on a request and on a special. */
    @Test
    public void favouriteRequestOrSpecial() {
        signIn("buyer01");
        TextView star = detail(BuyingDetailActivity.class, "5", true).findViewById(R.id.tv_buying_detail_collect);
        star.performClick();
        waitFor(() -> "已收藏".equals(star.getText().toString()));
        // "collections" already holds a seeded favourite at index 0 (special 3, shown as 已收藏
        // below), so the new one is at index 1.
        assertEquals(5, server.table("collections").getJSONObject(1).getIntValue("infoId"));
        star.performClick();
        waitFor(() -> "收藏".equals(star.getText().toString()));
        TextView saleStar = detail(SpecialInformationDetailActivity.class, "3", true).findViewById(R.id.tv_buying_detail_collect);
        assertEquals("已收藏", saleStar.getText().toString());
        saleStar.performClick();
        waitFor(() -> "收藏".equals(saleStar.getText().toString()));
        // Both stars were toggled off, the new one on request 5 and the seeded one on special 3,
        // so the table ends empty.
        assertTrue(server.table("collections").isEmpty());
    }

    /** The publisher marks a request and a special as dealt. */
    @Test
    public void markOwnAsDealt() {
        signIn("buyer01");
        MyBuyInfoActivity mine = Robolectric.buildActivity(MyBuyInfoActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rc_collection_infomatio);
        loaded(list, 2);
        // This list has no header, so position 0 is the first row, request 1.
        tap(list, 0);
        BuyingDetailActivity d = next(mine, BuyingDetailActivity.class);
        View done = d.findViewById(R.id.btn_success);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        // Once the server accepts the deal, the button is hidden and request 1 has `isTransaction`
        // "1".
        waitFor(() -> done.getVisibility() == View.GONE);
        assertEquals("1", info(1).getString("isTransaction"));

        signIn("gangtie01");
        // `done` is false here, so the mark-as-dealt button is usable on gangtie01's own special
        // 3.
        detail(SpecialInformationDetailActivity.class, "3", false).findViewById(R.id.btn_success).performClick();
        waitFor(() -> "1".equals(info(3).getString("isTransaction")));
    }

    /** Only my requests, searched, one deleted with a long press. */
    @Test
    public void manageMyBuyingRequests() {
        signIn("buyer01");
        MyBuyInfoActivity mine = Robolectric.buildActivity(MyBuyInfoActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rc_collection_infomatio);
        BaseQuickAdapter<?, ?> rows = loaded(list, 2);
        // Only buyer01's requests 1 and 2 are listed, and here in id order.
        assertEquals(asList(1, 2), ids(rows));
        search(mine, R.id.sv_infomation_search, "热轧");
        waitFor(() -> rows.getData().size() == 1);
        // After the search only request 2 is left, so the long-press on row 0 deletes it.
        delete(mine, list);
        waitFor(() -> rows.getData().isEmpty());
        assertEquals("删除成功", toast());
        assertNull(info(2));
    }

    /** A page of my requests that fails to come is asked for again at the list's end. */
    @Test
    public void myRequestsRetryFailedPage() {
        // buyer01's 2 requests plus 10 copies give 12: 10 on the first page and 2 after the failed
        // page is retried.
        copies("infos", 1, 10);
        signIn("buyer01");
        MyBuyInfoActivity mine = Robolectric.buildActivity(MyBuyInfoActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rc_collection_infomatio);
        BaseQuickAdapter<?, ?> rows = loaded(list, 10);
        failNextPage(list, "getmybuyinfo.html");
        waitFor(() -> rows.getData().size() == 12);
    }

    /** Specials newest first; a row opens its special; posting needs login. */
    @Test
    public void browseSpecials() {
        // Logged out, so the 发布 button opens login.
        SpecialInformationActivity a = Robolectric.buildActivity(SpecialInformationActivity.class).setup().get();
        a.findViewById(R.id.ll_special_infomatio).performClick();
        started(a, LoginActivity.class);
        RecyclerView list = a.findViewById(R.id.rc_special_infomatio);
        BaseQuickAdapter<?, ?> rows = loaded(list, 2);
        waitFor(() -> rows.getHeaderLayoutCount() == 1);
        assertEquals("最新信息2条", text(a, R.id.tv_special_infomation_num));
        assertEquals(asList(3, 4), ids(rows));
        // Position 0 is the header, so position 2 is the second special, id 4.
        tap(list, 2);
        assertEquals("4", started(a, SpecialInformationDetailActivity.class).getStringExtra("id"));
    }

    /** A page of specials that fails to come is asked for again, and no other. */
    @Test
    public void specialsRetryFailedPage() {
        // The 2 seeded specials plus 10 copies make the 12 rows `retried` expects.
        copies("infos", 3, 10);
        SpecialInformationActivity a = Robolectric.buildActivity(SpecialInformationActivity.class).setup().get();
        retried(a.findViewById(R.id.rc_special_infomatio), "getsaleinfo.html");
    }

    /** A seller posts a special with a photo. */
    @Test
    public void postSpecial() throws Exception {
        signIn("gangtie01");
        SpecialInformationActivity a = Robolectric.buildActivity(SpecialInformationActivity.class).setup().get();
        a.findViewById(R.id.ll_special_infomatio).performClick();
        ReleaseSpecialsActivity r = next(a, ReleaseSpecialsActivity.class);
        byte[] photo = pickPhoto(r, R.id.ng_release_specials_photo);
        fill(r, SALE, "盘螺特价", "3700", "Φ8", "100吨", "江南钢铁厂", "李强", "13800000002", "无锡");
        r.findViewById(R.id.btn_add_buyinfo).performClick();
        waitFor(r::isFinishing);
        assertEquals("发布成功", toast());
        JSONObject info = info(6);
        // The posted row is kind "sale", keeps the price as entered, and belongs to gangtie01,
        // user 1002.
        assertEquals(asList("sale", "3700", "1002"), asList(info.getString("kind"), info.getString("price"), info.getString("publishUserId")));
        assertArrayEquals(photo, get(info.getJSONArray("pics").getString(0)));
    }

    /** A member orders from another seller's special. */
    @Test
    public void viewSpecial() {
        member("buyer01");
        signIn("buyer01");
        SpecialInformationDetailActivity s = detail(SpecialInformationDetailActivity.class, "4", true);
        assertEquals("热轧板清仓特价", text(s, R.id.tv_buying_detail_title));
        assertEquals("13800000003", text(s, R.id.tv_buying_detail_Mobile));
        s.findViewById(R.id.iv_shopping_cart).performClick();
        Intent order = started(s, OrderBillInfoActivity.class);
        assertEquals(asList("1003", "4", "2"), asList(order.getStringExtra("ShopId"), order.getStringExtra("msgId"), order.getStringExtra("isqiugou")));
    }

    /** Before a special's detail has come (here its call fails), share and chat do nothing. */
    @Test
    public void specialNotLoadedYet() {
        signIn("buyer01");
        server.down.add("getsale.html");
        SpecialInformationDetailActivity s = start(SpecialInformationDetailActivity.class, new Intent().putExtra("id", "4"));
        finishCalls();
        // Neither share nor chat may start anything while the special's detail is missing.
        s.getBarRightText().performClick();
        s.findViewById(R.id.btn_communication).performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    /** My specials, searched by keyword (not also sent as the shop id), opened undealt, deleted. */
    @Test
    public void manageMySpecials() {
        signIn("gangtie01");
        MySaleInfoActivity mine = Robolectric.buildActivity(MySaleInfoActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rc_collection_infomatio);
        BaseQuickAdapter<?, ?> rows = loaded(list, 1);
        search(mine, R.id.sv_infomation_search, "热轧");
        waitFor(() -> rows.getData().isEmpty());
        search(mine, R.id.sv_infomation_search, "线材");
        assertEquals(asList(3), ids(loaded(list, 1)));
        tap(list, 0);
        // Opened from the seller's own list, the detail gets `detai_is_done` false, which is what
        // allows the dealt button.
        assertFalse(started(mine, SpecialInformationDetailActivity.class).getBooleanExtra("detai_is_done", true));
        delete(mine, list);
        waitFor(() -> rows.getData().isEmpty());
        assertEquals("删除成功", toast());
        assertNull(info(3));
    }

    /** A page of my specials that fails to come is asked for again. */
    @Test
    public void mySpecialsRetryFailedPage() {
        // gangtie01 has 1 special; 11 copies bring it to 12.
        copies("infos", 3, 11);
        signIn("gangtie01");
        MySaleInfoActivity mine = Robolectric.buildActivity(MySaleInfoActivity.class).setup().get();
        retried(mine.findViewById(R.id.rc_collection_infomatio), "getmysaleinfo.html");
    }

    /** My favourites by tab; an item opens its detail; 发布 opens the tab's form. */
    @Test
    public void myFavourites() {
        signIn("buyer01");
        // `Collection_type` 2 opens on the specials tab, where buyer01's one favourite is special
        // 3.
        MyCollectionActivity c = Robolectric.buildActivity(MyCollectionActivity.class, new Intent().putExtra("Collection_type", 2)).setup().get();
        RecyclerView list = c.findViewById(R.id.rc_collection_infomatio);
        BaseQuickAdapter<?, ?> rows = loaded(list, 1);
        assertEquals(asList(3), ids(rows));
        tap(list, 0);
        assertEquals("3", started(c, SpecialInformationDetailActivity.class).getStringExtra("id"));
        c.findViewById(R.id.ll_collection_infomatio).performClick();
        started(c, ReleaseSpecialsActivity.class);
        ((TabLayout) c.findViewById(R.id.tb_my_collection_menu)).getTabAt(0).select();
        // Tab 0 is buying requests, and buyer01 has no favourite requests, so the list empties.
        waitFor(() -> rows.getData().isEmpty());
        c.findViewById(R.id.ll_collection_infomatio).performClick();
        started(c, AddbuyinfoActivity.class);
    }

    /** What I viewed is in my history by kind, newest first, and reopens; the list marks it 已读. */
    @Test
    public void myBrowsingHistory() {
        signIn("buyer01");
        // Viewing requests 5 and 2 and special 4 writes three history entries, in that order.
        detail(BuyingDetailActivity.class, "5", true);
        detail(BuyingDetailActivity.class, "2", true);
        detail(SpecialInformationDetailActivity.class, "4", true);
        MyFootprintActivity f = Robolectric.buildActivity(MyFootprintActivity.class).setup().get();
        RecyclerView list = f.findViewById(R.id.rc_my_footprint);
        BaseQuickAdapter<?, ?> rows = loaded(list, 2);
        // Newest first: request 2 was viewed after 5.
        assertEquals(asList(2, 5), ids(rows));
        row(list, 1).performClick();
        assertEquals("5", started(f, BuyingDetailActivity.class).getStringExtra("id"));
        ((TabLayout) f.findViewById(R.id.tb_my_footprint_menu)).getTabAt(1).select();
        waitFor(() -> ids(rows).equals(asList(4)));

        BuyingInformationActivity a = Robolectric.buildActivity(BuyingInformationActivity.class).setup().get();
        List<?> buy = loaded(a.findViewById(R.id.rc_buying_infomatio), 3).getData();
        // Row 0 is request 5, which was viewed, and row 1 is request 1, which was not.
        assertEquals("已读", ((BuyInfo.ListBean) buy.get(0)).getIsread());
        assertEquals("未读", ((BuyInfo.ListBean) buy.get(1)).getIsread());
    }

    /** A page of history that fails to come is asked for again, on the buying tab and on a shop tab. */
    @Test
    public void historyRetriesFailedPage() {
        // Twelve rows in each history table: a first page of 10 and 2 left for the retry.
        for (int i = 0; i < 12; i++) {
            server.table("historys").add(JSONObject.parseObject("{\"userID\": \"1001\", \"infoId\": 1}"));
            server.table("shopHistory").add(JSONObject.parseObject("{\"userID\": \"1001\", \"shopID\": \"1003\"}"));
        }
        signIn("buyer01");
        MyFootprintActivity f = Robolectric.buildActivity(MyFootprintActivity.class).setup().get();
        RecyclerView list = f.findViewById(R.id.rc_my_footprint);
        retried(list, "historys.html");
        ((TabLayout) f.findViewById(R.id.tb_my_footprint_menu)).getTabAt(3).select();
        retried(list, "shophistorys.html");
    }

    /** Signs in and forgets what the login screen started (its permission prompt). */
    private static void signIn(String userName) {
        login(userName);
        // The login screen starts a permission screen. Clearing the application's queue keeps that
        // start from being read by a later `started`.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private JSONObject info(int id) {
        return server.find("infos", "id", id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent the activity started last (waiting for it), which must be for the class. */
    private static Intent started(Activity a, Class<?> cls) {
        // Both calls consume from the same queue: the wait only peeks, then
        // `getNextStartedActivity` takes the intent off, so the next call sees the following
        // start.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits for the list's adapter to hold n rows, then for the screen's other calls (a second load) to be back. */
    private BaseQuickAdapter<?, ?> loaded(RecyclerView list, int n) {
        // Checks both that the adapter exists and that its size is exactly n. A count above n
        // keeps waiting rather than passing.
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == n);
        // Lets any other pending call, such as the header count, finish before the caller asserts.
        finishCalls();
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** With 10 of the list's 12 rows shown, the next page fails; at the list's end again the 2 left come. */
    private void retried(RecyclerView list, String call) {
        // Relies on a page size of 10 and 12 rows in total. With other counts the two loads never
        // match.
        loaded(list, 10);
        failNextPage(list, call);
        loaded(list, 12);
    }

    private static List<Integer> ids(BaseQuickAdapter<?, ?> rows) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : rows.getData()) {
            // Only history rows are read with `getID`. Every other row is cast to
            // `BuyInfo.ListBean`, so a list of another row type throws `ClassCastException`.
            ids.add(o instanceof History.ListBean ? ((History.ListBean) o).getID() : ((BuyInfo.ListBean) o).getId());
        }
        return ids;
    }

    private static void search(Activity a, int id, String keyword) {
        TextView box = a.findViewById(id);
        box.setText(keyword);
        // Calls the editor action with `IME_ACTION_SEARCH`, as pressing the keyboard's search key
        // would, so the screen's search listener runs with the keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Long-presses the first row and confirms the delete dialog. */
    private static void delete(AppCompatActivity a, RecyclerView list) {
        row(list, 0).performLongClick();
        // Passes a condition that holds at once, so the "DeleteDialog" fragment is added before it
        // is looked up.
        waitFor(() -> true);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DeleteDialog")).getView().findViewById(R.id.tv_define).performClick();
    }

    private static <T extends Activity> T detail(Class<T> cls, String id, boolean done) {
        // `detai_is_done` is passed through as given. Several tests use false to reach the owner's
        // dealt button.
        T d = start(cls, new Intent().putExtra("id", id).putExtra("detai_is_done", done));
        // A non-empty title is taken as the sign that the detail has arrived from the server.
        waitFor(() -> !text(d, R.id.tv_buying_detail_title).isEmpty());
        return d;
    }

    private static void fill(Activity form, int[] ids, String... values) {
        // One value per id, matched by position. Fewer values than ids throws
        // `ArrayIndexOutOfBoundsException`.
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** Sends the form before each required field is filled: each gives its toast; the phone needs 11 characters. */
    private static void checks(Activity form, int[] ids, String... heads) {
        List<String> toasts = new ArrayList<>(asList(heads));
        // The six messages shared by both forms, in field order after the form's own heads.
        toasts.addAll(asList("请输入规格", "请输入数量", "请输入公司名称", "请输入联系人", "联系电话不能为空", "请输入地址信息"));
        View send = form.findViewById(R.id.btn_add_buyinfo);
        for (int i = 0; i < ids.length; i++) {
            // Each send happens before field i is filled, so it must show the toast for field i.
            // For example, at i = 0 nothing is filled and the toast is "请输入标题".
            send.performClick();
            assertEquals(toasts.get(i), toast());
            TextView field = form.findViewById(ids[i]);
            // Every field gets "x" except the phone, which is second to last (i = 5 of 7 for BUY).
            // It first gets 7 digits to trigger the length toast, then 11 digits.
            field.setText(i == ids.length - 2 ? "1380000" : "x");
            if (i == ids.length - 2) {
                send.performClick();
                assertEquals("联系电话必须是11位的", toast());
                field.setText("13800000009");
            }
        }
    }

    /** Puts an image under Pictures and picks it through the form's add-photo slot. */
    private static byte[] pickPhoto(Activity form, int gridId) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures folder, which may not exist in the test file system, before writing
        // the image.
        dir.mkdirs();
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(new File(dir, "steel.png").toPath(), photo);
        GridView grid = form.findViewById(gridId);
        // A `GridView` creates its child views only during layout, so it is measured and laid out
        // before `getChildAt(0)` is used.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // The first cell holds the add-photo button, which opens `PickPhotoActivity` from the
        // album library.
        grid.getChildAt(0).findViewById(R.id.iv_add_pic).performClick();
        PickPhotoActivity pick = next(form, PickPhotoActivity.class);
        ((ListView) pick.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        pick.findViewById(android.R.id.button1).performClick();
        // After one pick the grid adapter must hold 2 cells.
        assertEquals(2, grid.getAdapter().getCount());
        return photo;
    }

    private static byte[] get(String url) throws Exception {
        // Reads the whole body at the given url, so the stored file can be compared with what was
        // uploaded.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
