/*
 * Keeps the kit ImagePlugin's picking behaviour and replaces only the panel icon, with the album
 * drawable; RongYunExtensionModule lists it first.
 */
package com.velberen.supertesco.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.velberen.supertesco.R;

import io.rong.imkit.plugin.ImagePlugin;

/**
 * 自定义相册插件
 */

public class RongYunImagePlugin extends ImagePlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_album);
    }
}
