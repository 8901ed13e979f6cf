package com.velberen.supertesco.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velberen.supertesco.widget.LoadingView;

/**
 * Base of the app's dialogs: shows the setView() layout centred in a white rounded window, 85% of
 * the screen wide, and calls initView() once the view exists (getView() and synthetic views work
 * there).
 */
public abstract class AbsDialog extends DialogFragment {

    protected View mRootView;
    protected LoadingView mLoadingView;
    /** Receives the dialog's result; its value type depends on the dialog. */
    protected AbsDialogClickListener<Object> mAbsDialogClickListener;

    /** The layout id of the dialog content. */
    public abstract int setView();

    protected abstract void initView();

    /** A window animation style, or 0 for the default. */
    public int setAnimation() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public void setAbsDialogClickListener(AbsDialogClickListener listener) {
        mAbsDialogClickListener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLoadingView = new LoadingView(getActivity());
        mRootView = inflater.inflate(setView(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The dialog has its content now and is shown in onStart, so the window is set up here.
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        window.setBackgroundDrawable(background);
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85f),
                WindowManager.LayoutParams.WRAP_CONTENT);
        if (setAnimation() != 0) {
            window.setWindowAnimations(setAnimation());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoadingView.dismiss();
    }
}
