// Stand-in for Umeng Share's SnsPlatform: one button of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    /** Key of the button, e.g. "umeng_sharebutton_weixin". */
    public String mShowWord;
    /** Label shown on the board, e.g. "微信". */
    public String mShowName;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform, String showWord, String showName) {
        mPlatform = platform;
        mShowWord = showWord;
        mShowName = showName;
    }
}
