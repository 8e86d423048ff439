/*
 * Bucket for items that pass the base checks, are in category 1 or 2, and whose pickup start lies
 * between 05:00 and 11:00 by UTC time of day.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.TimeUtil;

public class BreakfastBucket extends Bucket {

    public BreakfastBucket() {
        this.titleRes = R.string.discover_bucket_breakfast;
        this.name = "Breakfast";
    }

    @Override
    public boolean matches(Item item) {
        // While the current time is inside the 05:00 to 11:00 window, tomorrow's pickups are
        // excluded; outside it they may match. For example, a 07:00 pickup tomorrow is rejected at
        // 08:00 but accepted at 20:00.
        boolean breakfastTime = System.currentTimeMillis() >= TimeUtil.parseTimeOfDayMillis("05:00")
                && System.currentTimeMillis() < TimeUtil.parseTimeOfDayMillis("11:00");

        return super.matches(item) && (item.getInformation().category == 1 || item.getInformation().category == 2) &&
                TimeUtil.isUtcTimeAfter(item.getPickupInterval().pickupFrom, "05:00") && TimeUtil.isUtcTimeBefore(item.getPickupInterval().pickupFrom, "11:00")
                && (breakfastTime == false || !TimeUtil.isPickupTomorrow(item.getPickupInterval()));
    }
}
