/*
 * Stores the previous account name and id in the app's default shared preferences under two fixed
 * keys.
 */
package app.data.repository;

import android.content.Context;

import android.preference.PreferenceManager;

public class PreviousAccountPrefs {
    private static final String KEY_PREVIOUS_ACCOUNT = "Data-KEY_PREVIOUS_ACCOUNT";
    private static final String KEY_PREVIOUS_ACCOUNT_ID = "Data-KEY_PREVIOUS_ACCOUNT_ID";

    public static String getPreviousAccount(Context context) {
        // Returns an empty string when nothing has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_PREVIOUS_ACCOUNT, "");

    }

    public static void savePreviousAccount(Context context, String previousAccount) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after a save sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putString(KEY_PREVIOUS_ACCOUNT, previousAccount)
                .apply();
    }

    public static long getPreviousAccountId(Context context) {
        // Returns 0 when nothing has been saved, the same value getAccountId uses for no account.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(KEY_PREVIOUS_ACCOUNT_ID, 0);
    }

    public static void savePreviousAccountId(Context context, long previousAccountId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_PREVIOUS_ACCOUNT_ID, previousAccountId)
                .apply();
    }

}
