// Stand-in for the unserved CrystalRangeSeekbar library: a range slider View with a track and two draggable thumbs.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * Holds a range [min_value, max_value] (0 to 100 unless the layout sets these attributes, with an
 * optional {@code steps} size) and the selected part of it. Values are whole numbers.
 */
public class CrystalRangeSeekbar extends View {
    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private float minValue = 0f;
    private float maxValue = 100f;
    private float steps = 0f;
    private float minStartValue;
    private float maxStartValue;
    private float selectedMinValue;
    private float selectedMaxValue;
    private int pressedThumb = NO_THUMB;
    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;
    private final int highlightColor;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 4 * density;
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        highlightColor = theme.getColor(0, Color.DKGRAY);
        theme.recycle();
        if (attrs != null) {
            readRangeAttributes(attrs);
        }
        minStartValue = selectedMinValue = minValue;
        maxStartValue = selectedMaxValue = maxValue;
    }

    /**
     * The library's attributes are read by name, because this stand-in brings no resources of its
     * own (the app's resources declare them).
     */
    private void readRangeAttributes(AttributeSet attrs) {
        // Only min_value, max_value and steps are read, and as plain numbers, so a resource
        // reference in them makes parseFloat throw. The library reads its attributes as styled
        // attributes, where references work and its color, thumb and gap attributes take effect;
        // this stub ignores all of those.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("min_value".equals(name)) {
                minValue = Float.parseFloat(attrs.getAttributeValue(i));
            } else if ("max_value".equals(name)) {
                maxValue = Float.parseFloat(attrs.getAttributeValue(i));
            } else if ("steps".equals(name)) {
                steps = Float.parseFloat(attrs.getAttributeValue(i));
            }
        }
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    /**
     * Selects the start values, kept inside the range and in order.
     */
    public void apply() {
        selectedMinValue = normalize(minStartValue);
        selectedMaxValue = Math.max(selectedMinValue, normalize(maxStartValue));
        invalidate();
        notifyChange();
    }

    /**
     * The listener is told the current range at once, then after every change.
     */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener onRangeSeekbarChangeListener) {
        this.onRangeSeekbarChangeListener = onRangeSeekbarChangeListener;
        notifyChange();
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMinValue);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMaxValue);
    }

    private void notifyChange() {
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float normalize(float value) {
        if (steps > 0) {
            value = minValue + Math.round((value - minValue) / steps) * steps;
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(float value) {
        float fraction = maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0f;
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    private float xToValue(float x) {
        float width = trackEnd() - trackStart();
        float fraction = width > 0 ? (x - trackStart()) / width : 0f;
        return normalize(minValue + fraction * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        // The track is always light grey, and the highlight and both thumbs always take the
        // theme's accent color. The library takes these colors and thumb drawables from its
        // attributes.
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(trackStart(), centerY - barHeight / 2, trackEnd(), centerY + barHeight / 2, paint);
        paint.setColor(highlightColor);
        canvas.drawRect(minX, centerY - barHeight / 2, maxX, centerY + barHeight / 2, paint);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    /**
     * A touch takes the nearer thumb and drags it; neither thumb passes the other.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            // Any touch grabs the nearer thumb, even far from both. The library moves a thumb only
            // when the touch lands on it.
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(selectedMinValue));
                float toMax = Math.abs(x - valueToX(selectedMaxValue));
                // With both thumbs on one spot, the side of the touch decides which one moves.
                if (toMin == toMax) {
                    pressedThumb = x < valueToX(selectedMinValue) ? MIN_THUMB : MAX_THUMB;
                } else {
                    pressedThumb = toMin < toMax ? MIN_THUMB : MAX_THUMB;
                }
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(x);
                pressedThumb = NO_THUMB;
                setPressed(false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NO_THUMB;
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (pressedThumb == MIN_THUMB) {
            value = Math.min(value, selectedMaxValue);
            if (value == selectedMinValue) {
                return;
            }
            selectedMinValue = value;
        } else if (pressedThumb == MAX_THUMB) {
            value = Math.max(value, selectedMinValue);
            if (value == selectedMaxValue) {
                return;
            }
            selectedMaxValue = value;
        } else {
            return;
        }
        invalidate();
        notifyChange();
    }
}
