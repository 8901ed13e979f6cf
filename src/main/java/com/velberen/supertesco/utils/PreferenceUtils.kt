/*
 * Keeps the app's saved state as key/value entries through SharedPreferencesUtil: raw JSON
 * responses, login data, contact and address fields, lists of IDs, and a shopping cart. Most
 * getters pass "" as the default and cast the stored object to String, so a key that was never
 * written reads back as an empty string. ID lists are stored as one comma-joined string and split
 * again on read. The cart is a Gson-serialized map keyed by product id text. Every cart change
 * reads the whole map with getShopping, edits it, and writes the whole map back, so each write
 * replaces the previous cart.
 */
package com.velberen.supertesco.utils

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.velberen.supertesco.modle.Products
import com.velberen.supertesco.modle.ShoppingCart
import com.velberen.supertesco.modle.UserLogIn
import com.velberen.supertesco.utils.sp.SharedPreferencesUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Saved data Tool Class
 */

object PreferenceUtils {
    fun setUserName(mContext: Context?, userName: String) {
        SharedPreferencesUtil.putObject(mContext, "userName", userName)
    }

    /**
     * Returns "" until setUserName has stored a name.
     */
    fun getUserName(mContext: Context?): String = SharedPreferencesUtil.getObject(mContext, "userName", "") as String

    fun setUserLogin(mContext: Context?, response: String?) {
        SharedPreferencesUtil.putObject(mContext, "userLogin", response)
    }

    /**
     * Both setUserLogin overloads write the same "userLogin" key, so this returns whichever form
     * was written last: the raw response string or the fastjson text of a UserLogIn.
     */
    fun getUserLogin(mContext: Context?): String {
        return SharedPreferencesUtil.getObject(mContext, "userLogin", "") as String
    }

    fun setUserLogin(context: Context, userLogIn: UserLogIn) {
        SharedPreferencesUtil.putObject(context, "userLogin", JSON.toJSONString(userLogIn))
    }

    fun setBaseInfo(mContext: Context?, response: String?) {
        SharedPreferencesUtil.putObject(mContext, "baseInfo", response)
    }

    fun getBaseInfo(mContext: Context?): String {
        return SharedPreferencesUtil.getObject(mContext, "baseInfo", "") as String
    }


    /**
     * The empty check matters because splitting "" on commas gives a one-element list holding "",
     * not an empty list. A stored "3,7" comes back as ["3", "7"].
     */
    fun getBuyingDetailId(mContext: Context?): ArrayList<String> {
        val string = SharedPreferencesUtil.getObject(mContext, "buyingDetailId", "") as String
        return if (TextUtils.isEmpty(string)) {
            ArrayList<String>()
        } else {
            val split = string.split(",")
            var list = ArrayList<String>()
            for (str in split) {
                list.add(str)
            }
            list
        }
    }

    /**
     * Same comma-joined format as getBuyingDetailId, but under its own key, which
     * setSpecialInformationDetailId writes.
     */
    fun getSpecialInformationDetailId(mContext: Context?): ArrayList<String> {
        val string = SharedPreferencesUtil.getObject(mContext, "SpecialInformationDetailId", "") as String
        return if (TextUtils.isEmpty(string)) {
            ArrayList<String>()
        } else {
            val split = string.split(",")
            var list = ArrayList<String>()
            for (str in split) {
                list.add(str)
            }
            list
        }
    }

    /**
     * Each id is appended with a trailing comma and the last comma is then cut off. For example,
     * ["3","7"] builds "3,7," and stores "3,7". An empty list skips the builder and stores "",
     * which getBuyingDetailId reads back as an empty list.
     */
    fun setBuyingDetailId(mContext: Context?, mListId: ArrayList<String>) {
        var tempId = ""
        if (mListId.size != 0) {
            val sb = StringBuilder()
            mListId.forEach {
                sb.append("$it,")
            }

            // The size check above guarantees at least one trailing comma here, so the length
            // minus one never goes below zero.
            tempId = sb.toString().substring(0, sb.toString().length - 1)
        }
        SharedPreferencesUtil.putObject(mContext, "buyingDetailId", tempId)
    }

    /**
     * Mirrors setBuyingDetailId, writing to the key read by getSpecialInformationDetailId.
     */
    fun setSpecialInformationDetailId(mContext: Context?, mListId: ArrayList<String>) {
        var tempId = ""
        if (mListId.size != 0) {
            val sb = StringBuilder()
            mListId.forEach {
                sb.append("$it,")
            }

            tempId = sb.toString().substring(0, sb.toString().length - 1)
        }
        SharedPreferencesUtil.putObject(mContext, "SpecialInformationDetailId", tempId)
    }

    fun setMainIndex(mContext: Context?, response: String?) {
        SharedPreferencesUtil.putObject(mContext, "mainIndex", response)
    }

    fun getMainIndex(mContext: Context?): String {
        return SharedPreferencesUtil.getObject(mContext, "mainIndex", "") as String
    }

    fun setReqInfoDate(mContext: Context?, response: String?) {
        SharedPreferencesUtil.putObject(mContext, "reqInfoDate", response)
    }

    /**
     * When nothing is stored, the default is the current time from StringUtils.getCurrentTime as
     * text. It is computed anew on each call, so an unset date reads as "now" and not as empty.
     */
    fun getReqInfoDate(mContext: Context?): String {
        return SharedPreferencesUtil.getObject(mContext, "reqInfoDate", StringUtils.getCurrentTime().toString()) as String
    }

    fun setReqProductDate(mContext: Context?, response: String?) {
        SharedPreferencesUtil.putObject(mContext, "reqProductDate", response)
    }

    /**
     * Same fallback as getReqInfoDate: an unset product date reads as the current time.
     */
    fun getReqProductDate(mContext: Context?): String {
        return SharedPreferencesUtil.getObject(mContext, "reqProductDate", StringUtils.getCurrentTime().toString()) as String
    }

    fun getProductNumber(mContext: Context?): String {
        return SharedPreferencesUtil.getObject(mContext, "productNumber", "") as String
    }

    fun setProductNumber(mContext: Context?, response: String?) {
        SharedPreferencesUtil.putObject(mContext, "productNumber", response)
    }

    fun setAddress(mContext: Context?,address: String) {
         SharedPreferencesUtil.putObject(mContext, "address", address)
    }

    /**
     * The "Specials_" keys hold a second, separate set of address, phone, name and company values
     * beside the plain ones, and writing one set never touches the other.
     */
    fun setSpecialsAddress(mContext: Context?,address: String) {
        SharedPreferencesUtil.putObject(mContext, "Specials_address", address)
    }

    fun getAddress(mContext: Context?): String {
        return SharedPreferencesUtil.getObject(mContext, "address", "") as String
    }

    fun getSpecialsAddress(mContext: Context?): String {
        return SharedPreferencesUtil.getObject(mContext, "Specials_address", "") as String
    }

    fun getPhone(mContext: Context?): String {
        return SharedPreferencesUtil.getObject(mContext, "phone", "") as String
    }

    fun getSpecialsPhone(mContext: Context?): String {
        return SharedPreferencesUtil.getObject(mContext, "Specials_phone", "") as String
    }

    fun setPhone(mContext: Context?, phone: String) {
        SharedPreferencesUtil.putObject(mContext, "phone", phone)
    }

    fun setSpecialsPhone(mContext: Context?, phone: String) {
        SharedPreferencesUtil.putObject(mContext, "Specials_phone", phone)
    }

    fun setName(mContext: Context?, name: String) {
        SharedPreferencesUtil.putObject(mContext, "name", name)
    }

    fun setSpecialsName(mContext: Context?, name: String) {
        SharedPreferencesUtil.putObject(mContext, "Specials_name", name)
    }

    fun getName(mContext: Context?): String = SharedPreferencesUtil.getObject(mContext, "name", "") as String

    fun getSpecialsName(mContext: Context?): String = SharedPreferencesUtil.getObject(mContext, "Specials_name", "") as String

    fun setCompanyName(mContext: Context?, company_name: String) {
        SharedPreferencesUtil.putObject(mContext, "company_name", company_name)
    }

    fun setSpecialsCompanyName(mContext: Context?, company_name: String) {
        SharedPreferencesUtil.putObject(mContext, "Specials_company_name", company_name)
    }

    fun getCompanyName(mContext: Context?): String = SharedPreferencesUtil.getObject(mContext, "company_name", "") as String

    fun getSpecialsCompanyName(mContext: Context?): String = SharedPreferencesUtil.getObject(mContext, "Specials_company_name", "") as String

    fun setProductTypes(mContext: Context?, substring: String) {
        SharedPreferencesUtil.putObject(mContext, "ProductTypes", substring)
    }

    fun setProductTypeNames(mContext: Context?, substring: String) {
        SharedPreferencesUtil.putObject(mContext, "ProductTypeNames", substring)
    }

    fun setWeChar(mContext: Context?, wechar: String) {
        SharedPreferencesUtil.putObject(mContext, "wechar", wechar)
    }

    fun getWeChar(mContext: Context?): String = SharedPreferencesUtil.getObject(mContext, "wechar", "") as String

    fun setPlatformId(mContext: Context?, id: Int?) {
        // Kotlin's toString on a null Int? gives the text "null", so a null id is stored as "null"
        // and not as "".
        SharedPreferencesUtil.putObject(mContext, "platformId", id.toString())
    }

    fun getPlatformId(mContext: Context?): String
            = SharedPreferencesUtil.getObject(mContext, "platformId", "") as String? ?: ""

    /**
     * Writing "" empties the cart, because getShopping returns a new empty map for an empty
     * string.
     */
    fun setShopping(content: Context) {
        SharedPreferencesUtil.putObject(content, "shoppingCart", "")
    }

    // check for existence
    fun checkShopping(content: Context, id: Int): Boolean {
        val datas = getShopping(content)
        var isExist = false
        for (key in datas.keys) {
            val cart = datas[key]
            if (cart != null) if (id == cart.pid) isExist = true
        }
        return isExist
    }

    /**
     * Keeps only the entries whose userID differs from id, so every item tied to that userID is
     * removed at once, whatever its product key. If nothing is left, the cart is cleared through
     * setShopping.
     */
    fun removeShop(content: Context, id: String) {
        val shoppingCarts = HashMap<String, ShoppingCart>()
        val datas = getShopping(content)
        for (key in datas.keys) {
            val cart = datas[key]
            // The safe call means an entry with a null cart is compared as null, so it is kept
            // unless id itself is null.
            if (id != cart?.userID)
                shoppingCarts[key] = datas[key]!!
        }

        if (shoppingCarts.size > 0) {
            SharedPreferencesUtil.putObject(content, "shoppingCart", Gson().toJson(shoppingCarts))
        } else {
            setShopping(content)
        }
    }

    /**
     * Looks the entry up by the id's text form, the same key setShopping uses, and asserts that
     * the entry exists.
     */
    fun getGoodsNum(content: Context, id: Int): Int {
        val hashMap = getShopping(content)
        return hashMap[id.toString()]!!.num
    }

    /**
     * Adds a product to the cart under its id as text. A new entry starts at mCurrNum. An existing
     * entry's count is increased: a stored num of 2 plus an mCurrNum of 3 gives 5. In both
     * branches the entry is rebuilt from listBen, so price, pic, name and userID are refreshed
     * from the latest product data.
     */
    fun setShopping(content: Context, listBen: Products.ListBean, mCurrNum: Int) {
        val shoppingCarts = getShopping(content)
        if (shoppingCarts[listBen.id.toString()] == null) {
            shoppingCarts[listBen.id.toString()] =
                    ShoppingCart(listBen.id,
                            listBen.price.toDouble(),
                            listBen.pic,
                            listBen.productName, "",
                            mCurrNum, listBen.userID)
            // The nested listBean is attached after construction, because the constructor call
            // does not take it.
            shoppingCarts[listBen.id.toString()]!!.setListBean(listBen.listBean)
        } else {
            // The new count reads the old entry's num before this assignment replaces that entry.
            shoppingCarts[listBen.id.toString()] = ShoppingCart(listBen.id,
                    listBen.price.toDouble(),
                    listBen.pic,
                    listBen.productName, "",
                    mCurrNum + shoppingCarts[listBen.id.toString()]!!.num,
                    listBen.userID)
            shoppingCarts[listBen.id.toString()]!!.setListBean(listBen.listBean)
        }

        // Serializes the whole map and overwrites the previous cart JSON.
        SharedPreferencesUtil.putObject(content, "shoppingCart", Gson().toJson(shoppingCarts))
    }

    /**
     * Returns a fresh, mutable HashMap each time, either empty or built from the stored JSON.
     * Callers such as setShopping can then edit it before writing it back.
     */
    fun getShopping(content: Context): HashMap<String, ShoppingCart> {
        val string = SharedPreferencesUtil.getObject(content, "shoppingCart", "") as String
        return if(TextUtils.isEmpty(string)){
            HashMap<String, ShoppingCart>()
        }else {
            // The anonymous TypeToken subclass keeps the generic value type, so Gson builds
            // ShoppingCart objects for the values and not untyped maps.
            val type = object : TypeToken<Map<String, ShoppingCart>>() {}.type
            val cartHashMap = Gson().fromJson<Map<String, ShoppingCart>>(string, type)
            // The parsed Map is copied entry by entry into a HashMap so that the declared return
            // type is a mutable HashMap.
            val cartHashMap1 = HashMap<String, ShoppingCart>()
            for (key in cartHashMap.keys) {
                cartHashMap1[key] = cartHashMap[key]!!
            }
            cartHashMap1
        }
    }
    
    fun setProvince(content: Context?, province: String) {
        SharedPreferencesUtil.putObject(content, "province", province)
    }

    fun getProvince(mContext: Context?): String = SharedPreferencesUtil.getObject(mContext, "province", "") as String

    fun setCity(content: Context?, city: String) {
        SharedPreferencesUtil.putObject(content, "city", city)
    }

    fun getCity(mContext: Context?): String = SharedPreferencesUtil.getObject(mContext, "city", "") as String

    fun setRemark(content: Context?, remark: String) {
        SharedPreferencesUtil.putObject(content, "remark", remark)
    }

    fun getRemark(mContext: Context?): String = SharedPreferencesUtil.getObject(mContext, "remark", "") as String

    fun getNumber(mContext: Context?): String {
        return (SharedPreferencesUtil.getObject(mContext, "Number", "") as String )
    }

    fun setNumber(mContext: Context?, number: String) {
        SharedPreferencesUtil.putObject(mContext, "Number", number)
    }

    fun getSpecification(mContext: Context?): String {
        return (SharedPreferencesUtil.getObject(mContext, "Specification", "") as String)
    }

    fun setSpecification(mContext: Context?, specification: String) {
        SharedPreferencesUtil.putObject(mContext, "Specification", specification)
    }

    fun getPrice(mContext: Context?): String {
        return (SharedPreferencesUtil.getObject(mContext, "Price", "") as String )
    }

    fun setPrice(mContext: Context?, price: String) {
        SharedPreferencesUtil.putObject(mContext, "Price", price)
    }

    fun getTitle(mContext: Context?): String {
        return (SharedPreferencesUtil.getObject(mContext, "Title", "") as String )
    }

    fun setTitle(mContext: Context?, titles: String) {
        SharedPreferencesUtil.putObject(mContext, "Title", titles)
    }

    /**
     * Stores an Int, unlike the String values in most of this object. getIsShowWarmPrompt casts
     * the value back to Int and returns 0 until this has been called.
     */
    fun setIsShowWarmPrompt(activity: FragmentActivity, value: Int) {
        SharedPreferencesUtil.putObject(activity,"setIsShowWarmPrompt",value)
    }

    fun getIsShowWarmPrompt(mainActivity: Activity): Int {
        return SharedPreferencesUtil.getObject(mainActivity, "setIsShowWarmPrompt", 0) as Int
    }
}
