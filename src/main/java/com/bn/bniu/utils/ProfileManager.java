/*
 * Keeps one ProfileEntity as JSON under a single preferences key, using the preferences and gson
 * fields inherited from AppPreferences. Reads return an empty entity when nothing is stored. Login
 * state is read from the stored entity's login-state field.
 */
package com.bn.bniu.utils;

import android.text.TextUtils;

import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.ProfileEntity;

public class ProfileManager implements AppPreferences{

    public static ProfileEntity getProfile() {
        String profileJson = preferences.getString("custom_account", "");
        if (TextUtils.isEmpty(profileJson))
            return new ProfileEntity();
        else
            return gson.fromJson(profileJson, ProfileEntity.class);
    }

    public static void saveProfile(ProfileEntity profileEntity) {
        if (profileEntity != null) {
            preferences.edit().putString("custom_account", gson.toJson(profileEntity))
                    .apply();
        }
    }

    public static boolean isLoggedIn() {
        // Every call parses the stored JSON again, so this line reads preferences twice.
        return getProfile() != null && !TextUtils.isEmpty(getProfile().getLoginState());
    }

    public static void clearProfile() {
        preferences.edit().remove("custom_account").apply();
    }

}
