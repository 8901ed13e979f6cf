/*
 * Shows a first-run notice with four buttons. The agreement and policy buttons open PromptActivity
 * with type "2" or "1". "Define" stores the acknowledgement in preferences and closes. Cancel goes
 * to the home screen and ends the process.
 */
package com.velberen.supertesco.dialog;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.velberen.supertesco.R;
import com.velberen.supertesco.activities.PromptActivity;
import com.velberen.supertesco.utils.PreferenceUtils;

public class ShowWarmPromptDialog extends AbsDialog implements View.OnClickListener {

    @Override
    public int setView() {
        return R.layout.dialog_show_warm_prompt;
    }

    @Override
    protected void initView() {
        mRootView.findViewById(R.id.tv_warm_prompt_agreement).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_warm_prompt_policy).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_warm_prompt_cancel).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_warm_prompt_define).setOnClickListener(this);
    }

    /**
     * Creates a fresh instance and shows it through AbsDialog.show with the given manager.
     */
    public static void showsDialog(FragmentManager manager) {
        ShowWarmPromptDialog dialog = new ShowWarmPromptDialog();
        dialog.show(manager);
    }

    @Override
    public void onClick(View v) {
        // Built up front for the two link buttons; the cancel and define branches never use it.
        Intent intent = new Intent(getActivity(), PromptActivity.class);
        switch (v.getId()) {
            case R.id.tv_warm_prompt_agreement:   //用户协议
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.tv_warm_prompt_cancel:      //取消
                // The home screen is started first, then System.exit(0) ends the whole process
                // without dismissing the dialog or saving anything.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                getActivity().startActivity(i);

                System.exit(0);
                break;
            case R.id.tv_warm_prompt_define:      //知道了
                // Stores 1 for the warm-prompt flag; no other button here writes it, so leaving
                // through the links or cancel keeps it unset.
                PreferenceUtils.INSTANCE.setIsShowWarmPrompt(getActivity(), 1);
                dismiss();
                break;
            case R.id.tv_warm_prompt_policy:      //隐私政策
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }
}
