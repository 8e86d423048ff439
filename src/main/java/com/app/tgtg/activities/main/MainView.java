/*
 * Builds the main screen's root layout and serves as the view half of a presenter pair. Taps and
 * typing in the search field, filter button, location bar and popup go to MainContract.Presenter,
 * and the presenter calls back into the methods here to change the toolbar, search, bottom
 * navigation and banner. An alert banner above the bottom navigation shows order or voucher
 * notices, with an explanatory popup above it. The banner's countdown or expiry timer is kept in
 * bannerTimer, and the old timer is disposed before a new one is stored. A Lottie intro plays
 * first; when its fade-out ends, the view asks the presenter to refresh and checks Play for a
 * flexible in-app update, then shows a restart snackbar once the download is done. setPresenter
 * must be called before any listener fires, because the handlers use presenter without a null
 * check.
 */
package com.app.tgtg.activities.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.app.tgtg.R;
import com.app.tgtg.activities.main.fragments.FragmentDiscover;
import com.app.tgtg.activities.main.fragments.FragmentMoreStuff;
import com.app.tgtg.activities.main.fragments.pagedlist.FragmentList;
import com.app.tgtg.customview.AlertBanner;
import com.app.tgtg.customview.EditTextAutoUnfocus;
import com.app.tgtg.customview.FilterDialogSheet;
import com.app.tgtg.customview.MorphImageButton;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.ScrollBehavior;
import com.app.tgtg.util.SharedPreferenceStringLiveData;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.TimeUtil;
import com.app.tgtg.util.Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Implements InstallStateUpdatedListener so it can receive download progress from the Play Core
 * AppUpdateManager. It registers itself in startFlexibleUpdate and unregisters in
 * onDetachedFromWindow.
 */
public class MainView extends ConstraintLayout implements MainContract.View, InstallStateUpdatedListener {

    /**
     * Built when the view is created, from the user id read at that moment. It is the preference
     * key that the location title observes.
     */
    private final String userLocationKey =  UserDataManager.getInstance().getUserData().getUserId() + "_yourlocation";

    /**
     * Set through setPresenter. Every click, editor and text-change handler wired in initViews
     * calls it directly.
     */
    private MainContract.Presenter presenter;
    /**
     * Created in initViews and attached as the CoordinatorLayout behavior of the toolbar's parent.
     * resetToolbar delegates to it.
     */
    private ScrollBehavior scrollBehavior;

    /**
     * Holds the banner's one-shot dismissal timer or its periodic countdown. showBanner and
     * setBannerDismissed dispose it and null it before anything replaces it. Each new timer is
     * also passed to activity.addDisposable, so the activity can dispose it as well.
     */
    private Disposable bannerTimer;

    @BindView(R.id.search_field_text) EditTextAutoUnfocus etSearch;
    @BindView(R.id.tv_toolbar_title) TextView tvTitle;
    @BindView(R.id.btn_filter) MorphImageButton btnFilterOrClear;
    @BindView(R.id.iv_search_indicator) ImageButton ivSearchIndicator;
    @BindView(R.id.toolbar_background) LinearLayout toolbarBackground;
    @BindView(R.id.bottom_navigation) BottomNavigationView bottomNavigationBar;
    @BindView(R.id.alert_banner) AlertBanner alertBanner;
    @BindView(R.id.loader_animation) LottieAnimationView loaderAnimation;
    @BindView(R.id.loader_container) ConstraintLayout loaderContainer;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.navigation_drawer) NavigationView navigationDrawer;

    @BindView(R.id.toolbar_padding) View toolbarPadding;
    @BindView(R.id.toolbar) LinearLayout toolbar;

    @BindView(R.id.location_bar) ConstraintLayout locationBar;
    @BindView(R.id.tv_location_title) TextView tvLocationTitle;
    @BindView(R.id.iv_location) ImageView locationIcon;

    @BindView(R.id.popup_box) ScrollView svPopupBox;
    @BindView(R.id.cl_popup_background) ConstraintLayout clPopupBackground;
    @BindView(R.id.tv_popup_title) TextView tvPopupTitle;
    @BindView(R.id.tv_top_text) TextView tvTopText;
    @BindView(R.id.iv_top_icon) ImageView ivTopIcon;
    @BindView(R.id.tv_bottom_title) TextView tvBottomTitle;
    @BindView(R.id.tv_bottom_text) TextView tvBottomText;
    @BindView(R.id.iv_bottom_icon) ImageView ivBottomIcon;
    @BindView(R.id.iv_triangle) ImageView ivTriangle;
    @BindView(R.id.iv_close) ImageView ivClose;

    /**
     * True from showBanner until setBannerDismissed is called with false. While true,
     * getBottomNavHeight adds the banner height, which moves the update snackbar up above the
     * banner.
     */
    private boolean bannerVisible = false;
    /**
     * Guards setSearchTextChangedListener so that only the first external watcher is attached. The
     * TextChangedWatcher that initViews adds is not counted here.
     */
    private boolean searchWatcherAttached = false;
    /**
     * Set the first time the voucher popup animates in. Nothing in this class sets it back to
     * false, so later voucher banners skip that animation.
     */
    boolean voucherBannerAnimated = false;
    /**
     * Each flag is cleared on the first banner of its kind. That first banner gets a starting
     * offset, so it slides in from below instead of appearing in place.
     */
    private boolean firstVoucherBanner = true, firstAlertBanner = true;

    private MainActivity activity;
    private AppUpdateManager appUpdateManager;

    /**
     * The context must be a MainActivity, because it is cast here and later used as the activity
     * and the LifecycleOwner. The update manager is created before initViews so that it exists as
     * soon as the layout does.
     */
    public MainView(Context context) {
        super(context);

        activity = (MainActivity) context;
        appUpdateManager = AppUpdateManagerFactory.create(context);

        initViews();
    }

    /**
     * Waits for the activity's margin insets, then shows an indefinite snackbar whose action
     * finishes the installed update. The margins are in pixels: 24 on three sides, and at the
     * bottom the navigation height plus 24 plus the inset. For example, a 168 px nav bar with a
     * visible 150 px banner and a 48 px inset gives 168 + 150 + 24 + 48 = 390 px.
     */
    @SuppressLint("WrongConstant")
    private void showUpdateCompleteSnackbar() {
        String actionStr = getContext().getString(R.string.in_app_update_download_complete_action).toUpperCase();
        activity.addDisposable(activity.getMargins().subscribe(insets -> {
            Snackbar snackbar = Snackbar.make(bottomNavigationBar, R.string.in_app_update_download_complete_snackbar, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(actionStr ,  v -> appUpdateManager.completeUpdate());
            snackbar.setActionTextColor(getResources().getColor(android.R.color.white));
            View snackbarView = snackbar.getView();
            ViewGroup.MarginLayoutParams params =(ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams();
            params.setMargins(24, 24, 24, getBottomNavViewHeight() + 24 + insets.getBottom());
            snackbarView.setLayoutParams(params);
            snackbarView.setBackground(getContext().getResources().getDrawable(R.drawable.snackbar_bg));
            snackbar.show();
        }));
    }

    /**
     * Reacts only to the DOWNLOADED status; every other install state is ignored. It can fire many
     * times during a download, but only the final state shows the snackbar.
     */
    @Override
    public void onStateUpdate(InstallState state) {
        int installStatus = state.installStatus();

        if (installStatus != InstallStatus.DOWNLOADING && installStatus == InstallStatus.DOWNLOADED) {
            showUpdateCompleteSnackbar();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registerListener call in startFlexibleUpdate, so the manager stops
        // calling back into a detached view.
        appUpdateManager.unregisterListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Fades out the popup box, its triangle and the dimmed background over 300 ms. The box and
     * triangle also slide up by half the banner height. Each view is set to GONE only when its
     * animation ends, so it stays touchable while it fades.
     */
    @Override
    public void hideBanner() {
        for (View currView : new View[] {svPopupBox, ivTriangle}) {
            currView.clearAnimation();
            currView.animate().alpha(0f).translationY(-(alertBanner.getHeight() / 2f)).setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerBuilder().setEndAction(animation -> {
                        currView.setVisibility(GONE);
                    })).start();
        }

        clPopupBackground.clearAnimation();
        clPopupBackground.animate().alpha(0f).setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerBuilder().setEndAction(animation -> {
                    clPopupBackground.setVisibility(GONE);
                })).start();
    }

    @Override
    public boolean isLoaderVisible() {
        return loaderContainer.getVisibility() == VISIBLE;
    }

    @Override
    public void resetToolbar() {
        scrollBehavior.resetViews();
    }

    @Override
    public void showSearchField() {
        etSearch.setHint(R.string.store_list_filter_on);
        etSearch.setFocusable(false);

        btnFilterOrClear.setVisibility(VISIBLE);
        btnFilterOrClear.setChecked(true);

        ivSearchIndicator.setImageDrawable(getResources().getDrawable(R.drawable.vd_filter));
        ivSearchIndicator.setClickable(true);

        FilteredOnClickListener l = new FilteredOnClickListener(v -> {
            presenter.refreshFilterUi();
        });

        etSearch.setOnClickListener(l);
        ivSearchIndicator.setOnClickListener(l);
    }

    @Override
    public void hideSearchClearButton() {
        btnFilterOrClear.setChecked(false);
    }

    @Override
    public void focusSearch() {
        etSearch.setHint(R.string.store_list_searchfield_hint);
        btnFilterOrClear.setVisibility(VISIBLE);
        btnFilterOrClear.setChecked(true);
        ivSearchIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_black_24dp));
    }

    @Override
    public void resetFilterIndicator() {
        int availableSpace = clPopupBackground.getHeight() - Util.dpToPx(200);

        if (availableSpace > 0 && svPopupBox.getHeight() > availableSpace) {
            ViewGroup.LayoutParams params =  svPopupBox.getLayoutParams();
            params.height = availableSpace;
            svPopupBox.setLayoutParams(params);
        }
    }

    @Override
    public void showSearchClearButton() {
        btnFilterOrClear.setChecked(true);
    }

    /**
     * The layout must be inflated and bound before any field is used, so this runs from the
     * constructor before any other method. The filter button has two states: state one opens the
     * filter UI and state two clears the search.
     */
    public void initViews() {

        inflate(activity, R.layout.main_view, this);
        ButterKnife.bind(this);

        btnFilterOrClear.setStateOneOnClickListener(new FilteredOnClickListener(v -> {
            presenter.refreshFilterUi();
        }));

        btnFilterOrClear.setStateTwoOnClickListener(new FilteredOnClickListener(v -> {
            presenter.clearSearch();
        }));

        etSearch.addTextChangedListener(new TextChangedWatcher(e -> presenter.onSearchTextChanged(e)));

        etSearch.setOnEditorActionListener((v, actionId, event) -> presenter.onEditorAction(v, actionId, event));

        clPopupBackground.setOnClickListener(l -> hideBanner());
        ivClose.setOnClickListener(l -> hideBanner());

        scrollBehavior = new ScrollBehavior(toolbar, alertBanner);

        // Assumes the toolbar's parent is a ConstraintLayout whose own layout params are
        // CoordinatorLayout.LayoutParams; otherwise these casts throw.
        ConstraintLayout params = (ConstraintLayout) toolbar.getParent();
        ((CoordinatorLayout.LayoutParams) params.getLayoutParams()).setBehavior(scrollBehavior);

        // Keeps the location title in sync with the stored preference for this user, and falls
        // back to the "your location" string when no value is stored. Observation follows the
        // activity's lifecycle, so any new stored value overwrites text set by setLocationTitle or
        // showLocationLabel.
        new SharedPreferenceStringLiveData(LibFile.getInstance(getContext()).getLocationPrefs(), userLocationKey, getResources().getString(R.string.location_picker_your_location)).
                observe((LifecycleOwner) getContext(), location -> tvLocationTitle.setText(location));
    }

    @Override
    public void showAllStores() {
        etSearch.setHint(R.string.store_list_searchfield_hint);
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);

        btnFilterOrClear.setVisibility(VISIBLE);
        btnFilterOrClear.setChecked(false);

        ivSearchIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_black_24dp));
        ivSearchIndicator.setClickable(false);

        etSearch.setOnClickListener(null);
    }

    /**
     * Asks Play for update info and starts the flexible flow only if an update is available and
     * that type is allowed. The listener is registered before the flow starts so that no state
     * change is missed. 1268 is passed as the request code. A SendIntentException is only printed,
     * so the screen carries on without the update.
     */
    public void startFlexibleUpdate() {

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();


        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager.registerListener(this);
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, (Activity) getContext(), 1268);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public int getBottomNavViewHeight() {
        return getBottomNavHeight(false);
    }

    /**
     * Returns an empty string rather than null when the field has no Editable, so callers can use
     * the result directly.
     */
    @NonNull
    @Override
    public String getSearchText() {
        if (etSearch.getText() == null)
            return "";
        else
            return etSearch.getText().toString();
    }

    /**
     * Height depends on the current fragment. For FragmentList it is the toolbar plus the location
     * picker. For FragmentDiscover it is the location picker plus 6 dp and leaves out the toolbar.
     * For any other fragment it is the toolbar alone. The float sum is cut down to an int at the
     * end.
     */
    public int getToolbarHeight() {
        float toolbarHeight = getResources().getDimension(R.dimen.toolbar_height);
        Fragment currentFragment = activity.getCurrentFragment();

        if (currentFragment instanceof FragmentList) {
            toolbarHeight += getResources().getDimension(R.dimen.location_picker_height);
        }

        else if (currentFragment instanceof FragmentDiscover) {
            toolbarHeight = getResources().getDimension(R.dimen.location_picker_height);
            toolbarHeight += Util.dpToPx(6);
        }

        return (int) toolbarHeight;
    }

    @Override
    public void setFont(int fontResId) {
        Typeface font = ResourcesCompat.getFont(getContext(), fontResId);

        for (int i = 0; i < bottomNavigationBar.getMenu().size(); i++) {
            Util.setMenuItemFont(bottomNavigationBar.getMenu().getItem(i), font);
        }
    }

    @Override
    public void showDefaultSearch() {
        etSearch.setHint(R.string.store_list_searchfield_hint);

        btnFilterOrClear.setVisibility(VISIBLE);
        btnFilterOrClear.setChecked(false);

        ivSearchIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_black_24dp));
    }

    /**
     * Shows the loader, loads the intro asynchronously, and plays it once up to 70 % of its
     * length. When that part ends, fadeOutLoader runs.
     */
    public void playLoaderIntro() {

        loaderContainer.setVisibility(VISIBLE);

        LottieCompositionFactory.fromAsset(getContext(), "landing_animation_intro.json").addListener(result -> {

            loaderAnimation.setImageAssetsFolder("landing_animation_intro");
            loaderAnimation.setComposition(result);
            loaderAnimation.setMaxProgress(0.7f);
            loaderAnimation.setRepeatCount(0);
            loaderAnimation.playAnimation();
            loaderAnimation.addAnimatorListener(new AnimatorListenerBuilder().setEndAction(animation -> fadeOutLoader()));
        });
    }

    public void fadeOutLoader() {
        // Works only while the loader is fully opaque. Once the fade has started, alpha is below
        // 1, so repeated calls do nothing and the end actions below run once per fade.
        if (loaderContainer.getAlpha() != 1f)
            return;

        loaderContainer.clearAnimation();
        loaderContainer.animate().alpha(0f).setStartDelay(100).setDuration(1000).setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerBuilder().setEndAction(animation -> {
                    // Only after the loader is gone does the presenter load data and the update
                    // check start, so neither competes with the intro.
                    loaderContainer.setVisibility(GONE);
                    presenter.onRefresh();
                    startFlexibleUpdate();
                })).start();
    }

    @Override
    public void dismissKeyboard() {
        Util.hideKeyboard((MainActivity) getContext());
    }

    @Override
    public void setBottomNavigation(int currentPage) {
        int selectedMenuItem = bottomNavigationBar.getSelectedItemId();

        bottomNavigationBar.getMenu().clear();

        if (currentPage == 0)
            bottomNavigationBar.inflateMenu(R.menu.bottom_navigation_mystore);
        else
            bottomNavigationBar.inflateMenu(R.menu.bottom_navigation);

        bottomNavigationBar.setSelectedItemId(selectedMenuItem);
    }

    @Override
    public void setDebugMenuVisibility(boolean visible) {
        // When hidden, the drawer is locked closed, so it can't be opened by swipe either.
        int mode = visible ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        drawerLayout.setDrawerLockMode(mode);
    }

    @Override
    public void setDrawerItemSelectedListener(NavigationView.OnNavigationItemSelectedListener listener) {
        navigationDrawer.setNavigationItemSelectedListener(listener);
    }

    public void setLocationIcon(@DrawableRes int icon) {
        locationIcon.setImageResource(icon);
    }

    @Override
    public void setOnNavBarItemReselectedListener(BottomNavigationView.OnNavigationItemReselectedListener listener) {
        bottomNavigationBar.setOnNavigationItemReselectedListener(listener);
    }

    @Override
    public void setOnNavBarItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener listener) {
        bottomNavigationBar.setOnNavigationItemSelectedListener(listener);
    }

    @Override
    public void setSearchText(String query) {
        etSearch.setText(query);
    }

    @Override
    public void setSearchTextChangedListener(TextWatcher listener) {
        if (!searchWatcherAttached) {
            searchWatcherAttached = true;
            etSearch.addTextChangedListener(listener);
        }
    }

    @Override
    public void setBannerDismissed(boolean isDismissed) {
        bannerVisible = bannerVisible && isDismissed;

        if (bannerTimer != null) {
            bannerTimer.dispose();
            bannerTimer = null;
        }

        alertBanner.clearAnimation();
        alertBanner.animate().alpha(0f).translationY(alertBanner.getHeight()).setDuration(500).setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerBuilder().setEndAction(animation -> alertBanner.setVisibility(GONE))).start();
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Does not touch the keyboard. It checks the current update info and shows the same restart
     * snackbar as onStateUpdate.
     */
    @Override
    public void hideKeyboard() {
        // Show the restart snackbar if an update has already been downloaded
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(it -> {
           // Compares the raw install status with the literal 11 instead of a named constant.
           if (it.installStatus() == 11) {
               showUpdateCompleteSnackbar();
           }});
    }

    public void selectBottomNavItem(int id) {
        bottomNavigationBar.setSelectedItemId(id);
    }

    public void setLocationTitle(String text) {
        tvLocationTitle.setText(text);
    }

    @Override
    public void showReceiptsBanner(int titleId, int subtextId, String date, boolean fullBanner, boolean isPlural, String bannerIcon, String bannerIcon2, Consumer<View> onClick) {
        Log.d("MainView", "showAlertBanner mutiple, p1:" + fullBanner + ", p2: " + isPlural);
        showBanner(titleId, fullBanner, isPlural, true, bannerIcon, onClick);

        alertBanner.setSubtext(getResources().getString(subtextId));

        alertBanner.ivBannerIcon2.setVisibility(View.VISIBLE);
        Util.loadCircleImage((Activity) getContext(), bannerIcon2, alertBanner.ivBannerIcon2);

        long fetchedAt = TimeUtil.parseUtcMillis(date);
        long extraTime = TimeUnit.MINUTES.toMillis(10);

        bannerTimer = AndroidSchedulers.mainThread().scheduleDirect(() -> {
            setBannerDismissed(false);
        }, fetchedAt - TimeUtil.serverNowMillis(activity) + extraTime, TimeUnit.MILLISECONDS);
        activity.addDisposable(bannerTimer);
    }

    /**
     * Sets up a single-order banner with a live pickup countdown. startsIn is in seconds: the
     * parsed pickup time minus TimeUtil.serverNowMillis(activity), then converted from
     * milliseconds. The subtext is set right away only when more than 30 minutes remain.
     */
    @Override
    public void showReceiptBanner(int subText, String date, String endDate, boolean fullBanner, boolean isPlural, String bannerIcon, Consumer<View> onClick) {
        showBanner(subText, fullBanner, isPlural, false, bannerIcon, onClick);

        alertBanner.ivBannerIcon2.setVisibility(GONE);

        long pickupAt = TimeUtil.parseUtcMillis(date);
        long pickupEndsAt = TimeUtil.parseUtcMillis(endDate);

        long startsIn = TimeUnit.MILLISECONDS.toSeconds(pickupAt - TimeUtil.serverNowMillis(activity));

        // On banner load, set subtext to 'collection today'/ 'collection tomorrow' message.
        if (startsIn - TimeUnit.MINUTES.toSeconds(30) > 0) {
            if (startsIn > 0) {
                alertBanner.setSubtext(getResources().getString(TimeUtil.isUtcAfterTomorrow(date) ? R.string.banner_collection_starts_at_xx_tomorrow :
                        R.string.banner_collection_starts_at_xx_today, TimeUtil.formatLocalTime(date)));
            }
            else {
                alertBanner.setSubtext(getResources().getString(TimeUtil.isUtcAfterTomorrow(endDate) ? R.string.banner_collection_ends_at_tomorrow :
                        R.string.banner_collection_ends_at_today, TimeUtil.formatLocalTime(endDate)));
            }
        }

        // Begins ticking every second once 30 minutes remain before pickup. For example, startsIn
        // = 3600 gives a first tick after 1800 s. Each tick recomputes both remaining times from
        // server time. It shows the start countdown while the start is ahead, then the end
        // countdown, and then the "ended at" text.
        bannerTimer = AndroidSchedulers.mainThread().schedulePeriodicallyDirect(() -> {

            long serverNow = TimeUtil.serverNowMillis(activity);
            long collectionStartsIn = TimeUnit.MILLISECONDS.toSeconds(pickupAt - serverNow);
            long collectionEndsIn = TimeUnit.MILLISECONDS.toSeconds(pickupEndsAt  - serverNow);

            if (collectionStartsIn > 0) {
                alertBanner.setSubtext(getCountdownText(collectionStartsIn, date, R.string.banner_collection_starts_at_xx_today, R.string.banner_collection_starts_at_xx_tomorrow,
                        R.string.banner_collection_starts_in, R.string.banner_collection_starts_in_one_minute));
            }
            else if (collectionEndsIn > 0) {
                alertBanner.setSubtext(getCountdownText(collectionEndsIn, endDate, R.string.banner_collection_ends_at_today, R.string.banner_collection_ends_at_tomorrow,
                        R.string.banner_collection_ends_in, R.string.banner_collection_ends_in_one_minute));
            }
            else {
                alertBanner.setSubtext(getResources().getString(R.string.banner_collection_ended_at, TimeUtil.formatLocalTime(endDate)));
            }

        }, startsIn - TimeUnit.MINUTES.toSeconds(30), 1, TimeUnit.SECONDS);

        activity.addDisposable(bannerTimer);
    }

    @Override
    public void showVoucherBanner(String redeemAt, String expiresAt, Consumer<View> onClickAction) {
        alertBanner.setOnClickListener(new FilteredOnClickListener(onClickAction));

        alertBanner.setVoucherMode(true);
        alertBanner.setVoucherTitle(R.string.active_voucher_banner_title);
        alertBanner.setIcon(R.drawable.ic_voucher_circle);
        alertBanner.setVisibility(VISIBLE);

        tvPopupTitle.setText(R.string.active_voucher_popup_title);
        tvTopText.setText(R.string.active_voucher_popup_description);

        if (firstVoucherBanner) {
            firstVoucherBanner = false;

            // On the first voucher banner, the banner starts one banner-height below its place and
            // the popup 32 dp above its place. The delayed animation below then moves all three to
            // zero.
            float translateBannerY = getResources().getDimension(R.dimen.alert_banner_height);
            alertBanner.setTranslationY(translateBannerY);

            float translateSvPopupBoxY = Util.dpToPx(-32);
            svPopupBox.setTranslationY(translateSvPopupBoxY);
            ivTriangle.setTranslationY(translateSvPopupBoxY);
        }

        AndroidSchedulers.mainThread().scheduleDirect(() -> {

            if (activity.getCurrentFragment() instanceof FragmentMoreStuff || voucherBannerAnimated)
                return;

            voucherBannerAnimated = true;

            alertBanner.clearAnimation();
            for (View currView : new View[] {alertBanner, svPopupBox, ivTriangle}) {
                currView.animate()
                        .translationY(0f)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(400)
                        .start();
            }

            for (View currView : new View[] {alertBanner, clPopupBackground}) {
                currView.animate().alpha(1f).setInterpolator(new LinearInterpolator()).setDuration(400).start();
            }

            // The voucher popup shows only the title and centred top text, so the bottom section
            // and both icons are hidden.
            tvBottomText.setVisibility(GONE);
            ivBottomIcon.setVisibility(GONE);
            ivTopIcon.setVisibility(GONE);
            tvBottomTitle.setVisibility(GONE);
            tvTopText.setGravity(Gravity.CENTER);

            clPopupBackground.setVisibility(VISIBLE);
            svPopupBox.setVisibility(VISIBLE);
            ivTriangle.setVisibility(VISIBLE);

            svPopupBox.setAlpha(1f);

        }, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Uses the first branch that matches. Above 1800 s it shows the clock time, as "today" or
     * "tomorrow" depending on TimeUtil.isUtcAfterTomorrow. At 60 s or less it shows the one-minute
     * string. Otherwise it shows whole minutes, rounded down. For example, 725 s gives "12" and 61
     * s gives "1".
     */
    private String getCountdownText(long collectionStartsIn, String collectionAt, int todayId, int tomorrowId, int inMinutesId, int inOneMinuteId) {
        if (collectionStartsIn > TimeUnit.MINUTES.toSeconds(30)) {
            return getResources().getString(TimeUtil.isUtcAfterTomorrow(collectionAt) ?  tomorrowId : todayId, TimeUtil.formatLocalTime(collectionAt));
        }
        else if (collectionStartsIn <= 60) {
            return getResources().getString(inOneMinuteId);
        }
        else {
            return getResources().getString(inMinutesId, String.valueOf(TimeUnit.SECONDS.toMinutes(collectionStartsIn)));
        }
    }

    /**
     * Shared setup for both order banners. It marks the banner visible, disposes any earlier timer
     * so only the caller's new timer stays live, and loads the icon. The show animation waits 1000
     * ms on the first banner ever and runs at once afterwards.
     */
    private void showBanner(int titleId, boolean fullBanner, boolean isPlural, boolean multipleOrderBanner, String bannerIcon, Consumer<View> onClick) {

        bannerVisible = true;
        if (bannerTimer != null) {
            bannerTimer.dispose();
            bannerTimer = null;
        }

        alertBanner.setOnClickListener(new FilteredOnClickListener(onClick));

        alertBanner.setTitle(titleId);
        alertBanner.setVoucherMode(false);
        Util.loadCircleImage((Activity) getContext(), bannerIcon, alertBanner.ivBannerIcon);

        int initialOffset = 0;
        if (firstAlertBanner) {
            firstAlertBanner = false;
            initialOffset = 1000;

            float translateBannerY = getResources().getDimension(R.dimen.alert_banner_height);
            // A full banner starts one banner-height down, so it slides up. Otherwise the banner
            // only has its alpha forced to 1, so the first alpha animation has nothing to change.
            if (fullBanner) {
                alertBanner.setTranslationY(translateBannerY);
            }
            else {
                alertBanner.setAlpha(1f);
            }
        }

        // The popup is prepared only for full or plural banners. isPlural hides the bottom section
        // and icons and uses the alternative texts. Otherwise it uses the "what's next"
        // explanation, with a receipt hint worded for one or many orders.
        if (fullBanner || isPlural) {
            float translateSvPopupBoxY = -Util.dpToPx(32);
            svPopupBox.setTranslationY(translateSvPopupBoxY);
            ivTriangle.setTranslationY(translateSvPopupBoxY);

            final int popupImageVisibility = isPlural ? GONE : VISIBLE;

            tvBottomText.setVisibility(popupImageVisibility);
            ivBottomIcon.setVisibility(popupImageVisibility);
            ivTopIcon.setVisibility(popupImageVisibility);
            tvBottomTitle.setVisibility(popupImageVisibility);

            if (isPlural) {
                tvPopupTitle.setText(multipleOrderBanner? R.string.banner_popup_alt_title_plural : R.string.banner_popup_alt_title);
                tvTopText.setText(multipleOrderBanner ? R.string.banner_popup_alt_description_plural : R.string.banner_popup_alt_description);
            }
            else {
                tvPopupTitle.setText(R.string.banner_whats_next);
                tvTopText.setText(R.string.banner_magic_bag_explanation);
                tvBottomTitle.setText(multipleOrderBanner ? R.string.banner_tap_to_get_receipt_plural : R.string.banner_tap_to_get_receipt);
            }

            tvTopText.setGravity(isPlural ? Gravity.CENTER : Gravity.START);

            // The background starts transparent and VISIBLE, so the scheduled alpha animation can
            // fade it in.
            clPopupBackground.setAlpha(0f);
            clPopupBackground.setVisibility(VISIBLE);
            svPopupBox.setVisibility(VISIBLE);
            ivTriangle.setVisibility(VISIBLE);
        }

        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            alertBanner.setVisibility(VISIBLE);

            if (fullBanner || isPlural) {
                // Runs inside the scheduled block, after the views were made visible, so the
                // popup's height can be measured before it is capped.
                resetFilterIndicator();
            }

            alertBanner.clearAnimation();
            for (View currView : new View[] {alertBanner, svPopupBox, ivTriangle}) {
                currView.animate()
                        .translationY(0f)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(400)
                        .start();
            }

            for (View currView : new View[] {alertBanner, clPopupBackground}) {
                currView.animate().alpha(1f).setInterpolator(new LinearInterpolator()).setDuration(400).start();
            }

        }, initialOffset, TimeUnit.MILLISECONDS);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void applyFilterUi(StoreFilter filter) {
        // The keyboard is hidden first. The sheet opens only when the activity emits its insets,
        // and receives the bottom inset.
        Util.hideKeyboard(activity);

        activity.addDisposable(activity.getMargins().subscribe(insets -> {
            new FilterDialogSheet(getContext(), presenter, filter, insets.getBottom()).show();
        }));
    }

    @Override
    public void setFilterMenu(int titleId, boolean collapsed, boolean showBackground, boolean showClearButton) {

        if (collapsed || showBackground) {
            toolbarBackground.setVisibility(GONE);
            if (collapsed)
                toolbarPadding.setVisibility(GONE);
        }
        else {
            toolbarBackground.setVisibility(VISIBLE);
            toolbarPadding.setVisibility(VISIBLE);

            if (titleId != -1) {
                tvTitle.setText(titleId);
                tvTitle.setVisibility(VISIBLE);

                etSearch.setVisibility(GONE);
                btnFilterOrClear.setVisibility(GONE);

                ivSearchIndicator.setVisibility(GONE);

                toolbarBackground.setBackgroundResource(R.color.transparent);
            }
            else {
                tvTitle.setVisibility(GONE);
                etSearch.setVisibility(VISIBLE);

                if (showClearButton) {
                    btnFilterOrClear.setChecked(true);
                }
                else {
                    btnFilterOrClear.setChecked(false);
                }

                btnFilterOrClear.setVisibility(VISIBLE);

                ivSearchIndicator.setVisibility(VISIBLE);

                toolbarBackground.setBackgroundResource(R.drawable.search_bg);

                etSearch.clearFocus();
            }
        }
    }

    @Override
    public void setNavItemChecked(int itemId, boolean isChecked) {
        // The item is looked up first because setBottomNavigation can swap menus, and an id from
        // the other menu is silently ignored.
        if (bottomNavigationBar.getMenu().findItem(itemId) != null)
            bottomNavigationBar.getMenu().findItem(itemId).setChecked(isChecked);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLocationStatus(boolean available, int textId, int iconId) {
        showLocationLabel(available, getResources().getString(textId), iconId);
    }

    @Override
    public void showLocationLabel(boolean visible, String label, int iconId) {

        if (visible) {
            locationBar.setVisibility(VISIBLE);
            locationBar.setClickable(true);
            locationBar.setOnClickListener(new FilteredOnClickListener(v -> presenter.goBack()));

            tvLocationTitle.setText(label);

            locationIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), iconId));
        }
        else {
            locationBar.setVisibility(GONE);
            locationBar.setClickable(false);
            locationBar.setOnClickListener(null);
        }
    }

    /**
     * Returns the nav bar height in pixels, plus the banner height when a banner is marked visible
     * or lockBanner asks for room for it. For example, 56 dp + 50 dp at density 3 gives 168 + 150
     * = 318 px.
     */
    public int getBottomNavHeight(boolean lockBanner) {
        float height = getResources().getDimension(R.dimen.bottom_nav_view_height);
        if (bannerVisible || lockBanner)
            height += getResources().getDimension(R.dimen.alert_banner_height);
        return (int) height;
    }
}
