package com.velberen.supertesco;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velberen.supertesco.activities.LoadingActivity;
import com.velberen.supertesco.activities.user.HiradaiTypeActivity;
import com.velberen.supertesco.net.HttpConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppCase {

    /** J01: the splash opens the platform screen, which takes the server address from getCndzUrl. */
    @Test
    public void launchResolvesTheServerAddress() {
        HttpConstants.BASE_ADDRESS = server.site() + "boot/api/";
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        HiradaiTypeActivity platforms = next(loading, HiradaiTypeActivity.class);
        RecyclerView grid = platforms.findViewById(R.id.rc_hiradai);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals(server.base(), HttpConstants.BASE_ADDRESS);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        assertEquals("钢材", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
