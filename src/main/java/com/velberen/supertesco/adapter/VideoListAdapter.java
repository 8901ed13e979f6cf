/*
 * Binds each video entry to a row with its title and a cover image loaded by Glide from imgurl,
 * showing bg_check_in until the image arrives.
 */
package com.velberen.supertesco.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velberen.supertesco.R;
import com.velberen.supertesco.modle.VideoList;

public class VideoListAdapter extends BaseQuickAdapter<VideoList.ListBean, BaseViewHolder> {
    public VideoListAdapter() {
        super(R.layout.item_video_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoList.ListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        Glide.with(mContext).load(item.getImgurl()).placeholder(R.mipmap.bg_check_in).into((ImageView) helper.getView(R.id.iv_imgurl));

    }
}
