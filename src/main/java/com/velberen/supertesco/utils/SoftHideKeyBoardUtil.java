package com.velberen.supertesco.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * With a translucent status bar adjustResize has no effect, so this shrinks the content view to
 * the visible part of the window while the soft keyboard is open, and restores it afterwards.
 */
public class SoftHideKeyBoardUtil {

    private final View mContentView;
    private final ViewGroup.LayoutParams mParams;
    private final int mOriginalHeight;
    private int mPreviousBottom = -1;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        mContentView = content.getChildAt(0);
        mParams = mContentView.getLayoutParams();
        mOriginalHeight = mParams.height;
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
    }

    private void resizeContent() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        if (visible.bottom == mPreviousBottom) {
            return;
        }
        mPreviousBottom = visible.bottom;
        int rootHeight = mContentView.getRootView().getHeight();
        if (rootHeight - visible.bottom > rootHeight / 4) {
            // keyboard open: end the content where the visible frame ends
            int[] location = new int[2];
            mContentView.getLocationOnScreen(location);
            mParams.height = visible.bottom - location[1];
        } else {
            mParams.height = mOriginalHeight;
        }
        mContentView.requestLayout();
    }
}
