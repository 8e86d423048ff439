/*
 * Declares the interfaces that the discover tab is split into: a presenter, a view it drives, a
 * navigator that opens an item, and a model that loads buckets and items. The model reports
 * results through Consumer callbacks instead of return values.
 */
package com.app.tgtg.activities.tabdiscover;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.util.Consumer;

import com.app.tgtg.activities.tabdiscover.listsubitems.SubItemListAdapter;
import com.app.tgtg.activities.tabdiscover.model.buckets.Bucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.BucketResult;
import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.item.response.ListItemResponse;

import java.util.List;

/**
 * Contract between the discover view, presenter, navigator and model.
 */
public interface DiscoverContract {

    interface Presenter extends BasePresenter {

        void reload();

        void bindSubItems(SubItemListAdapter adapter);

        void loadSubItems(Item item, SubItemListAdapter adapter);

        void setLoading(boolean loading);
    }

    interface View extends BaseView<DiscoverContract.Presenter> {

        void showSkeleton();

        void showContent();

        void showRetry();

        /**
         * Takes resource ids for both the image and the message rather than loaded values.
         */
        void showEmptyMessage(@DrawableRes int imageRes, @StringRes int messageRes);

        void showBuckets(List<Bucket> buckets);

        void hideProgress();

        void showError();
    }

    interface Navigator {

        void openItem(Item item);
    }

    interface Model {

        /**
         * Delivers the result to success or the failure to error; overrideRefresh is passed
         * through to the implementation.
         */
        void loadBuckets(Consumer<BucketResult> success, Consumer<Throwable> error, boolean overrideRefresh);

        boolean hasBuckets();

        void refresh();

        void fetchListItems(Consumer<ListItemResponse> success);

        /**
         * The loaded item goes only to the success consumer; this method takes no error callback.
         */
        void fetchItem(Item item, Consumer<Item> success);

        boolean isRefreshing();
    }

}
