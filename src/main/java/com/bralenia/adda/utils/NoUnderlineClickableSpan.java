/*
 * Clickable text span that keeps the default link styling but draws no underline.
 */
package com.bralenia.adda.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // Must follow the super call, which applies the link styling, so this setting is the one
        // that sticks.
        tp.setUnderlineText(false);
    }
}
