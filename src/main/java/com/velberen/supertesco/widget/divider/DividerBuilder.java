package com.velberen.supertesco.widget.divider;

/**
 * Builds a {@link Divider}; a side that is not set has no line.
 */
public class DividerBuilder {

    private static final Divider.SideLine NONE = new Divider.SideLine(false, 0, 0, 0, 0);

    private Divider.SideLine mLeftSideLine = NONE;
    private Divider.SideLine mTopSideLine = NONE;
    private Divider.SideLine mRightSideLine = NONE;
    private Divider.SideLine mBottomSideLine = NONE;

    public DividerBuilder setLeftSideLine(boolean isHave, int color, float width, float startPadding, float endPadding) {
        mLeftSideLine = new Divider.SideLine(isHave, color, width, startPadding, endPadding);
        return this;
    }

    public DividerBuilder setTopSideLine(boolean isHave, int color, float width, float startPadding, float endPadding) {
        mTopSideLine = new Divider.SideLine(isHave, color, width, startPadding, endPadding);
        return this;
    }

    public DividerBuilder setRightSideLine(boolean isHave, int color, float width, float startPadding, float endPadding) {
        mRightSideLine = new Divider.SideLine(isHave, color, width, startPadding, endPadding);
        return this;
    }

    public DividerBuilder setBottomSideLine(boolean isHave, int color, float width, float startPadding, float endPadding) {
        mBottomSideLine = new Divider.SideLine(isHave, color, width, startPadding, endPadding);
        return this;
    }

    /** A full-length bottom line. */
    public DividerBuilder setBottomSideLine(int color, float width) {
        return setBottomSideLine(true, color, width, 0, 0);
    }

    public Divider create() {
        return new Divider(mLeftSideLine, mTopSideLine, mRightSideLine, mBottomSideLine);
    }
}
