/*
 * Shows the store's logo, a blurred cover and a star bar as the opening page of the rating dialog.
 * The bar's listener keeps currentRating and updates the prompt and the button label. The button
 * then posts events to the dialog: close with no rating, go on to the criteria pages for one to
 * four stars, or record five stars and submit at once. Views are set up in onCreateView and
 * onViewCreated, and the bindings are released in onDestroyView.
 */
package com.app.tgtg.customview.ratingdialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.customview.SimpleRatingBar;
import com.app.tgtg.customview.ratingdialogs.events.ChangePage;
import com.app.tgtg.customview.ratingdialogs.events.DismissRatingDialog;
import com.app.tgtg.customview.ratingdialogs.events.SendRatingValue;
import com.app.tgtg.customview.ratingdialogs.events.SubmitRating;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.util.Util;

import org.greenrobot.eventbus.EventBus;

public class RatingFirstPage extends Fragment {

    protected View rootView;
    Unbinder unbinder;
    private Store store;
    /**
     * This is the whole-star rating from the bar; it stays 0 until the user sets stars, and at 0
     * the button closes the dialog.
     */
    private int currentRating = 0;
    SimpleRatingBar ratingbar;
    ImageView imBackGround;
    ImageView imLogo;
    TextView tvText;
    Button btnGoNext;

    private void setupViews() {
        btnGoNext.setText(getString(R.string.rating_not_now));

        // The host context is cast to Activity for the image helpers, so this page must be
        // attached to an activity.
        Util.loadCircleImage((Activity) getContext(), store.imagePath, imLogo);
        Util.loadBlurredImage((Activity) getContext(), store.coverImage, imBackGround);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rating_first_page, null);
        // The store must be read before setupViews, which loads its image paths.
        store = getArguments().getParcelable("restaurantNameKey");

        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void goNextRating() {
        // With no stars the dialog closes with false, so no success event is posted unless the
        // pager is on page 6.
        if (currentRating == 0) {
            EventBus.getDefault().post(new DismissRatingDialog(false));
        } else if (currentRating >= 1 && currentRating < 5) {
            EventBus.getDefault().post(new ChangePage(2));
            EventBus.getDefault().post(new SendRatingValue("Overall", currentRating));
        } else if (currentRating == 5) {
            Log.d("RatingFirstPage", "goNextRating: Rating 5");
            EventBus.getDefault().post(new SendRatingValue("Overall", currentRating));
            EventBus.getDefault().post(new ChangePage(6));
            EventBus.getDefault().post(new SubmitRating(null));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ratingbar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // The float is truncated, so 4.5 becomes 4. The branches below test the raw float, so
            // 4.5 shows the one-to-four text and sends 4, while 0.5 matches no branch and leaves
            // the button closing the dialog.
            currentRating = (int) rating;

            if (rating == 0) {
                tvText.setText(R.string.rating_start);
                btnGoNext.setText(getString(R.string.rating_not_now));
                btnGoNext.setVisibility(View.VISIBLE);
            }

            if (rating >= 1 && rating < 5) {
                btnGoNext.setText(getString(R.string.rating_next_page));
                btnGoNext.setVisibility(View.VISIBLE);
                tvText.setText(getString(R.string.rating_between_2_and_4_stars_page));
            }

            if (rating == 5) {
                tvText.setText(getString(R.string.rating_5_star_initial_rating));
                btnGoNext.setVisibility(View.VISIBLE);
                btnGoNext.setText(getString(R.string.rating_end_positive_button));
            }
        });
    }

    public static RatingFirstPage newInstance(Receipt receipt, Store store) {
        RatingFirstPage fragment = new RatingFirstPage();

        // Fragment arguments
        Bundle args = new Bundle();
        args.putParcelable("receiptNameKey", receipt);
        args.putParcelable("restaurantNameKey", store);

        fragment.setArguments(args);
        return fragment;
    }

}
