// Stand-in for the Spanny library (not served by any registry), written from this app's calls.
package com.binaryfork.spanny;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * A SpannableStringBuilder whose appends can carry spans: each span given with a piece of text
 * covers exactly that piece, and every append returns this builder so calls can be chained.
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny() {
        super();
    }

    /** Starts with the text, every given span covering all of it. */
    public Spanny(CharSequence text, Object... spans) {
        super(text);
        setSpans(this, spans, 0, length());
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    /** Appends the text, every given span covering only the appended text. */
    public Spanny append(CharSequence text, Object... spans) {
        int start = length();
        super.append(text);
        setSpans(this, spans, start, length());
        return this;
    }

    /** A new SpannableString of the text, every given span covering all of it. */
    public static SpannableString spanText(CharSequence text, Object... spans) {
        SpannableString spannable = new SpannableString(text);
        setSpans(spannable, spans, 0, spannable.length());
        return spannable;
    }

    // Exclusive at both ends, so text appended later does not take on the spans.
    private static void setSpans(android.text.Spannable target, Object[] spans, int start, int end) {
        for (Object span : spans) {
            target.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
