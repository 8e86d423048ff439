/*
 * Possible outcomes of adding a voucher; Jackson maps any unrecognised value to NOT_VALID.
 */
package com.app.tgtg.model.remote.voucher;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum AddVoucherState {
    OK,
    EXPIRED,
    NO_SEATS_LEFT,
    NO_ITEMS_LEFT_IN_CAMPAIGN,
    USER_NOT_ELIGIBLE,
    @JsonEnumDefaultValue
    NOT_VALID
}
