// Stand-in for Umeng Share's ShareBoardConfig: options of the share board.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    /** The stand-in board is a plain list and has no page indicator to show. */
    private boolean mIndicatorVisibility = true;

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        mIndicatorVisibility = visible;
        return this;
    }
}
