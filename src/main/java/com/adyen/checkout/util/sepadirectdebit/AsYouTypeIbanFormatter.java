package com.adyen.checkout.util.sepadirectdebit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adyen.checkout.util.internal.SimpleTextWatcher;

/**
 * {@link TextWatcher} helping with inputting an IBAN as users type it.
 * <p>
 * The IBAN is formatted as it is typed:
 * <ul>
 *     <li>
 *         All lower case letters are converted to upper case.
 *     </li>
 *     <li>
 *         A space is placed after each group of four characters.
 *     </li>
 *     <li>
 *         Characters that are not letters or digits are removed, or replaced by a space where a
 *         group separator belongs.
 *     </li>
 * </ul>
 * <p>
 * When the user is deleting, the {@link android.text.Selection} of the input field is adjusted so
 * it does not jump past an inserted group separator.
 **/
public final class AsYouTypeIbanFormatter extends SimpleTextWatcher {

    private static final String SEPARATOR = String.valueOf(' ');

    /**
     * Four characters plus one separator, so a group is 5 long and separators sit at positions 4,
     * 9, 14 and so on.
     */
    private static final int GROUP_LENGTH = 4 + SEPARATOR.length();

    private final EditText editText;
    private boolean formatting;
    private boolean deleting;

    /**
     * Instances come only from attach(), which also registers the watcher on the field.
     */
    private AsYouTypeIbanFormatter(@NonNull EditText editText) {
        this.editText = editText;
    }

    /**
     * Attaches an {@link AsYouTypeIbanFormatter} to {@code editText}.
     *
     * @param editText The {@link EditText} to attach this formatter to.
     * @return The attached {@link AsYouTypeIbanFormatter}.
     **/
    @NonNull
    public static TextWatcher attach(@NonNull EditText editText) {
        final AsYouTypeIbanFormatter ibanFormatter = new AsYouTypeIbanFormatter(editText);
        editText.addTextChangedListener(ibanFormatter);
        return ibanFormatter;
    }

    @Nullable
    private Character toUpperIfLowerCase(char charAt) {
        // Returns null for anything that is not lower case, so the caller edits only when a change
        // is needed and triggers no extra watcher call.
        return Character.isLowerCase(charAt) ? Character.toUpperCase(charAt) : null;
    }

    @Override
    public void afterTextChanged(@NonNull Editable editable) {
        // Each edit to editable below fires this watcher again synchronously; the flag makes those
        // nested calls return at once.
        if (!formatting) {
            formatting = true;
            for (int i = 0, length = editable.length(); i < length; i++) {
                final char charAt = editable.charAt(i);
                if (isGroupEnd(i)) {
                    if (charAt != ' ') {
                        if (!isAlphanumeric(charAt)) {
                            // Wrong input character; replace with a space.
                            editable.replace(i, i + 1, SEPARATOR);
                        } else {
                            // The letter or digit moves to i + 1 and is checked on the next pass;
                            // length is re-read so the loop covers the longer text.
                            editable.insert(i, SEPARATOR);
                            length = editable.length();

                            if (deleting) {
                                // Keep the cursor before the inserted group separator so the
                                // user can continue deleting the characters before it.
                                int from = editText.getSelectionStart();
                                int to = editText.getSelectionEnd();

                                // A cursor just after position i would now sit after the new
                                // separator; moving it back one keeps it before the separator.
                                if (from - 1 == i) {
                                    from--;
                                }
                                if (to - 1 == i) {
                                    to--;
                                }

                                editText.setSelection(from, to);
                            }
                        }
                    }
                } else if (!isAlphanumeric(charAt)) {
                    // Wrong input character; delete it.
                    editable.delete(i, i + 1);
                    length = editable.length();
                    i--;
                } else {
                    final Character upper = toUpperIfLowerCase(charAt);
                    if (upper != null) {
                        editable.replace(i, i + 1, String.valueOf(upper));
                    }
                }
            }
            formatting = false;
        }
    }

    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
        if (!formatting) {
            // Only user edits update the flag, because changes made while formatting are skipped.
            // A change that adds no characters counts as deleting.
            deleting = count == 0;
        }
    }

    /**
     * For example, i = 4 gives (4 + 1) % 5 == 0, so index 4 must hold the separator.
     */
    private boolean isGroupEnd(int i) {
        return ((i + 1) % GROUP_LENGTH) == 0;
    }

    private boolean isAlphanumeric(char c) {
        return Character.isLetterOrDigit(c);
    }
}
