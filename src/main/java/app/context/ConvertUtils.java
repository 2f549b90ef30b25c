package app.context;

import android.content.Context;

/**
 * 转换工具类
 */
public class ConvertUtils {

    /**
     * Value of dp to value of px.
     *
     * @param context  The context.
     * @param dpValue  The value of dp.
     * @return value of px
     */
    public static int dp2px(final Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest for non-negative results: 10dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static final char[] HEX_DIGITS =
        {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    // 字节数组转成十六进制字符串
    // [-1, 100] --> FF64
    public static String bytesToHex(final byte[] bytes) {
        // Returns null, not an empty string, for empty input.
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        int len = bytes.length;
        char[] dest = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // >>> binds before &, and & 0xf drops the sign extension, so -1 gives F.
            dest[j++] = HEX_DIGITS[bytes[i] >>> 4 & 0xf];
            dest[j++] = HEX_DIGITS[bytes[i] & 0xf];
        }

        return new String(dest);
    }
}
