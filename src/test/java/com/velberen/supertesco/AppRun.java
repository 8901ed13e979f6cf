/*
 * Drives the app under Robolectric from the loading screen to the platform grid, the login form
 * and the main screen, using the replacement server, and writes each screen's visible text to
 * standard output. `run` moves the main looper 3 seconds ahead so the loading screen hands over to
 * the grid. It confirms the notice dialog, taps the first platform while logged out to reach
 * login, then taps it again after signing in to reach `MainActivity`. `show` runs pending looper
 * tasks and lays out the window 1080 px wide before `print` walks the view tree.
 */
package com.velberen.supertesco;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velberen.supertesco.activities.LoadingActivity;
import com.velberen.supertesco.activities.MainActivity;
import com.velberen.supertesco.activities.user.HiradaiTypeActivity;
import com.velberen.supertesco.activities.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program, started from its launcher against the replacement server: it prints what each screen
 * shows. Run by the README's start command, not by the test suite.
 */
public class AppRun extends AppCase {

    @Test
    public void run() {
        System.out.println("server: " + server.base());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        show(loading);
        // Advancing the clock 3 seconds lets the loading screen's delayed work run, so that the
        // next started activity is the platform grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        HiradaiTypeActivity platforms = next(loading, HiradaiTypeActivity.class);
        RecyclerView grid = platforms.findViewById(R.id.rc_hiradai);
        // The notice dialog is looked up only after the grid has rows, by which point the tag
        // "ShowWarmPromptDialog" is expected to be attached.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        DialogFragment notice = (DialogFragment) platforms.getSupportFragmentManager().findFragmentByTag("ShowWarmPromptDialog");
        System.out.println("== notice");
        print(notice.getView(), "  ");
        notice.getView().findViewById(R.id.tv_warm_prompt_define).performClick();
        show(platforms);

        grid.getChildAt(0).performClick();
        LoginActivity login = next(platforms, LoginActivity.class);
        show(login);
        ((EditText) login.findViewById(R.id.edt_login_userName)).setText("buyer01");
        ((EditText) login.findViewById(R.id.edt_login_passWord)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);

        grid.getChildAt(0).performClick();
        MainActivity main = next(platforms, MainActivity.class);
        // The condition asks for more than one row, not just one, before the main screen is
        // printed.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rc_main)).getAdapter().getItemCount() > 1);
        show(main);
    }

    private static void show(Activity activity) {
        // Runs the looper tasks already queued, so that text set by posted callbacks is in the
        // views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The width is fixed at 1080 px and the height may grow up to 8000 px, so views get sizes
        // close to those on a phone before layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root, "  ");
    }

    /** The texts the screen shows, in layout order. */
    private static void print(View view, String indent) {
        // A view that is `INVISIBLE` or `GONE` is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The text is used if there is any, else the hint in parentheses, else nothing. For
            // example, an empty field with hint "x" gives "(x)", and `print` writes "[(x)]".
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                // `EditText` extends `TextView`, so fields land in this branch and are only told
                // apart by the square brackets.
                System.out.println(indent + (view instanceof EditText ? "[" + shown + "]" : shown));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are printed with the same indent, so the output is a flat list in
                // layout order and does not show nesting.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
