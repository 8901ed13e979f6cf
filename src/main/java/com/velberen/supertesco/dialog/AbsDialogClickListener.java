/*
 * Abstract one-method callback that hands a value of type T to its implementer.
 */
package com.velberen.supertesco.dialog;

public abstract class AbsDialogClickListener<T> {

    public abstract void onClickDefine(T obj);

}
