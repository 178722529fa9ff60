/*
 * Limits typed text by a weighted length in which any char above 0x7F counts 2 and the rest count
 * 1.
 */
package com.solravia.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 名称长度过滤器：中文等非ASCII字符算2个长度，其它字符算1个，总长度不超过maxLength
 */
public class NameLengthFilter implements InputFilter {
    private int maxLength;

    public NameLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The budget is maxLength minus the weight of the text kept on both sides of the replaced
        // range. Example: maxLength 10 and dest "ab中" (weight 4) leave 6, so pasting "中中中中" keeps
        // the first three.
        int keepLength = maxLength - length(dest, 0, dstart) - length(dest, dend, dest.length());
        int index = start;
        while (index < end) {
            int charLength = length(source, index, index + 1);
            if (charLength > keepLength) {
                break;
            }
            keepLength -= charLength;
            index++;
        }
        if (index == end) {
            // Returning null tells Android to accept the input unchanged; otherwise the longest
            // prefix that fits is inserted.
            return null; // 全部保留
        }
        return source.subSequence(start, index);
    }

    private static int length(CharSequence text, int start, int end) {
        int length = 0;
        for (int i = start; i < end; i++) {
            length += text.charAt(i) > 0x7F ? 2 : 1;
        }
        return length;
    }
}
