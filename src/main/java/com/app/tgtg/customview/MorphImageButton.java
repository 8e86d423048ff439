/*
 * Checkable image view that sends each click to one of two listeners, chosen by its checked state,
 * and shows that state through the drawable's checked state. A click does not flip the state; it
 * changes only through setChecked or toggle.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class MorphImageButton extends AppCompatImageView implements Checkable {
    private boolean checked;
    private OnClickListener stateOneListener;
    private OnClickListener stateTwoListener;

    public MorphImageButton(Context context) {
        super(context);
        init();
    }

    public MorphImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MorphImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        checked = false;
        // The view installs its own click listener, so an outside call to setOnClickListener would
        // replace this dispatch. When unchecked, the state-one listener runs; when checked, the
        // state-two listener runs. A null listener makes the click a no-op.
        setOnClickListener(view -> {
            if(checked) {
                if(stateTwoListener != null) {
                    stateTwoListener.onClick(view);
                }
            } else {
                if(stateOneListener != null) {
                    stateOneListener.onClick(view);
                }
            }
        });
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean b) {
        checked = b;
        // A negative attribute in a state set means "state absent". For example, false gives
        // {-state_checked}. Passing true merges this with the view's other drawable states.
        int value = 1;
        if(!checked)
            value = -1;
        setImageState(new int[]{value * android.R.attr.state_checked}, true);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setStateOneOnClickListener(OnClickListener listener) {
        stateOneListener = listener;
    }

    public void setStateTwoOnClickListener(OnClickListener listener) {
        stateTwoListener = listener;
    }
}
