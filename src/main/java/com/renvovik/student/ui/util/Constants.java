package com.renvovik.student.ui.util;

/**
 * 接口常量
 */
public class Constants {

    //个人信息API
    public static final String API_PERSONAL = "personal";

    //获取七牛
    public static final String API_QN_TOKEN = "qiniu/token";

    //热词
    public static final String API_HOT_KEYWORD = "feed/search/hotKeyword";

    //热词搜动态
    public static final String API_SEARCH_TAG = "feed/search/tag";

    //动态列表
    public static final String API_FEED = "feed";

    //订单详情
    public static final String API_ORDER_DETAIL = "order/";

    //接单订单列表
    public static final String API_ORDER_LIST_RECIVE = "order/list/receive";
    //接单:我的接单
    public static final String API_ORDER_LIST_ME_RECIVE = "order/list/me/receive";
    //接单：我的下单
    public static final String API_ORDER_LIST_ME_PAY = "order/list/me/pay";
    //接单：待下单订单
    public static final String API_ORDER_LISTPAY = "order/list/pay";

    //关注列表API
    public static final String API_FOLLOW_LIST = "follow/pinyin";

    //礼物列表
    public static final String API_GIFT_CONFIG = "gift/config";

    //黑名单状态
    public static final String BLACK_STATUS = "blackList/";

}
