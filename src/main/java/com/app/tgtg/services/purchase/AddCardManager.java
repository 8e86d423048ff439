/*
 * Adds a saved payment card through a provider checkout and then reloads the user's payment
 * options. startAddCard runs one RxJava chain: the subclass's requestPaymentParams yields a token
 * and return URL, fetchPaymentSession asks the backend for a session, resolveSession starts the
 * subclass checkout and waits on an emitter that the subclass later signals, submitPayment
 * registers the outcome, and handleRecurringResponse reloads the options. The activity, provider
 * and three listeners must be set through the chained setters before startAddCard, because the
 * chain uses them without null checks.
 */
package com.app.tgtg.services.purchase;

import android.content.Intent;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.exceptions.PaymentException;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.local.SupportedPaymentProviderConstant;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.payment.PaymentType;
import com.app.tgtg.model.remote.payment.RecurringPaymentInformation;
import com.app.tgtg.model.remote.payment.request.AddPayment;
import com.app.tgtg.model.remote.payment.request.GetPaymentSessionRequest;
import com.app.tgtg.model.remote.payment.request.ItemBasketRequest;
import com.app.tgtg.model.remote.payment.response.AddRecurringPaymentResponse;
import com.app.tgtg.model.remote.payment.response.ListPaymentOptionsResponse;
import com.app.tgtg.model.remote.payment.response.PaymentSession;

import io.reactivex.MaybeEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class AddCardManager {

    protected BaseActivity activity;
    protected PaymentProvider paymentProvider;
    /**
     * Set by resolveSession only for a SUCCESS session. The subclass's onActivityResult and
     * launchCheckout signal through it, and that signal resumes the chain in startAddCard. It is
     * package-visible so subclasses in this package can reach it.
     */
    MaybeEmitter<Pair<String, RecurringPaymentInformation>> emitter;
    private Consumer<Integer> stepListener;
    private Consumer<ListPaymentOptionsResponse> optionsListener;
    private Consumer<Throwable> errorListener;
    private PaymentType[] paymentTypes;
    /**
     * Saved by resolveSession so that submitPayment, a later stage, can read the paymentId without
     * the session being passed along the chain.
     */
    private PaymentSession session;

    AddCardManager(PaymentType[] paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public AddCardManager setActivity(BaseActivity activity) {
        this.activity = activity;
        return this;
    }

    public AddCardManager setStepListener(Consumer<Integer> stepListener) {
        this.stepListener = stepListener;
        return this;
    }

    public AddCardManager setOptionsListener(Consumer<ListPaymentOptionsResponse> optionsListener) {
        this.optionsListener = optionsListener;
        return this;
    }

    public AddCardManager setPaymentProvider(PaymentProvider paymentProvider) {
        this.paymentProvider = paymentProvider;
        return this;
    }

    /**
     * Turns the backend session into the checkout outcome. A SUCCESS session hands the emitter to
     * the subclass and starts its checkout, so this Maybe ends only when the subclass signals.
     * Every other listed result, and a null session, fails at once with a PaymentException named
     * after the case.
     */
    private io.reactivex.Maybe<Pair<String, RecurringPaymentInformation>> resolveSession(PaymentSession session) {
        this.session = session;
        return io.reactivex.Maybe.create(emitter -> {
            if (session != null) {
                // A null result makes this switch throw, and Maybe.create passes that on as an
                // error.
                switch (session.result) {
                    case SUCCESS:
                        this.emitter = emitter;
                        launchCheckout(session);
                        break;
                    case USER_COUNTRY_NOT_SUPPORTED:
                        emitter.onError(new PaymentException("USER_COUNTRY_NOT_SUPPORTED"));
                        break;
                    case TEMPORARY_ERROR:
                        emitter.onError(new PaymentException("TEMPORARY_ERROR"));
                        break;
                    case FAILED:
                        emitter.onError(new PaymentException("FAILED"));
                        break;
                }
            } else {
                emitter.onError(new PaymentException("NO_RESPONSE"));
            }
        });
    }

    public AddCardManager setErrorListener(Consumer<Throwable> errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /**
     * The token request and session fetch run on io. The checkout is started on the main thread
     * because it opens UI. The two backend calls after it run on io, and the final callbacks
     * return to the main thread. An error from any stage skips the rest and reaches errorListener.
     */
    public void startAddCard() {
        Disposable disposable = requestPaymentParams()
                .subscribeOn(Schedulers.io())
                .flatMap(this::fetchPaymentSession)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::resolveSession)
                .observeOn(Schedulers.io())
                .flatMap(this::submitPayment)
                .flatMap(this::handleRecurringResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    new SnackbarBuilder(activity)
                            .setMessage(R.string.payment_method_snackbar_success)
                            .setActivity(activity)
                            .show();
                    // Hands the reloaded list of payment options back to the caller.
                    optionsListener.accept(response);
                }, error -> errorListener.accept(error));
        activity.addDisposable(disposable);
    }

    /**
     * pair.first and pair.second are the token and return URL from requestPaymentParams. They are
     * sent with the provider, the constructor's payment types and the current user's id.
     */
    private io.reactivex.Maybe<PaymentSession> fetchPaymentSession(Pair<String, String> pair) {
        return TooGoodToGoApi.wrapCall(TooGoodToGoApi.getInstance()
                .getService()
                .getPaymentSession(new GetPaymentSessionRequest(paymentProvider,
                        paymentTypes,
                        pair.first,
                        pair.second,
                        UserDataManager.getInstance().getUserData().getUserId())), activity);
    }

    /**
     * Maps the add-card answer. SUCCESS reports step 0 to stepListener on the UI thread, since
     * this stage runs on io, and then fetches the options for the supported providers. FAILED and
     * TEMPORARY_ERROR fail under those names. A null response, a null result or any other result
     * fails as NO_RESPONSE.
     */
    private io.reactivex.Maybe<ListPaymentOptionsResponse> handleRecurringResponse(AddRecurringPaymentResponse recurringResponse) {
        if (recurringResponse != null && recurringResponse.result != null) {
            switch (recurringResponse.result) {
                case SUCCESS:
                    activity.runOnUiThread(() -> stepListener.accept(0));
                    return TooGoodToGoApi.wrapCall(TooGoodToGoApi.getInstance()
                            .getService()
                            .listPaymentOptions(new ItemBasketRequest(SupportedPaymentProviderConstant.getSupportedPayments(), UserDataManager.getInstance().getUserData().getUserId())), activity);
                case FAILED:
                    return io.reactivex.Maybe.error(new PaymentException("FAILED"));

                case TEMPORARY_ERROR:
                    return io.reactivex.Maybe.error(new PaymentException("TEMPORARY_ERROR"));
            }
        }
        return io.reactivex.Maybe.error(new PaymentException("NO_RESPONSE"));
    }

    /**
     * pair.first is the checkout payload and pair.second the recurring information, which may be
     * null. session.paymentId comes from the field that resolveSession set.
     */
    private io.reactivex.Maybe<AddRecurringPaymentResponse> submitPayment(Pair<String, RecurringPaymentInformation> pair) {
        return TooGoodToGoApi.wrapCall(TooGoodToGoApi.getInstance()
                .getService()
                .addRecurringPayment(new AddPayment(session.paymentId, paymentProvider, pair.first, pair.second, UserDataManager.getInstance().getUserData().getUserId())), activity);

    }

    /**
     * Must finish the pending checkout by signalling emitter, and is called with the result of the
     * checkout screen.
     */
    public abstract void onActivityResult(int resultCode, Intent data);

    protected abstract void launchCheckout(PaymentSession session);

    /**
     * Must emit a token and return URL; the chain subscribes to it on the io scheduler.
     */
    protected abstract io.reactivex.Maybe<Pair<String, String>> requestPaymentParams();
}
