package com.app.tgtg.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.app.tgtg.R;

/**
 * The app's progress indicator: an endless spinner in the primary green, centred in the space the
 * layout gives it. Screens show and hide it with setVisibility.
 */
public class TGTGLoadingView extends FrameLayout {

    public TGTGLoadingView(Context context) {
        this(context, null);
    }

    public TGTGLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary_green)));
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
