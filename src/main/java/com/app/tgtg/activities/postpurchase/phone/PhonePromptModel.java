/*
 * Sends the entered dial code and number to the profile contact endpoint with the current user's
 * id and token, and reports back as an error message plus a success flag. On a confirmed save it
 * also writes the new number and dial code into the cached user and persists it through
 * UserService.
 */
package com.app.tgtg.activities.postpurchase.phone;

import android.app.Activity;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.PostResult;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.services.user.UserService;
import com.google.android.gms.common.util.BiConsumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhonePromptModel implements PhonePromptContract.Model {
    private Activity activity;

    public PhonePromptModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void submitPhoneNumber(String phonePrefix, String number, BiConsumer<String, Boolean> callback) {
        // The user is read once here; the success branch changes this same object before saving
        // it.
        UserData userData = UserDataManager.getInstance().getUserData();
        TooGoodToGoApi
                .getAnonymousInstance()
                .getApiService()
                .updateProfileContact(userData.getUserId(),
                        userData.getUserToken(),
                        phonePrefix,
                        number
                )
                .enqueue(new Callback<PostResult>() {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                        String error;
                        boolean success = false;

                        // An HTTP success with a body is still checked against statusCode, and
                        // only 1 counts as saved. Any other value passes the server's msg on with
                        // success false, and that msg may itself be null.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().statusCode != 1) {
                                error = response.body().msg;
                            }
                            else {

                                error = null;
                                success = true;
                                // Success case: store the new number locally
                                userData.setMobile(number);
                                userData.setDialCode(phonePrefix);
                                UserService userService = new UserService(activity);
                                userService.setUser(userData);
                            }
                        } else {
                            // A non-2xx response or an empty body yields the generic busy-servers
                            // text.
                            error = activity.getResources().getString(R.string.generic_error_servers_are_busy);
                        }

                        callback.accept(error, success);
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t) {
                        // Network or request failures give the no-connection text and success
                        // false.
                        callback.accept(
                                activity.getResources().getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
                                false);
                    }
                });
    }
}
