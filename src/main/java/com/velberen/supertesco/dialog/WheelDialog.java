/*
 * Builds a title-less dialog pinned to the bottom of the screen, showing a title and a wheel
 * picker of strings. Title, data and selection listener are passed only through the constructor
 * and kept in fields. onCreateDialog puts them into the inflated layout. The picker reports
 * selection changes straight to that listener, while OK only dismisses.
 */
package com.velberen.supertesco.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velberen.supertesco.R;
import com.velberen.supertesco.widget.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelDialog extends DialogFragment {

    WheelPicker mWheelPicker;
    /**
     * Defaults to an empty title and an empty list, so onCreateDialog still works on an instance
     * built with no arguments.
     */
    String mTitle = "";
    List<String> mData = new ArrayList<>();
    WheelPicker.OnItemSelectedListener mOnItemSelectedListener;

    /** Used by the framework when it rebuilds the dialog after a restart; it comes back empty. */
    public WheelDialog() {
    }

    public WheelDialog(String title, List<String> data, WheelPicker.OnItemSelectedListener onItemSelectedListener) {
        this.mTitle = title;
        // Keeps the caller's list itself, so changes made to it before onCreateDialog runs appear
        // in the wheel.
        this.mData = data;
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wheel, null);
        // Uses the myDialogStyle theme, and a touch outside the window closes the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.myDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // BOTTOM gravity plus FILL_PARENT width make the window span the screen width along its
        // bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        dialogWindow.setAttributes(lp);

        mWheelPicker = contentView.findViewById(R.id.dialog_wheel);
        TextView tv_ok = contentView.findViewById(R.id.tv_ok);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText(mTitle);
        mWheelPicker.setData(mData);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener is passed on as is; with the no-argument constructor it is null.
        mWheelPicker.setOnItemSelectedListener(mOnItemSelectedListener);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only delegates to the superclass; the visible content comes from onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
