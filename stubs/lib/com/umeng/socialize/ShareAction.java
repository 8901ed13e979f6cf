// Stand-in for Umeng Share's ShareAction: shows the share board and reports a share through UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareBoardlistener mBoardListener;
    private UMWeb mMedia;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    /** Shows the display list in a dialog; a tap hands the platform to the board listener. */
    public void open(ShareBoardConfig config) {
        // The config is ignored here, unlike Umeng, whose board applies its options to its own
        // panel.
        final SHARE_MEDIA[] platforms = mDisplayList;
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            labels[i] = platforms[i].getLabel();
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mBoardListener != null) {
                            mBoardListener.onclick(platforms[which].toSnsPlatform(), platforms[which]);
                        }
                    }
                })
                .show();
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mCallback = listener;
        return this;
    }

    /** Opens no app: reports success when the platform's app is installed, an error otherwise. */
    public void share() {
        // Unlike Umeng, which still shares without a listener, this stub does nothing when no
        // callback is set; onCancel is never called and the media is never sent.
        if (mCallback == null) {
            return;
        }
        mCallback.onStart(mPlatform);
        if (UMShareAPI.get(mActivity).isInstall(mActivity, mPlatform)) {
            mCallback.onResult(mPlatform);
        } else {
            mCallback.onError(mPlatform, new Throwable(mPlatform.name() + " is not installed"));
        }
    }
}
