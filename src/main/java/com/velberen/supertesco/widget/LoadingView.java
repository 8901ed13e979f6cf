package com.velberen.supertesco.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Modal progress dialog: a spinner in a dark rounded box, built in code. show() while showing and
 * dismiss() while hidden are no-ops (plain Dialog behaviour).
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        GradientDrawable box = new GradientDrawable();
        box.setColor(0xAA000000);
        box.setCornerRadius(8 * density);

        FrameLayout content = new FrameLayout(context);
        content.setBackground(box);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        setContentView(content);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
