/*
 * Static facade that sends each string call to one of StringsKt__StringsKt, StringsKt___StringsKt,
 * u_2 or n_2, with arguments and result passed through unchanged. It keeps no state, and the
 * private constructor prevents instances.
 */
package kotlin.text;

import java.io.IOException;
import java.util.List;

import kotlin.Metadata;

/**
 * k = 4 marks a Kotlin multifile facade, and d1 names its twelve part classes under kotlin/text.
 */
@Metadata(bv = {}, d1 = {"kotlin/text/n", "kotlin/text/StringsKt__IndentKt", "kotlin/text/o", "kotlin/text/p", "kotlin/text/q", "kotlin/text/r", "kotlin/text/s", "kotlin/text/t", "kotlin/text/u", "kotlin/text/StringsKt__StringsKt", "kotlin/text/v", "kotlin/text/StringsKt___StringsKt"}, d2 = {}, k = 4, mv = {1, 5, 1})
public final class StringsKt extends StringsKt___StringsKt {
    private StringsKt() {
    }

    // Like every method here that ends in an int mask and an Object, this passes both values to
    // its target untouched.
    public static String B5(String text, String delimiter, String missingValue, int mask, Object obj) {
        return StringsKt__StringsKt.B5(text, delimiter, missingValue, mask, obj);
    }

    // The only method with a $default suffix; the delimiter array, ignoreCase flag and limit reach
    // StringsKt__StringsKt.split$default exactly as given.
    public static List split$default(CharSequence charSequence, char[] delimiters, boolean ignoreCase, int limit, int mask, Object obj) {
        return StringsKt__StringsKt.split$default(charSequence, delimiters, ignoreCase, limit, mask, obj);
    }

    @b5.NotNull
    public static String T3(@b5.NotNull String text, int length, char padChar) {
        return StringsKt__StringsKt.T3(text, length, padChar);
    }

    public static boolean U1(@b5.NotNull CharSequence charSequence) {
        // Routed to u_2 rather than StringsKt__StringsKt, as are regionMatches, g2, j2 and u2.
        return u_2.U1(charSequence);
    }

    public static boolean U2(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
        return StringsKt__StringsKt.U2(charSequence, ch, ignoreCase, mask, obj);
    }

    public static boolean V2(CharSequence charSequence, CharSequence other, boolean ignoreCase, int mask, Object obj) {
        return StringsKt__StringsKt.V2(charSequence, other, ignoreCase, mask, obj);
    }

    public static boolean a3(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
        return StringsKt__StringsKt.a3(charSequence, ch, ignoreCase, mask, obj);
    }

    // The only call routed to n_2. IOException is declared because Appendable.append can throw it.
    public static void b(@b5.NotNull Appendable appendable, Object element, @b5.Nullable o4.l_2 transform) throws IOException {
        n_2.b(appendable, element, transform);
    }

    public static boolean regionMatches(@b5.NotNull String text, int thisOffset, @b5.NotNull String other, int otherOffset, int length, boolean ignoreCase) {
        return u_2.regionMatches(text, thisOffset, other, otherOffset, length, ignoreCase);
    }

    public static boolean d5(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
        return StringsKt__StringsKt.d5(charSequence, ch, ignoreCase, mask, obj);
    }

    @b5.NotNull
    public static String g2(@b5.NotNull CharSequence charSequence, int count) {
        return u_2.g2(charSequence, count);
    }

    public static int i3(@b5.NotNull CharSequence charSequence) {
        return StringsKt__StringsKt.i3(charSequence);
    }

    public static String j2(String text, char oldChar, char newChar, boolean ignoreCase, int mask, Object obj) {
        return u_2.j2(text, oldChar, newChar, ignoreCase, mask, obj);
    }

    public static char n7(@b5.NotNull CharSequence charSequence) {
        // n7 and u6 are the only methods routed to StringsKt___StringsKt, the superclass of this
        // facade.
        return StringsKt___StringsKt.n7(charSequence);
    }

    public static String o5(String text, char delimiter, String missingValue, int mask, Object obj) {
        return StringsKt__StringsKt.o5(text, delimiter, missingValue, mask, obj);
    }

    public static String p5(String text, String delimiter, String missingValue, int mask, Object obj) {
        return StringsKt__StringsKt.p5(text, delimiter, missingValue, mask, obj);
    }

    public static int q3(CharSequence charSequence, char ch, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return StringsKt__StringsKt.q3(charSequence, ch, startIndex, ignoreCase, mask, obj);
    }

    @b5.NotNull
    public static String q5(@b5.NotNull String text, char delimiter, @b5.NotNull String missingValue) {
        // The only delimiter variant without a mask and an Object, so the caller supplies every
        // argument.
        return StringsKt__StringsKt.q5(text, delimiter, missingValue);
    }

    public static String s5(String text, char delimiter, String missingValue, int mask, Object obj) {
        return StringsKt__StringsKt.s5(text, delimiter, missingValue, mask, obj);
    }

    public static boolean u2(String text, String other, boolean ignoreCase, int mask, Object obj) {
        return u_2.u2(text, other, ignoreCase, mask, obj);
    }

    @b5.NotNull
    public static String u6(@b5.NotNull String text, int count) {
        return StringsKt___StringsKt.u6(text, count);
    }

}
