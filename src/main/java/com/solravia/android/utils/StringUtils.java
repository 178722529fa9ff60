/*
 * Small string helpers: an emptiness check, a lowercase hex MD5 of UTF-8 bytes, a scheme prefix
 * for URLs, and a span builder for SpannableString. RichTextBuilder keeps the plain text next to
 * its SpannableString, so each style call can search the text and check the spans already placed.
 * Styles apply in call order, so earlier calls decide which occurrence a later call of the same
 * style lands on.
 */
package com.solravia.android.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具类
 */
public final class StringUtils {

    /** null或长度为0 */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** 32位小写MD5 */
    public static String encodeToMD5(String text) {
        try {
            // A null text fails here with a NullPointerException; both checked exceptions below
            // are wrapped as IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // MD5 yields 16 bytes at two chars each, so the result is 32 chars: b & 0xff turns
                // a signed byte such as -1 into 255 ("ff"), and %02x pads 10 to "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 补全网址的协议：以//开头的补http:，没有协议的补http://
     */
    public static String complementUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else if (url.startsWith("//")) {
            return "http:" + url;
        } else {
            return "http://" + url;
        }
    }

    public static RichTextBuilder newRichTextBuilder(String text) {
        return new RichTextBuilder(text);
    }

    /**
     * 富文本构建器：对文字中第一处还没有同类样式的目标片段设置样式
     * (如"8.8"先对"8."设字号，再对"8"设字号时作用在小数点后的"8"上)
     */
    public static class RichTextBuilder {
        private String text;
        private SpannableString spannableString;

        private RichTextBuilder(String text) {
            this.text = text;
            this.spannableString = new SpannableString(text);
        }

        public RichTextBuilder textColor(String target, int color) {
            return setSpan(target, new ForegroundColorSpan(color));
        }

        /** 字号，单位dp */
        public RichTextBuilder absoluteSize(String target, int size) {
            return setSpan(target, new AbsoluteSizeSpan(size, true));
        }

        private RichTextBuilder setSpan(String target, Object span) {
            // indexOf returns -1 when target is absent, so no span is set and the builder comes
            // back unchanged.
            int start = text.indexOf(target);
            while (start >= 0) {
                // getSpans matches spans of the same class that overlap the range, so a colour
                // span never blocks a size span on the same characters.
                if (spannableString.getSpans(start, start + target.length(), span.getClass()).length == 0) {
                    spannableString.setSpan(span, start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                // Stepping by start + 1 also tries overlapping occurrences, e.g. "88" in "888" at
                // index 0 and then 1.
                start = text.indexOf(target, start + 1);
            }
            return this;
        }

        public SpannableString build() {
            return spannableString;
        }
    }
}
