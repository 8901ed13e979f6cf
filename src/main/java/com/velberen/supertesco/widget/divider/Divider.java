package com.velberen.supertesco.widget.divider;

/**
 * The four side lines of one list item, made by {@link DividerBuilder#create()}. Widths and
 * paddings are in the unit of the decoration that draws them (dp or px).
 */
public class Divider {

    public static class SideLine {
        public final boolean isHave;
        public final int color;
        public final float width;
        /** Inset from the start (left or top end) of the line. */
        public final float startPadding;
        /** Inset from the end (right or bottom end) of the line. */
        public final float endPadding;

        public SideLine(boolean isHave, int color, float width, float startPadding, float endPadding) {
            this.isHave = isHave;
            this.color = color;
            this.width = width;
            this.startPadding = startPadding;
            this.endPadding = endPadding;
        }
    }

    public final SideLine leftSideLine;
    public final SideLine topSideLine;
    public final SideLine rightSideLine;
    public final SideLine bottomSideLine;

    public Divider(SideLine leftSideLine, SideLine topSideLine, SideLine rightSideLine, SideLine bottomSideLine) {
        this.leftSideLine = leftSideLine;
        this.topSideLine = topSideLine;
        this.rightSideLine = rightSideLine;
        this.bottomSideLine = bottomSideLine;
    }
}
