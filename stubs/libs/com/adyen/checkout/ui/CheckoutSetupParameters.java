// Stand-in for the unserved Adyen checkout 2.x SDK: the SDK token and return URL the backend needs to create a payment session.
package com.adyen.checkout.ui;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class CheckoutSetupParameters {
    private final String sdkToken;
    private final String returnUrl;

    CheckoutSetupParameters(Context context) {
        try {
            String token = new JSONObject()
                    .put("platform", "android")
                    .put("sdkVersion", "2")
                    .put("locale", Locale.getDefault().toString())
                    .put("applicationId", context.getPackageName())
                    .toString();
            sdkToken = Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        returnUrl = "adyencheckout://" + context.getPackageName();
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
