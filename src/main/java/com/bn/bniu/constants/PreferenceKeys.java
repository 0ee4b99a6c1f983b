/*
 * String keys for entries in the shared preferences file. AppPreferences extends this interface,
 * so code that uses AppPreferences gets these keys without naming PreferenceKeys.
 */
package com.bn.bniu.constants;

/**
 * SharedPreferences keys used
 **/
public interface PreferenceKeys {
	String CUSTOM_ACCOUNT_KEY = "custom_account";
	String STATUS_KEY = "status";
	String PUSH_EXTRA_DATA_KEY = "pushNotificationExtraData";
	String PUSH_OPEN_INFO_TYPE_KEY = "pushOpenInfoType";
	String INTEGRAL_SHOW_KEY = "integral_show";
	String SAVE_VERSION_NAME_KEY = "save_versionname";
	String DIALOG_SHOW_KEY = "dialog_show";
	String IS_VISIBLE_KEY = "is_visible";
	String MESSAGE_ALREADY_LOOK_KEY = "message_already_look";
}
