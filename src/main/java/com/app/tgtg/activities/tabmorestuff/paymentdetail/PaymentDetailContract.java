/*
 * Declares the four roles of the payment details screen and how they talk to each other. The
 * presenter drives the view, asks the model for network work and gets results back through RxJava
 * consumers, and uses the navigator to leave the screen. The activity builds one object for each
 * role, and the view forwards user actions to the presenter.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail;

import android.content.Intent;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.SupportedPayments;
import com.app.tgtg.model.remote.payment.response.ListPaymentOptionsResponse;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

interface PaymentDetailContract {

    interface Model {
        /**
         * In PaymentDetailModel this consumer runs on the main thread and only receives successful
         * responses; errors are handled elsewhere.
         */
        void listPaymentOptions(SupportedPayments[] supportedPayments, Consumer<ListPaymentOptionsResponse> onPaymentOptionsResponse);

        void deleteRecurringPayment(PaymentProvider paymentProvider,
                                    String recurringId,
                                    Consumer<ResponseBody> onResponse);
    }

    interface View extends BaseView<Presenter> {
        void showSnackbar(int messageRes);

        void showPopup(int textResId, Runnable onCancel);

        void showConfirmDialog(int text, Runnable onPositive);

        void setTitle(int titleRes);

        void setVisibilityOfLoadingAnimation(int visibility);

        void setHasVouchers(boolean hasVouchers);

        void showToast(int messageRes);

        void setDataSet(List<PaymentOption> paymentDataSet);

        void setPaymentProviders(Set<Integer> accepted);

        void setAddCardVisible(boolean addCardVisible);

        /**
         * The presenter needs this activity to build the add-card manager.
         */
        BaseActivity getActivity();
    }

    interface Navigator {
        void goBack();

        void goHome();

        void openProfile();

        void openNextScreen();
    }

    /**
     * start comes from BasePresenter, and the activity calls it on every resume, so options are
     * reloaded each time the screen returns.
     */
    interface Presenter extends BasePresenter{
        void startAddCard();
        void handleActivityResult(int resultCode, Intent data);
        void confirmRemoveCard(PaymentOption paymentOption);
        void openVoucherList();
        void openAddVoucher();
    }
}
