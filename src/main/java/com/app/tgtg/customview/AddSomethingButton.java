/*
 * Builds a clickable row from the add_something_button layout, using a label and a leading icon
 * given as resource ids to a nested Builder. The view constructor reads the builder, inflates and
 * binds the label view, then applies only the values that were set.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

public class AddSomethingButton extends ConstraintLayout {

    @BindView(R.id.tvAddSomethingLabel)
    TextView tvAddSomethingLabel;

    public AddSomethingButton(Builder builder) {
        super(builder.context);
        inflate(builder.context, R.layout.add_something_button, this);
        // Binding must follow inflation, because the label is looked up among the children that
        // inflate has just added to this view.
        ButterKnife.bind(this);
        // A zero id is the default when setLabelRes was never called, and it skips this step so
        // the layout's own text stays.
        if (builder.labelRes > 0) {
            tvAddSomethingLabel.setText(builder.labelRes);
        }

        if (builder.iconRes > 0) {
            // The drawable goes in the first of the four slots, the left one. Intrinsic bounds
            // take its size from the drawable itself, so no explicit bounds are needed.
            tvAddSomethingLabel.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(getContext(), builder.iconRes),
                    null, null, null);
        }
        if (builder.clickListener != null) {
            setOnClickListener(builder.clickListener);
        }
    }


    public static class Builder {

        private Context context;
        private int iconRes;
        private int labelRes;
        private View.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setLabelRes(@StringRes int labelRes) {
            this.labelRes = labelRes;
            return this;
        }

        public AddSomethingButton build() {
            return new AddSomethingButton(this);
        }
    }
}
