/*
 * Guesses whether text is UTF-8 or GBK by strictly decoding up to the first 4096 bytes as UTF-8;
 * any decode error means GBK. In zip mode it reads the first local file header instead and tests
 * only that entry's name bytes. If the header sets the UTF-8 name flag, it answers UTF-8 without
 * testing.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * 判断文字编码：UTF-8 或 GBK
 */
public class EncodeUtil {

    /**
     * Local file header signature, as read little-endian from the first four bytes.
     */
    private static final int ZIP_LOCAL_HEADER = 0x04034b50;

    /**
     * @param zip true 时判断 zip 文件里条目名的编码（首个条目），false 时判断文件开头内容的编码
     */
    public static String getEncode(String filePath, boolean zip) throws IOException {
        InputStream is = new FileInputStream(filePath);
        try {
            byte[] head = new byte[4096];
            int len = read(is, head);
            if (!zip) {
                // Fewer than 4096 bytes means the whole file was read, so a cut-off final sequence
                // counts as malformed; otherwise a split character at the end is tolerated. An
                // empty file reports UTF-8.
                return isUtf8(head, 0, len, len < head.length) ? "UTF-8" : "GBK";
            }
            ByteBuffer buffer = ByteBuffer.wrap(head, 0, len).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            // Under 30 bytes or no signature: not parsed as a zip entry, and UTF-8 is assumed.
            if (len < 30 || buffer.getInt(0) != ZIP_LOCAL_HEADER) {
                return "UTF-8";
            }
            int flags = buffer.getShort(6) & 0xffff;
            // General-purpose bit 11 marks the entry name as UTF-8.
            if ((flags & 0x0800) != 0) {
                return "UTF-8";
            }
            int nameLength = buffer.getShort(26) & 0xffff;
            // The name starts at offset 30. Example: nameLength 5000 with len 4096 tests 4066
            // bytes, and their end is not treated as end of input.
            return isUtf8(head, 30, Math.min(nameLength, len - 30), nameLength <= len - 30) ? "UTF-8" : "GBK";
        } finally {
            is.close();
        }
    }

    private static int read(InputStream is, byte[] buffer) throws IOException {
        int total = 0;
        int n;
        // A single read may return fewer bytes than asked, so the loop runs until the buffer is
        // full or the stream ends.
        while (total < buffer.length && (n = is.read(buffer, total, buffer.length - total)) != -1) {
            total += n;
        }
        return total;
    }

    /**
     * @param endOfInput false when the bytes were cut from a longer text, so a character that the cut
     *                   splits at the end is not malformed
     */
    private static boolean isUtf8(byte[] bytes, int offset, int length, boolean endOfInput) {
        // An output of length chars is enough, because UTF-8 never yields more chars than bytes.
        return !Charset.forName("UTF-8").newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes, offset, length), CharBuffer.allocate(length), endOfInput)
                .isError();
    }
}
