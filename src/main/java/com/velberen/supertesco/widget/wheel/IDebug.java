package com.velberen.supertesco.widget.wheel;

/**
 * 调试定义
 */
@SuppressWarnings("UnusedDeclaration")
public interface IDebug {

    /**
     * 是否打印调试信息
     * 
     * @param debug <code>true</code>在控制台打印调试信息 <code>false</code>不打印调试信息
     */
    void setDebug(boolean debug);
}
