/*
 * Shows a paged list of items in a RecyclerView with pull-to-refresh, a loading view and an error
 * view, as the view side of PagedListContract. setPresenter must come first, then setPageLoader,
 * which inflates and binds the layout, builds the adapter and layout manager and hands the caller
 * an Observable of page numbers. Once subscribed, it emits page 1 and then the next number
 * whenever scrolling nears the end; pages return through setItems, which appends them.
 */
package com.app.tgtg.activities.main.fragments.pagedlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.main.fragments.pagedlist.listitems.PagedListItemAdapter;
import com.app.tgtg.customview.FancyErrorView;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.Util;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PagedListView extends ConstraintLayout implements PagedListContract.View {
    RecyclerView rvList;
    SwipeRefreshLayout swipeRefreshLayout;
    TGTGLoadingView tgtgLoadingView;
    FancyErrorView errorView;
    LinearLayoutManager layoutManager;
    private MainActivity mainActivity;

    /**
     * Last page number emitted; showRetry resets it to 1 and the scroll listener pre-increments
     * it, so the next request after a retry is for page 2.
     */
    int pageNumber = 0;
    /**
     * Set only when the page Observable is subscribed, so showRetry must not run before then.
     */
    private Emitter<Integer> emitter;

    private PagedListContract.Presenter presenter;
    private PagedListItemAdapter adapter;
    private RecyclerView.OnScrollListener scrollListener;
    private Disposable marginsDisposable;

    public PagedListView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops margin updates from reaching a detached view; nulling the field lets a
        // later detach skip this.
        if (marginsDisposable != null) {
            marginsDisposable.dispose();
            marginsDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void hideContent() {
        if (rvList != null) {
            rvList.scrollToPosition(0);
        }
    }

    @Override
    public void setItems(final List<Item> items) {
        tgtgLoadingView.setVisibility(View.GONE);
        // Appends, so each page follows the previous ones.
        adapter.addItems(items);
        rvList.setVisibility(VISIBLE);

        if (mainActivity != null) {
            mainActivity.onReady();
        }
    }

    @Override
    public void showRetry() {
        // Does not clear the adapter; the refresh handler clears it first.
        pageNumber = 1;
        emitter.onNext(pageNumber);
    }

    @Override
    public void showProgress() {
        tgtgLoadingView.setVisibility(GONE);
    }

    @Override
    public int getItemCount() {
        // Counts the footer row: 20 items report 21, and an empty list reports 0.
        return adapter.getItemCount();
    }

    @Override
    public void hideProgress() {
        tgtgLoadingView.setVisibility(View.VISIBLE);
        adapter.clearItems();
    }

    @Override
    public void hideError() {
        errorView.hide();
    }

    @Override
    public void showLocationPrompt() {
        errorView.checkLocationPermissions((Activity) getContext());
    }

    @Override
    public void setPageLoader(final Consumer<Observable<Integer>> callback) {
        // The bound fields stay null until this runs, so the other methods need it first.
        inflate(getContext(), R.layout.paged_list_view, this);
        ButterKnife.bind(this);

        mainActivity = (MainActivity) getContext();
        errorView = new FancyErrorView(this);
        errorView.hide();

        // Set swipe layout offset
        swipeRefreshLayout.setProgressViewOffset(true, Util.dpToPx(100), Util.dpToPx(150));

        // Initialize adapter
        adapter = new PagedListItemAdapter();
        // These method references read presenter now, so setPresenter must already have been
        // called or this throws NullPointerException.
        adapter.setOnItemClickListener(presenter::onItemSelected);
        adapter.setOnFavoriteListener(presenter::toggleFavorite);

        // Initialize layout manager
        if (getResources().getInteger(R.integer.gridview_columns) == 1) {
            layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                }
            };
        } else {
            layoutManager = new GridLayoutManager(getContext(),
                    getResources().getInteger(R.integer.gridview_columns));
        }

        // Set layout manager and adapter to the RecyclerView
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);

        // Hand the page loader to the caller
        callback.accept(Observable.create(emitter -> {
            // Set scroll listener
            this.emitter = emitter;
            // Runs on each subscription: stores that subscriber's emitter, adds a scroll listener
            // and emits page 1.
            scrollListener = new RecyclerView.OnScrollListener() {
                int threshold = 10;

                // Requests the next page when the end of the list comes near; the threshold
                // drops after each request and recovers while no page is requested
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int childCount = layoutManager.getChildCount();
                    int totalCount = layoutManager.getItemCount();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    // An empty adapter reports 0 rows, so scrolling never requests a page for an
                    // empty list.
                    if (totalCount == 0) {
                        return;
                    }
                    int current = threshold;
                    // Example: threshold 10, 50 rows, 8 children from position 33 gives 41 >= 40,
                    // so a page is requested and threshold falls to -15; each later state change
                    // without a request adds 5 (-10, -5, 0, 5, 10), and while it is below 0 a
                    // request needs children plus first position to exceed the row count.
                    if (childCount + firstVisible >= totalCount - current) {
                        emitter.onNext(++pageNumber);
                        threshold = Math.max(-25, threshold - 25);
                    } else {
                        current += 5;
                        threshold = Math.min(10, current);
                    }
                }
            };
            rvList.addOnScrollListener(scrollListener);

            // Get initial page
            showRetry();
        }));

        // Set refresh method for item list
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // With an empty list the presenter reloads; otherwise the items are cleared, the
            // spinner is stopped and paging restarts at page 1.
            if (adapter.getItemCount() == 0) {
                presenter.loadData();
            } else {
                adapter.clearItems();
                showList();
                showRetry();
            }
        });

        // Keeps the list clear of the toolbar and the bottom offset whenever the margins change.
        // rvList is checked for null because the bindings can be cleared. The subscription is
        // disposed when this view is detached with its fragment.
        marginsDisposable = mainActivity.getMargins().subscribe(margins -> {
            if (rvList != null) {
                // Example: a top margin of 24 and a toolbar height of 56 give a top padding of 80;
                // the side padding is kept.
                rvList.setPadding(
                        rvList.getPaddingLeft(),
                        margins.getTop() + mainActivity.getView().getToolbarHeight(),
                        rvList.getPaddingRight(),
                        margins.getBottom() + mainActivity.getView().getBottomNavHeight(true)
                );
            }
        });
    }

    @Override
    public void setPresenter(@NonNull PagedListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showList() {
        swipeRefreshLayout.setRefreshing(false);
        tgtgLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {
        // Only sets the flag; the footer changes when its row is next bound.
        adapter.setFooterVisible(loading);
    }

    @Override
    public void setFavoriteState(final int id, final boolean isFavorite, String tabID) {
        // The bound is getItemCount() minus the footer, re-read on each pass because removals
        // shrink it.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            final Object item = adapter.getItem(i);
            if (item instanceof Item) {
                final Item listItem = (Item) item;
                // Every item of the store matches, not only the first; the int id is compared as a
                // string.
                if (listItem.getStore().storeId.equals(String.valueOf(id))) {
                    listItem.favorite = isFavorite;
                    // In the favorites tab a match is removed whatever its new state, and i steps
                    // back so the row shifted into slot i is checked; the presenter gets the new
                    // count, footer included, or 0 once the list is empty.
                    if (tabID.equals("favorites")) {
                        adapter.removeAt(i);
                        i--;
                        presenter.onItemCount(adapter.getItemCount());
                    } else {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void showActionError(@DrawableRes int drawable, @StringRes int title, Runnable callback) {
        tgtgLoadingView.setVisibility(View.GONE);
        errorView.setErrorWithAction(drawable, title, callback);
        errorView.show();
    }

    @Override
    public void showEmptyState(@DrawableRes int drawable, @StringRes int title) {
        // The action hides the error and asks the presenter to reload.
        showActionError(drawable, title, () -> {
            errorView.hide();
            presenter.loadData();
        });
    }

    @Override
    public void showLocationError(boolean showing, int drawable, int text) {
        mainActivity.getView().showLocationStatus(showing, drawable, text);
    }

    @Override
    public void updateItem(Item item) {
        adapter.updateItem(item);
    }
}
