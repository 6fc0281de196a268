package com.drabevia.sdk.mduisdk;

/**
 * Keys of the SDK config (ad slot ids sent by the SDK server) and of the task page's intent extras.
 */
public class AdConfigKeys {
    public static final String APP_ID = "app_id";
    public static final String USER_ID = "user_id";
    public static final String TT_APP_ID = "tt_app_id";
    public static final String WECHAT_APP_ID = "wechat_app_id";
    public static final String BANNER_AD_KEY = "banner_ad_key";
    public static final String REWARD_AD_KEY = "reward_ad_key";
    public static final String INTERACTION_AD_CODE_ID = "interaction_ad_code_id";
    public static final String AD_SLOT_KEY = INTERACTION_AD_CODE_ID;

    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String PAGE_PARAM = "page_param";
}
