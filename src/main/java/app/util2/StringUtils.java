/*
 * Stateless static helpers for Chinese-oriented text display: count, money, price, size, distance
 * and duration formatting, character-width measuring, format checks, URL query parsing, and number
 * parsing with fallbacks. No state is shared between calls. Several methods build on others:
 * formatCount goes through formatScaledNumber, parseQueryParams through extractLastQueryValue,
 * formatDateTime through padToTwoDigits, ellipsize through ellipsizeWithSuffix and getByteLength.
 * The check that treats U+0391 to U+FFE5 as Chinese is repeated in isAllChinese, containsChinese,
 * countChineseWidth, getDisplayWidth and findTruncateIndex.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.util.NumberUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String formatDate(long millis) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; the date uses the device's default time zone.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final Date date = new Date(millis);
        return dateFormat.format(date);
    }

    /**
     * 数字转换，超过10万变x万，超过1000万变x千万
     *
     * @param number
     */
    public static String formatCount(long number) {
        String resultData = "";

        // Values under 100000, including all negatives, stay plain digits. Larger ones are cut
        // down and get a dot inserted: 123456 becomes 1234 and then "12.34万", 1234567 becomes
        // "123.4万", 12345678 becomes "1.2千万", and 123456789 becomes "1.2亿". Digits below the kept
        // precision are truncated, not rounded.
        if (number < 10 * 10 * 1000) {
            resultData = String.valueOf(number);
        } else if (number / (10 * 1000) < 100) {
            resultData = formatScaledNumber(number / 100, "万", 2);
        } else if (number / (10 * 1000) < 1000) {
            resultData = formatScaledNumber(number / 1000, "万", 1);
        } else if (number / (10 * 1000) < 10000) {
            resultData = formatScaledNumber(number / (1000 * 1000), "千万", 1);
        } else {
            resultData = formatScaledNumber(number / (1000 * (10 * 1000)), "亿", 1);
        }
        return resultData;
    }

    public static String formatTags(String tags) {
        // Null or empty input gives "", never null. Both ASCII and fullwidth commas become the
        // same " | " separator, so "a,b，c" gives "a | b | c".
        if (TextUtils.isEmpty(tags)) {
            return "";
        }
        // merge english and chinese commas. 合并一下英文逗号和中文逗号
        return tags.replace(",", " | ").replace("，", " | ");
    }

    /**
     * 获取图片路径中h参数的值
     *
     * @param imagesUrl
     * @return
     */
    public static int parseImageWidth(String imagesUrl) {
        // Returns the text between "&h=" and "&s=", truncated to an int. It needs both "?w=" and
        // "&h=" to be present; otherwise the result is 0.
        int index_w = imagesUrl.indexOf("?w=");
        int index_h = imagesUrl.indexOf("&h=");
        int index_s = imagesUrl.indexOf("&s=");
        int width = 0;
        if (-1 != index_w && -1 != index_h)
            width = (int) Float.parseFloat(imagesUrl.substring(index_h + 3, index_s));
        return width;
    }

    /**
     * 获取图片路径中w参数的值
     *
     * @param imagesUrl
     * @return
     */
    public static int parseImageHeight(String imagesUrl) {
        // Returns the text between "?w=" and "&h=", truncated to an int, or 0 when either marker
        // is absent. For "x?w=640&h=480&s=1" this gives 640.
        int index_w = imagesUrl.indexOf("?w=");
        int index_h = imagesUrl.indexOf("&h=");
        int index_s = imagesUrl.indexOf("&s=");
        int height = 0;
        if (-1 != index_w && -1 != index_h)
            height = (int) Float.parseFloat(imagesUrl.substring(index_w + 3, index_h));
        return height;
    }


    private static String formatScaledNumber(long number, String unit, int decimalPlaceCount) {
        // Inserts a dot decimalPlaceCount digits from the right, so ("1234", 2) gives "12.34". The
        // digit string must be longer than decimalPlaceCount; the ranges in formatCount guarantee
        // at least four digits for two decimals and two digits for one.
        String numberString = String.valueOf(number);
        int length = numberString.length();
        int dotPosition = length - decimalPlaceCount;
        return numberString.substring(0, dotPosition) + "." + numberString.substring(dotPosition, length) + unit;
    }

    public static String toFullWidth(String input) {
        // Null or empty input is returned as it is.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The space maps to U+3000, the ideographic space. ASCII 33 to 126 shifts by 65248
            // (0xFEE0) into U+FF01 to U+FF5E, so 'A' (65) becomes U+FF21. All other characters are
            // left unchanged.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + (65248));
            } else {
                c[i] = c[i];
            }
        }
        return new String(c);
    }

    /**
     * 把ip地址格式化成数字
     *
     * @param ip
     * @return
     */
    public static long ipToLong(String ip) {
        ip = ip.replace(".", ",");
        String[] items = ip.split(",");
        return Long.parseLong(items[0]) << 24
                | Long.parseLong(items[1]) << 16
                | Long.parseLong(items[2]) << 8
                | Long.parseLong(items[3]);
    }

    public static boolean isValidAge(String age) {
        // Only plain ASCII digit strings from 1 to 199 pass. A digit string too long for int makes
        // parseInt throw NumberFormatException, and null throws from isDigits.
        if (isDigits(age)) {
            int ageInt = Integer.parseInt(age);
            if (ageInt > 0 && ageInt < 200) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符串是空
     *
     * @param str
     * @return
     */
    public static boolean isNullOrBlank(String str) {
        // Besides null and whitespace-only text, the literal string "null" also counts as blank.
        if (str == null || str.length() == 0 || str.equals("null") || str.trim().length() <= 0)
            return true;
        return false;
    }

    /**
     * 判断字符串是否为中文
     *
     * @return
     */
    public static Boolean isAllChinese(String str) {
        Boolean bRet = true;
        // Null or empty input returns true. Each character is tested against U+0391 to U+FFE5.
        // That range also covers Greek, Cyrillic and fullwidth forms, so all of them count here.
        if (!isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (!str.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
                    bRet = false;
                    break;
                }
            }
        }
        return bRet;
    }

    /**
     * 判断字符串是否包含中文
     *
     * @return
     */
    public static Boolean containsChinese(String str) {
        Boolean bRet = false;
        // Stops at the first character in U+0391 to U+FFE5; null or empty input returns false.
        if (!isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (str.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }

    /**
     * 判断电子邮件合法性
     *
     * @return
     */
    public static Boolean isValidEmail(String key) {
        Boolean bRet = false;
        // The local part is alphanumeric runs, each optionally followed by one '-', '|' or '.',
        // and it must end in an alphanumeric before '@'. Each domain label may hold one hyphenated
        // group, and the last label needs 2 or more letters. Null input throws.
        String strRex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        if (key.matches(strRex))
            bRet = true;
        return bRet;
    }

    /**
     * 判断是否为手机号
     *
     * @param phoneNumber
     * @return
     */
    public static Boolean isPhoneNumber(String phoneNumber) {
        Boolean isPhone = false;
        try {
            // Accepts exactly 11 digits starting with 13x, 18x or 15x. In "15[^4,\\D]" the class
            // excludes '4', ',' and non-digits, so 154 is rejected. Any exception, including from
            // null input, is printed and gives false.
            String expression = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
            CharSequence inputStr = phoneNumber;
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputStr);
            isPhone = matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPhone;
    }

    public static boolean isDigits(String str) {
        Boolean bRet = false;
        // Requires at least one ASCII digit, so "" is false; null throws.
        String strRex = "^[0-9]+$";
        if (str.matches(strRex))
            bRet = true;
        return bRet;
    }

    public static Boolean isAlphanumeric(String str) {
        Boolean bRet = false;
        // Same shape as isDigits but also accepts ASCII letters; "" is false and null throws.
        String strRex = "^[A-Za-z0-9]+$";
        if (str.matches(strRex))
            bRet = true;
        return bRet;
    }

    /**
     * 判断字符串是否全部由数字组成
     *
     * @param number
     * @return
     */
    public static boolean isAllDigits(String number) {
        // Character.isDigit also accepts non-ASCII Unicode digits, and an empty string returns
        // true because the loop never runs.
        for (int i = 0; i < number.length(); i++) {
            if (Character.isDigit(number.charAt(i)))
                continue;
            else {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否是带星号的加密手机号
     *
     * @param starPhoneNumber
     * @return
     */
    public static boolean isMaskedPhone(String starPhoneNumber) {
        // Every "****" is removed and the rest must be all digits. "138****1234" becomes "1381234"
        // and passes. A plain digit string and "****" alone also pass.
        return !isEmpty(starPhoneNumber) && isAllDigits(starPhoneNumber.replace("****", ""));
    }

    public static String trimToEmpty(String str) {
        // Null, and any text that trims to "null", become "". Otherwise the trimmed text is
        // returned.
        if (str == null || "null".equals(str.trim())) str = "";
        return str.trim();
    }

    /**
     * 字符串为null或者长度为0
     *
     * @param str
     * @return  true:为空
     */
    public static boolean isEmpty(String str) {

        return (str == null || str.isEmpty());
    }


    /**
     * 提取出最后一个?后面的部分，作为查询条件进行解析
     * @param strURL
     * @return
     */
    private static String extractLastQueryValue(String strURL)
    {
        // The whole URL is lowercased here, so every key and value parseQueryParams returns is
        // lowercase.
        strURL = strURL.trim().toLowerCase();
        String[] arrSplit = strURL.split("[?]");
        int iUrlLength = strURL.length();
        int iSplitLength = arrSplit.length;
        String lastQureyValue = null;
        if (iUrlLength > 1 && iSplitLength > 1) {
            for (int i = 1; i < iSplitLength; i++) {
                lastQureyValue = arrSplit[i];
            }
        }

        return lastQureyValue;
    }

    public static String padToTwoDigits(String str) {
        try {
            // Only lengths 0 and 1 get a leading "0": "7" gives "07" and "" gives "0". Null raises
            // an exception, which is caught and printed, and null is returned.
            if (str.length() <= 1) {
                str = "0" + str;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 统计字符串中中文的宽度，一个中文算2个宽度
     * @param str 字符串 可为空
     * @return
     */
    public static int countChineseWidth(String str) {
        int width = 0;
        if (!isEmpty(str)) {
            // Only characters in U+0391 to U+FFE5 add 2; every other character adds nothing, so
            // "ab中" gives 2.
            for (int i = 0; i < str.length(); i++) {
                if (str.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
                    width += 2;
                }
            }
        }

        return width;
    }

    /**
     * 获取字符串长度，一个中文算2个宽度,一个英文算1个宽度
     * @param str 字符串 可为空
     * @return
     */
    public static int getDisplayWidth(String str) {
        int width = 0;
        if (!isEmpty(str)) {
            // Characters in U+0391 to U+FFE5 add 2 and all others add 1, so "ab中" gives 4.
            for (int i = 0; i < str.length(); i++) {
                if (str.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
                    width += 2;
                }else {
                    width += 1;
                }
            }
        }

        return width;
    }

    /**
     * 把数字转换成万、亿级别
     * @param number 数字
     * @return 万、亿级别的格式化字符串
     */
    public static String formatCountWithUnit(long number) {
        String resultData = "";

        // Zero and negatives show "0" and numbers under 10000 stay plain. Exact multiples drop the
        // decimal: 20000 gives "2万", 15000 gives "1.5万", and 99999 rounds up to "10.0万". From
        // 10^12 on, the result is the bare unit "万亿" with no number.
        if (number <= 0) {
            resultData = "0";
        } else if (number > 0 && number < 10000) {
            resultData = number + "";
        } else if (number >= 10000 && number < 100000000) {
            if (number % 10000 == 0) {
                resultData = String.format("%d%s", number / 10000, "万");
            } else {
                resultData = String.format("%.1f%s", (number * 1.0f / 10000), "万");
            }
        } else if (number >= 100000000 && number < 1000000000000l) {
            if (number % 100000000 == 0) {
                resultData = String.format("%d%s", number / 100000000, "亿");
            } else {
                resultData = String.format("%.1f%s", (number * 1.0f / 100000000), "亿");
            }
        } else {
            resultData = "万亿";
        }

        return resultData;
    }

    /**
     * 字符串按指定编码的字节长度
     *
     * @param content
     * @param charsetName: 编码类型，如GBK，UTF-8，ISO8859-1 等
     * @return
     */
    public static int getByteLength(String content, String charsetName) {
        int contentLength = 0;
        try {
            // Null or empty content gives 0. An unsupported charset name throws inside getBytes;
            // the exception is caught and printed, and the result stays 0.
            if (content != null && content.length() != 0)
                contentLength = content.getBytes(charsetName).length;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return contentLength;
    }

    /**
     * 获取剪切的index, maxL要显示的字符长度，一个中文算2个，一个英文算一个字符长度
     * @param str
     * @param maxL
     * @return
     */
    public static int findTruncateIndex(String str, int maxL) {
        // Returns the index of the character at which the running width (2 for U+0391 to U+FFE5,
        // else 1) first reaches maxL. For "ab中d" with maxL 4, the width goes 1, 2, 4, giving index
        // 2. If the width never reaches maxL the result is 0, the same as when the first character
        // already reaches it.
        int truncateIndex = 0;
        int len = 0;
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {

            if (str.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
                len += 2;
            } else {
                len += 1;
            }

            if (len >= maxL) {
                truncateIndex = i;
                break;
            }
        }

        return truncateIndex;
    }

    /**
     * 把秒数格式化成HH:mm:ss，负数时返回00:00:00
     *
     * @param currTime
     * @return
     */
    public static String formatDuration(long currTime) {
        String resultStr = "";
        // Input is in seconds. 45 gives "00:00:45", 125 gives "00:02:05", and 3725 gives
        // "01:02:05". Hours above 99 simply print more digits.
        if (currTime < 0) {
            resultStr = "00:00:00";
        } else if (currTime < 60) {
            resultStr = String.format("00:00:%02d", currTime);
        } else if (currTime < 3600) {
            resultStr = String.format("00:%02d:%02d", currTime / 60, currTime % 60);
        } else {
            resultStr = String.format("%02d:%02d:%02d", currTime / 3600, currTime % 3600 / 60, currTime % 60);
        }

        return resultStr;
    }

    /**
     * 格式化播放时间 currentTime经历时间, totalTime总时间
     *
     * @param currentTime
     * @param totalTime
     * @return
     */
    public static String formatTime(long currentTime, long totalTime) {
        String resultStr = "";
        // The layout is chosen from totalTime, not currentTime, so the elapsed time matches the
        // total's format. With a total of 90 and a current time of 5 the result is "00:05"; with a
        // total under 60 only seconds are shown.
        if (totalTime < 60) {
            resultStr = String.format("%02d", currentTime);
        } else if (totalTime < 3600) {
            resultStr = String.format("%02d:%02d", currentTime / 60, currentTime % 60);
        } else {
            resultStr = String.format("%02d:%02d:%02d", currentTime / 3600, currentTime % 3600 / 60, currentTime % 60);
        }

        return resultStr;
    }


    /**
     * 把颜色相关字符串解析成颜色<br>
     * @param color: 颜色标识，如"red",'#7CFC00' 等
     * @param defColor: 解析失败时返回的默认颜色
     * @return
     */
    public static int parseColorOrDefault(String color, int defColor) {
        // Null or empty input gives defColor. A value without '#' is first tried as is, which
        // accepts names like "red". If that fails, '#' is prepended and it is tried again, so
        // "7CFC00" parses as "#7CFC00".
        if (!isEmpty(color)) {
            if (!color.startsWith("#")) {
                try {
                    return Color.parseColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                    color = "#" + color;
                }
            }

            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return defColor;
    }

    /**
     * 把InputStream转成字符串
     * @param is
     * @return
     */
    public static String readStreamAsString(InputStream is) {
        String result;
        // InputStreamReader without a charset uses the platform default. Lines are rejoined with
        // "\n", so "\r\n" endings become "\n".
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder buffer = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }

            // Removes only the one newline appended after the last line, so "a\nb\n" read back
            // gives "a\nb". An empty stream gives "".
            if (buffer.indexOf("\n") != -1) {
                if (buffer.lastIndexOf("\n") == buffer.length() - 1) {
                    buffer.delete(buffer.lastIndexOf("\n"), buffer.lastIndexOf("\n") + 1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        result = buffer.toString();
        return result;
    }

    /**
     * 把字符串截断到指定长度,并没有添加省略号
     *
     * @param str    原始字符串
     * @param length 期望最大字符串长度（字节）
     */
    public static String ellipsize(String str, int length) {
        // Truncates with an empty suffix, so nothing is appended.
        return ellipsizeWithSuffix(str, length, "");
    }

    public static String ellipsizeWithSuffix(String str, int length, String suffix) {
        // 如果长度就够了，就直接返回
        if (getByteLength(str, "gbk") <= length) {
            return str;
        }

        int currLength = 0;
        StringBuilder sb = new StringBuilder(length);
        for (char ch : str.toCharArray()) {
            sb.append(ch);
            if (ch > 256) {
                currLength += 2;
            } else {
                currLength += 1;
            }

            // The character that makes the count reach the limit is kept before the loop stops.
            // "ab中文" with length 3 counts 1, 2, 4 and returns "ab中" plus the suffix. The suffix is
            // only added when truncation happens.
            if (currLength >= length) {
                if (suffix != null) {
                    sb.append(suffix);
                }

                break;
            }
        }

        return sb.toString();
    }

    /**
     * 将String类型的url的?后面部分的参数 解析成Map<String,java.lang.String>
     *
     * @param URL 介绍 如:
     *            http://www.baidu.com/index.jsp?aa=sss&action=buy&operateType=up
     *            &user_id=100086&class_id=6
     * @return
     */

    public static Map<String, String> parseQueryParams(String URL)
    {

        Map<String, String> mapRequest = new HashMap<String, String>();

        // The segment after the last '?' is already lowercased. Without one, an empty map is
        // returned.
        String lastQueryValue = extractLastQueryValue(URL);
        if (lastQueryValue == null)
            return mapRequest;

        String[] arrSplitEqual = lastQueryValue.split("[&]");
        // 解析出键值
        int iArrSize = arrSplitEqual.length;
        for (int i = 0; i < iArrSize; i++) {
            String strSplitEqual = arrSplitEqual[i];
            // "a=1&b" yields {a=1, b=""}, and "a=" also maps a to "" because split drops the
            // trailing empty part. For "a=1=2" only "1" is kept. A repeated key keeps its last
            // value. Values are not URL-decoded.
            String[] arrSplitEquals = strSplitEqual.split("[=]");
            if (arrSplitEquals.length > 1)
                mapRequest.put(arrSplitEquals[0], arrSplitEquals[1]);

            else {
                if (arrSplitEquals[0] != "")
                    // 只有参数没有值时 put("aaaa",""),值为空串
                    mapRequest.put(arrSplitEquals[0], "");
            }
        }

        return mapRequest;
    }

    /**
     * 获取从指定字符串之后的字符串
     * @param m 原始字符串
     * @param str 待获取字符串之前的字符串
     * @param offset 偏移量，从str之后的offset个字符后开始获取
     * @return
     */
    public static String substringAfterOffset(String m, String str, int offset) {
        String result = "";
        // The offset counts from the start of the first match of str, not from its end.
        // m="key=value", str="key=", offset 4 gives "value". An empty m, a missing str, or a
        // position at or past the end gives "".
        if (!isEmpty(m)) {
            int f = m.indexOf(str);
            if (f != -1) {
                if (m.length() > f + offset) {
                    result = m.substring(f + offset);
                }
            }
        }

        return result;
    }

    /**
     * 字符串转换unicode
     *
     * @param string
     */
    public static String toUnicodeEscape(String string) {
        char[] binChars = string.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            // BASIC_LATIN characters are copied as they are. Fullwidth-block characters shift down
            // by 65248, so U+FF21 becomes 'A'.
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(binChars[i]);
            if (ub == Character.UnicodeBlock.BASIC_LATIN) {
                //英文及数字等
                sb.append(binChars[i]);
            } else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                //全角半角字符
                int j = (int) binChars[i] - 65248;
                sb.append((char) j);
            } else {
                //汉字
                short s = (short) binChars[i];
                String hexS = Integer.toHexString(s & 0xFFFF);
                sb.append(("\\u" + hexS).toLowerCase());
            }
        }

        return sb.toString();
    }


    /**
     * 把日期时间2016-12-06 21:23:12按yyyy-MM-dd hh:mm:ss格式化
     * @param dateTime 日期时间
     * @return 格式化的yyyy-MM-dd hh:mm:ss字符串
     */
    public static String formatDateTime(String dateTime) {
        StringBuilder formatBuilder = new StringBuilder();
        try {
            if (isEmpty(dateTime)) {
                return null;
            }

            // Space-separated tokens with '-' are rebuilt as a date and tokens with ':' as a time
            // after one space, each part padded by padToTwoDigits. Other tokens are dropped.
            // "2016-1-6 9:3:12" gives "2016-01-06 09:03:12". Null or empty input returns null.
            String[] strings = dateTime.split(" ");
            if (strings.length > 0) {
                for (String s : strings) {
                    if (s.indexOf("-") != -1) {
                        String[] splits = s.split("-");
                        for (int i = 0; i < splits.length; i++) {
                            formatBuilder.append(StringUtils.padToTwoDigits(splits[i]));
                            if (i < splits.length - 1) {
                                formatBuilder.append("-");
                            }
                        }
                    } else if (s.indexOf(":") != -1) {
                        formatBuilder.append(" ");
                        String[] splits = s.split(":");
                        for (int i = 0; i < splits.length; i++) {
                            formatBuilder.append(StringUtils.padToTwoDigits(splits[i]));
                            if (i < splits.length - 1) {
                                formatBuilder.append(":");
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return formatBuilder.toString();
    }

    /**
     * 有一个字符串为空，则返回true
     * @param strings
     * @return
     */
    public static boolean anyEmpty(String... strings) {
        // Returns true at the first null or zero-length value; whitespace-only strings count as
        // non-empty.
        for (String s : strings) {
            if (isNullOrEmpty(s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 返回字符串的第一个标签
     * @param labels
     * @return
     */
    public static String getFirstTag(String labels) {
        if (isEmpty(labels)) {
            return "";
        }
        // Only ASCII commas separate tags. "," splits into an empty array and gives "", while
        // "a,b" gives "a".
        String[] split = labels.split(",");
        if (split.length > 0) {
            return split[0];
        }
        return "";
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 分转换为元
     */
    public static String formatFenToYuan(int fenLebi) {
        String amount = "";
        // Negative amounts give "". Amounts divisible by 100 print as a whole number, so 1200
        // gives "12". Others are rounded to two decimals in float: 1234 gives "12.34" and 150
        // gives "1.5", with no trailing zero.
        if (fenLebi > 0) {
            float fen =(float) fenLebi / 100;
            if (fen == fenLebi / 100) {
                amount = Integer.toString(fenLebi / 100);
            } else {
                amount = Float.toString((float)(Math.round(fen *100))/100);
            }
        } else if (fenLebi == 0) {
            amount = "0";
        }
        return amount;
    }

    /**
     * 元为单位，以分为单位，返回如12,345,678.90这样的值，不带标记
     *
     * @param fen
     * @return
     */
    public static String formatMoneyGrouped(int fen) {
        // The BigDecimal division by 100 is always exact before the conversion to double.
        // 1234567890 fen gives "12,345,678.90", and -5 gives "-0.05".
        double value = BigDecimal.valueOf(Long.valueOf(fen)).divide(new BigDecimal(100)).doubleValue();
        try {
            NumberFormat numberFormat = new DecimalFormat("#,##0.00");
            return numberFormat.format(value);
        } catch (Exception e) {
            return value + "";
        }
    }

    /**
     * 元为单位，以分为单位，返回如1234567.89这样的值，不带标记
     *
     * @param fen
     * @return
     */
    public static String formatMoneyPlain(int fen) {
        double value = BigDecimal.valueOf(Long.valueOf(fen)).divide(new BigDecimal(100)).doubleValue();
        try {
            // Same conversion as formatMoneyGrouped but without grouping, so 123456789 gives
            // "1234567.89".
            NumberFormat numberFormat = new DecimalFormat("0.00");
            return numberFormat.format(value);
        } catch (Exception e) {
            return value + "";
        }
    }

    /**
     * 元为单位，以分为单位，返回保留两位小数的值
     *
     * @param fen
     * @return
     */
    public static String formatMoneyRounded(int fen) {
        double value = BigDecimal.valueOf(Long.valueOf(fen)).divide(new BigDecimal(100)).doubleValue();
        try {
            // With this pattern at least one integer digit and two decimals always print, so 5
            // gives "0.05" and 1200 gives "12.00".
            NumberFormat numberFormat = new DecimalFormat("##0.00");
            return numberFormat.format(value);
        } catch (Exception e) {
            return value + "";
        }
    }

    /**
     * 格式化距离，单位m,km
     * @param distance 距离，单位m
     * @return 格式化后的距离，单位m,km
     */
    public static String formatDistance(int distance) {
        // Values under 1000, negatives included, print as whole metres such as "999m". Larger
        // values go through NumberUtils with 1000.0 and 2, and "km" is appended.
        if (distance < 1000) {
            return distance + "m";
        } else {
            return   NumberUtils.formatDecimal(NumberUtils.divide(distance,1000.0), 2) + "km";
        }
    }

    public static String formatDoublePrice(double price) {
        // String.valueOf(double) yields text like "12.50" or "12.0". The anchored pattern strips
        // every trailing zero, then a leading dot left at the end is removed: 12.5 gives "¥ 12.5"
        // and 12.0 gives "¥ 12".
        String priceStr = String.valueOf(price);
        if (priceStr.indexOf(".") > 0) {
            priceStr = priceStr.replaceAll("0+?$", "");
            priceStr = priceStr.replaceAll("[.]$", "");
        }
        return "¥ " + priceStr;
    }

    public static String formatFloatPrice(float price) {
        // Same trimming as formatDoublePrice, applied to the float's text.
        String priceStr = String.valueOf(price);
        if (priceStr.indexOf(".") > 0) {
            priceStr = priceStr.replaceAll("0+?$", "");//去掉多余的0
            priceStr = priceStr.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return "¥ " + priceStr;
    }

    public static String getStringById(int id) {
        // Resolves the string through the application-wide context from BaseApplication, so no
        // caller context is needed.
        return BaseApplication.getGlobalContext().getResources().getString(id);
    }

    public static String formatStringPrice(String price) {
        String priceStr = price;
        // Zeros are trimmed only when a '.' appears after the first character, so "100" stays
        // "100" and "100.00" becomes "100". Null throws.
        if (priceStr.indexOf(".") > 0) {
            priceStr = priceStr.replaceAll("0+?$", "");//去掉多余的0
            priceStr = priceStr.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return "¥ " + priceStr;
    }

    public static String trimFloatString(float price) {
       // Same trimming as formatFloatPrice without the currency prefix, so 3.0f gives "3".
       String priceStr = String.valueOf(price);
        if (priceStr.indexOf(".") > 0) {
            priceStr = priceStr.replaceAll("0+?$", "");//去掉多余的0
            priceStr = priceStr.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return priceStr;
    }

    public static String formatLargeNumber(long dayCount) {
        String commentNumber = "";

        // Below 10^8 the count prints as plain digits. Up to 10^12 it is truncated to two decimals
        // of 亿: 123456789 gives floor(123.456789) / 100 = 1.23, shown as "1.23亿". Up to 10^16 the
        // same is done in 万亿. Beyond that, only "兆" is returned.
        if (dayCount <= 0) {
            commentNumber = "0";
        } else if (dayCount < 100000000) {
            commentNumber = dayCount + "";
        } else if (dayCount < 1000000000000l) {
            double dayRandom = Math.floor(dayCount / 1000000f) / 100;
            commentNumber = new DecimalFormat(".00").format(dayRandom) + "亿";
        } else if (dayCount < 10000000000000000l) {
            double dayRandom = Math.floor(dayCount / 10000000000f) / 100;
            commentNumber = new DecimalFormat(".00").format(dayRandom) + "万亿";
        } else {
            commentNumber = "兆";
        }
        return commentNumber;
    }

    /**
     * 全角字符变换为半角字符
     *
     * @param input 字符串
     * @return
     */
    public static String toHalfWidth(String input) {
        // Inverse of toFullWidth: U+3000 becomes a space and U+FF01 to U+FF5E shift back to ASCII
        // 33 to 126. Null or empty input is returned as it is.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            } else {
                c[i] = c[i];
            }
        }
        return new String(c);
    }

    /**
     * 判断是否为11位以1开头的手机号
     *
     * @param str
     * @return
     */
    public static boolean isMobileNumber(String str) {
        if (str == null) {
            return false;
        }
        // Requires exactly 11 ASCII digits with a leading '1'; null returns false.
        return str.length() == 11 && isDigits(str) && str.startsWith("1");
    }

    /**
     * 判断是否为手机号，可带区号前缀
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isValidMobile(String phoneNumber) {
        // Optionally a '+' and two digits with an optional '-', then '1', any digit and 9 more
        // digits. "+86-13812345678" and "13812345678" both pass.
        return matchesRegex("^(\\+?\\d{2}-?)?(1[0-9])\\d{9}$", phoneNumber);
    }

    /**
     * 判断字符串是否完全匹配正则表达式
     * @param expression 正则表达式
     * @param target 待检查的字符串
     * @return
     */
    public static boolean matchesRegex(String expression, String target) {
        // The pattern is compiled on every call, and the whole target must match, not just a part
        // of it.
        return Pattern.compile(expression).matcher(target).matches();
    }

    /**
     * 把数字字符串按formatCount格式化
     * @param tagetString
     * @return
     */
    public static String formatCountString(String tagetString) {
        // Surrounding whitespace is trimmed; non-numeric text throws NumberFormatException.
        return StringUtils.formatCount(Long.parseLong(tagetString.trim()));
    }

    /**
     * 把数字按formatCount格式化
     * @param target
     * @return
     */
    public static String formatCountInt(int target) {
        return StringUtils.formatCount(target);
    }

    public static String formatFileSize(long fileSize) {
        int index = 0;
        String showValue = null;
        // Each step divides by 1024 with truncation, for at most three steps. 1536 gives "1K",
        // values under 1024 and negatives keep "B", and 5 * 2^40 bytes stays in G as "5120G".
        while (fileSize >= 1024 && index < 3) {
            fileSize = fileSize >> 10;
            index++;
        }
        switch (index) {
            case 1:
                showValue = "K";
                break;
            case 2:
                showValue = "M";
                break;
            case 3:
                showValue = "G";
                break;
            default:
                showValue = "B";
                break;
        }
        return fileSize + showValue;
    }

    public static int getColorOrDefault(Context context, String color) {
        // Falls back to the color_333333 resource when the string is empty or cannot be parsed.
        return StringUtils.parseColorOrDefault(color, ContextCompat.getColor(context, R.color.color_333333));
    }

    /**
     * 把字符串转换成整数，解析异常时返回-1
     * @param main
     * @return
     */
    public static int parseIntOrMinusOne(String main) {
        int retValue = -1;
        try {
            // Any failure, including null, gives -1, which cannot be told apart from a parsed
            // "-1".
            retValue = Integer.parseInt(main);
        } catch (Exception e) {

        }
        return retValue;
    }

    /**
     * 获取数字<br>
     * @param value: 带解析的字符串 可为空
     * @param defValue: 解析失败时返回的默认值
     * @return
     */
    public static int parseIntOrDefault(String value, int defValue) {
        try {
             // defValue is only overwritten when parsing succeeds, so any exception, including
             // from null, returns the caller's default.
             defValue = Integer.parseInt(value);
        } catch (Exception e) {

        }

        return defValue;
    }

    /**
     * 把字符串转换成浮点，解析异常时返回-1
     * @param main
     * @return
     */
    public static double parseDoubleOrDefault(String main) {
        double retValue = -1;
        try {
            // Null and non-numeric text both give -1.
            retValue = Double.parseDouble(main);
        } catch (Exception e) {

        }
        return retValue;
    }

    public static float parseFloatOrZero(String str) {
        // Only null maps to 0; non-numeric text throws NumberFormatException to the caller.
        if (str == null) {
            return 0;
        }
        return Float.valueOf(str);
    }
}
