/*
 * Connects the receipt list view to the model. On construction it registers with the view, sets
 * the title and subscribes to the view's page numbers. Each page is loaded on the io scheduler,
 * and the returned receipts become header and receipt items that are appended. When the model
 * hands back null, the list is cleared and rebuilt from the model's cached receipts. Clicks on a
 * receipt go straight to the navigator.
 */
package com.app.tgtg.activities.tabmorestuff.receipts;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.util.TimeUtil;
import com.mikepenz.fastadapter.items.AbstractItem;

import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReceiptListPresenter implements ReceiptListContract.Presenter {

    private final ReceiptListContract.View view;
    private final ReceiptListContract.Model  model;
    private final ReceiptListContract.Navigator navigator;

    public ReceiptListPresenter(ReceiptListContract.View view, ReceiptListContract.Model model, ReceiptListContract.Navigator navigator) {
        this.view = view;
        this.model = model;
        this.navigator = navigator;
        this.view.setPresenter(this);
        this.view.setTitle(R.string.receipt_list_toolbar_title);
        loadPages();
    }

    private void loadPages() {
        // The subscription's disposable is handed to the model, which owns its lifetime. An error
        // in the page stream is only printed, and it ends the subscription.
        model.addDisposable(view.pageRequests()
                .observeOn(Schedulers.io())
                .subscribe(page -> model.loadReceipts(page, receipts -> {
                    if (receipts != null) {
                        showReceipts(buildItems(receipts));
                    } else {
                        view.resetList();
                        showReceipts(buildItems(model.getReceipts()));
                    }
                }), Throwable::printStackTrace));
    }

    private void showReceipts(List<AbstractItem<?, ?>> items) {
        view.hideLoading();
        view.showItems(items);
        view.enableRefresh();
        // Checked after showItems, so an empty page arriving on an empty list shows the
        // no-receipts error.
        if (view.getListSize() == 0) {
            view.showError(R.drawable.icon_store, R.string.receipt_list_error_no_receipts);
        } else {
            view.hideError();
        }
    }

    private List<AbstractItem<?, ?>> buildItems(List<Receipt> receipts) {
        List<AbstractItem<?, ?>> result = new ArrayList<>();
        if (receipts == null) return result;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Receipt lastReceipt = null;
        for (Receipt r: receipts)  {
            // Section headers are only added while the list is still empty, whenever the used state changes
            if (view.getListSize() == 0 &&
                    (lastReceipt == null || lastReceipt.isUnUsed() != r.isUnUsed())) {
                if (!r.isUnUsed())
                    result.add(view.createHeaderItem(R.string.receipt_list_header_item_used_receipts, R.color.dark_grey));
                else
                    result.add(view.createHeaderItem(R.string.receipt_list_header_item_new_receipts, R.color.primary_green_dark));
            }
            // Cancelled receipts are added disabled, so FastAdapter does not report clicks on
            // them.
            result.add(view.createReceiptItem(r).withEnabled(!r.isCancelled()));
            if (!r.isUsed()) {
                // Each receipt not yet used is first prepared by the model. Its cancellation
                // deadline, parsed as UTC milliseconds, is then compared with the model's clock.
                model.prepareReceipt(r);
                if (model.getCurrentTime() < TimeUtil.parseUtcMillis(r.cancelUntilUtc)) {
                    model.expireReceipt(r);
                }
            }
            lastReceipt = r;
        }
        return result;
    }

    @Override
    public void onReceiptClicked(Receipt r) {
        navigator.openReceipt(r);
    }

}
