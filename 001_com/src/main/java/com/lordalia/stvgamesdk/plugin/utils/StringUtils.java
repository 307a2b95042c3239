/*
 * Null-safe emptiness check and masking of the middle characters of a string.
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或空串为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 保留前 front 位和后 end 位，中间用 * 代替，如 13812345678 (3,4) 为 138****5678
     */
    public static String getStarString3(String content, int front, int end) {
        // Content comes back unchanged when it is null or empty, or when front + end leaves no
        // middle; for example, "1234" with (2,2) stays "1234".
        if (isEmpty(content) || front + end >= content.length()) {
            return content;
        }
        StringBuilder sb = new StringBuilder(content.substring(0, front));
        // Appends length - front - end stars: 11 - 3 - 4 = 4 in the example above.
        for (int i = front; i < content.length() - end; i++) {
            sb.append('*');
        }
        sb.append(content.substring(content.length() - end));
        return sb.toString();
    }
}
