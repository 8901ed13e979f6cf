package com.velberen.supertesco.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velberen.supertesco.R;
import com.velberen.supertesco.modle.GetBillCommentPageList2;

/**
 * Binds each comment to a row with the product's shop name, picture, title, a one-based index, two
 * score badges, the comment time and the content. Platform and product scores use the same
 * mapping: 1 is 差评, 3 is 中评, and any other value, such as 2, 4 or 5, shows 好评.
 */
public class CommentListAdapter extends BaseQuickAdapter<GetBillCommentPageList2.ListBean.CommentListBean, BaseViewHolder> {
    public CommentListAdapter() {
        super(R.layout.item_comment_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBillCommentPageList2.ListBean.CommentListBean item) {

        helper.setText(R.id.tv_ProShopName, item.getProShopName());
        // Glide shows ic_super_tesco until the product picture loads.
        Glide.with(mContext).load(item.getProPic()).placeholder(R.mipmap.ic_super_tesco).into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_specification, item.getProTitle());

        // Layout position is zero-based, so the first comment is numbered 1.
        helper.setText(R.id.tv_num, (helper.getLayoutPosition()+1)+"");

        // Platform score sets the icon and label of the rb_platform_good and tv_platform_good
        // pair.
        switch (item.getScorePlatform()){

            case 1:
                helper.setImageResource(R.id.rb_platform_good, R.mipmap.ic_bad_true);
                helper.setText(R.id.tv_platform_good, "差评");
                break;
            case 3:
                helper.setImageResource(R.id.rb_platform_good, R.mipmap.ic_average_true);
                helper.setText(R.id.tv_platform_good, "中评");
                break;
            default:
                helper.setImageResource(R.id.rb_platform_good, R.mipmap.ic_praise_true);
                helper.setText(R.id.tv_platform_good, "好评");
                break;


        }

        // Product score drives the rb_Aftermarket_good and tv_Aftermarket_good pair with the same
        // mapping.
        switch (item.getScoreProduct()){

            case 1:
                helper.setImageResource(R.id.rb_Aftermarket_good, R.mipmap.ic_bad_true);
                helper.setText(R.id.tv_Aftermarket_good, "差评");
                break;
            case 3:
                helper.setImageResource(R.id.rb_Aftermarket_good, R.mipmap.ic_average_true);
                helper.setText(R.id.tv_Aftermarket_good, "中评");
                break;
            default:
                helper.setImageResource(R.id.rb_Aftermarket_good, R.mipmap.ic_praise_true);
                helper.setText(R.id.tv_Aftermarket_good, "好评");
                break;


        }
        helper.setText(R.id.tv_CommentTime, "评价时间: "+item.getCommentTime());

        helper.setText(R.id.tv_Content, "评价内容: "+item.getContent());
    }
}
