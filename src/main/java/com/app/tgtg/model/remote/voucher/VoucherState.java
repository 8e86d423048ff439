/*
 * Voucher lifecycle states, each holding a string resource for its label and a color resource for
 * its banner. Unknown JSON values deserialize as EXPIRED, which the parcel code also writes in
 * place of a null state.
 */
package com.app.tgtg.model.remote.voucher;

import com.app.tgtg.R;
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum VoucherState {
    PENDING(R.string.voucher_details_status_pending, R.color.primary_yellow),
    ACTIVE(R.string.voucher_details_status_active, R.color.primary_green),
    USED(R.string.voucher_details_status_used, R.color.primary_red),
    @JsonEnumDefaultValue
    EXPIRED(R.string.voucher_details_status_expired, R.color.primary_red);

    public int stateString;
    public int bannerColor;

    VoucherState(int state, int color) {
        this.stateString = state;
        this.bannerColor = color;
    }
}
