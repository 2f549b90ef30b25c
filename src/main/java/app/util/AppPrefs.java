/*
 * Stores small UI settings in the app's default SharedPreferences through paired static getters
 * and setters, each pair bound to one fixed key. The guide flags read true until a value is
 * written, while the OTG flag reads false until then. The last upgrade record is kept as a JSON
 * string and turned back into an UpgradeEntity on read. Writes use apply(), so the in-memory value
 * changes at once and the disk write happens in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import android.preference.PreferenceManager;

import com.kk.thermometer.data.entity.UpgradeEntity;

import app.network.gson.GsonFactory;

/**
 * 应用的个性化配置
 *
 */

public class AppPrefs {

    /**
     * Reads true while nothing has been stored under this key, so a fresh install sees true.
     */
    public static boolean isAlarmCreateGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("UI-KEY_GUIDE_ALARM_CREATE", true);
    }

    /**
     * Stores the passed value as it is; later reads return it instead of the default.
     */
    public static void setAlarmCreateGuide(Context context, boolean showed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("UI-KEY_GUIDE_ALARM_CREATE", showed)
                .apply();
    }

    /**
     * Each getter asks for the default preferences again; the framework caches that instance, so
     * repeated calls do not reload the file.
     */
    public static boolean isRecordSearchGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("UI-KEY_GUIDE_RECORD_SEARCH", true);
    }

    public static void setRecordSearchGuide(Context context, boolean showed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("UI-KEY_GUIDE_RECORD_SEARCH", showed)
                .apply();
    }

    /**
     * The alarm page and the record page keep separate swipe-delete flags, so setting one leaves
     * the other unchanged.
     */
    public static boolean isAlarmPageSwipeDeleteGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("UI-KEY_GUIDE_SWIPE_DELETE_ALARM_PAGE", true);
    }

    public static void setAlarmPageSwipeDeleteGuide(Context context, boolean showed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("UI-KEY_GUIDE_SWIPE_DELETE_ALARM_PAGE", showed)
                .apply();
    }

    public static boolean isRecordPageSwipeDeleteGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("UI-KEY_GUIDE_SWIPE_DELETE_RECORD_PAGE", true);
    }

    public static void setRecordPageSwipeDeleteGuide(Context context, boolean showed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("UI-KEY_GUIDE_SWIPE_DELETE_RECORD_PAGE", showed)
                .apply();
    }

    public static boolean isSwipeInstructionsGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("UI-KEY_GUIDE_SWIPE_INSTRUCTIONS", true);
    }

    public static void setSwipeInstructionsGuide(Context context, boolean showed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("UI-KEY_GUIDE_SWIPE_INSTRUCTIONS", showed)
                .apply();
    }

    public static boolean isUsageInstructionsGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("UI-KEY_GUIDE_USAGE_INSTRUCTIONS", true);
    }

    public static void setUsageInstructionsGuide(Context context, boolean showed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("UI-KEY_GUIDE_USAGE_INSTRUCTIONS", showed)
                .apply();
    }

    /**
     * Follows the same pattern as the other guide flags and defaults to true.
     */
    public static boolean isSwipeSwitchGuide(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("UI-KEY_GUIDE_SWIPE_SWITCH", true);
    }

    /**
     * Writes the same key that isSwipeSwitchGuide reads.
     */
    public static void setSwipeSwitchGuide(Context context, boolean switched) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("UI-KEY_GUIDE_SWIPE_SWITCH", switched)
                .apply();
    }

    /**
     * OTG
     */
    public static boolean isUsbOtgOpenedIgnored(Context context) {
        // Unlike the guide flags, this one defaults to false until set.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("UI-KEY_USB_OTG_OPENED_IGNORED", false);
    }

    public static void setUsbOtgOpenedIgnored(Context context, boolean ignored) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("UI-KEY_USB_OTG_OPENED_IGNORED", ignored)
                .apply();
    }

    public static UpgradeEntity getLastUpgradeEntity(Context context) {
        // Null when no entity has been saved; that null goes straight to the JSON parser.
        String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("UI-KEY_UPGRADE_LAST_ENTITY", null);
        return GsonFactory.createGson().fromJson(json, UpgradeEntity.class);
    }

    /**
     * Replaces any earlier saved entity; the whole object is serialised into one JSON string under
     * a single key.
     */
    public static void saveUpgradeEntity(Context context, UpgradeEntity entity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = GsonFactory.createGson().toJson(entity);
        preferences
                .edit()
                .putString("UI-KEY_UPGRADE_LAST_ENTITY", json)
                .apply();
    }
}
