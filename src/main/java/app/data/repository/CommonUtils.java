/*
 * Static helpers for input checks and for dropping alarm rows that repeat an alarm time.
 */
package app.data.repository;

import com.kk.thermometer.data.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class CommonUtils {
    public static boolean isValidPasswordLength(String password) {
        if (password == null)
            return false;
        // Bounds are inclusive: 8 and 20 characters pass, 7 and 21 fail.
        return password.length() >= 8 && password.length() <= 20;
    }

    public static boolean isValidPhoneNumber(String mobile) {
        // Requires exactly 11 digits and nothing else; \d here matches only ASCII digits.
        return Pattern.matches("^[\\d]{11}$", mobile);
    }

    public static List<AlarmEntity> distinctByAlarmTime(List<AlarmEntity> alarmEntityList) {
        List<AlarmEntity> uniqueList = new ArrayList<>();
        Set<Long> alarmTimeSet = new HashSet<>();
        for (AlarmEntity entity : alarmEntityList) {
            // Set.add is false for a time already seen, so the first row for each time is kept and
            // list order is preserved.
            if (alarmTimeSet.add(entity.getAlarmTime())) {
                uniqueList.add(entity);
            }
        }

        return uniqueList;
    }
}
