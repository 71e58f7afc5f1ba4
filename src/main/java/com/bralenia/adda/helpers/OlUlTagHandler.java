package com.bralenia.adda.helpers;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Lets Html.fromHtml show lists: each item of an ordered list starts on a new line with its
 * number ("1. "), each item of an unordered list with a bullet. Nested lists are indented. Only
 * tags Html does not handle itself reach a TagHandler, and Html handles ul and li itself since
 * Android 7, so the html is passed through renameListTags first.
 */
public class OlUlTagHandler implements Html.TagHandler {

    /**
     * One entry per open list: the next item number of an ordered list, or -1 for an unordered one.
     */
    private final Deque<Integer> lists = new ArrayDeque<>();

    /**
     * The html with its ol, ul and li tags renamed to adda_ol, adda_ul and adda_li, which Html
     * leaves to this handler.
     */
    public static String renameListTags(String html) {
        return html.replaceAll("(?i)<(/?)(ol|ul|li)\\b", "<$1adda_$2");
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("adda_ol".equalsIgnoreCase(tag) || "adda_ul".equalsIgnoreCase(tag)) {
            if (opening) {
                lists.push("adda_ol".equalsIgnoreCase(tag) ? 1 : -1);
            } else if (!lists.isEmpty()) {
                lists.pop();
                startNewLine(output);
            }
        } else if ("adda_li".equalsIgnoreCase(tag)) {
            if (opening) {
                startNewLine(output);
                for (int level = 1; level < lists.size(); level++) {
                    output.append("    ");
                }
                Integer next = lists.peek();
                if (next == null || next < 0) {
                    output.append("\u2022 ");
                } else {
                    output.append(String.valueOf(next)).append(". ");
                    lists.pop();
                    lists.push(next + 1);
                }
            } else {
                startNewLine(output);
            }
        }
    }

    private static void startNewLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }
}
