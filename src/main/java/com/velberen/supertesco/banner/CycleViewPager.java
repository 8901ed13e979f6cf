/*
 * Platform-fragment carousel that builds its own ViewPager and dot row in code and shows the pages
 * given to setData. Page clicks and dots map page positions to ad indexes through realPosition,
 * and the scroll listener calls jumpFromCopy each time the pager settles, so the edge copies hand
 * over to real pages. Auto-advance is one Runnable on mHandler: startWheel reschedules it after
 * every setting change, settle and resume, and it is removed on drag, pause and view destruction.
 */
package com.velberen.supertesco.banner;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad carousel declared as a platform fragment in view_bannner. setData gets N + 2 pages (a copy
 * of the last ad, ads 1..N, a copy of the first ad) and the N ads. Landing on a copy jumps to the
 * real page, so paging loops; with setWheel(true) it also advances every getTime() ms.
 */
public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        /** position is the index of info in the ad list given to setData. */
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private static final int DOT_COLOR = 0x80FFFFFF;
    private static final int DOT_SELECTED_COLOR = 0xFFFFFFFF;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    /**
     * The adapter reads this list live, so every change must be followed by notifyDataSetChanged,
     * as setData does.
     */
    private final List<View> mViews = new ArrayList<>();
    private final List<View> mIndicators = new ArrayList<>();
    /**
     * setData stores the caller's list as is, without copying it, and realPosition divides by its
     * size.
     */
    private List<ADInfo> mInfos = new ArrayList<>();
    private ImageCycleViewListener mImageCycleViewListener;
    private boolean mIsCycle;
    private int mTime = 5000;
    /**
     * mHandler is created in onCreateView, so setData, setWheel, setTime and startWheel must be
     * called only after the view exists.
     */
    private CycleViewPagerHandler mHandler;

    private final Runnable mWheelRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable steps one page forward and does not reschedule itself. When its scroll
            // settles, the idle callback runs jumpFromCopy and startWheel, which posts the next
            // step.
            if (mViewPager != null && mViews.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new CycleViewPagerHandler(getActivity());
        FrameLayout root = new FrameLayout(getActivity());

        mViewPager = new ViewPager(getActivity());
        mViewPager.setAdapter(new ViewAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 3 ads, page 4 (the copy of the first ad) lights dot 0, and page 0 lights
                // dot 2.
                showIndicator(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag stops the timer so it cannot move the page under the finger. Only when
                // motion stops is a copy page swapped for its real page and the timer restarted.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mHandler.removeCallbacks(mWheelRunnable);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                    startWheel();
                }
            }
        });
        root.addView(mViewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(getActivity());
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        // The dot row gets a 10 dp margin on every side and sits at the bottom right until
        // setIndicatorCenter.
        int margin = dp(10);
        indicatorParams.setMargins(margin, margin, margin, margin);
        root.addView(mIndicatorLayout, indicatorParams);
        return root;
    }

    /**
     * @param views N + 2 pages: a copy of the last ad, the N ads, a copy of the first ad
     * @param infos the N ads
     */
    public void setData(List<? extends View> views, List<ADInfo> infos, ImageCycleViewListener listener) {
        mViews.clear();
        mViews.addAll(views);
        // infos must hold views.size() - 2 entries for the click mapping to match. For example, 5
        // views and 3 infos map pages 0 to 4 to ads 2, 0, 1, 2, 0.
        mInfos = infos;
        mImageCycleViewListener = listener;

        for (int i = 0; i < mViews.size(); i++) {
            // real is fixed per page here, so each page's click always reports the same ad,
            // whichever page the pager is on.
            final int real = realPosition(i);
            mViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        mImageCycleViewListener.onImageClick(mInfos.get(real), real, v);
                    }
                }
            });
        }

        // Old dots are removed first, so repeated setData calls do not stack extra rows.
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        int size = dp(8);
        for (int i = 0; i < mInfos.size(); i++) {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot of margin on each side leaves a gap of one dot width between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0);
            mIndicatorLayout.addView(dot, params);
            mIndicators.add(dot);
        }

        mViewPager.getAdapter().notifyDataSetChanged();
        // After the reload, page 1 (the first real ad) is shown without animation; a single page
        // stays at 0.
        mViewPager.setCurrentItem(mViews.size() > 1 ? 1 : 0, false);
        // Dot 0 is lit directly, which also covers a pager already on page 1, where no selection
        // callback fires.
        showIndicator(0);
        startWheel();
    }

    /** Turns looping auto-advance on or off. */
    public void setWheel(boolean isWheel) {
        mIsCycle = isWheel;
        startWheel();
    }

    public boolean isCycle() {
        return mIsCycle;
    }

    /** The auto-advance interval in ms. */
    public void setTime(int time) {
        mTime = time;
        startWheel();
    }

    public int getTime() {
        return mTime;
    }

    public void setIndicatorCenter() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicatorLayout.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        startWheel();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mWheelRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }

    /** (Re)schedules the next advance while cycling with more than one ad. */
    private void startWheel() {
        mHandler.removeCallbacks(mWheelRunnable);
        // The timer is posted only while cycling is on, there are at least two ads and the
        // fragment is resumed. A setWheel call made earlier takes effect at onResume.
        if (mIsCycle && mInfos.size() > 1 && isResumed()) {
            mHandler.postDelayed(mWheelRunnable, mTime);
        }
    }

    /** From a copy page at either end, moves without animation to the real page it shows. */
    private void jumpFromCopy() {
        int count = mViews.size();
        // With fewer than three pages there are no edge copies to jump from.
        if (count < 3) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        if (current == 0) {
            // With 5 pages, page 0 (the copy of the last ad) moves to page 3, and page 4 moves to
            // page 1.
            mViewPager.setCurrentItem(count - 2, false);
        } else if (current == count - 1) {
            mViewPager.setCurrentItem(1, false);
        }
    }

    /** The ad index shown by page position: page 0 is the last ad, page N + 1 the first. */
    private int realPosition(int page) {
        int n = mInfos.size();
        // Adding n before % keeps the result non-negative for page 0: (0 - 1 + n) % n is n - 1.
        return (page - 1 + n) % n;
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < mIndicators.size(); i++) {
            // Each call builds a new oval for each dot, so no drawable is shared between dots.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? DOT_SELECTED_COLOR : DOT_COLOR);
            mIndicators.get(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds half up: for example, 10 dp at density 2.75 is 27.5 + 0.5, which gives
        // 28 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, since instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are replaced wholesale by setData.
            return POSITION_NONE;
        }
    }
}
