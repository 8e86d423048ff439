package com.app.tgtg.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;

/**
 * Full-screen payment error: image, title, description and an OK button. Hosts add it to a
 * fragment transaction, which shows it. Closing it, by OK or by Back, tells the host activity
 * through ErrorViewListener whether the purchase is to be closed.
 */
public class PaymentErrorView extends DialogFragment {

    ImageView errorImage;
    TextView title;
    TextView description;
    Button okBtn;

    private Unbinder unbinder;
    private ErrorViewListener listener;

    /**
     * Implemented by the activity that hosts the purchase.
     */
    public interface ErrorViewListener {
        /**
         * closeCheckout is true when the purchase can't go on and is to be closed, and false when
         * the user may try again.
         */
        void setPaymentLoading(boolean closeCheckout);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ErrorViewListener) {
            listener = (ErrorViewListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app theme makes the dialog window fill the screen.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_error_view, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A resource id of 0 means "not set", so the layout's own content stays.
        Bundle args = getArguments();
        if (args.getInt("image") != 0) errorImage.setImageResource(args.getInt("image"));
        if (args.getInt("title") != 0) title.setText(args.getInt("title"));
        if (args.getInt("description") != 0) description.setText(args.getInt("description"));
        if (args.getInt("buttonText") != 0) okBtn.setText(args.getInt("buttonText"));
        okBtn.setVisibility(args.getBoolean("buttonVisible") ? View.VISIBLE : View.GONE);
        okBtn.setOnClickListener(new FilteredOnClickListener(v -> {
            onClosed();
            dismiss();
        }));
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        onClosed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * With closeOnDismiss the host activity closes as well.
     */
    private void onClosed() {
        if (listener != null) {
            listener.setPaymentLoading(getArguments().getBoolean("closeCheckout"));
        }
        if (getArguments().getBoolean("closeOnDismiss") && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Everything left unset keeps the layout's content; the button shows unless hidden.
     */
    public static class Builder {

        private final Bundle args = new Bundle();

        public Builder() {
            args.putBoolean("buttonVisible", true);
        }

        public Builder setTitle(@StringRes int title) {
            args.putInt("title", title);
            return this;
        }

        public Builder setDescription(@StringRes int description) {
            args.putInt("description", description);
            return this;
        }

        public Builder setImage(@DrawableRes int image) {
            args.putInt("image", image);
            return this;
        }

        public Builder setButtonText(@StringRes int buttonText) {
            args.putInt("buttonText", buttonText);
            return this;
        }

        /**
         * Closes the host activity once the error is closed.
         */
        public Builder setCloseOnDismiss(boolean closeOnDismiss) {
            args.putBoolean("closeOnDismiss", closeOnDismiss);
            return this;
        }

        /**
         * Tells the host to close the purchase once the error is closed.
         */
        public Builder setCloseCheckout(boolean closeCheckout) {
            args.putBoolean("closeCheckout", closeCheckout);
            return this;
        }

        /**
         * Without the button, Back closes the error.
         */
        public Builder setButtonVisible(boolean buttonVisible) {
            args.putBoolean("buttonVisible", buttonVisible);
            return this;
        }

        public PaymentErrorView build() {
            PaymentErrorView view = new PaymentErrorView();
            view.setArguments(args);
            return view;
        }
    }
}
