/*
 * Bucket for items that pass the base checks, are in category 1 or 2, and whose pickup start lies
 * between 11:00 and 15:00 by UTC time of day.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.TimeUtil;

public class LunchBucket extends Bucket {

    public LunchBucket() {
        this.titleRes = R.string.discover_bucket_lunch;
        this.name = "Lunch";
    }

    @Override
    public boolean matches(Item item) {
        // While now is inside 11:00 to 15:00, tomorrow's pickups are excluded; outside it they may
        // match. For example, a 12:00 pickup tomorrow is rejected at 13:00 but accepted at 18:00.
        boolean lunchTime = System.currentTimeMillis() >= TimeUtil.parseTimeOfDayMillis("11:00")
                && System.currentTimeMillis() < TimeUtil.parseTimeOfDayMillis("15:00");

        return super.matches(item) && (item.getInformation().category == 1 || item.getInformation().category == 2) &&
                TimeUtil.isUtcTimeAfter(item.getPickupInterval().pickupFrom, "11:00") && TimeUtil.isUtcTimeBefore(item.getPickupInterval().pickupFrom, "15:00")
                && (lunchTime == false || !TimeUtil.isPickupTomorrow(item.getPickupInterval()));
    }
}
