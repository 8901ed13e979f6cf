/*
 * Draws a vertical wheel of items five rows tall and turns drags and flings into a selected index.
 * One offset, mOffsetY, places every row. onTouchEvent moves it while a finger drags, and on
 * release gives a Scroller a path that ends on a whole row. computeScroll copies the Scroller's
 * position back on each frame, and when a scroll started by a touch ends it snaps the offset and
 * reports the row nearest the middle band to the listener. setData restarts at the first row
 * without reporting it.
 */
package com.velberen.supertesco.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items. The selected item sits in the middle band, drawn darker than the
 * others. A drag or fling moves the selection one item per item height, and when the wheel settles
 * the listener gets the selected item and its index.
 */
public class WheelPicker extends View implements IDebug {

    private static final String TAG = "WheelPicker";
    /**
     * Rows of height that onMeasure asks for; drawing itself is not limited to this many rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final int mTouchSlop;
    /**
     * Row pitch in pixels: the font's full top-to-bottom height plus 24 dp of space, fixed in the
     * constructor. At rest the offset is always a whole multiple of it.
     */
    private final int mItemHeight;

    private List<?> mData = new ArrayList<>();
    private OnItemSelectedListener mOnItemSelectedListener;
    private boolean mDebug;

    /** Item i is centred at height / 2 + i * mItemHeight + mOffsetY, so mOffsetY is 0 or less. */
    private int mOffsetY;
    /**
     * Y of the previous move event; each move adds only the change since then to the offset.
     */
    private float mLastY;
    /**
     * Y of the down event, used only to decide when the finger has passed the touch slop.
     */
    private float mDownY;
    private boolean mDragging;
    /** A touch ended and the wheel is moving to its resting item. */
    private boolean mSettling;
    /**
     * Obtained on the first event of a touch and recycled on up or cancel, so a new tracker serves
     * each gesture.
     */
    private VelocityTracker mVelocityTracker;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        mTextPaint.setTextSize(18 * scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFDDDDDD);
        // Keeps the band lines at least one pixel wide on screens whose density is below 1.
        mLinePaint.setStrokeWidth(Math.max(1, density));
        Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
        mItemHeight = fm.bottom - fm.top + (int) (24 * density);

        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /** Shows the items (drawn with toString) and selects the first one. */
    public void setData(List<?> data) {
        // A null list becomes an empty one so size() and the loops still work; a non-null list is
        // kept as given, not copied.
        mData = data == null ? new ArrayList<>() : data;
        // Stopping the scroller and clearing mSettling means a settle still running for the old
        // items never reports a position for the new ones.
        mScroller.forceFinished(true);
        mSettling = false;
        mOffsetY = 0;
        // The measured width depends on the longest item text, so a new list needs a new layout.
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        for (Object item : mData) {
            textWidth = Math.max(textWidth, (int) mTextPaint.measureText(String.valueOf(item)));
        }
        // Width is the widest item text plus the side paddings; height is five rows plus the top
        // and bottom paddings.
        int width = textWidth + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centre of the area inside the paddings; the selected row and its band are drawn around
        // it.
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int selected = currentPosition();

        // The band that marks the selected item.
        canvas.drawLine(getPaddingLeft(), centerY - mItemHeight / 2f, getWidth() - getPaddingRight(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerY + mItemHeight / 2f, getWidth() - getPaddingRight(), centerY + mItemHeight / 2f, mLinePaint);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Moves the baseline so the text is centred on the row's middle: with ascent -20 and
        // descent 5 the shift is 7.5, so the baseline lies 7.5 px below the row centre.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mData.size(); i++) {
            int itemCenter = centerY + i * mItemHeight + mOffsetY;
            // Rows more than one row height outside the view are skipped.
            if (itemCenter < -mItemHeight || itemCenter > getHeight() + mItemHeight) {
                continue;
            }
            mTextPaint.setColor(i == selected ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(String.valueOf(mData.get(i)), centerX, itemCenter + baselineShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed, so no settle starts and the listener is never
        // called with an empty list.
        if (mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture after it has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch during a settle stops it where it is; clearing mSettling keeps that
                // interrupted settle from reporting a row.
                mScroller.forceFinished(true);
                mSettling = false;
                mDragging = false;
                mDownY = event.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Small movements below the touch slop do not move the wheel, so a tap leaves the
                // offset unchanged.
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Lets the wheel go at most half an item past either end.
                    int dy = (int) (event.getY() - mLastY);
                    // The offset is held to [minOffset - h/2, h/2]: with 10 items and h = 100 that
                    // is [-950, 50].
                    mOffsetY = Math.max(minOffset() - mItemHeight / 2, Math.min(mItemHeight / 2, mOffsetY + dy));
                    mLastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the system's maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                // A fling starts only after a real drag that is fast enough and while the offset
                // is still inside the resting range.
                if (mDragging && Math.abs(velocity) > mMinFlingVelocity && mOffsetY <= 0 && mOffsetY >= minOffset()) {
                    // The fling is bounded to the resting range, and its end point is then moved
                    // onto the nearest row.
                    mScroller.fling(0, mOffsetY, 0, velocity, 0, 0, minOffset(), 0);
                    mScroller.setFinalY(snap(mScroller.getFinalY()));
                } else {
                    // Otherwise the wheel glides to the nearest row: from -130 with h = 100, the
                    // target is -100 and the scroll moves 30 px.
                    mScroller.startScroll(0, mOffsetY, 0, snap(mOffsetY) - mOffsetY);
                }
                if (mDebug) {
                    Log.d(TAG, "release: offset " + mOffsetY + ", velocity " + velocity + ", target " + mScroller.getFinalY());
                }
                // Set on every release, including a tap, so computeScroll reports the row once the
                // scroll has ended.
                mSettling = true;
                releaseTracker();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mScroller.startScroll(0, mOffsetY, 0, snap(mOffsetY) - mOffsetY);
                mSettling = true;
                releaseTracker();
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame copies its position and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            mOffsetY = mScroller.getCurrY();
            postInvalidate();
        }
        // mSettling is cleared before the listener is called, so each release reports exactly
        // once.
        if (mSettling && mScroller.isFinished()) {
            mSettling = false;
            // Snapping again puts the offset exactly on a row even if the scroll ended between
            // rows.
            mOffsetY = snap(mOffsetY);
            int position = currentPosition();
            if (mDebug) {
                Log.d(TAG, "selected " + position + ": " + mData.get(position));
            }
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(this, mData.get(position), position);
            }
        }
    }

    private void releaseTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /** The offset of the last item, the lowest allowed resting offset. */
    private int minOffset() {
        // With 10 items and h = 100 the last item rests at -900.
        return -(mData.size() - 1) * mItemHeight;
    }

    /** The resting offset of the item nearest to the given offset. */
    private int snap(int offset) {
        // Rounds to the nearest index and clamps it to the list: -950 with 10 items and h = 100
        // gives round(9.5) = 10, clamped to 9, so -900; 40 gives round(-0.4) = 0, so 0.
        int position = Math.round(-offset / (float) mItemHeight);
        position = Math.max(0, Math.min(mData.size() - 1, position));
        return -position * mItemHeight;
    }

    private int currentPosition() {
        // Uses the same rounding as snap, so the darker row while dragging is the one a release
        // would settle on.
        int position = Math.round(-mOffsetY / (float) mItemHeight);
        return Math.max(0, Math.min(mData.size() - 1, position));
    }
}
