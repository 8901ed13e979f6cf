/*
 * Shows a checkable list of entries read from the "list_bean" Parcelable argument and sends one
 * push request for the rows the user picked. initView must run first: it reads the argument,
 * stores infoId, fills the adapter and wires the buttons and row taps. Check state lives in
 * mBooleanSparseArray, which is shared by the adapter's convert, the row click listener and the
 * send step. Pressing OK joins the Android and iOS registration ids of every checked row into one
 * comma-separated string. It then posts that string with infoId through HttpManager, showing the
 * loading view until either callback returns.
 */
package com.velberen.supertesco.dialog;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velberen.supertesco.R;
import com.velberen.supertesco.adapter.FactoryAdapter;
import com.velberen.supertesco.modle.Addbuyinfo;
import com.velberen.supertesco.modle.SendBuyJPushData;
import com.velberen.supertesco.net.HttpManager;
import com.velberen.supertesco.net.NetCallback;
import com.velberen.supertesco.utils.ToastUtils;
import com.velberen.supertesco.utils.log.LogUtils;
import com.velberen.supertesco.widget.divider.Divider;
import com.velberen.supertesco.widget.divider.DividerBuilder;
import com.velberen.supertesco.widget.divider.DividerItemDecorationPX;
import com.fendadex.hokhttp.net.core.ResponseBean;

public class FactoryDialog extends AbsDialog implements View.OnClickListener {

    RecyclerView mRecyclerView;
    // Each bound row shows its position's check state, so a recycled row keeps no other row's icon.
    FactoryAdapter mAdapter = new FactoryAdapter() {
        @Override
        protected void convert(BaseViewHolder helper, Addbuyinfo.ListBean item) {
            super.convert(helper, item);
            helper.setImageResource(R.id.iv_check_in, mBooleanSparseArray.get(helper.getLayoutPosition()) == null ? R.mipmap.ic_check_ok_m : R.mipmap.ic_check_ok);
        }
    };
    /**
     * Checked rows keyed by adapter position, each value equal to its key; a missing key means
     * unchecked.
     */
    SparseArray<Integer> mBooleanSparseArray = new SparseArray<>();
    /**
     * Set in getFactoryList and sent with the push request; it stays null until initView has run.
     */
    String infoId;

    @Override
    protected void initView() {
        getFactoryList();
    }

    /**
     * Does the whole setup in order: reads the argument, sets up the RecyclerView, fills the
     * adapter, then attaches the button and row listeners.
     */
    private void getFactoryList() {
        Addbuyinfo bean = getArguments().getParcelable("list_bean");
        mRecyclerView = mRootView.findViewById(R.id.rv);
        infoId = bean.getInfoId();

        mRecyclerView.addItemDecoration(new DividerItemDecorationPX() {
            @Override
            public Divider getDivider(RecyclerView parent, int itemPosition) {
                // Every row gets a bottom line in color_ebebeb whose thickness is the x2
                // dimension.
                return new DividerBuilder().setBottomSideLine(ContextCompat.getColor(getContext(), R.color.color_ebebeb), getResources().getDimension(R.dimen.x2)).create();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (bean != null) {
            mAdapter.replaceData(bean.getList());
        }
        mRecyclerView.setAdapter(mAdapter);
        mRootView.findViewById(R.id.tv_ok).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Changes the tapped row's icon directly and records the new state, so later
                // rebinds in convert show the same icon; e.g. tapping position 3 stores 3→3, and
                // tapping it again removes key 3.
                ImageView view1 = view.findViewById(R.id.iv_check_in);
                if (mBooleanSparseArray.get(position) == null) {
                    view1.setImageResource(R.mipmap.ic_check_ok);
                    mBooleanSparseArray.put(position, position);
                } else {
                    mBooleanSparseArray.remove(position);
                    view1.setImageResource(R.mipmap.ic_check_ok_m);
                }
            }
        });
    }

    @Override
    public int setView() {
        return R.layout.dialog_factory;
    }

    @Override
    public void onClick(View view) {
        // Cancel closes the dialog without sending anything; OK goes through the checks in
        // sendBuyJPushData.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                sendBuyJPushData();
                break;
        }
    }

    private void sendBuyJPushData() {
        // With nothing checked, a toast asks the user to pick a push platform and no request or
        // loading view starts.
        if (mBooleanSparseArray.size() <= 0) {
            ToastUtils.showToast("请选择推送平台");
            return;
        }
        mLoadingView.show();
        String regIds = "";
        // SparseArray walks keys in ascending order, so ids come out in row order; e.g. rows 0 and
        // 2 checked, row 0 with Android id "a" and empty iOS id, row 2 with "b" and "c", give
        // "a,b,c,".
        for (int i = 0; i < mBooleanSparseArray.size(); i++) {
            int index = mBooleanSparseArray.valueAt(i);
            if (!TextUtils.isEmpty(mAdapter.getItem(index).getAndroid_regId())) {
                regIds += mAdapter.getItem(index).getAndroid_regId() + ",";
            }
            if (!TextUtils.isEmpty(mAdapter.getItem(index).getIos_regId())) {
                regIds += mAdapter.getItem(index).getIos_regId() + ",";
            }

            LogUtils.e(index);
        }
        // Drops the trailing comma, e.g. "a,b," becomes "a,b"; stays empty when no checked row
        // has an id.
        regIds = regIds.substring(0, Math.max(0, regIds.length() - 1));
        // The loading view stays up until a callback dismisses it. Failure hides it but leaves the
        // dialog open, and success shows the server's message and closes the dialog.
        HttpManager.sendBuyJPushData(infoId, regIds, new NetCallback() {

            @Override
            public void onFailure(String code, String msg, String response) {
                super.onFailure(code, msg, response);
                mLoadingView.dismiss();
            }

            @Override
            public void onSuccess(String code, String response, ResponseBean bean) {
                // The raw response is parsed again as SendBuyJPushData only to read its msg for
                // the toast.
                SendBuyJPushData data = JSON.parseObject(response, SendBuyJPushData.class);
                ToastUtils.showToast(data.getMsg());
                mLoadingView.dismiss();
                dismiss();
            }
        });

    }
}
