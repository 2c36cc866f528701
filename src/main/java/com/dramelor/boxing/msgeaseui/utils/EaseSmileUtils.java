/*
 * Replaces smiley codes in a text with emoji characters, driven by a fixed code-to-emoji table
 * filled once in a static block. getSmiledText copies the input into a builder and edits it in
 * place for each table entry in turn.
 */
package com.dramelor.boxing.msgeaseui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the bracketed smiley codes that chat texts carry (for example "[:D]") into the emoji
 * they stand for.
 */
public class EaseSmileUtils {

    /**
     * LinkedHashMap keeps insertion order, so codes are always replaced in the order they are put
     * below.
     */
    private static final Map<String, String> SMILES = new LinkedHashMap<>();

    static {
        SMILES.put("[):]", "\uD83D\uDE0A");
        SMILES.put("[:D]", "\uD83D\uDE03");
        SMILES.put("[;)]", "\uD83D\uDE09");
        SMILES.put("[:-o]", "\uD83D\uDE2E");
        SMILES.put("[:p]", "\uD83D\uDE1B");
        SMILES.put("[(H)]", "\uD83D\uDE0E");
        SMILES.put("[:@]", "\uD83D\uDE21");
        SMILES.put("[:s]", "\uD83D\uDE16");
        SMILES.put("[:$]", "\uD83D\uDE33");
        SMILES.put("[:(]", "\uD83D\uDE1E");
        SMILES.put("[:'(]", "\uD83D\uDE22");
        SMILES.put("[:|]", "\uD83D\uDE10");
        SMILES.put("[(a)]", "\uD83D\uDE07");
        SMILES.put("[|-)]", "\uD83D\uDE34");
        SMILES.put("[:-*]", "\uD83D\uDE18");
        SMILES.put("[8-)]", "\uD83D\uDE0F");
        SMILES.put("[(|)]", "\u2764");
        SMILES.put("[(y)]", "\uD83D\uDC4D");
    }

    /** The text with every smiley code replaced by its emoji. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text yields an empty builder instead of throwing. The caller's text is never
        // edited, only its copy.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        for (Map.Entry<String, String> smile : SMILES.entrySet()) {
            String code = smile.getKey();
            // The builder is turned back into a String for every search, so each search sees the
            // replacements already made.
            int index = builder.toString().indexOf(code);
            while (index >= 0) {
                builder.replace(index, index + code.length(), smile.getValue());
                // The next search starts just past the inserted emoji, so the emoji is never
                // rescanned. For "x[:D][:D]", the first code is found at 1, and its 4 characters
                // become a 2-character value. Searching then resumes at 3, where the second code
                // now starts.
                index = builder.toString().indexOf(code, index + smile.getValue().length());
            }
        }
        return builder;
    }
}
