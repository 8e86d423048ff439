/*
 * Holds an ordered list of buckets plus a total count. addBucket inserts at a position but refuses
 * a bucket whose class is already present, and copy gives a new list that holds the same bucket
 * objects.
 */
package com.app.tgtg.activities.tabdiscover.model.buckets;

import java.util.ArrayList;
import java.util.List;

public class BucketResult {
    private List<Bucket> buckets = new ArrayList<>();
    private int totalCount;

    public void setBuckets(List<Bucket> buckets) {
        this.buckets = buckets;
    }

    public List<Bucket> getBuckets() {
        return this.buckets;
    }

    public int getTotalCount() {return totalCount;}

    /**
     * Classes are matched by fully qualified name, so a second bucket of the same class is dropped
     * silently, even at a different index. The index must be within 0..size, or List.add throws.
     */
    public void addBucket(int index, Bucket bucket) {
        //Check that bucket with same class name isnt already in the list.
        for (Bucket existingBucket : buckets) {
            if(existingBucket.getClass().getName().equals(bucket.getClass().getName()))
            {
                return;
            }
        }

        this.buckets.add(index, bucket);
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    /**
     * Shallow copy: later adds to either list do not affect the other, but the Bucket objects are
     * shared.
     */
    public BucketResult copy() {
        BucketResult result = new BucketResult();
        result.buckets = new ArrayList<>(buckets);
        result.totalCount = totalCount;
        return result;
    }
}
