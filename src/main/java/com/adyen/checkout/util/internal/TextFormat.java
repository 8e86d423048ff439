package com.adyen.checkout.util.internal;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * TextFormat helper methods.
 *
 */
public final class TextFormat {

    private TextFormat() {
        throw new IllegalStateException("No instances.");
    }

    /**
     * Allow some parts of the text to be highlighted by a {@link android.text.style.CharacterStyle}.
     * <p>
     * The styled text of the string resource is taken as is, and each format specifier in it
     * (e.g. {@code %s} or {@code %1$d}) is replaced by its argument, so that a style applied to a
     * specifier, as in {@code <b>%1$d</b>}, is kept for the argument.
     *
     * @param context A {@link Context}.
     * @param namedResId Resource ID of the string resource containing the format specifiers.
     * @param formatArgs Format arguments that will be formatted into the string resource.
     * @return A {@link CharSequence} with the format specifiers replaced by the {@code formatArgs}.
     */
    @NonNull
    public static CharSequence formatWithHighlightedArgs(
            @NonNull Context context, @StringRes int namedResId,
            @Nullable Object... formatArgs) {
        // The fully formatted string is used only to find where each argument lands; replacements
        // are made in the styled template so its spans are kept.
        String completeText = context.getString(namedResId, formatArgs);
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getText(namedResId));
        if (formatArgs != null) {
            for (Object arg : formatArgs) {
                // This index is valid in the builder only if arguments appear in the text in
                // formatArgs order, because each earlier replacement makes the builder's prefix
                // match the formatted text.
                int argIndex = completeText.indexOf(arg.toString());
                if (argIndex != -1) {
                    // Add 4 for {@code %1$d} Otherwise add 2 for {@code %s}.
                    int argTextLength = Character.isDigit(builder.charAt(argIndex + 1)) ? 4 : 2;
                    // CharSequence arguments are inserted as they are, so any spans they carry
                    // survive; other arguments become their toString().
                    CharSequence formatArgCharSequence = arg instanceof CharSequence
                            ? (CharSequence) arg
                            : arg.toString();
                    builder.replace(argIndex, argIndex + argTextLength, formatArgCharSequence);
                }
            }
        }
        return builder;
    }
}
