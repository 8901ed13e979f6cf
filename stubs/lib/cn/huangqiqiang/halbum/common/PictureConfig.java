// Stand-in for HAlbum's PictureConfig: opens the stand-in picker (ui.PickPhotoActivity) and hands its picks to the caller's callback.
package cn.huangqiqiang.halbum.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.huangqiqiang.halbum.entity.LocalMedia;
import cn.huangqiqiang.halbum.ui.PickPhotoActivity;

import java.util.List;

public class PictureConfig {
    private static PictureConfig sInstance;
    /** The callback of the picker now open; an Intent cannot carry it. */
    private OnSelectResultCallback mCallback;

    public static synchronized PictureConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PictureConfig();
        }
        return sInstance;
    }

    /** Picks one photo. */
    public void openPhoto(Context context, OnSelectResultCallback callback) {
        openPhoto(1, context, callback);
    }

    public void openPhoto(int maxSelectNum, Context context, OnSelectResultCallback callback) {
        mCallback = callback;
        Intent intent = new Intent(context, PickPhotoActivity.class)
                .putExtra(PickPhotoActivity.EXTRA_MAX_SELECT_NUM, maxSelectNum);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called by the picker: the List overload always, the single one too when one photo was picked. */
    public void onPicked(List<LocalMedia> picked) {
        OnSelectResultCallback callback = mCallback;
        mCallback = null;
        if (callback == null) {
            return;
        }
        if (picked.size() == 1) {
            callback.onSelectSuccess(picked.get(0));
        }
        callback.onSelectSuccess(picked);
    }

    public interface OnSelectResultCallback {
        void onSelectSuccess(LocalMedia media);

        void onSelectSuccess(List<LocalMedia> resultList);
    }
}
