package com.app.tgtg.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import com.app.tgtg.R;

/**
 * Five tappable stars, filled in whole steps in the app's yellow. It starts at 0, no star.
 */
public class SimpleRatingBar extends AppCompatRatingBar {

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1f);
        setIsIndicator(false);
        setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary_yellow)));
    }
}
