/*
 * String keys used to put and read Intent extras between screens, plus three int mode constants.
 * As interface fields, all of them are implicitly public static final.
 */
package com.bn.bniu.constants;

public interface IntentExtraKeys {
	String REFRESH_UI_KEY = "refresh_ui";
	String FROM_KEY = "from";
	String OBJECT_KEY = "object";
	int MODE_DEFAULT = 0;
	int MODE_ONE = 1;
	int MODE_TWO = 2;
	String MENU_ID_KEY = "menuId";
	String INFO_CONTENT_KEY = "info_content";
	String LOGIN_FROM_KEY = "login_from";
	String INFO_FLAG_KEY = "info_flag";
	String TITLE_KEY = "title";
	String WEB_URL_KEY = "web_url";
	String ID_KEY = "id";
	String SHARE_TITLE_KEY = "share_title";
	String SHARE_CONTENT_KEY = "share_content";
	String SHARE_LOGO_KEY = "share_logo";
	String REFRESH_DATA_KEY = "refresh_data";
	String LOGOUT_UI_KEY = "logout_ui";
	String FLASH_TYPE_KEY = "flash_type";
	String ENVIRONMENT_FLAG_KEY = "environment_flag";
	String SPLASH_SHOW_KEY = "splash_show";
	/**
	 * Same string value as PreferenceKeys.SAVE_VERSION_NAME_KEY.
	 */
	String SAVE_VERSIONNAME_KEY = "save_versionname";
	String COIN_ICON_URL_KEY = "coin_icon_url";
}
