/*
 * Keeps a per-install identifier in the default SharedPreferences and offers a salted double
 * Base64 encoding. getPhoneSerial makes a random UUID the first time and saves it, so later calls
 * return that same value until preferences are cleared. encodeWithSalt Base64-encodes the UTF-8
 * bytes, wraps them in random letters from randomString, then Base64-encodes the whole string
 * again.
 */
package app.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import app.context.AppContext;
import app.log.Logger;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;

public class DeviceInfo {
  public static final String TAG = "Data-" + DeviceInfo.class.getSimpleName();

  public static String getPhoneSerial() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.get());
    String phoneSerial = preferences
        .getString("Data-KEY_PHONE_SERIAL", null)
        ;

    if (phoneSerial == null) {
      phoneSerial = UUID.randomUUID().toString();

      Logger.withTag(TAG).log("phoneSerial is null, re-generate it, and save it into file");

      // apply() writes to disk asynchronously, but the in-memory preferences hold the new value at
      // once, so the next call reads it.
      preferences
          .edit()
          .putString("Data-KEY_PHONE_SERIAL", phoneSerial)
          .apply()
      ;
    }

    return phoneSerial;
  }

  // 默认前后各加10个随机字母
  public static String encodeWithSalt(String value) {
    return encodeWithSalt(value, 10);
  }

  // Base64编码后前后各加salt个随机字母，再整体Base64编码
  public static String encodeWithSalt(String value, int salt) {
    // Null, an empty string or a salt of zero or less returns the input unchanged.
    if (value == null || value.equals("") || salt <= 0) {
      return value;
    }

    try {
      String encoded = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

      // With salt 10, a 4-character inner encoding becomes 10 + 4 + 10 = 24 characters before the
      // outer encoding; NO_WRAP keeps line breaks out of both.
      return Base64.encodeToString((randomString(salt) + encoded + randomString(salt)).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    } catch (Exception e) {
      e.printStackTrace();

      return value;
    }
  }

  // 产生随机字符串
  public static String randomString(int length) {
    Random random = new Random();
    StringBuilder strBuilder = new StringBuilder();

    for (int i = 0; i < length; i++) {
      // 97 is 'a', so nextInt(26) gives 'a' to 'z', and the coin flip below uppercases about half
      // of them.
      String str = String.valueOf((char)(random.nextInt(26) + 97));

      if (random.nextInt(2) != 0) {
        str = str.toUpperCase();
      }
      strBuilder.append(str);
    }

    return strBuilder.toString();
  }

}
