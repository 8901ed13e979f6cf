// Stand-in for HAlbum's Utils: dp to px.
package cn.huangqiqiang.halbum.utils;

import android.content.Context;

public class Utils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
