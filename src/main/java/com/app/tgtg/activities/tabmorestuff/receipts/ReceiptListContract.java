/*
 * Declares the four roles of the receipt list screen. The view emits page numbers and renders
 * items, the model loads and holds receipts, the presenter turns receipts into list items, and the
 * navigator opens a single receipt. The interfaces are package-private.
 */
package com.app.tgtg.activities.tabmorestuff.receipts;

import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.Receipt;
import com.mikepenz.fastadapter.items.AbstractItem;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

interface ReceiptListContract {

    interface Navigator {
        void openReceipt(Receipt receipt);
    }

    interface Model {
        void addDisposable(Disposable d);
        /**
         * Results arrive through the consumer instead of a return value. The presenter treats a
         * null list as a signal to rebuild from getReceipts().
         */
        void loadReceipts(Integer page, Consumer<List<Receipt>> consumer);
        List<Receipt> getReceipts();
        void expireReceipt(Receipt receipt);
        long getCurrentTime();
        void prepareReceipt(Receipt receipt);
    }

    interface Presenter {
        void onReceiptClicked(Receipt receipt);
    }

    interface View extends BaseView<Presenter> {
        ReceiptItem createReceiptItem(Receipt receipt);
        HeaderItem createHeaderItem(int titleRes, int colorRes);
        void hideLoading();
        void enableRefresh();
        Observable<Integer> pageRequests();
        void showItems(List<AbstractItem<?, ?>> items);
        void resetList();
        void showError(int img, int messageRes);
        int getListSize();
        void setTitle(int titleRes);
        void hideError();
    }

}
