/*
 * Voucher store-filter kinds, each holding a string resource id for the label of its store list;
 * unknown JSON values deserialize as NONE, which holds 0 instead of a string resource.
 */
package com.app.tgtg.model.remote.voucher;

import com.app.tgtg.R;
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum FilterType {

    WHITELIST(R.string.voucher_details_list_of_included_stores),
    BLACKLIST(R.string.voucher_details_list_of_excluded_stores),
    @JsonEnumDefaultValue
    NONE(0);

    public int filterString;

    FilterType(int stringId) {
        this.filterString = stringId;
    }
}
