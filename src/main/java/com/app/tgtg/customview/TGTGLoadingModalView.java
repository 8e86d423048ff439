package com.app.tgtg.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Loader that takes every touch, so nothing below it can be used while it shows. show() lays it
 * over the whole window content, attachTo() over one view group only. hide() keeps it in place
 * but invisible; dismiss() takes it away.
 */
public class TGTGLoadingModalView extends FrameLayout {

    public TGTGLoadingModalView(Context context) {
        super(context);
        // A light veil; being clickable makes it swallow the touches meant for the views below.
        setBackgroundColor(Color.argb(153, 255, 255, 255));
        setClickable(true);
        setFocusable(true);
        // Raised above elevated siblings such as buttons and bars, without casting a shadow.
        setOutlineProvider(null);
        setElevation(24 * getResources().getDisplayMetrics().density);
        addView(new TGTGLoadingView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Covers the window content that holds the given view. Before the view is in a window, its
     * topmost parent is covered instead.
     */
    public void show(View parent) {
        View root = parent.getRootView();
        View content = root.findViewById(android.R.id.content);
        addTo((ViewGroup) (content instanceof ViewGroup ? content : root));
    }

    /**
     * Covers the given view group as its last child, so it also leaves together with that group.
     */
    public void attachTo(View view) {
        addTo((ViewGroup) view);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void addTo(ViewGroup host) {
        // Showing again while shown only brings the loader back to the front.
        if (getParent() != host) {
            dismiss();
            host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        bringToFront();
        setVisibility(VISIBLE);
    }
}
