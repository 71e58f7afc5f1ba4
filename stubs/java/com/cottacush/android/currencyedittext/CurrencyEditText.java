// Stand-in for the CurrencyEditText library (not served by any registry), written from this app's calls.
package com.cottacush.android.currencyedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import java.math.BigInteger;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * An amount field. What is typed is shown as the currency symbol followed by the amount with
 * grouping separators, e.g. "₹ 12,500.5"; getNumericValue reads the amount back. An empty field
 * stays empty (no symbol), and its value is 0.
 */
public class CurrencyEditText extends TextInputEditText {

    private final char groupingSeparator;
    private final char decimalSeparator;
    private String currencySymbol = "";
    private boolean formatting;

    public CurrencyEditText(Context context) {
        this(context, null);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        groupingSeparator = symbols.getGroupingSeparator();
        decimalSeparator = symbols.getDecimalSeparator();
        // A numeric keyboard, but no digits-only filter: the text also holds the symbol and separators.
        setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    format(s);
                }
            }
        });
    }

    /** Sets the symbol shown before the amount; with useCurrencySymbolAsHint, the empty field shows it as hint. */
    public void setCurrencySymbol(String currencySymbol, boolean useCurrencySymbolAsHint) {
        this.currencySymbol = currencySymbol;
        if (useCurrencySymbolAsHint) {
            setHint(currencySymbol);
        }
        Editable text = getText();
        if (text != null) {
            format(text);
        }
    }

    /** The amount in the field, 0 when it is empty. */
    public double getNumericValue() {
        Editable text = getText();
        String amount = text == null ? "" : cleanAmount(text);
        if (amount.isEmpty() || amount.equals(".")) {
            return 0;
        }
        return Double.parseDouble(amount);
    }

    private void format(Editable editable) {
        String amount = cleanAmount(editable);
        String formatted;
        if (amount.isEmpty()) {
            formatted = "";
        } else {
            int point = amount.indexOf('.');
            String whole = point < 0 ? amount : amount.substring(0, point);
            StringBuilder builder = new StringBuilder(currencySymbol);
            if (!currencySymbol.isEmpty()) {
                builder.append(' ');
            }
            builder.append(whole.isEmpty() ? "0" : NumberFormat.getIntegerInstance().format(new BigInteger(whole)));
            if (point >= 0) {
                builder.append(decimalSeparator).append(amount.substring(point + 1));
            }
            formatted = builder.toString();
        }
        if (!formatted.contentEquals(editable)) {
            formatting = true;
            editable.replace(0, editable.length(), formatted);
            formatting = false;
            setSelection(editable.length());
        }
    }

    /**
     * The digits of the text with at most one '.', which stands for the decimal separator; the
     * symbol, grouping separators and anything else are dropped.
     */
    private String cleanAmount(CharSequence text) {
        StringBuilder amount = new StringBuilder();
        boolean hasPoint = false;
        // Skip the symbol itself, which may hold a '.' (e.g. "Rs.").
        int start = currencySymbol.isEmpty() || !text.toString().startsWith(currencySymbol) ? 0 : currencySymbol.length();
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                amount.append(Character.forDigit(Character.digit(c, 10), 10));
            } else if (!hasPoint && c != groupingSeparator && (c == decimalSeparator || c == '.')) {
                amount.append('.');
                hasPoint = true;
            }
        }
        return amount.toString();
    }
}
