/*
 * The receipt list screen's view: a ConstraintLayout that inflates its own layout, binds child
 * views with ButterKnife and feeds a FastAdapter RecyclerView. Paging runs through an endless
 * scroll listener, created when pageRequests() is subscribed. Each load-more puts a progress row
 * in a separate footer adapter and emits the page number to the presenter. The presenter's
 * showItems call then clears that footer and appends the page. resetList and reload clear both
 * adapters, and reload also restarts paging from page 1; swipe-to-refresh chooses between them.
 */
package com.app.tgtg.activities.tabmorestuff.receipts;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.listeners.FilteredOnItemClickListener;
import com.app.tgtg.model.remote.Receipt;
import com.crashlytics.android.Crashlytics;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class ReceiptListView extends ConstraintLayout implements ReceiptListContract.View {

    private FastItemAdapter<AbstractItem<?, ?>> fastAdapter = new FastItemAdapter<>();
    private ReceiptListContract.Presenter presenter;
    private Observable<Integer> pageObservable;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Footer adapter that holds only the progress row. It is added to fastAdapter at order 1, so
     * it sits after the main items.
     */
    ItemAdapter<AbstractItem<?, ?>> itemAdapter;

    LinearLayout toolbar;
    ImageButton ivToolbarBack;
    TextView tvTitle;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TGTGLoadingView loadingProgressBar;
    LinearLayout errorView;
    TextView errorMessage;
    ImageView errorImage;

    public ReceiptListView(Context context) {
        super(context);
        // The context is cast to ReceiptListActivity, so only that activity can build this view;
        // any other context throws ClassCastException.
        setup((ReceiptListActivity) context);
    }

    @Override
    public void enableRefresh() {
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public Observable<Integer> pageRequests() {
        return pageObservable;
    }

    public void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public int getListSize() {
        // Counts items across every adapter registered with fastAdapter, including the footer.
        return fastAdapter.getAdapterItemCount();
    }

    @Override
    public void resetList() {
        // Empties both the footer and the main list, and hides the list behind the loading view
        // until showItems reveals it again.
        itemAdapter.clear();
        loadingProgressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fastAdapter.clear();
        fastAdapter.notifyAdapterDataSetChanged();
    }

    @Override
    public void hideError() {
        errorView.setVisibility(View.GONE);
    }

    public void reload() {
        // Scrolls to the top before clearing. If pageRequests() has not been subscribed yet, the
        // listener does not exist and only a log line is written.
        recyclerView.scrollToPosition(0);
        resetList();
        showLoading();
        if(scrollListener != null){
            scrollListener.resetPageCount(1);
        }else{
            Crashlytics.log("Receipt view onScrollListener was null");
        }
    }

    @Override
    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    private void setup(ReceiptListActivity activity) {
        inflate(activity, R.layout.receipt_list_view, this);
        ButterKnife.bind(this);

        // Goes through the activity's onBackPressed so its root-task and animation handling apply.
        ivToolbarBack.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());

        fastAdapter = new FastItemAdapter<>();
        fastAdapter.withSelectable(true);
        itemAdapter = ItemAdapter.items();
        fastAdapter.addAdapter(1, itemAdapter);

        // Each page request from the endless scroll listener is emitted as a page number
        pageObservable = Observable.create((ObservableOnSubscribe<Integer>) e -> {
            scrollListener = new EndlessRecyclerOnScrollListener(itemAdapter) {
                @Override
                public void onLoadMore(int page) {
                    // Posting defers the footer change until after the scroll callback, where
                    // RecyclerView rejects adapter updates. The progress row is skipped while the
                    // pull-to-refresh spinner is already showing.
                    post(() -> {
                        itemAdapter.clear();
                        if (!swipeRefreshLayout.isRefreshing())
                            itemAdapter.add(new ProgressItem().withEnabled(false));
                    });
                    // The page number is emitted at once, before the posted footer change runs.
                    // The presenter moves loading onto the io scheduler, off this callback.
                    e.onNext(page);
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // An empty list gets a full reload with the loading view. Otherwise the items are
            // cleared and paging restarts from page 1, while the spinner keeps showing until
            // showItems stops it.
            if (fastAdapter.getAdapterItemCount() == 0) {
                reload();
            } else {
                fastAdapter.clear();
                scrollListener.resetPageCount(1);
            }
        });

        recyclerView.setAdapter(fastAdapter);

        // One configured column uses a linear list; any other count uses a grid with that many
        // columns.
        if (getResources().getInteger(R.integer.gridview_columns) == 1)
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        else
            recyclerView.setLayoutManager(
                    new GridLayoutManager(getContext(), getResources().getInteger(R.integer.gridview_columns)));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only ReceiptItem rows reach the presenter; header and progress rows are ignored.
        fastAdapter.withOnClickListener(new FilteredOnItemClickListener((view, adapter, item, position) -> {
            if (item instanceof ReceiptItem)
                presenter.onReceiptClicked(((ReceiptItem) item).getReceipt());
        }));
        activity.customFullscreenFix(toolbar, recyclerView);
    }

    @Override
    public void showItems(List<AbstractItem<?, ?>> items) {
        // Stops the refresh spinner and removes the progress footer before appending, so each page
        // adds to the main list instead of replacing it.
        swipeRefreshLayout.setRefreshing(false);
        itemAdapter.clear();
        loadingProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        fastAdapter.add(items);
    }

    @Override
    public HeaderItem createHeaderItem(int headerRes, int colorRes) {
        return new HeaderItem(headerRes, getContext(), colorRes);
    }

    @Override
    public void setPresenter(ReceiptListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ReceiptItem createReceiptItem(Receipt receipt) {
        return new ReceiptItem(receipt, getContext());
    }

    @Override
    public void showError(int img, int messageRes) {
        errorView.setVisibility(View.VISIBLE);
        errorImage.setImageResource(img);
        errorMessage.setText(messageRes);
    }
}
