package app.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 体温仪的校准表及测量范围，供 TemperatureUtil 使用
 * The device calibration values are not part of this repository. These tables are the neutral
 * form: zero age corrections, an identity body table and no per-device ranges, so readings pass
 * through uncorrected and the fallback ranges apply to every device.
 */
public final class ThermometerConstants {

    /**
     * Object-mode reference temperatures, 5 degrees apart; both correction tables have one entry
     * per point.
     */
    public static final float[] ambientTemps = {
        0.0f, 5.0f, 10.0f, 15.0f, 20.0f, 25.0f, 30.0f, 35.0f, 40.0f, 45.0f, 50.0f,
        55.0f, 60.0f, 65.0f, 70.0f, 75.0f, 80.0f, 85.0f, 90.0f, 95.0f, 100.0f
    };

    /**
     * Corrections for age group 1 at each ambientTemps point (none).
     */
    public static final float[] ageCorrections = new float[ambientTemps.length];

    /**
     * Corrections for age group 2 at each ambientTemps point (none).
     */
    public static final float[] ageCorrectionSteps = new float[ambientTemps.length];

    /**
     * Lower and upper bound of bodyTempTable, in degrees Celsius.
     */
    public static final float feverThresholdLow = 32.0f;
    /**
     * The table spans (42.9 - 32.0) * 10 = 109 steps of 0.1, so bodyTempTable holds 110 entries.
     * Moving either bound means resizing it.
     */
    public static final float feverThresholdHigh = 42.9f;

    /**
     * Body temperature for each object temperature from feverThresholdLow to feverThresholdHigh,
     * one entry per 0.1 degree: here each entry is its own object temperature.
     */
    public static final float[] bodyTempTable = new float[110];

    /**
     * Human result range used when a device has no entry in ambientCurves.
     */
    public static final float[] feverRange = {32.0f, 42.9f};

    /**
     * Object result range used when a device has no entry in bodyCurves.
     */
    public static final float[] percentRange = {0.0f, 100.0f};

    /**
     * Human result range per device id (170 XRM, 171 ZZ); no device has its own range.
     */
    public static final Map<Integer, float[]> ambientCurves = new HashMap<>();

    /**
     * Object result range per device id (170 XRM, 171 ZZ); no device has its own range.
     */
    public static final Map<Integer, float[]> bodyCurves = new HashMap<>();

    static {
        // Entry i stands for 32.0 + 0.1 * i: i = 0 gives 320 / 10 = 32.0, and i = 109 gives 429 /
        // 10 = 42.9.
        for (int i = 0; i < bodyTempTable.length; i++) {
            // Built from tenths so each entry is the float nearest to its decimal value.
            bodyTempTable[i] = (Math.round(feverThresholdLow * 10) + i) / 10.0f;
        }
    }

    private ThermometerConstants() {
        throw new UnsupportedOperationException("can't be instantiated");
    }
}
