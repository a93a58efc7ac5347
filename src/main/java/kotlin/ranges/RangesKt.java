/*
 * Static entry points for Kotlin range helpers. Each method passes its arguments unchanged to
 * RangesKt___RangesKt and returns its result, and the private constructor prevents instances.
 */
package kotlin.ranges;

import kotlin.Metadata;

/**
 * In Kotlin metadata, k = 4 marks a multifile facade, and d1 names its two part classes.
 */
@Metadata(bv = {}, d1 = {"kotlin/ranges/p", "kotlin/ranges/q"}, d2 = {}, k = 4, mv = {1, 5, 1})
public final class RangesKt extends RangesKt___RangesKt {
    private RangesKt() {
    }

    // Clamps value into the closed range from minimumValue to maximumValue; for example,
    // coerceIn(15, 0, 10) returns 10.
    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesKt___RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static long coerceIn(long value, long minimumValue, long maximumValue) {
        return RangesKt___RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static long coerceIn(long value, @b5.NotNull ClosedRange<Long> closedRange) {
        return RangesKt___RangesKt.coerceIn(value, closedRange);
    }

    @b5.NotNull
    public static IntProgression step(@b5.NotNull IntProgression intProgression, int step) {
        return RangesKt___RangesKt.step(intProgression, step);
    }

    @b5.NotNull
    public static IntProgression downTo(int from, int to) {
        // Counts down including both ends: downTo(5, 1) yields 5, 4, 3, 2, 1.
        return RangesKt___RangesKt.downTo(from, to);
    }

    public static int n(int value, int limit) {
        return RangesKt___RangesKt.n(value, limit);
    }

    @b5.NotNull
    public static IntRange until(int from, int to) {
        // Leaves out the end value: until(0, 3) yields 0, 1, 2, and until(3, 3) is empty.
        return RangesKt___RangesKt.until(from, to);
    }

    public static int u(int value, int limit) {
        return RangesKt___RangesKt.u(value, limit);
    }

}
