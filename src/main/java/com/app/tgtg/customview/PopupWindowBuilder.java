/*
 * Gathers popup settings through chained setters and, on show(), inflates the confirm_popup layout
 * into a PopupWindow centered over the activity's content view. Texts left null hide their views,
 * an imageRes of -1 hides the cover image and a titleColor of -1 keeps the layout's own color.
 * Button taps run their callback and then dismiss the window, and the dismiss listener runs either
 * onNegative or onDismiss depending on dismissCallsNegative.
 */
package com.app.tgtg.customview;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.Util;

public class PopupWindowBuilder {

    private String title = null;
    /**
     * A color resource id resolved in show(); -1 skips setting the color.
     */
    private int titleColor = R.color.secondary_green;
    /**
     * Applied in dp units.
     */
    private int titleSize = 24;
    private String message = null;
    private String positiveText = null;
    private String negativeText = null;
    private int buttonColor = R.color.secondary_green;
    /**
     * -1 means no image, and the cover ImageView is then hidden.
     */
    private int imageRes = -1;
    /**
     * When true, every dismissal except the positive button's runs onNegative, and onDismiss is
     * never called.
     */
    private boolean dismissCallsNegative = false;

    private Runnable onPositive = null;
    private Runnable onNegative = null;
    private Runnable onDismiss = null;

    private Activity activity;

    /**
     * Null until show() runs; the click lambdas read this field at tap time, and each show() call
     * replaces it.
     */
    public PopupWindow popupWindow;


    public PopupWindowBuilder(Activity activity) {

        this.activity = activity;
    }

    public PopupWindowBuilder setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public PopupWindowBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PopupWindowBuilder setNegativeTextRes(int negativeTextRes) {
        this.negativeText = activity.getResources().getString(negativeTextRes);
        return this;
    }

    public PopupWindowBuilder setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        return this;
    }

    public PopupWindowBuilder setPositiveTextRes(int positiveTextRes) {
        this.positiveText = activity.getResources().getString(positiveTextRes);
        return this;
    }

    public PopupWindowBuilder setTitleRes(int titleRes) {
        // Shares the title field with setTitle, so whichever is called last wins.
        this.title = activity.getResources().getString(titleRes);
        return this;
    }

    public PopupWindowBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public PopupWindowBuilder setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public PopupWindowBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public PopupWindowBuilder setMessageRes(int messageRes) {
        this.message = activity.getResources().getString(messageRes);
        return this;
    }

    public PopupWindowBuilder setOnPositive(Runnable onPositive) {
        this.onPositive = onPositive;
        return this;
    }

    public PopupWindowBuilder setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
        return this;
    }

    public PopupWindowBuilder setOnNegative(Runnable onNegative) {
        this.onNegative = onNegative;
        return this;
    }

    public PopupWindowBuilder setDismissCallsNegative(boolean dismissCallsNegative) {
        this.dismissCallsNegative = dismissCallsNegative;
        return this;
    }

    public PopupWindow show() {
        final MaxHeightView contentView = new MaxHeightView(activity);

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);

        // Example: if dpToPx(64) is 192 and dpToPx(400) is 1200, a display 1440 wide gives 1248,
        // capped to 1200; the margin comes off both axes but only the width is capped.
        int width = size.x - Util.dpToPx(64);
        int height = size.y - Util.dpToPx(64);
        if (width > Util.dpToPx(400)) width = Util.dpToPx(400);

        // The height computed above is the limit handed to MaxHeightView; the window's own height
        // wraps the content.
        contentView.inflateWithMaxHeight(height, R.layout.confirm_popup);
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView titleTextView = contentView.findViewById(R.id.tvTitle);
        final TextView messageTextView = contentView.findViewById(R.id.tvMessage);
        final Button positiveBtn = contentView.findViewById(R.id.btYes);
        final Button negativeBtn = contentView.findViewById(R.id.btNo);
        final ImageView imageView = contentView.findViewById(R.id.ivCover);
        final ScrollViewFadingBottomEdge scrollView = contentView.findViewById(R.id.svDescription);


        // The size is applied even when the title is null and then hidden.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        setTextOrHide(titleTextView, title);
        setTextOrHide(messageTextView, message);
        setTextOrHide(positiveBtn, positiveText);
        setTextOrHide(negativeBtn, negativeText);

        if (imageRes != -1) {
            imageView.setImageResource(imageRes);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (titleColor != -1) {
            titleTextView.setTextColor(activity.getResources().getColor(titleColor));
        }

        // Only the positive button is tinted, and buttonColor is a color resource id, not a color
        // value.
        ViewCompat.setBackgroundTintList(positiveBtn, ColorStateList.valueOf(activity.getResources().getColor(buttonColor)));

        // dismiss() also fires the dismiss listener below; with dismissCallsNegative set, the
        // positive button detaches it first and the negative button leaves onNegative to it.
        positiveBtn.setOnClickListener(new FilteredOnClickListener(v -> {
            if (onPositive != null) onPositive.run();
            if (dismissCallsNegative) popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }));

        negativeBtn.setOnClickListener(new FilteredOnClickListener(v -> {
            if (onNegative != null && !dismissCallsNegative) onNegative.run();
            popupWindow.dismiss();
        }));

        // Trace: with the flag false, a positive tap runs onPositive then onDismiss and a negative
        // tap runs onNegative then onDismiss; with it true, a positive tap runs onPositive only,
        // while a negative tap or any other dismissal runs onNegative once.
        popupWindow.setOnDismissListener(() -> {
            if (dismissCallsNegative) {
                if (onNegative != null) onNegative.run();
            } else if (onDismiss != null) onDismiss.run();
        });
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        Util.dimPopupBackground(popupWindow);

        // Hide the cover image when the description does not fit without scrolling.
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        // Adding a listener to an observer that is no longer alive throws, hence the check.
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View scrollChild = scrollView.getChildAt(0);
                    if (scrollChild != null) {
                        // True when the child plus vertical padding exceeds the view, e.g. height
                        // 300 against child 280 plus padding 16 and 16, which is 312, so the image
                        // is hidden.
                        if (scrollView.getHeight() < scrollChild.getHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom()) {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                    // Re-fetched rather than using the captured observer, and removed on the first
                    // pass, so the check runs once and the relayout after hiding the image does
                    // not repeat it.
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        return popupWindow;
    }

    private void setTextOrHide(TextView tw, String text) {
        // Only null hides the view; an empty string is set and the view stays visible.
        if (text != null) {
            tw.setText(text);
        } else {
            tw.setVisibility(View.GONE);
        }
    }
}
