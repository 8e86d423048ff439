/*
 * Keeps one process-wide cached BucketResult along with the time it was stored, decides when that
 * cache is stale, and builds and orders the discover buckets. setBucketResult stamps the fetch
 * time, and shouldRefresh checks that time and the user id against the current state. sortBuckets
 * reorders the cached buckets by sort order and by first-item distance. createBuckets builds a
 * fresh list whose contents depend on an integer location status.
 */
package com.app.tgtg.activities.tabdiscover;

import android.content.Context;

import com.app.tgtg.activities.tabdiscover.model.buckets.BakeryBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.BreakfastBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.Bucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.BucketResult;
import com.app.tgtg.activities.tabdiscover.model.buckets.CollectNowBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.DinnerBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.FavoriteBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.GreensBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.HiddenStoresBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.LastTodayBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.LunchBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.NearbyBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.NothingToSaveBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.SpecialityBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.TomorrowBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.TooGoodToGoShopBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.YouJustMissedItBucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.YouMightLikeBucket;
import com.app.tgtg.gateway.local.UserDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the cached bucket result and builds and orders buckets.
 */
public class BucketManager {

    /**
     * Ten minutes, i.e. 600000 ms.
     */
    private static final long CACHE_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(10L);

    private static final BucketManager instance = new BucketManager();

    /**
     * Public and static, so it is shared and can be changed from outside; 0 means never fetched or
     * reset, which forces a refresh.
     */
    public static long lastFetchTime = 0L;

    private BucketResult bucketResult;
    /**
     * Read once from the user data when the singleton is created and never reassigned here, so
     * once the current user id differs, shouldRefresh keeps returning true.
     */
    private String userId = UserDataManager.getInstance().getUserData().getUserId();

    public static BucketManager getInstance() {
        return instance;
    }

    public BucketResult getBucketResult() {
        return bucketResult;
    }

    /**
     * Resets the fetch time so that the next check asks for a refresh.
     */
    public void resetFetchTime() {
        lastFetchTime = 0L;
    }

    /**
     * Returns true when there is no cached result, the user has changed or the cache has expired.
     */
    public boolean shouldRefresh() {
        // A missing result, an empty bucket list or a zero fetch time all force a refresh before
        // the user and age checks run.
        if (bucketResult == null || bucketResult.getBuckets().size() == 0 || lastFetchTime == 0L)
            return true;

        // invalid if userId has changed
        if (!userId.equals(UserDataManager.getInstance().getUserData().getUserId()))
            return true;

        // Strict comparison: exactly 600000 ms after the fetch the cache is still fresh, and at
        // 600001 ms it has expired.
        boolean isExpired = System.currentTimeMillis() - lastFetchTime > CACHE_TIMEOUT_MS;

        return isExpired;
    }

    public void sortBuckets() {
        // Requires a cached result; with none set, bucketResult.getBuckets() throws
        // NullPointerException.
        List<Bucket> sortedBuckets = orderBuckets(bucketResult.getBuckets());
        bucketResult.setBuckets(sortedBuckets);
    }

    public void setBucketResult(BucketResult result) {
        // The time is stamped even for a null or empty result, but shouldRefresh still returns
        // true in that case.
        lastFetchTime = System.currentTimeMillis();
        bucketResult = result;
    }

    public List<Bucket> createBuckets(Context context, int locationStatus) {
        List<Bucket> localBuckets = new ArrayList<>();
        // Status 4 gives only the five general buckets; status 3 adds LastToday, Tomorrow and the
        // shop bucket for 8 in all; any other value adds nine buckets plus the shop bucket for 15
        // in all.
        if (locationStatus != 4) {
            if (locationStatus != 3) {
                localBuckets.add(new NearbyBucket());
                localBuckets.add(new CollectNowBucket(context));
                localBuckets.add(new TomorrowBucket(context));
                localBuckets.add(new BakeryBucket());
                localBuckets.add(new SpecialityBucket());
                localBuckets.add(new GreensBucket());
                localBuckets.add(new BreakfastBucket());
                localBuckets.add(new LunchBucket());
                localBuckets.add(new DinnerBucket());
            } else {
                localBuckets.add(new LastTodayBucket());
                localBuckets.add(new TomorrowBucket(context));
            }
            localBuckets.add(new TooGoodToGoShopBucket());
        }
        localBuckets.add(new YouMightLikeBucket());
        localBuckets.add(new YouJustMissedItBucket());
        localBuckets.add(new FavoriteBucket());
        localBuckets.add(new NothingToSaveBucket());
        localBuckets.add(new HiddenStoresBucket());
        return localBuckets;

    }


    /**
     * Returns sort order 0 buckets in input order, then the -1 buckets by first-item distance,
     * then the 1 buckets in input order; e.g. [A:-1, B:1, C:0] becomes [C, A, B]. A bucket with
     * any other sort order is left out but still has its items sorted.
     */
    private List<Bucket> orderBuckets(List<Bucket> orderedBuckets) {
        List<Bucket> localBuckets = new ArrayList<>();
        List<Bucket> prioritytzedBucketsHead = new ArrayList<>();
        List<Bucket> prioritytzedBucketsTail = new ArrayList<>();

        // split the buckets into groups by their sort order
        for (Bucket b : orderedBuckets) {
            switch (b.getSortOrder()) {

                case -1:
                    localBuckets.add(b);
                    break;

                case 0: // placed first
                    prioritytzedBucketsHead.add(b);
                    break;

                case 1: // placed last
                    prioritytzedBucketsTail.add(b);
                    break;

            }

            // also sort the items within each bucket
            b.sortItems();
        }
        // Collections.sort is stable, so shuffling first puts buckets with equal first-item
        // distance in a random order on each call.
        Collections.shuffle(localBuckets);
        // sort by the distance of each bucket's first item
        Collections.sort(localBuckets, (b1, b2) -> {
            int b1Distance = b1.firstItemDistance();
            int b2Distance = b2.firstItemDistance();

            return Integer.compare(b1Distance, b2Distance);
        });

        // put all lists together
        // 1. head prioritized ones, 2. the sorted rest
        prioritytzedBucketsHead.addAll(localBuckets);
        // 3. tail prioritized ones
        prioritytzedBucketsHead.addAll(prioritytzedBucketsTail);

        // The head list is reused as the result and now holds all three groups.
        return prioritytzedBucketsHead;
    }


}
