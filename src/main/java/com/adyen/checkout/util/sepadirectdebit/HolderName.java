package com.adyen.checkout.util.sepadirectdebit;

import androidx.annotation.Nullable;

/**
 * Helper methods for the holder name field.
 *
 */
public final class HolderName {
    /**
     * The limited set of characters allowed in a holder name.
     */
    private static final String HOLDER_NAME_REGEX = "[\\w0-9/?!:().,'+\\- ]*";

    /**
     * Simple form indicating there are at least three valid characters {@code 0-9a-zA-Z_}.
     */
    private static final String HOLDER_NAME_VALID_REGEX = ".*[\\w0-9].*[\\w0-9].*[\\w0-9].*";

    private HolderName() {
        throw new IllegalStateException("No instances.");
    }

    public static boolean isValid(@Nullable String holderName) {
        // The value is trimmed first, so surrounding whitespace never fails it. An empty or blank
        // string matches because the pattern allows zero characters.
        return holderName != null && holderName.trim().matches(HOLDER_NAME_REGEX);
    }

    public static boolean isValidAndLongEnough(@Nullable String holderName) {
        if (holderName == null) {
            return false;
        }
        final String nameTrimmed = holderName.trim();
        // The name also needs at least three word characters anywhere: "A B" fails with two, "Al
        // B" passes. \w also counts an underscore.
        return nameTrimmed.matches(HOLDER_NAME_REGEX) && nameTrimmed.matches(HOLDER_NAME_VALID_REGEX);
    }
}
