// Stand-in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemClickListener: a touch listener that reports single taps on data rows.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    /** position is the data position (layout position minus the header row). */
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null) {
            // Made on the first touch, which comes on the main thread.
            mGestureDetector = new GestureDetector(rv.getContext(), new TapListener());
            mGestureDetector.setIsLongpressEnabled(false);
        }
        mRecyclerView = rv;
        mGestureDetector.onTouchEvent(e);
        // Never takes the gesture: rows and their children still get their own clicks.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void onTap(float x, float y) {
        RecyclerView rv = mRecyclerView;
        if (!(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        View child = rv.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        int viewType = holder.getItemViewType();
        if (viewType == BaseQuickAdapter.HEADER_VIEW || viewType == BaseQuickAdapter.EMPTY_VIEW) {
            return;
        }
        if (holder instanceof BaseViewHolder && onChildClickView(rv, (BaseViewHolder) holder, x, y)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        onSimpleItemClick(adapter, child, holder.getLayoutPosition() - adapter.getHeaderLayoutCount());
    }

    /** Whether (x, y), in the RecyclerView's coordinates, falls on a shown child registered with addOnClickListener. */
    private boolean onChildClickView(RecyclerView rv, BaseViewHolder holder, float x, float y) {
        Rect rect = new Rect();
        for (int id : holder.getChildClickViewIds()) {
            View view = holder.itemView.findViewById(id);
            if (view == null || !view.isShown()) {
                continue;
            }
            rect.set(0, 0, view.getWidth(), view.getHeight());
            rv.offsetDescendantRectToMyCoords(view, rect);
            if (rect.contains((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }

    /** A plain OnGestureListener (no double-tap listener), so two quick taps are two single taps. */
    private class TapListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
