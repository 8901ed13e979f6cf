/*
 * Robolectric tests that drive the app's start flow: the splash screen leading to the platform
 * screen, the first-run notice, choosing a platform, retrying a failed platform list, and the
 * update offer. Every test talks to the fixture server from AppCase. The platforms() helper waits
 * until the screen's grid is filled and laid out, so the tests can click its rows. The prompt()
 * helper finds the notice dialog by its tag.
 */
package com.velberen.supertesco;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velberen.supertesco.activities.LoadingActivity;
import com.velberen.supertesco.activities.MainActivity;
import com.velberen.supertesco.activities.PromptActivity;
import com.velberen.supertesco.activities.user.HiradaiTypeActivity;
import com.velberen.supertesco.activities.user.LoginActivity;
import com.velberen.supertesco.net.HttpConstants;
import com.velberen.supertesco.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppCase {

    /**
     * Builds the platform screen and waits for the four platforms that the test data supplies. It
     * then measures and lays out the grid at 1000x2000, because a RecyclerView creates no child
     * views until layout runs. Without this, getChildAt(1) in platformIsChosen would return null.
     */
    private HiradaiTypeActivity platforms() {
        HiradaiTypeActivity activity = Robolectric.buildActivity(HiradaiTypeActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rc_hiradai);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return activity;
    }

    /**
     * Returns null once the notice fragment is dismissed or was never shown. noticeIsAcceptedOnce
     * relies on that null.
     */
    private static DialogFragment prompt(HiradaiTypeActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShowWarmPromptDialog");
    }

    /** The splash opens the platform screen, which takes the server address from getCndzUrl. */
    @Test
    public void launchResolvesTheServerAddress() {
        // Sets a known starting address that the platform screen is expected to replace with
        // server.base().
        HttpConstants.BASE_ADDRESS = server.site() + "boot/api/";
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Moves the main looper's clock forward 3000 ms, so the splash's delayed work runs and the
        // splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(loading.isFinishing());
        HiradaiTypeActivity platforms = next(loading, HiradaiTypeActivity.class);
        RecyclerView grid = platforms.findViewById(R.id.rc_hiradai);
        // Waiting for the filled list lets the screen's requests complete before the address is
        // compared.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals(server.base(), HttpConstants.BASE_ADDRESS);
    }

    /** The notice links to the policy and the agreement, and once accepted it stays away. */
    @Test
    public void noticeIsAcceptedOnce() {
        HiradaiTypeActivity activity = platforms();
        // The notice view is kept and reused, so all three clicks reach the same dialog even after
        // each link opens a PromptActivity above it.
        View notice = prompt(activity).getView();
        notice.findViewById(R.id.tv_warm_prompt_policy).performClick();
        PromptActivity policy = next(activity, PromptActivity.class);
        assertEquals("隐私政策", policy.getToolBarTitle().getText().toString());
        assertEquals(server.site() + "privacypolicy.html", shadowOf((android.webkit.WebView) policy.findViewById(R.id.wv_prompt)).getLastLoadedUrl());
        notice.findViewById(R.id.tv_warm_prompt_agreement).performClick();
        PromptActivity agreement = next(activity, PromptActivity.class);
        assertEquals("用户协议", agreement.getToolBarTitle().getText().toString());
        assertEquals(server.site() + "useragreement.html", shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv_prompt)).getLastLoadedUrl());

        notice.findViewById(R.id.tv_warm_prompt_define).performClick();
        // Runs the pending dismissal on the main looper before prompt() is asked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prompt(activity));
        assertEquals(1, PreferenceUtils.INSTANCE.getIsShowWarmPrompt(activity));
        // A fresh screen shows no notice, which shows the stored flag of 1 is read at startup.
        assertNull(prompt(platforms()));
    }

    /** A tapped platform becomes the platformId; logged out it asks for a login, logged in it opens home. */
    @Test
    public void platformIsChosen() {
        HiradaiTypeActivity activity = platforms();
        RecyclerView grid = activity.findViewById(R.id.rc_hiradai);
        // In the test data, row 1 is labelled 建材 and maps to platform id "2"; row 0 maps to "1".
        assertEquals("建材", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        grid.getChildAt(1).performClick();
        assertEquals("2", PreferenceUtils.INSTANCE.getPlatformId(activity));
        next(activity, LoginActivity.class);
        // When logged out, the platform screen stays open under the login screen. When logged in,
        // it finishes (checked below).
        assertFalse(activity.isFinishing());

        login("buyer01");
        // A new screen is built after login, because the first one is still waiting on
        // LoginActivity.
        activity = platforms();
        ((RecyclerView) activity.findViewById(R.id.rc_hiradai)).getChildAt(0).performClick();
        assertEquals("1", SApplication.getInstance().getPlatformId());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** While the platform list fails the screen asks again each second, and no more once it is closed. */
    @Test
    public void closedScreenStopsAskingForPlatforms() {
        // Makes the platform list request fail, so the screen keeps retrying.
        server.down.add("getplatformlist.html");
        ActivityController<HiradaiTypeActivity> screen = Robolectric.buildActivity(HiradaiTypeActivity.class).setup();
        // Expected counts: 1 request right after setup, 2 after one more second, and still 2 after
        // three seconds with the screen destroyed. A retry that kept running after destroy would
        // reach 5.
        waitFor(() -> asked() == 1);
        finishCalls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> asked() == 2);
        finishCalls();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        finishCalls();
        assertEquals(2, asked());
    }

    private static long asked() {
        // Counts the HOkHttp log lines that name the platform list, which is one per request. The
        // match is case-sensitive.
        return ShadowLog.getLogsForTag("HOkHttp").stream().filter(log -> log.msg.contains("getPlatFormList.html")).count();
    }

    /** With the permissions granted, a newer server version offers the update, which downloads and installs. */
    @Test
    public void updateIsOfferedAndInstalled() {
        // Grants these permissions so the screen goes on to the version check instead of stopping
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        HiradaiTypeActivity activity = platforms();
        // Checking for tv_update_remark skips any other dialog that is the latest one, such as the
        // notice.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_remark) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(server.db.getJSONObject("version").getString("remark"), ((TextView) update.findViewById(R.id.tv_update_remark)).getText().toString());
        // A visible cancel button means the update is optional.
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_update_cancel).getVisibility());
        update.findViewById(R.id.tv_update_determine).performClick();
        // The download finishes asynchronously, so the test waits for the install activity to
        // start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent carries the APK MIME type and a file URI.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(install.getData());
    }

    /** No update is offered while the server's version is not newer than the app's. */
    @Test
    public void sameVersionOffersNoUpdate() {
        // 1.0.0 is taken here as not newer than the app's version.
        server.db.getJSONObject("version").put("version", "1.0.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        platforms();
        // Proves the version check did run, so the missing dialog below is not just a skipped
        // request.
        assertTrue(ShadowLog.getLogsForTag("HOkHttp").stream().anyMatch(log -> log.msg.contains("GetVersion.html")));
        finishCalls();
        // Another dialog may be the latest one, as long as it is not the update dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_remark) == null);
    }
}
