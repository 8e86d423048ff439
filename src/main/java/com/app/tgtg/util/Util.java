/*
 * Collects stateless static helpers used across screens. The margin setters all read, change and
 * reassign the view's MarginLayoutParams. The error consumers map a failure to a logout or a
 * toast, and the two-argument form chains a caller's cleanup before that. Item status text and
 * badge colour both rely on isPickupOver, so they always agree on whether an item is closed. Image
 * helpers hand loading to Glide, and the private BlurTransformation gives Glide a blur with a
 * stable cache key.
 */
package com.app.tgtg.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.app.tgtg.BuildConfig;
import com.app.tgtg.R;
import com.app.tgtg.gateway.local.SystemDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.user.UserService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * Static helpers shared by the screens: text checks, sizes and margins, keyboard and popups,
 * connectivity, error reporting, image loading and item status texts.
 */
public final class Util {

    private Util() {
    }

    /**
     * True for null or zero-length text; whitespace alone counts as not empty.
     */
    public static boolean isNullOrEmpty(@Nullable String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Null and empty text count as invalid.
     */
    public static boolean isInvalidEmail(@Nullable String email) {
        // The null check must come first because the matcher cannot take null.
        return isNullOrEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Expects the dial code and the number joined, e.g. "+4512345678".
     */
    public static boolean isInvalidPhoneNumber(@Nullable String phoneNumber) {
        // A number with spaces or dashes may still match, since this pattern is loose about
        // formatting.
        return isNullOrEmpty(phoneNumber) || !Patterns.PHONE.matcher(phoneNumber).matches();
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not a context's. For example, 16 dp at density 2.625
        // gives 42 px, and 15 dp at 1.5 rounds 22.5 up to 23.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void setTopMargin(View view, int margin) {
        // The view must already have MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = margin;
        // Reassigning the params, not only changing them, makes the view request a new layout.
        view.setLayoutParams(params);
    }

    public static void setBottomMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = margin;
        view.setLayoutParams(params);
    }

    public static void addTopMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Adds to the current margin, so calling it twice adds the margin twice. A negative value
        // shrinks the margin.
        params.topMargin += margin;
        view.setLayoutParams(params);
    }

    public static void addBottomMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin += margin;
        view.setLayoutParams(params);
    }

    /**
     * Sets the same margin on all four sides.
     */
    public static void setMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
    }

    public static void setMenuItemFont(MenuItem menuItem, Typeface font) {
        SpannableString title = new SpannableString(menuItem.getTitle());
        // The span covers the whole title. INCLUSIVE_INCLUSIVE extends it over text added at
        // either end.
        title.setSpan(new CustomTypefaceSpan("", font), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(title);
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // Without a focused view, the decor view still supplies a window token to hide the
        // keyboard from.
        View view = focused != null ? focused : activity.getWindow().getDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Dims what lies behind a popup. The popup must already be showing.
     */
    public static void dimPopupBackground(PopupWindow popupWindow) {
        // The content's root view is the popup's own window view, whose window params hold the dim
        // flag.
        View container = popupWindow.getContentView().getRootView();
        WindowManager windowManager = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        // These params exist only once the popup is attached to a window, hence the precondition
        // that it is showing.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Darkens what lies behind to half strength.
        params.dimAmount = 0.5f;
        windowManager.updateViewLayout(container, params);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network info means no active network, which counts as disconnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isLowMemory(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Reflects the system's current low-memory flag, not this app's own usage.
        return memoryInfo.lowMemory;
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The SIM country, or the device locale's country when there is no SIM, as an upper-case ISO
     * code.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Telephony gives a lower-case code such as "dk", or an empty string without a SIM, which
        // triggers the locale fallback.
        String countryCode = telephonyManager.getSimCountryIso();
        if (isNullOrEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        // Locale.ROOT keeps the conversion free of locale-specific case rules, so "dk" always
        // becomes "DK".
        return countryCode.toUpperCase(Locale.ROOT);
    }

    /**
     * Shows a request error to the user. A 401 ends the session: the user is logged out and the
     * landing screen opens.
     */
    public static Consumer<Throwable> createErrorConsumer(Context context) {
        return throwable -> {
            // The 401 check runs before the HttpException check, so an expired session logs out
            // instead of showing a server error. Any other failure is treated as a connection
            // problem.
            if (TooGoodToGoApi.hasStatusCode(throwable, 401)) {
                new UserService(context).logoutAndRestart();
            } else if (throwable instanceof HttpException) {
                Toast.makeText(context, R.string.generic_error_servers_are_busy, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * As createErrorConsumer(context), with first run before the error is shown, so a caller can
     * end its loading state.
     */
    public static Consumer<Throwable> createErrorConsumer(Context context, Runnable first) {
        // Built once, so every error reuses the same consumer.
        Consumer<Throwable> showError = createErrorConsumer(context);
        return throwable -> {
            // Runs first even on a 401, so the caller's loading state ends before logout restarts
            // the app.
            first.run();
            showError.accept(throwable);
        };
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    public static void loadCircleImage(Activity activity, String url, ImageView imageView) {
        // Crops the image to a circle inside the view's bounds.
        Glide.with(activity).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * A plain light grey fills the view until the image arrives.
     */
    public static void loadImageWithColorPlaceholder(Activity activity, String url, ImageView imageView) {
        Glide.with(activity)
                .load(url)
                .apply(RequestOptions.placeholderOf(new ColorDrawable(ContextCompat.getColor(activity, R.color.light_grey))))
                .into(imageView);
    }

    public static void loadBlurredImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation())).into(imageView);
    }

    /**
     * Loading a resource through Glide shares its request handling with the URL loaders above.
     */
    public static void loadImageResource(Activity activity, @DrawableRes int resId, ImageView imageView) {
        Glide.with(activity).load(resId).into(imageView);
    }

    public static void clearImage(ImageView imageView) {
        // Cancels any pending load into the view, so a recycled view does not later receive an old
        // image.
        Glide.with(imageView).clear(imageView);
    }

    /**
     * Draws the drawable (vectors included) at its own size into a bitmap for a map marker.
     */
    public static BitmapDescriptor getBitmapDescriptorFromResource(Context context, @DrawableRes int resId) {
        // AppCompatResources also inflates vector drawables on older Android versions.
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        // The drawable must have a positive intrinsic size, since a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the bitmap, so the drawable fills it exactly once.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Sold out, closed (the pickup window has ended by nowMillis) or the number left.
     */
    public static String getItemStatusText(Context context, Item item, long nowMillis) {
        // Sold out is checked before closed, so an item with 0 left and a past pickup window shows
        // sold out.
        if (item.itemsAvailable <= 0) {
            return context.getString(R.string.item_status_sold_out);
        }
        if (isPickupOver(item, nowMillis)) {
            return context.getString(R.string.store_item_label_closed);
        }
        // The count both picks the plural form and fills the number: 1 gives the singular text and
        // 5 gives the plural with "5".
        return context.getResources().getQuantityString(R.plurals.item_status_items_left, item.itemsAvailable, item.itemsAvailable);
    }

    /**
     * The status badge: grey when sold out or closed, yellow with three or fewer left, else green.
     */
    public static Drawable getItemStatusDrawable(Context context, Item item, long nowMillis) {
        // Green is the default and is returned untouched when neither condition below holds.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.item_view_status_green);
        if (item.itemsAvailable <= 0 || isPickupOver(item, nowMillis)) {
            // mutate gives this drawable its own state, so the tint does not recolour other users
            // of the same resource.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.light_grey));
        } else if (item.itemsAvailable <= 3) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.primary_yellow));
        }
        return drawable;
    }

    private static boolean isPickupOver(Item item, long nowMillis) {
        // An item without a pickup interval counts as closed.
        if (item.getPickupInterval() == null) {
            return true;
        }
        long pickupLatest = TimeUtil.parseUtcMillis(item.getPickupInterval().pickupLatest);
        // A parsed value of 0 counts as not over. A pickup ending exactly at nowMillis already
        // counts as over.
        return pickupLatest != 0 && pickupLatest <= nowMillis;
    }

    /**
     * The codes match the discover buckets: 1 restaurants, 2 bakeries, 3 specialties, 4 greens.
     */
    public static String getCategoryName(Context context, Item item) {
        // Any code other than 1 to 4 gives an empty name.
        switch (item.getInformation().category) {
            case 1:
                return context.getString(R.string.generic_category_restaurants);
            case 2:
                return context.getString(R.string.generic_category_bakeries);
            case 3:
                return context.getString(R.string.generic_category_specialties);
            case 4:
                return context.getString(R.string.generic_category_greens);
            default:
                return "";
        }
    }

    public static boolean isLatLngInBounds(LatLngBounds bounds, double latitude, double longitude) {
        // The bounds decide containment, including bounds that cross the antimeridian.
        return bounds.contains(new LatLng(latitude, longitude));
    }

    /**
     * Mirrors the system notification permission into the push opt-in of the tracking services.
     */
    public static void syncPushNotificationSetting(Activity activity) {
        // Re-reads the system setting on each call, so a permission changed outside the app is
        // picked up.
        EventTrackingManager.getInstance().setPushOptIn(SystemDataManager.getInstance(activity).areNotificationsEnabled());
    }

    /**
     * Runs when a stored session was verified at start-up.
     */
    public static void handleVerifiedLogin(Activity activity) {
        syncPushNotificationSetting(activity);
    }

    /**
     * Blurs by shrinking the image to a sixteenth and scaling it back up with filtering.
     */
    private static class BlurTransformation extends BitmapTransformation {
        /**
         * The class name serves as the identity in equals, hashCode and the disk cache key.
         * Glide's memory and disk caches therefore treat every instance as the same
         * transformation.
         */
        private static final String ID = BlurTransformation.class.getName();

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // A 1080 by 720 target shrinks to 67 by 45 with integer division, then scales back up.
            // Math.max keeps targets under 16 px from reaching a width or height of 0.
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, outWidth / 16), Math.max(1, outHeight / 16), true);
            return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
        }

        @Override
        public boolean equals(Object o) {
            // All instances are equal because the blur has no parameters.
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Encoding the id as UTF-8 gives the same cache key bytes on every device.
            messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        }
    }
}
