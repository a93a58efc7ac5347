/*
 * Provides static helpers for plain division and for decimal rounding to text.
 */
package cn.lanvelio.minddoctor.framework.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值计算与格式化
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static double divide(double dividend, double divisor) {
        // Uses plain double arithmetic, so a zero divisor gives Infinity or NaN rather than an
        // exception.
        return dividend / divisor;
    }

    /**
     * 四舍五入保留 scale 位小数，如 formatDecimal(1.255, 2) 为 "1.26"
     */
    public static String formatDecimal(double value, int scale) {
        // BigDecimal.valueOf goes through the shortest decimal string of the double, so 1.255 is
        // rounded as written rather than as its slightly smaller binary value.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
