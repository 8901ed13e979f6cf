/*
 * Keeps the kit ImagePlugin's picking behaviour and changes only the panel icon, to the
 * shopping-list drawable that RongYunPlugin also uses.
 */
package com.velberen.supertesco.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.velberen.supertesco.R;

import io.rong.imkit.plugin.ImagePlugin;

/**
 * 自定义文件插件
 */
public class RongYunFilePlugin extends ImagePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_shoppoinglist);
    }

}
