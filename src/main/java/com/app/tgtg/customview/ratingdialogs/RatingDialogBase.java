/*
 * Runs a multi-step rating flow inside a dialog: an eight-page pager whose pages talk to this
 * dialog only through EventBus events. Pages post SendRatingValue to fill the four rating fields
 * and ChangePage to move the pager. They post SubmitRating to send the ratings and comment to the
 * server, and DismissRatingDialog to close, which may first post RatingSuccessEvent for the host
 * screen. The content view and pager are built in onCreate, bound and registered for events in
 * onCreateView, and unbound and unregistered in onDestroyView, so the subscriber methods act only
 * while a view exists. Back presses and the toolbar arrow walk the pages backward by the same map,
 * apart from page 6.
 */
package com.app.tgtg.customview.ratingdialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.receipts.redeem.RedeemReceiptActivity;
import com.app.tgtg.customview.NoSwipeViewPager;
import com.app.tgtg.customview.ratingdialogs.events.ChangePage;
import com.app.tgtg.customview.ratingdialogs.events.DismissRatingDialog;
import com.app.tgtg.customview.ratingdialogs.events.RatingSuccessEvent;
import com.app.tgtg.customview.ratingdialogs.events.SendRatingValue;
import com.app.tgtg.customview.ratingdialogs.events.SubmitRating;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.PostResult;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.services.user.UserService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingDialogBase extends DialogFragment {

    ImageButton btnClose;
    Unbinder unbinder;
    Toolbar toolbar2;

    /**
     * These hold the latest value for each criterion until SubmitRating sends them; they start at
     * 0 and change only through saveRating.
     */
    private int overallRating, qualityRating, amountRating, serviceRating;
    private String comment;

    private NoSwipeViewPager viewPager;
    protected Receipt receipt;
    protected Store store;
    /**
     * Built in onCreate so that the pager exists before the view is bound; onCreateView binds and
     * returns this same view.
     */
    private View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.rating_dialog_base, null);
        viewPager = contentView.findViewById(R.id.viewpagerContainer);
        // The child fragment manager scopes the page fragments to this dialog rather than to the
        // activity.
        viewPager.setAdapter(new RatingPagerAdapter(getChildFragmentManager()));

        receipt = getArguments().getParcelable("receiptNameKey");
        store = getArguments().getParcelable("restaurantNameKey");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void changePage(ChangePage page) {
        // Pages 1 and 7 hold the comment box, so the keyboard is raised and the pager is fixed at
        // 35% of the display height. For example, a 1920 px tall display gives a 672 px pager.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        switch (page.getPage()) {
            case 1:
            case 7:
                showKeyboard(getActivity());
                viewPager.setCurrentItem(page.getPage());
                viewPager.getLayoutParams().height = (int) (metrics.heightPixels * 0.35);
                viewPager.requestLayout();
                break;
            // Page 6 removes the toolbar's navigation icon and keeps the current pager height.
            case 6:
                viewPager.setCurrentItem(page.getPage());
                toolbar2.setNavigationIcon(null);
                viewPager.refreshPager();
                break;
            // Every other page returns to wrapping its content, undoing a fixed height that a
            // comment page may have set.
            default:
                viewPager.setCurrentItem(page.getPage());
                viewPager.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                viewPager.requestLayout();
                viewPager.refreshPager();
                break;
        }
    }

    @Subscribe
    public void dismissDialog(DismissRatingDialog dismissRatingDialog) {
        // The keyboard is hidden before the dialog goes away, using the window token of the
        // dialog's content.
        hideKeyboard(getActivity(), contentView.getRootView().getWindowToken());
        // A success event is posted when the sender marks the rating as done or when page 6 is
        // showing. Dismissals with false on any other page, such as from the close button, skip
        // it.
        if (dismissRatingDialog.getDismissed() || viewPager.getCurrentItem() == 6) {

            EventBus.getDefault().post(new RatingSuccessEvent());
            Log.d("RatingDialogBase", "Sending for snackbar");
        }

        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.RatingDialogTheme) {
            @Override
            public void onBackPressed() {
                // Back follows the toolbar arrow's map. Page 0 closes without success, and the
                // comment pages drop the keyboard and restore the wrap-content height. Pages 2 to
                // 5 each step back, with page 2 returning to the first page. Page 6 has no case,
                // so back does nothing there, and super is never called, so back never cancels the
                // dialog directly.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        EventBus.getDefault().post(new DismissRatingDialog(false));
                        break;
                    case 1:
                        hideKeyboard(getActivity(), contentView.getRootView().getWindowToken());
                        viewPager.setCurrentItem(0);
                        viewPager.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        viewPager.refreshPager();
                        break;
                    case 2:
                        viewPager.setCurrentItem(0);
                        break;
                    case 3:
                        viewPager.setCurrentItem(2);
                        break;
                    case 4:
                        viewPager.setCurrentItem(3);
                        break;
                    case 5:
                        viewPager.setCurrentItem(4);
                        break;
                    case 7:
                        hideKeyboard(getActivity(), contentView.getRootView().getWindowToken());
                        viewPager.setCurrentItem(5);
                        viewPager.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        viewPager.refreshPager();
                        break;

                }
            }
        };

        // The keyboard starts hidden; changePage raises it only for the comment pages.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Taps outside cannot end the flow; it closes only through page events, the close button
        // or the back handling above.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Subscribe
    public void onSubmit(SubmitRating submitRating) {
        // A null comment, as the five-star path posts, is sent as null.
        if (submitRating.getComment() != null) {
            comment = submitRating.getComment();
        } else {
            comment = null;
        }
        Log.d("RatingDialogBase", "onSubmit: Overall: " + overallRating + " Quality: " + qualityRating + " Amount: " + amountRating + " Service: " + serviceRating + " Comment: " + comment);

        hideKeyboard(getActivity(), contentView.getRootView().getWindowToken());

        // The request carries the receipt's stockId, createdBy and userId, the stored user token,
        // the four ratings and the comment. enqueue returns at once and the result arrives later
        // in the callback.
        TooGoodToGoApi.getAnonymousInstance(
        ).getApiService().saveRating(
                receipt.stockId, receipt.createdBy, receipt.userId, UserDataManager.getInstance().getUserData().getUserToken(),
                overallRating, qualityRating, amountRating, serviceRating, comment
        ).enqueue(new Callback<PostResult>() {
            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                // The body is read only for a successful HTTP response.
                PostResult result = response.isSuccessful() ? response.body() : null;
                // A 401 inside a successful body logs the user out and restarts only when the host
                // is RedeemReceiptActivity. Every other response, including unsuccessful HTTP
                // ones, is tracked as CORE_PURCHASE_RATED.
                if (response.isSuccessful() && result != null && result.statusCode == 401) {
                    if (getActivity() instanceof RedeemReceiptActivity) {
                        new UserService(getContext()).logoutAndRestart();
                    }
                } else {
                    EventTrackingManager.getInstance().track(TrackingEvent.CORE_PURCHASE_RATED);
                }
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable t) {
                // Network failures are only logged; nothing is retried and the pages are not told.
                Log.d("RatingDialogBase", "failure: " + t.toString());
            }
        });

        Log.d("RatingDialogBase", "MaxStartRating: " + overallRating + "\n" + "RateFoodQuality: " + qualityRating + "\n" + "RateFoodAmount: " + amountRating + "\n" + "RateService: " + serviceRating + "\n" + " Comment: " + comment);
    }

    @Subscribe
    public void saveRating(SendRatingValue ratingValue) {

        // "Overall" seeds all four criteria with one value, so later criterion events overwrite
        // only their own field. For example, Overall 3 followed by QualityRating 4 gives 3, 4, 3,
        // 3.
        if (ratingValue.getKey().equals("Overall")) {
            overallRating = ratingValue.getValue();
            qualityRating = ratingValue.getValue();
            amountRating = ratingValue.getValue();
            serviceRating = ratingValue.getValue();
        }

        // Each key can match only one of these strings, so at most one branch runs per event, and
        // an unknown key changes nothing.
        if (ratingValue.getKey().equals("QualityRating")) {
            qualityRating = ratingValue.getValue();
        }

        if (ratingValue.getKey().equals("AmountRating")) {
            amountRating = ratingValue.getValue();
        }

        if (ratingValue.getKey().equals("ServiceRating")) {
            serviceRating = ratingValue.getValue();
        }
    }

    private class RatingPagerAdapter extends FragmentPagerAdapter {
        public RatingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("RatingDialogBase", "My position: " + position);
            // Position 0 is the star page and positions 1 and 7 are comment boxes. Positions 2 to
            // 4 use the labels QualityRating, AmountRating and ServiceRating, the same keys
            // saveRating reads. Positions 5 and 6 are the two thank-you endings.
            switch (position) {
                case 0:
                    return RatingFirstPage.newInstance(receipt, store);
                case 1:
                    return RatingCommentBox.newInstance(receipt, store, "1StarComment");
                case 2:
                    return RatingSecondPage.newInstance(receipt, store, "QualityRating");
                case 3:
                    return RatingSecondPage.newInstance(receipt, store, "AmountRating");
                case 4:
                    return RatingSecondPage.newInstance(receipt, store, "ServiceRating");
                case 5:
                    return RatingThankYou.newInstance(receipt, store, "AverageRatingEnd");
                case 6:
                    return RatingThankYou.newInstance(receipt, store, "MaxRatingEnd");
                case 7:
                    return RatingCommentBox.newInstance(receipt, store, "multipleStarsComment");
                default:
                    return RatingFirstPage.newInstance(receipt, store);
            }
        }

        @Override
        public int getCount() {
            // This count must match cases 0 to 7 above; any further position would fall to the
            // default and show the first page again.
            return 8;
        }
    }

    public static RatingDialogBase newInstance(Receipt receipt, Store store) {
        RatingDialogBase fragment = new RatingDialogBase();

        Bundle args = new Bundle();
        args.putParcelable("receiptNameKey", receipt);
        args.putParcelable("restaurantNameKey", store);
        fragment.setArguments(args);
        return fragment;
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so calling it while the keyboard is
        // already up would hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding finds btnClose and toolbar2 in the view inflated in onCreate. The bus is
        // registered only here and unregistered in onDestroyView, keeping the two calls paired per
        // view.
        unbinder = ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);

        btnClose.setOnClickListener(view -> EventBus.getDefault().post(new DismissRatingDialog(false)));
        // This uses the same map as onBackPressed, plus an entry that returns page 6 to page 4,
        // although changePage removes the navigation icon when it moves to page 6.
        toolbar2.setNavigationOnClickListener(view -> {
            int page = viewPager.getCurrentItem();
            Log.d("RatingDialogBase", "Current page: " + page);
            switch (page) {
                case 0:
                    EventBus.getDefault().post(new DismissRatingDialog(false));
                    break;
                case 1:
                    hideKeyboard(getActivity(), contentView.getRootView().getWindowToken());
                    viewPager.setCurrentItem(0);
                    viewPager.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    viewPager.refreshPager();
                    break;
                case 2:
                    viewPager.setCurrentItem(0);
                    break;
                case 3:
                    viewPager.setCurrentItem(2);
                    break;
                case 4:
                    viewPager.setCurrentItem(3);
                    break;
                case 5:
                    viewPager.setCurrentItem(4);
                    break;
                case 6:
                    viewPager.setCurrentItem(4);
                    break;
                case 7:
                    hideKeyboard(getActivity(), contentView.getRootView().getWindowToken());
                    viewPager.setCurrentItem(5);
                    viewPager.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    viewPager.refreshPager();
                    break;
            }
        });
        return contentView;
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown, including the forced show in
        // showKeyboard.
        imm.hideSoftInputFromWindow(windowToken, 0);
    }
}
