/*
 * Binds a mixed list of factory-detail entries to one RecyclerView. A multi-type delegate maps
 * each entity's class to a view type and layout, and convert branches on the same classes to fill
 * that layout. Header rows can open the specials or comment screen for the row's userId. Tapping
 * an about, case or honor image gathers every picture of that same kind from the adapter's data
 * and opens the preview screen at the tapped one. Comment rows turn their star count into a label
 * and icon on two rating views.
 */
package com.velberen.supertesco.adapter

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.activities.SpecialsActivity
import com.velberen.supertesco.activities.factory.CommentActivity
import com.velberen.supertesco.img.PreviewUrlActivity
import com.velberen.supertesco.modle.BaseInfo
import com.velberen.supertesco.modle.Comment
import com.velberen.supertesco.modle.FactoryDetailTitle
import com.velberen.supertesco.modle.Products
import com.velberen.supertesco.modle.Uenterser
import com.velberen.supertesco.modle.UserLogIn
import com.velberen.supertesco.widget.GlideCircleTransform

/**
 * data is typed Any so one list can mix all eight entity kinds; the order in the list is the order
 * on screen.
 */
class FactoryDetailAdapter(data: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(data) {


    init {


        // Classes are tested top-down, and any entity matching none of them falls back to type 0,
        // the head layout. Ids 4 and 6 are separate types even though both inflate the same
        // about-us layout.
        multiTypeDelegate = object : MultiTypeDelegate<Any>() {
            override fun getItemType(entity: Any): Int {
                return when (entity) {
                    is Uenterser.ListBean -> 0
                    is BaseInfo.WechatListBean -> 1
                    is FactoryDetailTitle -> 2
                    is Products.ListBean -> 3
                    is BaseInfo.HonorListBean -> 5
                    is UserLogIn.ListBean.AboutListBean -> 4
                    is UserLogIn.ListBean.CaseListBean -> 6
                    is Comment.ListBean -> 7
                    else -> 0
                }
            }
        }
        // Registration works on the delegate assigned just above, so it has to come after that
        // assignment.
        var type: MultiTypeDelegate<Any> = multiTypeDelegate
        type.registerItemType(0, R.layout.item_factory_detail_head)
        type.registerItemType(1, R.layout.item_factory_detail_wechat)
        type.registerItemType(2, R.layout.item_factory_detail_title)
        type.registerItemType(3, R.layout.item_rc_about_product)
        type.registerItemType(4, R.layout.item_rc_about_us)
        type.registerItemType(5, R.layout.item_rc_honor_list)
        type.registerItemType(6, R.layout.item_rc_about_us)
        type.registerItemType(7, R.layout.item_rc_comment)

    }


    /**
     * Runs for each bound row. The chain of is-checks must stay in step with getItemType, since
     * each branch reads view ids that exist only in the layout registered for that class.
     */
    override fun convert(helper: BaseViewHolder?, item: Any?) {

        if (item is Uenterser.ListBean) {
            helper?.setText(R.id.tv_user_name, item.name)
            helper?.setText(R.id.tv_user_phone, item.mobile)
            helper?.setText(R.id.tv_user_ware, item.tel)
            helper?.setText(R.id.tv_user_introduce, item.info)
            helper?.setText(R.id.tv_user_address, item.address)
            helper?.setText(R.id.tv_user_history, item.content)
            helper?.setText(R.id.tv_user_product, item.content2)

        } else if (item is BaseInfo.WechatListBean) {
            // An empty title hides the title view but keeps its space (INVISIBLE) and binds
            // neither name nor picture. With a title, isImg removes the title view from layout
            // (GONE), while the name and picture are still bound.
            if (TextUtils.isEmpty(item.title)) {
                helper?.getView<TextView>(R.id.tv_title)!!.visibility = View.INVISIBLE
            } else {
                if (item.isImg)
                    (helper?.getView<TextView>(R.id.tv_title))!!.visibility = View.GONE
                helper?.setText(R.id.tv_iten_online_Wechat, item.title)
                Glide.with(mContext).load(item.pic).into(helper?.getView(R.id.iv_item_online_wechar))
            }
        } else if (item is FactoryDetailTitle) {
            helper?.setText(R.id.tv_title, item.title)
            // Header type 0 has no more link; any other type shows the link and wires its click.
            if (item.type == 0) {
                helper?.getView<View>(R.id.tv_more)!!.visibility = View.GONE
            } else {
                helper?.getView<View>(R.id.tv_more)!!.visibility = View.VISIBLE
                // The divider line shows only under the "网友评价" header.
                if ("网友评价".equals(item.title)) {
                    helper?.setVisible(R.id.view_line, true)
                } else {
                    helper?.setVisible(R.id.view_line, false)
                }
                helper?.getView<View>(R.id.tv_more)?.setOnClickListener {
                    // The tap is dispatched on the title text, so a header whose title matches
                    // neither literal shows the link but does nothing when tapped.
                    when (item.title) {
                        "产品展示" -> {
                            val bundle = Bundle()
                            // An empty product type id goes to SpecialsActivity along with the
                            // factory's userId and SPECIAL_TYPE 1.
                            bundle.putString(Constants.PRODUCTTYPEID, "")
                            bundle.putString(Constants.S_ID, item.userId)
                            bundle.putString(Constants.S_ID, item.userId)
                            bundle.putString(Constants.S_ID, item.userId)
                            bundle.putInt(Constants.SPECIAL_TYPE, 1)
                            val intent = Intent(mContext, SpecialsActivity::class.java)
                            intent.putExtras(bundle)
                            mContext.startActivity(intent)
                        }
                        "网友评价" -> {
                            val bundle = Bundle()
                            bundle.putString(Constants.S_ID, item.userId)
                            val intent = Intent(mContext, CommentActivity::class.java)
                            intent.putExtras(bundle)
                            mContext.startActivity(intent)
                        }

                    }
                }
            }
        } else if (item is Products.ListBean) {
            helper?.setText(R.id.tv_title, item.productName)
            // The currency sign is prefixed to the raw price, so 12.5 shows as ¥12.5.
            helper?.setText(R.id.tv_price, "¥" + item.price)
            // Only isVip equal to 1 shows the VIP badge; any other value hides it.
            if (item.isVip == 1) {
                helper?.getView<View>(R.id.tv_isVip)!!.visibility = View.VISIBLE
            } else {
                helper?.getView<View>(R.id.tv_isVip)!!.visibility = View.GONE
            }
            Glide.with(mContext).load(item.pic).into(helper.getView(R.id.iv_log))

        } else if (item is UserLogIn.ListBean.AboutListBean) {
            helper?.setText(R.id.tv_iten_about_us, item.title)
            Glide.with(mContext).load(item.pic).into(helper?.getView(R.id.iv_item_about_us))
            // The list and index are rebuilt from the adapter's current data on each tap, so rows
            // added or removed since binding are reflected. Example: for data [head, title, A, B,
            // C] with A, B and C as about entries, tapping B gives pictures [A, B, C] and index 1.
            helper?.getView<ImageView>(R.id.iv_item_about_us)!!.setOnClickListener {
                val list = ArrayList<String>()
                var index: Int = -1
                data.forEach {
                    if (it is UserLogIn.ListBean.AboutListBean) {

                        list.add(it.pic)
                        // Equality decides the match, so with two equal entries the later one's
                        // position wins.
                        if (it == item)
                            index = list.size - 1
                    }
                }
                for (i in 0..list.size - 1) {
                    val item2 = list.get(i)
                    if (item.equals(item2))
                        index = i
                }
                // -1 means the tapped entry is no longer in data, and then no preview opens.
                if (index == -1) return@setOnClickListener
                mContext?.startActivity(Intent(mContext, PreviewUrlActivity::class.java)
                        .putExtra(PreviewUrlActivity.PIC_DATE, list)
                        .putExtra(PreviewUrlActivity.PIC_INDEX, index))
            }
        } else if (item is BaseInfo.HonorListBean) {
            Glide.with(mContext).load(item.pic).into(helper?.getView(R.id.iv_honor))
            // Gathers pictures the same way as the about branch but over honor entries only, so
            // the preview pages through honor pictures alone.
            helper?.getView<View>(R.id.iv_honor)!!.setOnClickListener {
                val list = ArrayList<String>()
                var index: Int = -1
                data.forEach {
                    if (it is BaseInfo.HonorListBean) {
                        list.add(it.pic)
                        if (it == item) index = list.size - 1
                    }
                }
                if (index == -1) return@setOnClickListener
                mContext?.startActivity(Intent(mContext, PreviewUrlActivity::class.java)
                        .putExtra(PreviewUrlActivity.PIC_DATE, list)
                        .putExtra(PreviewUrlActivity.PIC_INDEX, index))
            }
        } else if (item is UserLogIn.ListBean.CaseListBean) {
            helper?.setText(R.id.tv_iten_about_us, item.title)
            Glide.with(mContext).load(item.pic).into(helper?.getView(R.id.iv_item_about_us))
            // Case entries gather only case pictures, even though they share the about-us layout
            // and view ids.
            helper?.getView<ImageView>(R.id.iv_item_about_us)!!.setOnClickListener {
                val list = ArrayList<String>()
                var index: Int = -1
                data.forEach {
                    if (it is UserLogIn.ListBean.CaseListBean) {

                        list.add(it.pic)
                        if (it == item)
                            index = list.size - 1
                    }
                }
                for (i in 0..list.size - 1) {
                    val item2 = list.get(i)
                    if (item.equals(item2))
                        index = i
                }
                if (index == -1) return@setOnClickListener
                mContext?.startActivity(Intent(mContext, PreviewUrlActivity::class.java)
                        .putExtra(PreviewUrlActivity.PIC_DATE, list)
                        .putExtra(PreviewUrlActivity.PIC_INDEX, index))
            }
        } else if (item is Comment.ListBean) {
            helper?.setText(R.id.tv_item_comment_msg, item.content)
            helper?.setText(R.id.tv_name, item.userName)
            helper?.setText(R.id.tv_date, item.addDate)
            // The avatar is loaded only for a non-empty productImg. It is drawn round, with the
            // default user icon shown while it loads.
            if (!TextUtils.isEmpty(item.productImg)) {
                Glide.with(mContext).load(item.productImg).placeholder(R.mipmap.ic_main_new_user).transform(GlideCircleTransform(mContext)).into(helper?.getView(R.id.iv_head))
            }
            val productquality=helper?.getView<TextView>(R.id.tv_product_quality_Evaluation)
            // The star count picks the label and left icon: 5 gives the first label, 0 or 1 the
            // second, and 3 the third. Any other count sets nothing on this view.
            when(item.starNum){
                5 -> {
                    productquality?.setText("好评")
                   productquality?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_praise_true), null, null, null);
                }
                0,1 -> {
                    productquality?.setText("差评")
                    productquality?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_bad_true), null, null, null);
                }
                3->{
                    productquality?.setText("中评")
                    productquality?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_average_true), null, null, null);
                }
            }
            val Aftermarket=helper?.getView<TextView>(R.id.tv_Aftermarket_Evaluation)
            // Reads the same starNum as the product view, so both rating views always show the
            // same label and icon.
            when(item.starNum){
                5 -> {
                    Aftermarket?.setText("好评")
                    Aftermarket?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_praise_true), null, null, null);
                }
                0,1 -> {
                    Aftermarket?.setText("差评")
                    Aftermarket?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_bad_true), null, null, null);
                }
                3->{
                    Aftermarket?.setText("中评")
                    Aftermarket?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_average_true), null, null, null);
                }
            }
        }

    }
}
