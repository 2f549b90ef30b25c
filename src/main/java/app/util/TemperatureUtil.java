/*
 * Static helpers for thermometer readings. They correct and calibrate a raw value by age group
 * from tables in ThermometerConstants and check values against per-age bounds. They also format
 * temperatures and version names. The per-age lookups fall back to fixed default pairs when no
 * valid two-value entry exists.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import app.data.ThermometerConstants;

import java.util.Locale;

public class TemperatureUtil {

    /**
     * Only age groups 1 and 2 with the input strictly inside the ambientTemps range are corrected;
     * anything else comes back unchanged. The first entry above the input picks the segment, and
     * the correction is interpolated linearly between that segment's two corrections, with the
     * difference spread over 5 units. With entries 20 and 25 and corrections 0.4 and 0.9, input 22
     * gives 0.4 + 0.5 / 5 × 2 = 0.6, so 22.6 is returned.
     */
    public static float correctTemperature(float distance, int ageGroup) {
        float[] range = ThermometerConstants.ambientTemps;
        if ((ageGroup == 1 || ageGroup == 2)
                && range[0] < distance
                && distance < range[range.length - 1]) {
            for (int i = 1; i < range.length; i++) {
                if (distance < range[i]) {
                    float value;
                    // Group 1 uses ageCorrections and group 2 uses ageCorrectionSteps; both are
                    // indexed in step with ambientTemps.
                    if (ageGroup == 1) {
                        float[] corrections = ThermometerConstants.ageCorrections;
                        value = corrections[i - 1] + (corrections[i] - corrections[i - 1]) / 5.0f * (distance - range[i - 1]);
                    } else {
                        float[] corrections = ThermometerConstants.ageCorrectionSteps;
                        value = corrections[i - 1] + (corrections[i] - corrections[i - 1]) / 5.0f * (distance - range[i - 1]);
                    }
                    distance += value;
                    break;
                }
            }
        }
        return distance;
    }

    public static float calibrate(float value) {
        float[] list = ThermometerConstants.bodyTempTable;
        if (ThermometerConstants.feverThresholdLow <= value && value <= ThermometerConstants.feverThresholdHigh) {
            // Inside the inclusive fever thresholds the value picks a table entry in 0.1 steps
            // from the low threshold: if that threshold were 37.0, then 37.34 would round to
            // position 3. Positions outside the table keep the input.
            int position = Math.round((value - ThermometerConstants.feverThresholdLow) * 10);
            if (position >= 0 && position < list.length) {
                value = list[position];
            }
        }
        return value;
    }

    public static boolean isValidMeasurement(float temperature) {
        return temperature >= 5.0f
                && temperature <= 40.0f;
    }

    /**
     * The lower bound is inclusive and the upper bound exclusive, so 37.2 is already outside.
     */
    public static boolean isNormalBodyTemp(float temperature) {
        return temperature >= 35.0f
                && temperature < 37.2f;
    }

    /**
     * Product 170 with version 3 gives XRM_V1.3, and unknown products give V1.3.
     */
    public static String buildVersionName(int productId, int version) {
        return switch (productId) {
            case 171 -> "ZZ_V1." + version;
            case 170 -> "XRM_V1." + version;
            default -> "V1." + version;
        };
    }

    /**
     * True when the sample is at most 20 after the start, which includes any sample taken before
     * it.
     */
    public static boolean isWithinInterval(int startTime, int sampleTime) {
        return (sampleTime - startTime <= 20);
    }

    /**
     * The input is in Celsius, and the Fahrenheit branch converts it, so 37.0 prints as 98.6°F.
     */
    @SuppressLint("DefaultLocale")
    public static String formatTemperature(float degrees, boolean unit) {
        // unit: true为摄氏度，false为华氏度
        return unit ? String.format("%.1f\u00b0C", degrees)
                : String.format("%.1f\u00b0F", (degrees * 1.8f + 32));
    }

    public static boolean isWithinStandardRange(int age, float temperature) {
        // Bounds are inclusive; an age without a valid pair in ambientCurves uses feverRange.
        float[] arr = ThermometerConstants.ambientCurves.get(age);
        if (arr == null || arr.length != 2) {
            arr = ThermometerConstants.feverRange;
        }
        return arr[0] <= temperature && temperature <= arr[1];
    }

    public static boolean isWithinExtendedRange(int age, float distance) {
        float[] range = ThermometerConstants.bodyCurves.get(age);
        if (range == null || range.length != 2) {
            range = ThermometerConstants.percentRange;
        }
        return range[0] <= distance && distance <= range[1];
    }

    /**
     * Returns the array held by the table itself rather than a copy, so callers must not write
     * into it.
     */
    public static float[] getRangeBounds(int age) {
        float[] range = ThermometerConstants.bodyCurves.get(age);
        if (range == null || range.length != 2) {
            range = ThermometerConstants.percentRange;
        }
        return range;
    }

    public static boolean isChineseLocale(Context context) {
        String chineseStr = Locale.SIMPLIFIED_CHINESE.getLanguage() + "-" + Locale.SIMPLIFIED_CHINESE.getCountry();
        String taiwanStr = Locale.TRADITIONAL_CHINESE.getLanguage() + "-" + Locale.TRADITIONAL_CHINESE.getCountry();
        // API 24 and above read the first entry of the locale list; older versions use the single
        // configuration locale.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;
        String language = locale.getLanguage() + "-" + locale.getCountry();
        // Only mainland and Taiwan Chinese match; other Chinese regions such as Hong Kong return
        // false.
        return (language.equals(chineseStr) || language.equals(taiwanStr));
    }

    /**
     * Matches product 170, the one buildVersionName prefixes with XRM_, and only at version 2.
     */
    public static boolean isXrmVersionTwo(int productId, int version) {
        return 170 == productId && version == 2;
    }
}
