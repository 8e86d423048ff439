/*
 * Menu row built from the menu_item layout, with a title, a subtitle, a leading icon and a
 * trailing arrow, configured from the MenuItemView XML attributes. Each constructor that takes an
 * AttributeSet obtains the styled attributes and passes them to applyAttributes. That method
 * inflates the layout, finds the child views and applies the values. The single-argument
 * constructor does neither of these, so the public view fields and the setters depend on
 * applyAttributes having run.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.R;

public class MenuItemView extends ConstraintLayout {

    public TextView titleView;
    public TextView subTitleView;
    public ImageView iconView;
    public ImageView arrowView;

    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView, 0, 0);
        applyAttributes(context, attributes);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView, defStyle, 0);
        applyAttributes(context, attributes);
    }

    /**
     * Recycles the TypedArray it is given, so the caller must not use it afterwards.
     */
    public void applyAttributes(Context context, TypedArray attributes) {
        inflate(context, R.layout.menu_item, this);
        titleView = findViewById(R.id.tvTitle);
        subTitleView = findViewById(R.id.tvSubTitle);
        iconView = findViewById(R.id.ivIcon);
        arrowView = findViewById(R.id.ivArrow);

        try {
            // Indices into the MenuItemView styleable
            titleView.setText(attributes.getString(3));
            // Falls back to the midnight_black color when no title color is set.
            titleView.setTextColor(attributes.getColor(4, getResources().getColor(R.color.midnight_black)));
            // In the layout editor the subtitle is read from index 5 instead of index 2.
            subTitleView.setText(attributes.getString(isInEditMode() ? 5 : 2));
            // The arrow is shown unless the attribute is explicitly false.
            arrowView.setVisibility(attributes.getBoolean(1, true) ? VISIBLE:GONE);

            // -1 marks an absent icon attribute. The icon view is hidden in that case, and also
            // when the resource cannot be loaded as a drawable.
            int drawable = attributes.getResourceId(0, -1);
            if (drawable != -1) {
                Drawable icon = AppCompatResources.getDrawable(context, drawable);
                if (icon == null) {
                    iconView.setVisibility(GONE);
                } else {
                    iconView.setImageDrawable(icon);
                }
            } else {
                iconView.setVisibility(GONE);
            }
        } finally {
            // Recycling sits in finally, so it happens even if applying a value throws.
            attributes.recycle();
        }
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) { titleView.setText(titleRes); }

}
