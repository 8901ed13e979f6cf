/*
 * Adds a shopping-list entry to the chat extension panel. A tap checks the current user's VIP
 * state, then shows a receipt dialog. The dialog's Boolean choice goes with the conversation
 * target id to a user-auth request, and the response decides whether the order bill screen opens
 * and what toast appears. Non-VIP users only get a toast.
 */
package com.velberen.supertesco.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velberen.supertesco.R;
import com.velberen.supertesco.SApplication;
import com.velberen.supertesco.activities.order.OrderBillInfoActivity;
import com.velberen.supertesco.dialog.AbsDialogClickListener;
import com.velberen.supertesco.dialog.Select4Dialog;
import com.velberen.supertesco.modle.UserAuthState;
import com.velberen.supertesco.net.HttpManager;
import com.velberen.supertesco.net.NetCallback;
import com.velberen.supertesco.utils.ToastUtils;
import com.fendadex.hokhttp.net.core.ResponseBean;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 自定义购物清单插件
 */
public class RongYunPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_shoppoinglist);
    }

    @Override
    public String obtainTitle(Context context) {
        return "购物清单";
    }

    @Override
    public void onClick(final Fragment fragment, final RongExtension extension) {
        if (SApplication.getInstance().isVip()) {
            Select4Dialog.Companion.getReceiptDialog(new AbsDialogClickListener<Boolean>() {
                @Override
                public void onClickDefine(Boolean aBoolean) {
                    // The Boolean is passed on unchanged and later becomes the "1"/"0" flag for
                    // both the request and the opened screen.
                    getUserInfo(extension.getTargetId(), aBoolean, fragment);
                }
            }).show(fragment.getChildFragmentManager());
        } else
            ToastUtils.showToast("您不是会员请续费后，才能交易");
    }

    private void getUserInfo(String userID, final Boolean aBoolean, final Fragment fragment) {
        // true is sent as "1" and false as "0"; the open5 calls below pass the same string for the
        // same choice.
        HttpManager.getUserAuthState(userID, aBoolean ? "1" : "0", new NetCallback() {
            @Override
            public void onSuccess(String message, String json, ResponseBean bean) {
                UserAuthState userAuthState = JSON.parseObject(json, UserAuthState.class);
                // Any isauth other than 1 opens the bill screen for the target user with the
                // chosen flag; with isauth equal to 1 nothing opens and only the message below may
                // show.
                if (userAuthState.getIsauth() != 1) {//认证不通过
                    if (aBoolean) {
                        OrderBillInfoActivity.Companion.open5(fragment.getActivity(), userID, "1");
                    } else {
                        OrderBillInfoActivity.Companion.open5(fragment.getActivity(), userID, "0");
                    }
                }
                // Runs for both outcomes, so a non-empty server message is shown whether or not
                // the screen opened.
                if (!TextUtils.isEmpty(userAuthState.getAuthmsg())){
                    ToastUtils.showToast(userAuthState.getAuthmsg());
                }
            }
        });
    }

    /**
     * Activity results are ignored.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
    }

}
