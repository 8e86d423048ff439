/*
 * Discover tab layout: a RecyclerView of buckets driven by ListItemAdapter, a loading indicator,
 * and a FancyErrorView overlay. The presenter drives it through the DiscoverContract.View methods,
 * while item taps and sub-list bindings flow back to the presenter, so setPresenter must be called
 * before the user can tap. When the view is hosted in MainActivity, the list's padding follows the
 * activity's margins plus the toolbar and bottom navigation heights.
 */
package com.app.tgtg.activities.tabdiscover;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.tabdiscover.listitems.ListItemAdapter;
import com.app.tgtg.activities.tabdiscover.model.buckets.Bucket;
import com.app.tgtg.customview.FancyErrorView;
import com.app.tgtg.customview.TGTGLoadingView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class DiscoverView extends LinearLayout implements DiscoverContract.View {
    /**
     * Filled by the ButterKnife binding in initViews from the discover_view layout.
     */
    RecyclerView bucketList;

    TGTGLoadingView loadingProgressBar;

    private RecyclerView.LayoutManager layoutManager;
    private ListItemAdapter listAdapter;
    private FancyErrorView errorView;
    private DiscoverContract.Presenter presenter;
    /**
     * Margin subscription; disposed and cleared in onDetachedFromWindow.
     */
    private Disposable marginsDisposable;

    public DiscoverView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (marginsDisposable != null) {
            marginsDisposable.dispose();
            marginsDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    public void initViews() {
        inflate(getContext(), R.layout.discover_view, this);
        // Binding must happen right after inflation, because bucketList is used directly below.
        ButterKnife.bind(this);

        // Padding tracks margin changes only when hosted in MainActivity. The subscription is
        // disposed when this view is detached with its fragment.
        if (getContext() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getContext();
            marginsDisposable = activity
                    .getMargins()
                    .subscribe((Consumer<BaseActivity.Margins>) margins -> {
                        // The binding's unbind can null bucketList, so padding is applied only
                        // while it is set.
                        if (bucketList != null) {
                            bucketList.setPadding(bucketList.getPaddingLeft(),
                                    margins.getTop() + activity.getView().getToolbarHeight(),
                                    bucketList.getPaddingRight(),
                                    margins.getBottom() + activity.getView().getBottomNavHeight(true)
                            );
                        }
                    });
        }

        this.bucketList.setHasFixedSize(true);
        // use a linear layout manager
        this.layoutManager = new LinearLayoutManager(this.getContext());
        this.bucketList.setLayoutManager(this.layoutManager);

        // specify an adapter
        this.listAdapter = new ListItemAdapter();
        // Taps go to the presenter field, so setPresenter must have been called first.
        listAdapter.setItemClickListener(((item, adapter) -> {
            presenter.loadSubItems(item, adapter);
        }));
        listAdapter.setSubListListener(adapter -> {
            presenter.bindSubItems(adapter);
        });

        bucketList.setAdapter(listAdapter);
        errorView = new FancyErrorView(this);
    }

    @Override
    public void showBuckets(List<Bucket> buckets) {
        loadingProgressBar.setVisibility(View.GONE);
        listAdapter.setBuckets(buckets);
        // Once the buckets are in the adapter, the hosting activity is told the content is ready.
        MainActivity activity = (MainActivity) this.getContext();
        if (activity != null) {
            activity.onReady();
        }
    }

    @Override
    public void showSkeleton() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        listAdapter.showSkeleton();
    }

    @Override
    public void hideProgress() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        errorView.hide();
    }

    @Override
    public void showRetry() {
        // Retry is delegated to the error view's location permission check against the hosting
        // activity.
        errorView.checkLocationPermissions((Activity) getContext());
    }


    @Override
    public void setPresenter(DiscoverContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmptyMessage(@DrawableRes int image, @StringRes int message) {
        loadingProgressBar.setVisibility(View.GONE);
        // The action hides the overlay and calls setLoading(true), forcing a fresh load instead of
        // the cached result.
        errorView.setErrorWithAction(image, message, () -> {
            errorView.hide();
            presenter.setLoading(true);
        });
        errorView.show();
    }
}
