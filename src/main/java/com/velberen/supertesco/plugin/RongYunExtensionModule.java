/*
 * Supplies the chat extension panel's plugin list. For every conversation type, getPluginModules
 * returns the album plugin and then the shopping-list plugin, reusing the instances created with
 * the module.
 */
package com.velberen.supertesco.plugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 四个主要文件
 * RongYunPlugin                负责自定义购物清单事件，自定义消息
 * RongYunFilePlugin            负责文件选择
 * RongYunImagePlugin           负责相册选择
 * RongYunExtensionModule       负责图标自定义以及List装载
 */
public class RongYunExtensionModule extends DefaultExtensionModule {
    RongYunPlugin mRongYunPlugin = new RongYunPlugin();//自定义插件，购物清单
    RongYunImagePlugin mRongYunImagePlugin = new RongYunImagePlugin();
    RongYunFilePlugin mRongYunFilePlugin = new RongYunFilePlugin();

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A fresh list is built on each call, so a caller changing it does not affect later calls.
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(mRongYunImagePlugin);
        pluginModules.add(mRongYunPlugin);
        return pluginModules;
    }
}
