/*
 * Connects a Facebook LoginButton to a listener with three outcomes. A successful login triggers a
 * Graph "me" request for name and email, and the listener receives the access token only after
 * that request answers. Cancel and SDK errors go straight to the listener. The CallbackManager
 * created here must get the host's activity results, or no callback ever fires.
 */
package com.app.tgtg.services.user;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

/**
 * Wraps a Facebook LoginButton: asks for the profile and email, and after a login fetches the
 * user's name and email for the listener. The host activity must pass its results to
 * getCallbackManager().
 */
public class FacebookLoginHelper {

    /**
     * Exactly one method is called per login attempt. A failed profile request is reported as an
     * error, not as a login.
     */
    public interface CompleteListener {
        void onLoginCompleted(String accessToken, String email, String name);

        void onFacebookLoginCancelled();

        void onFacebookError();
    }

    private final CallbackManager callbackManager;

    public FacebookLoginHelper(LoginButton button, CompleteListener listener) {
        callbackManager = CallbackManager.Factory.create();
        // The email permission is what lets the "me" request return an email at all.
        button.setPermissions(Arrays.asList("public_profile", "email"));
        button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                GraphRequest request = GraphRequest.newMeRequest(accessToken, (user, response) -> {
                    // A null user means the Graph request failed even though login succeeded, so
                    // it is reported as an error.
                    if (user == null) {
                        listener.onFacebookError();
                    } else {
                        // optString with a null fallback yields null when the user withheld the
                        // email or the name is absent.
                        listener.onLoginCompleted(accessToken.getToken(), user.optString("email", null), user.optString("name", null));
                    }
                });
                Bundle parameters = new Bundle();
                // Asking only for these fields keeps the response to the two values read above.
                parameters.putString("fields", "name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                listener.onFacebookLoginCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                listener.onFacebookError();
            }
        });
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
