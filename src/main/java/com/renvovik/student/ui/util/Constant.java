/*
 * Collects app-wide constants: string keys for cached and passed values, type tags for a post's
 * content, integer request codes for screen results and permissions, and the JSON media type for
 * request bodies.
 */
package com.renvovik.student.ui.util;

import okhttp3.MediaType;

public class Constant {


    public static final String ORDER_GD = "order_gd";

    /**
     * Cache key for the signed-in user's data; logoutToLogin in GiveAndCancel clears it by saving
     * an empty string under this key.
     */
    public static final String USER_INFO = "user_info";

    public static final String Friend_Info = "friend_Info";

    /**
     * Mutable, unlike the rest, so any code can flip this process-wide flag; it starts false each
     * time the process starts.
     */
    public static  boolean  IS_PHONE_TOKEN_EXITS= false;

    public static final String XAuthToken = "XAuthToken";

    public static final String USER_YINSI = "user_yinsi";



    /**
     * 添加朋友圈点击返回键，保存为草稿箱
     */
    public static final String KEY_SAVE_FRIENDS_VALUE = "key_save_friends_value";

    public static final String KEY_IMG_ADD = "key_img_add";

    public static final String KEY_SAVE_PUSH_FRIEND_CONTENT = "key_save_push_friend_content";

    public static final String REQUEST_PUSH_FRIEND_TYPE = "request_push_friend_type";

    public static final String TYPE_ONLY_TEXT = "type_only_text";

    public static final String TYPE_VIDEO_AND_TEXT = "type_video_and_text";

    public static final String TYPE_IMG_AND_TEXT = "type_img_and_text";

    public static final int MAX_LIMIT = 9;

    /**
     * These request codes share one integer space with the permission code below, so each value is
     * kept distinct.
     */
    public static final int REQUEST_SET_FRIEND_PRIVACY = 10033;

    public static final int REQUEST_SET_FRIEND_TAG = 10034;

    public static final String RESULT_SET_FRIEND_PRIVACY = "result_set_friend_privacy";

    public static final String RESULT_ADD_TAG = "result_add_tag";

    public static final int REQUEST_ADD_FRIEND_ADDRESS = 10035;

    public static final int REQUEST_CHOOSE_AT_USER = 10036;

    public static final String RESULT_AT_USER = "result_at_user";

    //选择相册视频权限码
    public static final int REQUEST_PERMISSION_VIDEO = 10100;

    /**
     * JSON 请求体的媒体类型
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

}
