package com.bn.bniu.utils;

import android.text.TextUtils;

import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.ProfileEntity;

/**
 * Stores the profile as JSON under the "custom_account" key, using the preferences and gson
 * fields.
 */
public class ProfileManager implements AppPreferences{

    /**
     * With nothing stored, a new empty ProfileEntity is returned.
     */
    public static ProfileEntity getProfile() {
        String str_customer = preferences.getString("custom_account", "");
        if (TextUtils.isEmpty(str_customer))
            return new ProfileEntity();
        else
            return gson.fromJson(str_customer, ProfileEntity.class);
    }

    /**
     * A null profile is ignored, so the stored profile stays unchanged.
     */
    public static void saveProfile(ProfileEntity profileEntity) {
        if (profileEntity != null) {
            preferences.edit().putString("custom_account", gson.toJson(profileEntity))
                    .apply();
        }
    }

    /**
     * Logged in means the stored profile has a non-empty login state.
     */
    public static boolean isLoggedIn() {
        boolean hasCustomer = getProfile() !=  null ? !TextUtils.isEmpty(getProfile().getLoginState()) : false;
        return hasCustomer;
    }

    public static void clearProfile() {
        preferences.edit().remove("custom_account").apply();
    }

}
