/*
 * Builds the More tab: a menu of items that open receipts, profile, payment methods, blog, contact
 * and a mode switch, plus a store sign-up box. onCreateView reads whether the user is a business,
 * binds the views, wires the click listeners and keeps the menu padding in step with the
 * activity's margins. onResume decides whether the sign-up box fits above the bottom navigation
 * and shows or hides the blog item depending on the blog URL. Switching modes flips a mode flag
 * stored in LibFile, updates the menu and notifies MainActivity behind a timed loading overlay.
 */
package com.app.tgtg.activities.main.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData;
import com.app.tgtg.activities.tabmorestuff.contactus.model.SupportType;
import com.app.tgtg.customview.MenuItemView;
import com.app.tgtg.customview.TGTGLoadingModalView;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FragmentMoreStuff extends FragmentBase {

  /**
   * Taken from the user data in onCreateView; it decides whether the mode switch is offered and
   * whether the sign-up box is shown. It is a separate flag from the switchable mode stored in
   * LibFile.
   */
  private boolean businessMode = false;


  @BindView(R.id.miReceipts)
  MenuItemView miReceipts;

  @BindView(R.id.miProfile)
  MenuItemView miProfile;

  @BindView(R.id.miPaymentMethods)
  MenuItemView miPaymentMethods;

  @BindView(R.id.miBlog)
  MenuItemView miBlog;

  @BindView(R.id.miSwitchMode)
  MenuItemView miSwitchMode;

  @BindView(R.id.contactUs)
  MenuItemView miContactUs;

  @BindView(R.id.svMenuItems)
  ScrollView svMenuItems;


  @BindView(R.id.storeSignUp)
  LinearLayout storeSignUp;

  @BindView(R.id.tvStoreSignUpButton)
  TextView tvStoreSignUpButton;

  @BindView(R.id.scrollContent)
  LinearLayout scrollContent;

  /**
   * Created lazily by showLoading and reused; dismissLoading sets it back to null, so the next
   * showLoading builds a new one.
   */
  private TGTGLoadingModalView loadingView;

  public static FragmentMoreStuff newInstance() {
    return new FragmentMoreStuff();
  }

  private void dismissLoading() {
    if (loadingView != null) {
      loadingView.dismiss();
      loadingView = null;
    }
  }

  /**
   * Assumes ButterKnife has already bound the views and businessMode is set. Only business users
   * see the switch item, and its labels then follow the mode stored in LibFile.
   */
  private void setupMenuItems() {
    if (businessMode) {
      updateMenuForMode(LibFile.getInstance(getContext()).isBusinessMode());
      miSwitchMode.setVisibility(View.VISIBLE);
    } else {
      miSwitchMode.setVisibility(View.GONE);
    }

    // Data is reloaded through the activity before the receipt list opens.
    miReceipts.setOnClickListener(new FilteredOnClickListener(v -> {
      ((MainActivity) getActivity()).reloadData();
      Navigation.openReceiptList(getActivity(), false);
    }));
    miProfile.setOnClickListener(new FilteredOnClickListener(v -> Navigation.openProfile(getActivity())));
    miPaymentMethods.setOnClickListener(new FilteredOnClickListener(v -> Navigation.openPaymentDetail(getActivity())));
    // The blog URL is read at click time here; onResume later replaces this listener with one that
    // uses the URL read at resume time.
    miBlog.setOnClickListener(new FilteredOnClickListener(v -> {
      if (Util.isNetworkConnected(getContext())) {
        Navigation.openWebView(getActivity(),
                "blog",
                UserDataManager.getInstance().getUserSettings().blogUrl,
                R.string.webview_blog_title);
      } else {
        showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
      }
    }));
    miSwitchMode.setOnClickListener(new FilteredOnClickListener(v -> toggleMode()));

    miContactUs.setOnClickListener(new FilteredOnClickListener(v -> {
      if (Util.isNetworkConnected(getContext())) {

        openContactUs();
        EventTrackingManager.getInstance().track(TrackingEvent.TEMP_CONTACTFORM_STARTED);
      } else {
        showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
      }
    }));

    // Only non-business users get a label and listener on the sign-up button; for business users
    // updateStoreSignUpVisibility hides the whole box.
    if (!UserDataManager.getInstance().getUserData().isBusiness()) {
      tvStoreSignUpButton.setText(R.string.more_stuff_contact_us_button);
      tvStoreSignUpButton.setOnClickListener(new FilteredOnClickListener(v -> {
        if (Util.isNetworkConnected(getContext())) {
          Navigation.openWebView(getActivity(),
                  "storesignup",
                  UserDataManager.getInstance().getUserSettings().storeSignupUrl,
                  R.string.webview_store_sign_up_title);

          EventTrackingManager.getInstance()
                  .track(TrackingEvent.TEMP_STORE_SIGN_UP_STARTED);
        } else {
          showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
        }
      }));
    }
  }

  /**
   * The support type follows the mode currently stored in LibFile, not the businessMode field, so
   * a business user in customer mode gets CONSUMER.
   */
  private void openContactUs() {
    SupportType supportType;
    if (LibFile.getInstance(getContext()).isBusinessMode()) {
      supportType = SupportType.BUSINESS;
    } else {
      supportType = SupportType.CONSUMER;
    }
    ContactUsEntryData contactUsEntryData = new ContactUsEntryData(supportType);
    Navigation.openContactUs(getActivity(), contactUsEntryData);
  }

  /**
   * The loader appears at once, the mode flips 500 ms later, and the loader is dismissed at 1 s.
   * This keeps the overlay on screen for about half a second after the change is applied.
   */
  private void toggleMode() {
    showLoading();
    AndroidSchedulers.mainThread().scheduleDirect(() -> {
      LibFile libFile = LibFile.getInstance(getContext());
      // The new mode is worked out from the stored value when the delayed task runs, so each call
      // flips whatever mode is stored at that moment.
      boolean newMode = !libFile.isBusinessMode();
      libFile.setBusinessMode(newMode);
      updateMenuForMode(newMode);
      if (getActivity() != null && getActivity() instanceof MainActivity) {
        ((MainActivity) getActivity()).toggle(newMode);
      }
    }, 500, TimeUnit.MILLISECONDS);

    AndroidSchedulers.mainThread().scheduleDirect(() -> dismissLoading(), 1, TimeUnit.SECONDS);
  }

  private void showLoading() {
    if (loadingView == null) {
      loadingView = new TGTGLoadingModalView(getContext());
    }
    loadingView.show(getView());
  }

  /**
   * Business users never see the box. For others it is first made visible, and after layout it is
   * kept only if its visible rectangle lies fully inside the screen minus the bottom navigation
   * height. For example, on a 1920 px tall display with a 168 px navigation bar, the allowed area
   * ends at 1752, so a box ending at 1800 is hidden.
   */
  private void updateStoreSignUpVisibility() {
    if (businessMode) {
      storeSignUp.setVisibility(View.GONE);
    } else {
      storeSignUp.setVisibility(View.VISIBLE);

      // Hide the sign-up box once laid out if it is not fully visible above the bottom navigation
      ViewTreeObserver vto = storeSignUp.getViewTreeObserver();
      // A listener can be added only to a live observer; otherwise the box simply stays visible.
      if (vto.isAlive()) {
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
              DisplayMetrics displaymetrics = new DisplayMetrics();
              getActivity().getWindowManager().getDefaultDisplay()
                      .getMetrics(displaymetrics);

              Rect savedStoreRect = new Rect();
              storeSignUp.getGlobalVisibleRect(savedStoreRect);

              Rect screenRect = new Rect(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels
                      - ((MainActivity) getActivity()).getView().getBottomNavViewHeight());

              storeSignUp.setVisibility(screenRect.contains(savedStoreRect) ? View.VISIBLE : View.GONE);
              // The listener removes itself after the first check so that the box is not
              // re-evaluated on every later layout pass. This only happens when the host is a
              // MainActivity.
              storeSignUp.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
          }
        });
      }
    }
  }

  /**
   * The switch item is labelled with the mode it would switch to. Business mode hides the payment
   * method and receipt items.
   */
  private void updateMenuForMode(boolean businessMode) {
    miSwitchMode.setTitle(businessMode ? R.string.more_stuff_menu_item_customer_mode
            : R.string.more_stuff_menu_item_business_mode);
    miPaymentMethods.setVisibility(businessMode ? View.GONE : View.VISIBLE);
    miReceipts.setVisibility(businessMode ? View.GONE : View.VISIBLE);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
          @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Read before setupMenuItems, which depends on it, and re-read each time the view is created.
    businessMode = UserDataManager.getInstance().getUserData().isBusiness();
    // Inflating with a null parent means any layout parameters on the layout's root are not
    // applied.
    View view = inflater.inflate(R.layout.fragment_more_stuff, null);
    // Binding has to happen before setupMenuItems, because every field it touches is a bound view.
    ButterKnife.bind(this, view);

    setupMenuItems();

    // Each margins update pads the menu below the toolbar and above the bottom navigation. For
    // example, a top margin of 63 and a toolbar height of 168 give a top padding of 231.
    if (getContext() instanceof MainActivity) {
      MainActivity activity = (MainActivity) getContext();
      // The subscription is kept here and disposed when this fragment's view is destroyed.
      viewDisposables.add(activity.getMargins()
              .subscribe((Consumer<BaseActivity.Margins>) (margins) -> {
                        svMenuItems.setPadding(svMenuItems.getPaddingLeft(), margins.getTop()
                                + activity.getView().getToolbarHeight(), svMenuItems.getPaddingRight(),
                                margins.getBottom() + activity.getView().getBottomNavViewHeight());
                      }
              ));
    }
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    updateStoreSignUpVisibility();
    // A null or empty blog URL hides the item. Otherwise the click listener is replaced by one
    // that opens this URL, with the same connectivity check as in setupMenuItems.
    String blogUrl = UserDataManager.getInstance().getUserSettings().blogUrl;
    // When the URL is null or empty the item is only hidden, and the listener from setupMenuItems
    // stays attached to it.
    if (Util.isNullOrEmpty(blogUrl)) {
      miBlog.setVisibility(View.GONE);
    } else {
      miBlog.setOnClickListener(new FilteredOnClickListener(v -> {
        if (Util.isNetworkConnected(getContext())) {
          Navigation.openWebView(getActivity(),
                  "blog",
                  blogUrl,
                  R.string.webview_blog_title);
        } else {
          showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
        }
      }));
    }
  }

  /**
   * Uses getContext() twice, so it must be called while the fragment is attached.
   */
  private void showToast(int stringResId) {
    Toast.makeText(getContext(), getContext().getString(stringResId), Toast.LENGTH_SHORT).show();
  }

  @Override
  public HomeScreenNavigationBuilder.Destination getDestination() {
    return HomeScreenNavigationBuilder.Destination.MORE;
  }

  @Override
  public int getTitle() {
    return R.string.bottom_navigation_more;
  }
}
