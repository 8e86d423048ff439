/*
 * Sends the typed email, together with the receipt id and the stored user's id and token, through
 * the anonymous API instance, and reports the outcome through a single callback. When the server
 * reports that the email changed, it also stores the email on the local user.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.UpdateEmailResult;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.services.user.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailPromptModel implements EmailPromptContract.Model {

    private Activity activity;

    public EmailPromptModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void updateEmail(String email, String receiptId, Consumer<String> failureCallback) {
        // The user object is read once; the response handler writes the new email into this same
        // instance before saving it.
        UserData user = UserDataManager.getInstance().getUserData();
        TooGoodToGoApi.getAnonymousInstance().getApiService().sendInvoiceAndAssignEmail(user.getUserId(), user.getUserToken(), receiptId, email)
                .enqueue(new Callback<UpdateEmailResult>() {
                    @Override
                    public void onResponse(Call<UpdateEmailResult> call, Response<UpdateEmailResult> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // statusCode 1 is the success path. The callback gets null even when
                            // emailUpdated is not 1, so the flow goes on without any local change.
                            if (response.body().statusCode == 1) {
                                if (response.body().emailUpdated == 1) {
                                    user.setEmail(email);
                                    new UserService(activity).setUser(user);
                                }
                                failureCallback.accept(null);
                            } else {
                                // Other status codes pass the server's msg unchanged; a null msg
                                // makes the presenter continue without a toast.
                                failureCallback.accept(response.body().msg);
                            }
                        } else {
                            // An HTTP error status or an empty body maps to a generic busy-servers
                            // text.
                            failureCallback.accept(activity.getResources().getString(R.string.generic_error_servers_are_busy));
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateEmailResult> call, Throwable t) {
                        // Retrofit calls onFailure for network errors and for responses it can't
                        // convert; both show a connection error text.
                        failureCallback.accept(activity.getResources().getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later));
                    }
                });
    }
}
