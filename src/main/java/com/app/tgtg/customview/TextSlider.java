package com.app.tgtg.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.app.tgtg.R;

/**
 * Shows the lines of a text one after another, each sliding in as the one before slides out. A
 * one-line text slides out and back in. Usage: setText(res).setLooping(..).setAnimated(..).start(),
 * and stop() to clear it.
 */
public class TextSlider extends TextSwitcher {

    /**
     * How long each line stays before the next one slides in.
     */
    private static final long LINE_DURATION = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextLine = this::showNextLine;
    private String[] lines = new String[0];
    private int index;
    private boolean looping;
    private boolean animated;

    public TextSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextAppearance(context, R.style.text_slider_landing);
            return textView;
        });
    }

    /**
     * Each line of the text is shown on its own.
     */
    public TextSlider setText(@StringRes int textRes) {
        lines = getContext().getString(textRes).split("\n");
        return this;
    }

    /**
     * When looping, the first line follows the last one; otherwise the last line stays.
     */
    public TextSlider setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public TextSlider setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public void start() {
        handler.removeCallbacks(nextLine);
        if (animated) {
            setInAnimation(getContext(), R.anim.text_slide_landing_in_dur_800);
            setOutAnimation(getContext(), R.anim.text_slide_landing_out);
        } else {
            setInAnimation(null);
            setOutAnimation(null);
        }
        index = 0;
        setVisibility(VISIBLE);
        setText(lines[0]);
        handler.postDelayed(nextLine, LINE_DURATION);
    }

    /**
     * Ends the sliding and hides the text.
     */
    public void stop() {
        handler.removeCallbacks(nextLine);
        setCurrentText(null);
        setVisibility(GONE);
    }

    private void showNextLine() {
        if (index + 1 < lines.length) {
            index++;
        } else if (looping) {
            index = 0;
        } else {
            return;
        }
        setText(lines[index]);
        handler.postDelayed(nextLine, LINE_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(nextLine);
    }
}
