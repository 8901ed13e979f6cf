package com.velberen.supertesco.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the side lines that {@link #getDivider} gives each item, and leaves room for them around
 * the item. Widths and paddings are in dp; {@link DividerItemDecorationPX} takes px.
 */
public abstract class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Pixels per unit of the divider widths. */
    private final float mScale;

    public DividerItemDecoration(Context context) {
        this(context.getResources().getDisplayMetrics().density);
    }

    DividerItemDecoration(float scale) {
        mScale = scale;
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** The lines of the item at itemPosition; null draws none. */
    public abstract Divider getDivider(RecyclerView parent, int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Divider divider = getDivider(parent, position(view));
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(size(divider.leftSideLine), size(divider.topSideLine),
                size(divider.rightSideLine), size(divider.bottomSideLine));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Divider divider = getDivider(parent, position(child));
            if (divider == null) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin + Math.round(child.getTranslationX());
            int top = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
            int right = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());

            Divider.SideLine line = divider.leftSideLine;
            if (line.isHave) {
                draw(c, line, left - size(line), top + px(line.startPadding), left, bottom - px(line.endPadding));
            }
            line = divider.topSideLine;
            if (line.isHave) {
                draw(c, line, left + px(line.startPadding), top - size(line), right - px(line.endPadding), top);
            }
            line = divider.rightSideLine;
            if (line.isHave) {
                draw(c, line, right, top + px(line.startPadding), right + size(line), bottom - px(line.endPadding));
            }
            line = divider.bottomSideLine;
            if (line.isHave) {
                draw(c, line, left + px(line.startPadding), bottom, right - px(line.endPadding), bottom + size(line));
            }
        }
    }

    private void draw(Canvas c, Divider.SideLine line, int left, int top, int right, int bottom) {
        mPaint.setColor(line.color);
        c.drawRect(left, top, right, bottom, mPaint);
    }

    private static int position(View view) {
        return ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    }

    private int size(Divider.SideLine line) {
        return line.isHave ? px(line.width) : 0;
    }

    private int px(float value) {
        return Math.round(value * mScale);
    }
}
