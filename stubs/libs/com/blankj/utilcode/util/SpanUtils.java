/* Stand-in for AndroidUtilCode's SpanUtils (utilcode 1.x is AndroidX-only here; setAlign is the 1.x call): builds a SpannableStringBuilder. */
package com.blankj.utilcode.util;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;

/** Each setter applies to the text of the latest append. */
public final class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;
    private Integer foregroundColor;
    private Layout.Alignment align;

    public SpanUtils append(CharSequence text) {
        applyPending();
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    public SpanUtils setAlign(Layout.Alignment alignment) {
        align = alignment;
        return this;
    }

    public SpannableStringBuilder create() {
        applyPending();
        return builder;
    }

    private void applyPending() {
        int end = builder.length();
        if (start < end) {
            if (foregroundColor != null) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (align != null) {
                builder.setSpan(new AlignmentSpan.Standard(align), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        foregroundColor = null;
        align = null;
        start = end;
    }
}
