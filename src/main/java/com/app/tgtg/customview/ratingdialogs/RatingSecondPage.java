/*
 * Shows one star-rating step of the rating dialog, picked by the "PAGE" argument. newInstance
 * packs receipt, store and page type into the arguments, and onCreateView reads them back, binds
 * the views and calls setupPage. setupPage fills in the title and description for the quality,
 * amount or service step and wires the Next button. On Next, the chosen rating and the next page
 * number go out on the default EventBus as SendRatingValue and ChangePage, and the host switches
 * pages.
 */
package com.app.tgtg.customview.ratingdialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.customview.SimpleRatingBar;
import com.app.tgtg.customview.ratingdialogs.events.ChangePage;
import com.app.tgtg.customview.ratingdialogs.events.SendRatingValue;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.util.Util;

import org.greenrobot.eventbus.EventBus;

public class RatingSecondPage extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind() in
     * onDestroyView, so these fields are usable only while the view exists.
     */
    ImageView imCoverImage;
    ImageView imLogo;
    TextView tvRatingTitle;
    SimpleRatingBar ratingbar;
    TextView tvDescription;
    Button btnNext;
    TextView etComment;
    Unbinder unbinder;

    private Store store;
    private String pageType;
    private Context context;


    /**
     * These keys must match the reads in onCreateView; a fragment created any other way has null
     * arguments.
     */
    public static RatingSecondPage newInstance(Receipt receipt, Store store, String page) {

        RatingSecondPage recipeFragment = new RatingSecondPage();
        Bundle args = new Bundle();
        args.putParcelable("receiptNameKey", receipt);
        args.putParcelable("restaurantNameKey", store);
        args.putString("PAGE", page);
        recipeFragment.setArguments(args);
        return recipeFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rating_second_page, null);

        // Kept for the Toast in the Next click handler.
        context = getActivity();

        Bundle bundle = this.getArguments();

        store = bundle.getParcelable("restaurantNameKey");
        pageType = bundle.getString("PAGE");

        // Binding must happen before setupPage, because setupPage writes to the bound views.
        unbinder = ButterKnife.bind(this, root);

        setupPage();

        return root;
    }


    // check the page type and put relevant text + views
    private void setupPage() {

        Util.loadCircleImage((Activity) getContext(), store.imagePath, imLogo);
        Util.loadBlurredImage((Activity) getContext(), store.coverImage, imCoverImage);

        // Each known page type sets its texts, shows the rating bar and hides the comment view;
        // any other value leaves the layout's defaults.
        switch (pageType) {
            case "QualityRating":
                tvRatingTitle.setText(getString(R.string.rating_food_quality_title));
                tvDescription.setText(getString(R.string.rating_food_quality_text));
                etComment.setVisibility(View.GONE);
                ratingbar.setVisibility(View.VISIBLE);
                break;
            case "AmountRating":
                tvRatingTitle.setText(getString(R.string.rating_amount_of_food_title));
                tvDescription.setText(getString(R.string.rating_amount_of_food_text));
                etComment.setVisibility(View.GONE);
                ratingbar.setVisibility(View.VISIBLE);
                break;
            case "ServiceRating":
                tvRatingTitle.setText(getString(R.string.rating_service_title));
                tvDescription.setText(getString(R.string.rating_service_text));
                etComment.setVisibility(View.GONE);
                ratingbar.setVisibility(View.VISIBLE);
                break;
        }


        btnNext.setOnClickListener(view -> {

            // A rating of 0 means no star was picked, so the user gets a Toast and stays on this
            // page.
            if (ratingbar.getRating() == 0) {
                Toast.makeText(context, getString(R.string.rating_no_rating_selected), Toast.LENGTH_SHORT).show();
                return;
            }


            // The value is posted before the page change, and each step points to the next page:
            // quality goes to 3, amount to 4 and service to 5. The (int) cast drops any fraction,
            // and an unknown page type posts nothing.
            switch (pageType) {
                case "QualityRating":
                    EventBus.getDefault().post(new SendRatingValue(pageType, (int) ratingbar.getRating()));
                    EventBus.getDefault().post(new ChangePage(3));
                    break;
                case "AmountRating":
                    EventBus.getDefault().post(new SendRatingValue(pageType, (int) ratingbar.getRating()));
                    EventBus.getDefault().post(new ChangePage(4));
                    break;
                case "ServiceRating":
                    EventBus.getDefault().post(new SendRatingValue(pageType, (int) ratingbar.getRating()));
                    EventBus.getDefault().post(new ChangePage(5));
                    break;
            }
        });
    }


    /**
     * Clears the bound view fields; calling unbind a second time on the same binding throws
     * IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
