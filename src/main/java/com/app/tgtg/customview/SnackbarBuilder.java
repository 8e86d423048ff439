package com.app.tgtg.customview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.app.tgtg.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Builds and shows a message bar at the bottom of a screen. With an activity, the bar goes into
 * that activity's content; otherwise it goes into the nearest suitable parent of the given view.
 * The message must be set before show().
 */
public class SnackbarBuilder {

    private View view;
    private Activity activity;
    private String message;
    @StringRes
    private int messageRes;
    private long delay;

    public SnackbarBuilder(Activity activity) {
        this.activity = activity;
    }

    public SnackbarBuilder(View view) {
        this.view = view;
    }

    public SnackbarBuilder setMessage(@StringRes int messageRes) {
        this.messageRes = messageRes;
        this.message = null;
        return this;
    }

    public SnackbarBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public SnackbarBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Milliseconds to wait before the bar shows, e.g. until a returning screen has finished its
     * transition.
     */
    public SnackbarBuilder setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public void show() {
        View anchor = activity != null ? activity.findViewById(android.R.id.content) : view;
        CharSequence text = message != null ? message : anchor.getContext().getString(messageRes);

        Snackbar snackbar = Snackbar.make(anchor, text, Snackbar.LENGTH_LONG);
        // Same background as the app's other message bars.
        snackbar.getView().setBackground(ContextCompat.getDrawable(anchor.getContext(), R.drawable.snackbar_bg));

        if (delay > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(snackbar::show, delay);
        } else {
            snackbar.show();
        }
    }
}
