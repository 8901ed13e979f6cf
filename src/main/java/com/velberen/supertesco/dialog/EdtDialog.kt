/*
 * Shows one product's name and price, lets the user step a quantity up or down with a running
 * decimal total, and then either saves the item with that count to the preference-backed cart or
 * opens the cart screen. getEdtDialog must create the dialog so that mItem is set before initView
 * reads it. The count is kept both in the edt_num field and in mCurrNum, and adding to the cart
 * reads the field again. If the cart already holds the item, a Select3Dialog must confirm before
 * it is saved.
 */
package com.velberen.supertesco.dialog

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.velberen.supertesco.R
import com.velberen.supertesco.activities.ShoppingCartActivity
import com.velberen.supertesco.modle.Products
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ToastUtils

// 加减商品数量弹出框
class EdtDialog : AbsDialog(), View.OnClickListener {

    /**
     * Set only through getEdtDialog; as a lateinit property it must be assigned before initView
     * reads it, or access throws UninitializedPropertyAccessException.
     */
    lateinit var mItem: Products.ListBean
    /**
     * Points back at this dialog so the anonymous cart listener below can close it through an
     * explicit reference.
     */
    lateinit var dial : EdtDialog
    /**
     * Count last set by the minus or plus button or read when adding to the cart; it starts at 1.
     */
    var mCurrNum = 1

    companion object {
        fun getEdtDialog(item: Products.ListBean): EdtDialog {
            val dialog = EdtDialog()
            dialog.setProducts(item)
            return dialog
        }
    }

    private fun setProducts(item: Products.ListBean) {
        mItem = item
    }

    override fun setView(): Int {
        return R.layout.dialog_edt
    }

    override fun setAnimation(): Int {
        return R.style.DialogAnimation_fade_in2fade_out
    }

    override fun initView() {

        dial = this@EdtDialog

        view!!.findViewById<TextView>(R.id.tv_name).text ="产品名称: ${mItem.productName}"
        val sPrice = SpannableString("产品价格: ¥${mItem.price}")
        // Colours from index 5, the space after the colon, to the end: for price 9.9 the text
        // "产品价格: ¥9.9" has length 10, so " ¥9.9" turns red.
        sPrice.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.color_FF0000)), 5, sPrice.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        view!!.findViewById<TextView>(R.id.tv_price).text = sPrice
        view!!.findViewById<TextView>(R.id.tv_total_price).text = "¥ ${mItem.price}"

        view!!.findViewById<ImageView>(R.id.ic_less).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)

        view!!.findViewById<TextView>(R.id.tv_add_cart).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_go_shopping_cart).setOnClickListener(this)
    }

    /**
     * A single handler serves the four views registered in initView and picks its branch by view
     * id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ic_less -> {
                // 减号
                val a = view!!.findViewById<EditText>(R.id.edt_num).text.toString().trim()
                // Empty text counts as 0, so a press gives -1, which the clamp below raises to 1;
                // "3" becomes 2.
                var aNum = if (a.isNotEmpty()) a.toInt() else 0
                aNum--
                if (aNum < 1) {
                    aNum = 1
                }
                // Total is unit price times count in decimal, e.g. 0.1 × 3 gives 0.3.
                view!!.findViewById<TextView>(R.id.tv_total_price).text = " ¥ ${(mItem.price.toBigDecimal() * aNum.toBigDecimal()).toDouble()}"
                mCurrNum = aNum
                view!!.findViewById<EditText>(R.id.edt_num).setText(aNum.toString())
            }
            R.id.iv_add -> {
                // 加号
                val b = view!!.findViewById<EditText>(R.id.edt_num).text.toString().trim()
                // There is no upper limit here: empty text counts as 0 and becomes 1, and "4"
                // becomes 5.
                var bNum = if (b.isNotEmpty()) b.toInt() else 0
                bNum++
                view!!.findViewById<TextView>(R.id.tv_total_price).text = " ¥ ${(mItem.price.toBigDecimal() * bNum.toBigDecimal()).toDouble()}"
                mCurrNum = bNum
                view!!.findViewById<EditText>(R.id.edt_num).setText(bNum.toString())
            }
            R.id.tv_add_cart -> {
                // Read from the field rather than mCurrNum, so a typed count is used. Empty or
                // non-numeric text asks for the count.
                mCurrNum = view!!.findViewById<EditText>(R.id.edt_num).text.toString().toIntOrNull() ?: return ToastUtils.showToast("请输入数量")
                // 添加到购物车
                if (PreferenceUtils.checkShopping(context!!, mItem.id)) {
                    // 购物车存在该商品
                    val dialog = Select3Dialog.getReceiptDialog(object : AbsDialogClickListener<Boolean>() {
                        override fun onClickDefine(t: Boolean?) {
                            // Only a true answer stores mCurrNum and closes the dialogs; any other
                            // answer leaves things as they were.
                            if (t!!) {
                                PreferenceUtils.setShopping(context!!, mItem, mCurrNum)
                                ToastUtils.showToast("添加成功")
                                dismiss()
                                // dial names this dialog explicitly, so it is closed whatever an
                                // unqualified dismiss() resolves to inside the anonymous listener.
                                dial.dismiss()
                            }
                        }
                    })
                    // Hands the count already stored for this item to the confirmation dialog.
                    dialog.setNum(PreferenceUtils.getGoodsNum(context!!, mItem.id))
                    dialog.show(fragmentManager)

                } else {
                    // 购物车没有该商品
                    PreferenceUtils.setShopping(context!!, mItem, mCurrNum)
                    // A product not yet in the cart is stored straight away, with no confirmation.
                    ToastUtils.showToast("添加成功")
                    dismiss()
                }
            }
            R.id.tv_go_shopping_cart -> {
                // 跳转至购物车
                context!!.startActivity(Intent(context, ShoppingCartActivity::class.java))
                dismiss()
            }
        }

    }
}
