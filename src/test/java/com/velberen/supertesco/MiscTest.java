/*
 * Covers the profile screen, its field and category editors, the company wheel, the avatar upload,
 * chat with shops including shopping-list cards, push notifications and the WeChat callback. Tests
 * chain screens by hand: click() captures the intent a view started, start() or next() builds the
 * target, and answer() feeds the target's result back. Each hop therefore matches what the
 * framework would deliver. The static helpers below are also used by MiscPagesTest. opened waits
 * for a given screen while dropping others, screen resolves implicit intents through the manifest,
 * and shown flattens all visible texts into one string so chat bubbles and list rows can be
 * checked with contains.
 */
package com.velberen.supertesco;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velberen.supertesco.activities.WebActivity;
import com.velberen.supertesco.activities.WebActivity1;
import com.velberen.supertesco.activities.order.OrderBillInfoActivity;
import com.velberen.supertesco.activities.rongyun.ConversationActivity;
import com.velberen.supertesco.activities.rongyun.ConversationListActivity;
import com.velberen.supertesco.activities.side.EditTextActivity;
import com.velberen.supertesco.activities.user.BaseUserInfoActivity;
import com.velberen.supertesco.activities.user.ProductTypeActivity;
import com.velberen.supertesco.activities.user.ProductTypeDetailActivity;
import com.velberen.supertesco.plugin.MyCustomizeMessage;
import com.velberen.supertesco.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import cn.huangqiqiang.halbum.ui.PickPhotoActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile and the chat. */
public class MiscTest extends AppCase {

    /** A field and the business categories are edited on their own screens, then saved to the server. */
    @Test
    public void editMyProfile() {
        login("gangtie01");
        BaseUserInfoActivity info = Robolectric.buildActivity(BaseUserInfoActivity.class).setup().get();
        // The saved categories are shown as their names joined with commas, in stored order.
        assertEquals("螺纹钢,线材", text(info, R.id.tv_productType));
        Intent askName = click(info, R.id.ll_base_user_info_name);
        EditTextActivity edit = start(EditTextActivity.class, askName);
        assertEquals("江南钢铁厂", text(edit, R.id.edt_content));
        ((EditText) edit.findViewById(R.id.edt_content)).setText(" 江南钢铁集团 ");
        edit.getBarRightText().performClick();
        // The editor must already be finishing with its result set before that result is passed
        // back.
        answer(info, askName, edit);

        Intent askTypes = click(info, R.id.tv_productType);
        ProductTypeActivity types = start(ProductTypeActivity.class, askTypes);
        ProductTypeDetailActivity steel = steel(types);
        RecyclerView seconds = steel.findViewById(R.id.rc_product_detail_type);
        int selected = ContextCompat.getColor(steel, R.color.color_0498ff);
        // The two categories the user already has, rows 0 and 1, start highlighted.
        assertEquals(selected, ((ColorDrawable) row(seconds, 0).getBackground()).getColor());
        assertEquals(selected, ((ColorDrawable) row(seconds, 1).getBackground()).getColor());
        // Row 1 is deselected and row 2 selected, leaving ids 11 and 13, which the server later
        // stores as "11,13".
        row(seconds, 1).performClick();
        row(seconds, 2).performClick();
        types.getBarRightText().performClick();
        answer(info, askTypes, types);
        assertEquals("江南钢铁集团", text(info, R.id.tv_base_user_info_name));
        assertEquals("螺纹钢,板材", text(info, R.id.tv_productType));

        info.findViewById(R.id.tv_company).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wheel) != null);
        Dialog companies = ShadowDialog.getLatestDialog();
        View wheel = companies.findViewById(R.id.dialog_wheel);
        // Each triple is action, y and event time in ms: a press at y 300, a move up to y 150 a
        // second later, then a release there, all at x 50.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300, 0}, {MotionEvent.ACTION_MOVE, 150, 1000}, {MotionEvent.ACTION_UP, 150, 2000}}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, e[2], e[0], 50, e[1], 0));
        }
        // Advances the main looper by a second so the wheel's scrolling and settling work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Draws the dialog once into a bitmap so any work the wheel does while drawing runs before
        // the company text is read.
        companies.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 2000, Bitmap.Config.ARGB_8888)));
        assertEquals("江苏超级特购供应链有限公司", text(info, R.id.tv_company));
        info.getBarRightText().performClick();
        // The save sends every field edited above, so the server row checked next holds all of
        // them.
        waitFor(() -> ShadowToast.showedToast("保存成功"));
        JSONObject me = server.find("users", "userID", "1002");
        assertEquals("江南钢铁集团", me.getString("name"));
        assertEquals("11,13", me.getString("productTypes"));
        assertEquals("螺纹钢,板材", me.getString("productTypeNames"));
        // The parent category name is derived from the chosen children, both of which sit under
        // 钢材.
        assertEquals("钢材", me.getString("productParentTypeNames"));
    }

    /** When the profile is saved but its reload fails, the spinner goes away. */
    @Test
    public void profileReloadFails() {
        login("gangtie01");
        BaseUserInfoActivity info = Robolectric.buildActivity(BaseUserInfoActivity.class).setup().get();
        // Only the profile reload after the save is made to fail; the save itself still succeeds.
        server.down.add("getuserinfo.html");
        info.getBarRightText().performClick();
        waitFor(() -> ShadowToast.showedToast("保存成功"));
        // Lets the failed reload's callback run before the spinner is checked.
        finishCalls();
        assertFalse(info.getMLoadingView().isShowing());
    }

    /** The company wheel is rebuilt when the screen turns while it is up. */
    @Test
    public void companyWheelSurvivesRotation() {
        login("gangtie01");
        ActivityController<BaseUserInfoActivity> info = Robolectric.buildActivity(BaseUserInfoActivity.class).setup();
        info.get().findViewById(R.id.tv_company).performClick();
        // The wheel is a fragment under a fixed tag, and it exists only once the click's
        // asynchronous load finishes.
        waitFor(() -> info.get().getFragmentManager().findFragmentByTag("123") != null);
        info.recreate();
        // A fragment under the same tag after recreate() means the wheel was restored rather than
        // lost.
        assertNotNull(info.get().getFragmentManager().findFragmentByTag("123"));
    }

    /** The avatar is picked from the album, uploaded as base64 and kept by the server. */
    @Test
    public void changeMyAvatar() throws Exception {
        // The album lists public pictures, so the file is written there before the picker opens.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2};
        Files.write(new File(pictures, "head.png").toPath(), png);
        login("buyer01");
        BaseUserInfoActivity info = Robolectric.buildActivity(BaseUserInfoActivity.class).setup().get();
        info.findViewById(R.id.iv_base_info_head).performClick();
        PickPhotoActivity album = next(info, PickPhotoActivity.class);
        ((ListView) album.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        album.findViewById(android.R.id.button1).performClick();
        JSONObject me = server.find("users", "userID", "1001");
        // Waits until the server row and the cached login agree on the new URL, so both the upload
        // and the local refresh are checked.
        waitFor(() -> !me.getString("avatar").isEmpty()
                && me.getString("avatar").equals(SApplication.getInstance().getUserLogIn().getList().get(0).getAvatar()));
        String url = me.getString("avatar");
        assertTrue(url.startsWith(server.site() + "files/") && url.endsWith(".png"));
        // The server keeps uploads under their file name, the URL's last path segment, and must
        // hold the exact bytes written above.
        assertArrayEquals(png, server.db.getJSONObject("files").getBytes(url.substring(url.lastIndexOf('/') + 1)));
    }

    /** A user with no category can pick one; taking away every category is refused. */
    @Test
    public void profileNeedsOneCategory() {
        login("buyer01");
        ProductTypeActivity types = Robolectric.buildActivity(ProductTypeActivity.class).setup().get();
        ProductTypeDetailActivity steel = steel(types);
        RecyclerView seconds = steel.findViewById(R.id.rc_product_detail_type);
        // The first click selects row 0 and the second clears it, leaving no category at all.
        row(seconds, 0).performClick();
        row(seconds, 0).performClick();
        types.getBarRightText().performClick();
        assertEquals("至少选择一个分类", ShadowToast.getTextOfLatestToast());
        // The picker stays open after the refusal so the user can choose again.
        assertFalse(types.isFinishing());
    }

    /** From a web shop the buyer opens a chat with the shop, sends a line, and finds the conversation listed, as the shop does. */
    @Test
    public void chatWithASeller() {
        login("buyer01");
        chat();
        WebActivity shop = start(WebActivity.class, new Intent().putExtra(WebActivity.Companion.getURL(), server.site() + "1003.html")
                .putExtra(WebActivity.Companion.getSHOP_ID(), "1003"));
        shop.findViewById(R.id.btn_communication).performClick();
        // The chat screen still opens; the expiry toast only warns.
        Intent open = opened(ConversationActivity.class);
        assertTrue(ShadowToast.showedToast("您的会员已到期，请续费后再交易"));
        ConversationActivity chat = start(ConversationActivity.class, open);
        assertEquals("宏达钢材网店", chat.getToolBarTitle().getText().toString());
        // An empty prefix matches the first EditText, which is the chat input box.
        find(chat.getWindow().getDecorView(), EditText.class, "").setText("螺纹钢有现货吗");
        find(chat.getWindow().getDecorView(), Button.class, "发送").performClick();
        // shown() joins texts without separators, so the sender's name directly followed by the
        // message proves the bubble carries both.
        waitFor(() -> shown(chat).contains("华东建设采购部螺纹钢有现货吗"));

        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        waitFor(() -> shown(list).contains("宏达钢材网店螺纹钢有现货吗"));
        // The shop signs in on the same device, so its conversation list must show the buyer's
        // name and message.
        login("wangdian01");
        chat();
        ConversationListActivity shops = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        waitFor(() -> shown(shops).contains("华东建设采购部螺纹钢有现货吗"));
    }

    /** A shop's page, another's or one's own, keeps plain-http scripts and frames out of a secure page. */
    @Test
    public void shopPagesRefuseMixedContent() {
        login("buyer01");
        WebActivity shop = start(WebActivity.class, new Intent().putExtra(WebActivity.Companion.getURL(), server.site() + "1003.html"));
        WebActivity1 mine = start(WebActivity1.class, new Intent().putExtra(WebActivity1.Companion.getURL(), server.site() + "1001.html"));
        for (Activity page : new Activity[]{shop, mine}) {
            // Checked on both web activities, for another's shop and for one's own.
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.wb_webView)).getSettings().getMixedContentMode());
        }
    }

    /** A member starts a shopping list from the chat, and a shopping-list card opens its order; an unreadable card shows a label. */
    @Test
    public void shoppingListFromChat() {
        member("buyer01");
        login("buyer01");
        chat();
        ConversationActivity chat = start(ConversationActivity.class, conversation("1002"));
        // Only a member's click shows the confirm dialog; shoppingListNeedsMembership covers the
        // other case.
        find(chat.getWindow().getDecorView(), Button.class, "购物清单").performClick();
        // The dialog is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_define).performClick();
        Intent list = opened(OrderBillInfoActivity.class);
        // Type 5 starts a new shopping list; userType 1 and the chat partner's id as shop id go
        // with it.
        assertEquals(5, list.getIntExtra("type", 0));
        assertEquals("1", list.getStringExtra("userType"));
        assertEquals("1002", list.getStringExtra(Constants.INSTANCE.getKEY_SHOP_ID()));

        String card = "{\"btnname\":\"查看/编辑\",\"title\":\"购物清单\",\"remark\":\"螺纹钢 Φ12 10吨\",\"orderid\":\"88\"}";
        // The card's JSON carries the button text, title, remark and order id that the card shows
        // and opens.
        send("1002", new MyCustomizeMessage(card.getBytes(StandardCharsets.UTF_8)));
        waitFor(() -> shown(chat).contains("购物清单螺纹钢 Φ12 10吨"));
        chat.findViewById(R.id.tv_edt).performClick();
        Intent order = opened(OrderBillInfoActivity.class);
        // Type 4 reopens the existing order named by the card's orderid.
        assertEquals(4, order.getIntExtra("type", 0));
        assertEquals("88", order.getStringExtra(Constants.INSTANCE.getKEY_ORDER_ID()));
        assertEquals("1002", order.getStringExtra(Constants.INSTANCE.getKEY_SHOP_ID()));
        // A card whose payload can't be read shows the plain label.
        send("1002", new MyCustomizeMessage(new byte[0]));
        waitFor(() -> shown(chat).contains("自定义消息"));
    }

    /** The shopping-list button is for members only. */
    @Test
    public void shoppingListNeedsMembership() {
        login("buyer01");
        ConversationActivity chat = start(ConversationActivity.class, conversation("1002"));
        find(chat.getWindow().getDecorView(), Button.class, "购物清单").performClick();
        assertEquals("您不是会员请续费后，才能交易", ShadowToast.getTextOfLatestToast());
        // Drains every started intent so none can hide later in the queue, and checks that none of
        // them is the order screen.
        for (Intent i; (i = shadowOf(chat).getNextStartedActivity()) != null; ) {
            assertNotEquals(OrderBillInfoActivity.class.getName(), screen(i));
        }
    }

    private static Intent conversation(String target) {
        // Target and title are both the id. The intent has no component, so screen() resolves it
        // through the manifest.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.velberen.supertesco/conversation/private?targetId=" + target + "&title=" + target));
    }

    private static void send(String target, io.rong.imlib.model.MessageContent content) {
        // Sent as a private message through the chat SDK. The empty callback leaves every outcome
        // to be checked through what the screen shows.
        RongIM.getInstance().sendMessage(Message.obtain(target, Conversation.ConversationType.PRIVATE, content), null, null,
                new IRongCallback.ISendMessageCallback() {
                    public void onAttached(Message message) {
                    }

                    public void onSuccess(Message message) {
                    }

                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /** Opens the first-level category 钢材 and waits for its second level. */
    private static ProductTypeDetailActivity steel(ProductTypeActivity types) {
        RecyclerView firsts = types.findViewById(R.id.rc_product_type);
        // Two first-level categories, and three second-level ones under 钢材, are what the fake
        // server holds; both waits cover the asynchronous loading.
        waitFor(() -> firsts.getAdapter().getItemCount() == 2);
        row(firsts, 0).performClick();
        ProductTypeDetailActivity steel = next(types, ProductTypeDetailActivity.class);
        RecyclerView seconds = steel.findViewById(R.id.rc_product_detail_type);
        waitFor(() -> seconds.getAdapter().getItemCount() == 3);
        return steel;
    }

    /** Waits until a screen of the class is started (passing over others, such as the login's permission request). */
    static Intent opened(Class<? extends Activity> cls) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = {null};
        waitFor(() -> {
            // Intents for other screens are taken from the queue and dropped. The loop stops on
            // the first match or when the queue is empty, and waitFor then polls again.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = cls.getName().equals(screen(i)) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The activity the intent opens, resolved through the manifest when it names none. */
    static String screen(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // An explicit component wins; an implicit intent that resolves to nothing gives "".
        return intent.getComponent() != null ? intent.getComponent().getClassName() : info == null ? "" : info.activityInfo.name;
    }

    /** Clicks the view and gives back the intent of the screen it opened. */
    static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Returns null if the click started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Hands the result the opened screen set back to the screen that asked for it. */
    static void answer(Activity screen, Intent asked, Activity done) {
        assertTrue(done.isFinishing());
        // Passes the finished screen's result code and data exactly as it set them.
        shadowOf(screen).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** All the texts the screen shows, in order, after laying it out. */
    static String shown(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Laying out at a fixed size binds list rows so their texts exist and isShown() can pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Edit boxes are skipped so typed, unsent text never counts as shown; hidden views are
        // skipped too.
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown()) {
            out.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so texts appear in layout order, e.g. a bubble's sender
            // name before its message.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first view of the class whose text starts with the given one. */
    @SuppressWarnings("unchecked")
    static <T extends TextView> T find(View view, Class<T> cls, String text) {
        // Pre-order search: a matching parent wins over its children, and an empty prefix matches
        // any view of the class.
        if (cls.isInstance(view) && ((TextView) view).getText().toString().startsWith(text)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches, and callers that click the result then fail.
        return null;
    }

    /** N4: an arriving push plays the order sound and leaves the notification to the push SDK's default. */
    @Test
    public void arrivingPushNotifies() {
        // Setting the package restricts the broadcast to this app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_ARRIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("targetId", "1002").putExtra("pushTitle", "江南钢铁厂").putExtra("pushContent", "您有新的购物清单"));
        // Broadcasts are delivered on the main looper, so it must idle before notifications are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for one arriving push.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /** N7: WeChat's reply to a payment is logged with its code, and the callback screen closes. */
    @Test
    public void wechatReplyClosesItsScreen() {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // The check is that the log line repeats this same code.
        resp.errCode = -2;
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
        // The first log under the tag must be the payment result with the same code.
        assertEquals("onPayFinish,errCode=-2", ShadowLog.getLogsForTag("WXEntryActivity").get(0).msg);
    }
}
