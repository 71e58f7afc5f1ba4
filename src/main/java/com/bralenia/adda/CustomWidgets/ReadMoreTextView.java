package com.bralenia.adda.CustomWidgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bralenia.adda.R;

/**
 * TextView that shows long text cut short with a "Read more" link; the link shows the whole text
 * with a "Read less" link that cuts it short again.
 */
public class ReadMoreTextView extends AppCompatTextView {
    private static final int TRIM_LENGTH = 240;

    private CharSequence fullText;
    private BufferType bufferType;
    private boolean collapsed = true;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        bufferType = type;
        collapsed = true;
        showText();
    }

    private void showText() {
        CharSequence text = fullText;
        if (text == null || text.length() <= TRIM_LENGTH) {
            super.setText(text, bufferType);
            return;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder();
        String link;
        if (collapsed) {
            shown.append(text, 0, TRIM_LENGTH).append("… ");
            link = getContext().getString(R.string.read_more_expand);
        } else {
            shown.append(text).append(' ');
            link = getContext().getString(R.string.read_more_collapse);
        }
        int start = shown.length();
        shown.append(link);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                collapsed = !collapsed;
                showText();
            }
        }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(shown, BufferType.SPANNABLE);
    }
}
