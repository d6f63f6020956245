package com.calsator.libs.device;

import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 在指定的url后面添加追加参数字符串
     * @param url 需要添加参数的目标url
     * @param query 需要添加的参数字符串，如需添加多个请使用&符号隔开
     * @return 返回新的url
     */
    public static String appendQueryParam(String url, String query) {
        // An empty or null url is returned unchanged and the query is dropped.
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // Any '?' already in the url switches to '&' joining. The query is appended as given,
            // with no encoding.
            if (!url.contains("?")) {
                sb.append("?");
                sb.append(query);
            } else {
                sb.append("&");
                sb.append(query);
            }
            url = sb.toString();
        }
        return url;
    }

    /**
     * 安全的解析字符串
     * @param src 被解析的字符串
     * @return 如果解析失败则返回0
     */
    public static int parseIntSafe(String src) {

        // Only unsigned ASCII digit strings reach parseInt. A sign, spaces, a decimal point or a
        // number past the int range return 0.
        if (src != null && src.trim().length() >= 1 && isDigits(src)) {
            try {
                return Integer.parseInt(src);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 判断指定字符串是否为整数
     * @param str 被解析的字符串
     * @return 如果是整数返回true,否则返回false
     */
    public static boolean isDigits(String str) {
        // matches() requires the whole string to be digits, and an empty string does not match.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    /**
     * 替换字符串数组中占位符
     * @param src 字符串数组
     * @param params 占位符的key-value键值对
     * @return 如果字符串数组为null或字符串个数为0时直接返回字符串数组
     *          如果替换占位符后返回新的字符串数组对象
     */
    public static String[] replacePlaceholdersInArray(String[] src, Map<String, String> params) {
        if (src == null || src.length < 1) {
            return src;
        }

        String[] strs = new String[src.length];
        for (int i = 0; i < src.length; i++) {
            strs[i] = replacePlaceholders(src[i], params);
        }

        return strs;

    }

    /**
     * 替换指定字符串中占位符
     * @param src 字符串
     * @param params 占位符键值对
     * @return 如果传入字符串为null或字符串长度为0时直接返回字符串
     *          如果替换占位符返回生成新的字符串
     */
    public static String replacePlaceholders(String src, Map<String, String> params) {
        if (isEmpty(src) || (params == null || params.isEmpty())) {
            return src;
        }

        // Replacements run in the map's iteration order. A value that contains another key can be
        // replaced again by a later entry.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            src = src.replace(entry.getKey(), entry.getValue());
        }
        return src;

    }

    /**
     * 判断字符串是否为空
     * @param str 字符串
     * @return 如果字符串为null、去空格后长度为0或等于"null"则返回true
     */
    public static boolean isEmpty(String str) {
        // The literal text "null" and whitespace-only strings also count as empty.
        return (str == null || str.trim().length() < 1 || str.equals("null"));
    }

    /**
     * 将null字符串空字符串
     * @param str 需要处理的字符串
     * @return 如果传入字符串为null或字符串长度为0时则返回空字符串
     */
    public static String nullToEmpty(String str) {
        return isEmpty(str) ? "" : str;
    }


    /**
     * float转String
     *
     * @param value 值
     */
    public static String floatToString(float value) {
        // The cast truncates toward zero, so 2.9 gives "2" and -2.9 gives "-2".
        return String.valueOf((int) value);
    }

}
