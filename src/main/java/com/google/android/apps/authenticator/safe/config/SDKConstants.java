/*
 * Gathers shared configuration: request endpoints, request and response key names, status flags
 * and timing values. It also keeps a few mutable static fields that act as process-wide shared
 * state. Each endpoint is API_HOST with a path appended, so changing that one constant moves all
 * of them. GM_URL, TOKEN, POSITION and ITEMBEAN are public and written through the static setters.
 * Nothing here resets or synchronizes them, so a value persists for the life of the process until
 * it is overwritten.
 */
package com.google.android.apps.authenticator.safe.config;

import com.google.android.apps.authenticator.safe.ItemBean;

public class SDKConstants {

    public static final String APP_VERSION = "v1.0.0";

    public static final String SP_FILE_NAME = "sysdk_sp";
    public static final String SP_FILE_USERNAME_KEY = "sysdk_username";

    public final static int STATE_SUCCESS = 1;
    public final static String ALI_PAY_SUCCESS = "9000";
    /**
     * These three flags are negative, so they stay distinct from STATE_SUCCESS (1). Any new flag
     * should not reuse any of these four values.
     */
    public final static int NULL_FLAG = -1001;
    public final static int CANCEL_FLAG = -1002;
    public final static int FLOAT_FLAG = -1005;
    public final static String CHANNEL = "channel";

    public final static int DISABLE_CODE_BTN_TIME = 60 ;
    /**
     * The product is 30 * 1000 = 30000. Read as milliseconds, that is 30 seconds.
     */
    public final static int TIME_OUT = 30 * 1000;


    public final static String PAYMENT_URL = "http://pay.vendor.example/";

    public final static String TERM_URL = "http://www.vendor.example/newsx/2594.html";

    //HTTP API
    public static final String API_HOST = "https://api.vendor.example/Api/";

    /**
     * Each endpoint is a concatenation of compile-time constants, so the full string is inlined
     * into classes that use it. Callers must be recompiled after API_HOST changes.
     */
    public static final String API_ACCOUNT_GET_CODE = API_HOST + "Sys/sendSms";
    public static final String API_ACCOUNT_CHECK_CODE = API_HOST + "Sys/checkSms";
    public static final String API_ACCOUNT_BIND_PHONE = API_HOST + "User/bindPhone";

    public static final String API_Check_Version = API_HOST + "Sys/getVersion";
    public static final String API_GetUnreadMessageNum = API_HOST + "User/getUnreadMessageNum";
    public static final String API_GetFreezeStatus = API_HOST + "User/getFreezeStatus";
    public static final String API_Freeze = API_HOST + "User/freeze";
    public static final String API_Unfreeze = API_HOST + "User/unfreeze";
    public static final String API_LOGIN = API_HOST + "User/login";
    public static final String API_USER_INFO = API_HOST + "user/getUserInfo";
    public static final String API_GetUserEncryptedInfo = API_HOST + "User/getUserEncryptedInfo";
    public static final String API_GetBoundUserList = API_HOST + "UserDynamicPassword/getList";
    public static final String API_BindToken = API_HOST + "UserDynamicPassword/bind";
    public static final String API_UnBindToken = API_HOST + "UserDynamicPassword/unbind";
    public static final String API_ChangeEncrypted = API_HOST + "User/ChangeEncrypted";
    public static final String API_GameLoginLog = API_HOST + "User/GameLoginLog";
    public static final String API_ResetPwd = API_HOST + "User/resetPwd";
    public static final String API_Get_Servicer_URL = API_HOST + "Sys/getOnlineKefuUrl";

    public static final String API_GetGameSafeList = API_HOST + "DynamicPasswordGame/getList";
    public static final String API_ChangeUserAuthType = API_HOST + "DynamicPasswordGame/changeUserAuthType";
    public static final String API_DynamicPasswordGame = API_HOST + "DynamicPasswordGame/close";
    public static final String API_DynamicPasswordGameAll = API_HOST + "DynamicPasswordGame/closeAll";
    public static final String API_PostFeedBack = API_HOST + "User/postFeedback";

    //PARAMS
    public static final String _SDK_TOKEN = "token";
    public static final String _SDK_TIME = "time";

    /**
     * Both start as empty strings, not null, so readers see a non-null value before setGMURL or
     * setToken runs.
     */
    public static String GM_URL = "";
    public static String TOKEN = "";

    /**
     * Defaults to 0 until setPosition is called, so 0 cannot be told apart from an explicit first
     * position.
     */
    public static int POSITION;

    /**
     * Stays null until setItemBean is called, so readers must handle the unset case.
     */
    public static ItemBean ITEMBEAN;

    //response param
    public static final String _CODE = "code";
    public static final String _MSG = "msg";
    public static final String _STATE = "state";
    public static final String _DATA = "data";
    public static final String _REG_TYPE = "reg_type";
    /**
     * _USERNAME and _RESPONSE_USERNAME share one key string, as do _SDK_TOKEN and
     * _RESPONSE_LOGIN_TOKEN, and _CODE and _RESPONSE_LOGIN_CODE. The separate names only mark
     * request versus response use.
     */
    public static final String _USERNAME = "username";
    public static final String _PASSWORD = "password";
    public static final String _PHONE = "phone";
    public static final String _ACCOUNT = "account";

    public static final String _IMEI = "imei";
    public static final String _IMSI = "imsi";
    public static final String _PLATFORM = "platform";
    public static final String _SYSTEM_NAME = "system_name";
    public static final String _SYSTEM_VERSION = "system_version";
    public static final String _APP_NAME = "app_name";
    public static final String _APP_ID = "app_id";
    public static final String _APP_CHANNEL = "app_channel";
    public static final String _APP_VERSION = "version";
    public static final String _PACKAGE_NAME = "package_name";
    public static final String _DEVICE_ID = "device_id";
    public static final String _SCREEN_SIZE = "screen_size";

    /** 服务器返回参数 */
    public static final String _RESPONSE_USERNAME = "username";
    public static final String _RESPONSE_PIC = "pic";
    public static final String _RESPONSE_LOGIN_TOKEN = "token";
    public static final String _RESPONSE_LOGIN_CODE = "code";

    public static final String PAYMENT_INFO = "payment_info";
    public static final String PLATFORM = "android";

    //sdk用参数
    public static final String APP_ID = "app_id";
    /**
     * APP_NAME, PACKAGE_NAME and DEVICE_ID hold the same strings as _APP_NAME, _PACKAGE_NAME and
     * _DEVICE_ID, so either name yields the same key.
     */
    public static final String APP_NAME = "app_name";
    public static final String PACKAGE_NAME = "package_name";
    public static final String DEVICE_ID = "device_id";
    public static final String USER_ID = "user_id";
    public static final String SERVER = "server";
    public static final String GAME_ROLE_NAME = "game_role_name";
    public static final String GAME_ROLE_ID = "game_role_id";

    public static final String MONEY = "money";
    public static final String MONEY_TYPE = "money_type";
    public static final String GOODS_NAME = "goods_name";
    public static final String GOODS_DESC = "goods_desc";
    public static final String GOODS_ID = "goods_id";
    /**
     * The value ends in _sn although the name ends in _CN, so match keys by the value, not by
     * retyping the name.
     */
    public static final String CP_TRADE_CN = "cp_trade_sn";

    /**
     * Each setter only overwrites its static field, with no check and no synchronization. The most
     * recent call from any thread wins.
     */
    static final public void setGMURL(String gmURL) {
        GM_URL = gmURL;
    }

    static final public void setPosition(int postion) {
        POSITION = postion;
    }

    static final public void setItemBean(ItemBean itemBean) {
        ITEMBEAN = itemBean;
    }

    static final public void setToken(String gametoken) {
        TOKEN = gametoken;
    }
}
