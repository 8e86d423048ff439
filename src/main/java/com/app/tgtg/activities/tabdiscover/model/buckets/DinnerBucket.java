/*
 * Bucket for items that pass the base checks, are in category 1, and whose pickup start lies
 * between 17:00 and 22:00 by UTC time of day.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.TimeUtil;

public class DinnerBucket extends Bucket {

    public DinnerBucket() {
        this.titleRes = R.string.discover_bucket_dinner;
        this.name = "Dinner";
    }

    @Override
    public boolean matches(Item item) {
        // While now is inside 17:00 to 22:00, tomorrow's pickups are excluded; outside it they may
        // match. For example, a 19:00 pickup tomorrow is rejected at 18:30 but accepted at 09:00.
        boolean dinnerTime = System.currentTimeMillis() >= TimeUtil.parseTimeOfDayMillis("17:00")
                && System.currentTimeMillis() < TimeUtil.parseTimeOfDayMillis("22:00");

        return super.matches(item) && item.getInformation().category == 1 &&
                TimeUtil.isUtcTimeAfter(item.getPickupInterval().pickupFrom, "17:00") && TimeUtil.isUtcTimeBefore(item.getPickupInterval().pickupFrom, "22:00")
                && (dinnerTime == false || !TimeUtil.isPickupTomorrow(item.getPickupInterval()));
    }
}
