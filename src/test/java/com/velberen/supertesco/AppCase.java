package com.velberen.supertesco;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velberen.stubserver.StubServer;
import com.velberen.supertesco.activities.user.LoginActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendadex.hokhttp.net.HOkHttp;
import com.fendadex.hokhttp.net.core.ResponseBean;
import com.velberen.supertesco.modle.GetRongyunToken;
import com.velberen.supertesco.modle.UserLogIn;
import com.velberen.supertesco.net.HttpConstants;
import com.velberen.supertesco.net.HttpManager;
import com.velberen.supertesco.net.NetCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Tests run the app against the replacement server of stubs/server, set back to data.json each time. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.get();
        server.reset();
        HttpConstants.BASE_ADDRESS = server.base();
        System.setProperty("rong.server", server.site() + "rong/");
        // FileProvider keeps the storage folders of the first test that used it; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** A reply still on its way would otherwise reach the next test's screens. */
    @After
    public void finishCalls() {
        waitFor(() -> HOkHttp.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the check holds: replies come back from OkHttp's threads. */
    public static void waitFor(BooleanSupplier check) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in through the login screen, as the app does, with the password of data.json. */
    public static void login(String userName) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_userName)).setText(userName);
        ((EditText) login.findViewById(R.id.edt_login_passWord)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // The login screen's permission request would otherwise count as the next started screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Connects the chat as the signed-in user, as MainActivity does: a token from getRongyunToken, then RongIM.connect. */
    public static void chat() {
        UserLogIn.ListBean me = SApplication.getInstance().getUserLogIn().getList().get(0);
        String[] token = {null};
        HttpManager.getRongyunToken(me.getUserID(), me.getName(), me.getAvatar(), new NetCallback() {
            @Override
            public void onSuccess(String url, String body, ResponseBean bean) {
                token[0] = JSON.parseObject(body, GetRongyunToken.class).getList().getToken();
            }
        });
        waitFor(() -> token[0] != null);
        boolean[] connected = {false};
        RongIM.connect(token[0], new RongIMClient.ConnectCallback() {
            public void onSuccess(String userId) {
                connected[0] = true;
            }

            public void onError(RongIMClient.ErrorCode code) {
            }

            public void onTokenIncorrect() {
            }
        });
        waitFor(() -> connected[0]);
    }

    /** Makes the user a paying member: only tests do this, the server grants no membership unpaid. */
    public void member(String userName) {
        server.find("users", "userName", userName).put("signDate", "2099-01-01 00:00:00");
    }

    /** Lays the list out around the adapter position and gives back its row. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    /** Binds the list's last row again, as scrolling back to its end does: there the adapter asks for its next page. */
    private static void toEnd(RecyclerView rv) {
        rv.getAdapter().notifyDataSetChanged();
        row(rv, rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's next page fails once, as with no network; at the list's end again it is asked for once more. */
    public void failNextPage(RecyclerView list, String call) {
        server.down.add(call);
        toEnd(list);
        finishCalls();
        server.down.remove(call);
        toEnd(list);
    }

    /** Adds n copies of a row of the table, each with a new id, so that its list has more pages. */
    public void copies(String table, int id, int n) {
        for (int i = 0; i < n; i++) {
            JSONObject copy = server.find(table, "id", id).clone();
            copy.put("id", server.nextId(table));
            server.table(table).add(copy);
        }
    }

    /** Taps a row of a list whose clicks come from touches (BRVAH's OnItemClickListener). */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }
}
