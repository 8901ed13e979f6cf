/*
 * Gathers program-wide values in one singleton object, integer request codes from 0x01 to 0x13 and
 * string keys, with no logic of its own. Entries declared with var are shared mutable state, so
 * reassigning one changes it for every reader, while val entries stay fixed.
 */
package com.velberen.supertesco

object Constants {
    /**
     * Being a var, any code can reassign it, and later comparisons against it then use the new
     * value.
     */
    var REQUEST_CODE_MAIN2LOGIN: Int  = 0x01
    var REQUEST_CODE_RELEASE2LOGIN: Int = 0x02
    var REQUEST_CODE_DOC = 0x03/*主营*/
    val REQUEST_CODE_INFO_NAME = 0x04/*商家名称*/
    val REQUEST_CODE_INFO_CONTENT = 0x05/*商家简介*/
    val REQUEST_CODE_CONTACT = 0x06
    val REQUEST_CODE_TEL = 0x07
    val REQUEST_CODE_MOBILE = 0x08
    val REQUEST_CODE_ADDRESS = 0x09
    /**
     * Hex 0x10 is decimal 16, so the decimal values jump from 9 to 16, yet all thirteen codes stay
     * distinct.
     */
    val REQUEST_CODE_INFO = 0x10 /*添加商家店铺*/
    val REQUEST_CODE_PRODUCT_TYPE = 0x11 /*选择商家类型界面*/
    val REQUEST_CODE_BuyingInformationActivity_2_LoginActivity = 0x12 /*采购信息详情界面转到登录界面*/
    val REQUEST_CODE_MAIN_2_LOGINACTIVITY = 0x13 /*首页转到登录界面*/

    var FACTORYDETAILACTIVITY_DETAIL = "detail" /*首页跳到商家详情界面*/

    var MY_PAY_INFO_DETAIL = "my_pay_info_detail" /*跳转到付款商品详情界面*/

    var COLLECTION_TYPE /*芯圈界面类型*/= "Collection_type"
    var SEARCH_DATA = "serch_data"/*芯圈数据*/

    var BUYING_DETAIL_ID ="id" /*采购信息详情界面id*/
    val BUYING_DETAIL_TYPE ="detail_type" /*采购信息详情界面跳转类型*/
    val DETAIL_IS_DONE ="detai_is_done" /*采购信息详情界面*/

    val FACTORYDETAILACTIVITY_TYPE ="FactoryDetailActivity_type" /*首页跳转到商家详情页界面*/
    val SHOP_NAME ="shop_name" /*首页跳转到商家详情页界面*/
    val SHOP_AVATAR ="SHOP_AVATAR" /*首页跳转到商家详情页界面*/
    val USER_BEAN ="user_bean" /*登录成功后返回到上个的bean*/

    val KEY_TITLE = "key_title"
    val KEY_VALEU = "key_value"
    val RESULT_OK_VALE = "key_content_value"

    val KET_PRODUCT_TYPE_DETAIL_ACTIVITY_ID = "ProductTypeDetailActivity_id"
    val KET_PRODUCT_TYPE_DETAIL_ACTIVITY_TITLE = "ProductTypeDetailActivity_title"

    val KEY_EDT_LENGHT = "EditTextActivity_lenght"

    val RESULT_OK_PRODUCT_TYPES = "ProductTypes"
    val RESULT_OK_PRODUCT_TYPE_NAMES ="ProductTypeNames"
    /**
     * Also a var, so this key string can be changed at runtime for all users.
     */
    var PRODUCTTYPEID = "ProductTypeID" /*跳转到选择分类界面*/
    var SPECIAL_TYPE = "Special_type"
    var S_ID = "sID" /*采购商详情界面,我出售的商品界面,上传照片*/
    var KEY_FILE_PATH = "file_path" /*采购商详情界面,上传照片*/
    val KEY_FILE_NAME = "file_name" /*采购商详情界面,上传照片*/
    val KEY_ORDER_ID ="orderId" /*我购买的采购订单与我出售的采购订单*/
    val KEY_SHOP_ID ="ShopId" /*商家id*/
    val KEY_AMOUNT ="amount" /*数量*/
}
