/*
 * Shows the closing page of the rating dialog, with texts and actions picked by the "PAGE"
 * argument. newInstance packs receipt, store and page type into the arguments, and onCreateView
 * reads them back after binding the views. setupPage loads the store images and sets up the button
 * and the comment link. Clicks become SubmitRating, DismissRatingDialog and ChangePage events on
 * the default EventBus, and the host acts on them.
 */
package com.app.tgtg.customview.ratingdialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.customview.ratingdialogs.events.ChangePage;
import com.app.tgtg.customview.ratingdialogs.events.DismissRatingDialog;
import com.app.tgtg.customview.ratingdialogs.events.SubmitRating;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.util.Util;

import org.greenrobot.eventbus.EventBus;

public class RatingThankYou extends Fragment {

    ImageView imCoverImage;
    ImageView imLogo;
    TextView tvRatingTitle;
    TextView tvDescription;
    TextView etComment;
    Button btnNext;
    Unbinder unbinder;

    private Store store;
    private String pageType;


    /**
     * These keys must match the reads in onCreateView; the page type decides which end screen
     * appears.
     */
    public static RatingThankYou newInstance(Receipt receipt, Store store, String page) {

        RatingThankYou recipeFragment = new RatingThankYou();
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
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.rating_thank_you, null);
        unbinder = ButterKnife.bind(this, root);

        Bundle bundle = this.getArguments();

        store = bundle.getParcelable("restaurantNameKey");
        pageType = bundle.getString("PAGE");

        setupPage();

        return root;
    }


    private void setupPage() {
        Util.loadCircleImage((Activity) getContext(), store.imagePath, imLogo);
        Util.loadBlurredImage((Activity) getContext(), store.coverImage, imCoverImage);

        // Top-rating ending: the comment view is hidden, and the button opens the store listing
        // via Navigation.openPlayStore and then asks the host to close the dialog. This branch
        // posts no SubmitRating.
        if (pageType.equals("MaxRatingEnd")) {
            tvRatingTitle.setText(getString(R.string.rating_end_average_title));
            tvDescription.setText(getString(R.string.rating_5_stars_rate_play_store_description));
            btnNext.setText(getString(R.string.rating_5_star_rate_us));
            etComment.setVisibility(View.GONE);
            btnNext.setOnClickListener(view -> {
                Navigation.openPlayStore(getActivity());
                EventBus.getDefault().post(new DismissRatingDialog(true));
            });
        } else if (pageType.equals("AverageRatingEnd")) {
            tvRatingTitle.setText(getString(R.string.rating_end_average_title));
            tvDescription.setText(getString(R.string.rating_2_4_star_thank_you_description));
            btnNext.setText(getString(R.string.rating_2_4_star_thank_you_btn_text));
            btnNext.setOnClickListener(view -> {
                EventBus.getDefault().post(new SubmitRating(null));
                EventBus.getDefault().post(new DismissRatingDialog(true));
            });
            etComment.setVisibility(View.VISIBLE);
            etComment.setOnClickListener(view -> {
                EventBus.getDefault().post(new ChangePage(7));
            });
        }
    }


    /**
     * Nulls the bound view fields, so the fragment's views must not be touched after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
