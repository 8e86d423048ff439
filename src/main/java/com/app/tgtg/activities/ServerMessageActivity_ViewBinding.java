/*
 * Butter Knife binding for ServerMessageActivity. The constructor looks up the web view, the
 * loading view and the OK button in the given view tree, assigns them to the activity's fields and
 * routes OK clicks to onOkBtnClicked. unbind reverses all of this and works only once.
 */
package com.app.tgtg.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class ServerMessageActivity_ViewBinding implements Unbinder {
    private ServerMessageActivity target;

    private View okButtonView;

    @UiThread
    public ServerMessageActivity_ViewBinding(final ServerMessageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // missing or the view has another type.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", TGTGLoadingView.class);
        View okView = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onOkBtnClicked'");
        target.okBtn = Utils.castView(okView, R.id.okBtn, "field 'okBtn'", Button.class);
        okButtonView = okView;
        // DebouncingOnClickListener ignores further clicks until the current one is handled, so a
        // quick double tap calls onOkBtnClicked once.
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOkBtnClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final ServerMessageActivity target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        this.target = null;

        target.webView = null;
        target.progressBar = null;
        target.okBtn = null;

        // The click listener holds the activity, so clearing it drops that reference along with
        // the stored view.
        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }
}
