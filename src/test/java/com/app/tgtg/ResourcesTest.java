package com.app.tgtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Checks the resources and manifest: fixed ids, styleable order, formats, art, fonts, animations, initialisers. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void fixedIdsKeepTheirValues() {
        assertEquals(2131362752, R.id.tvDescription);
        assertEquals(2131820566, R.raw.welcome_video);
        assertEquals("welcome_video", res.getResourceEntryName(2131820566));
    }

    @Test
    public void menuItemViewStyleableFollowsTheIndicesTheViewReads() {
        assertEquals(0, R.styleable.MenuItemView_menuIcon);
        assertEquals(1, R.styleable.MenuItemView_menuShowArrow);
        assertEquals(2, R.styleable.MenuItemView_menuSubTitle);
        assertEquals(3, R.styleable.MenuItemView_menuTitle);
        assertEquals(4, R.styleable.MenuItemView_menuTitleColor);
        assertEquals(5, R.styleable.MenuItemView_menuToolsSubTitle);
    }

    @Test
    public void formattedStringsTakeTheArgumentsTheCodePasses() {
        assertEquals("Collect today from 18:30", res.getString(R.string.banner_collection_starts_at_xx_today, "18:30"));
        assertEquals("Collection ends in 12 minutes", res.getString(R.string.banner_collection_ends_in, "12"));
        assertEquals("Max. 3 per customer", String.format(res.getString(R.string.checkout_view_max_amount_per_costumer), 3));
        assertEquals("4 stores at this place", String.format(res.getString(R.string.map_multi_stores_popup_title), 4));
        assertEquals("By placing your order you accept the <a href='u'>terms and conditions</a>.",
                String.format(res.getString(R.string.checkout_view_terms_and_privacy_policy), "<a href='u'>", "</a>"));
        assertEquals("I accept the <a>terms and conditions</a> and the <b>privacy policy</b>",
                String.format(res.getString(R.string.terms_agree_terms_and_conditions), "<a>", "</a>", "<b>", "</b>"));
        assertEquals("1 meal left", res.getQuantityString(R.plurals.voucher_details_number_of_meals, 1, 1));
        assertEquals("5 meals left", res.getQuantityString(R.plurals.voucher_details_number_of_meals, 5, 5));
        assertEquals("Active from 1 May", res.getString(R.string.voucher_details_status_pending, "1 May"));
    }

    @Test
    public void drawablesAndFontsLoad() {
        int[] art = {R.drawable.ic_favorite_empty, R.drawable.ic_favorite_filled, R.drawable.ic_map_marker,
                R.drawable.loc_pick_icon, R.drawable.ic_stock_24dp, R.drawable.vd_filter, R.drawable.search_bg,
                R.drawable.snackbar_bg, R.drawable.receipt_gradient, R.drawable.item_view_status_green,
                R.drawable.btn_filter_or_clear, R.drawable.toggle_category_bg, R.drawable.share_button_facebook,
                R.drawable.sad_donut, R.drawable.ic_voucher_circle, R.drawable.icon_store};
        for (int id : art) {
            Drawable d = AppCompatResources.getDrawable(context, id);
            assertNotNull(res.getResourceEntryName(id), d);
        }
        assertTrue(res.getDrawable(R.drawable.ic_map_marker, null).getIntrinsicWidth() > 0);
        Bitmap share = BitmapFactory.decodeResource(res, R.drawable.tgtg_shareable_image);
        assertEquals(1080, share.getWidth());
        Bitmap story = BitmapFactory.decodeResource(res, R.drawable.sharing_instagram_story);
        assertEquals(1920, story.getHeight());
        for (int font : new int[]{R.font.open_sans, R.font.open_sans_bold, R.font.source_sans_pro_bold, R.font.source_sans_pro_black}) {
            assertNotNull(ResourcesCompat.getFont(context, font));
        }
    }

    @Test
    public void rawFilesAndAnimationsLoad() throws Exception {
        try (InputStream in = res.openRawResource(R.raw.map_style)) { assertTrue(in.read() == '['); }
        try (InputStream in = res.openRawResource(R.raw.welcome_video)) { assertTrue(in.available() > 0); }
        String[] names = {"landing_animation_arrow", "landing_animation_loading", "landing_animation_intro",
                "explainer_scene1", "explainer_scene2", "explainer_scene3", "explainer_scene4", "explainer_scene5",
                "sharing_animation", "success_liftbag", "success_highfive"};
        for (String name : names) {
            LottieResult<?> r = LottieCompositionFactory.fromAssetSync(context, name + ".json");
            assertNotNull(name + ": " + r.getException(), r.getValue());
        }
    }

    /**
     * Robolectric does not install manifest providers by itself, so each one the manifest declares is
     * created here from its manifest entry, as Android does at process start.
     */
    @Test
    public void manifestInitialisersStartTheLibraries() throws Exception {
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        assertEquals(5, providers.length);
        // an earlier test in this process may have started WorkManager for its own application
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        for (ProviderInfo info : providers) {
            Class<? extends ContentProvider> type = Class.forName(info.name).asSubclass(ContentProvider.class);
            Robolectric.buildContentProvider(type).create(info);
        }
        assertEquals("1:000000000000:android:0000000000000000", FirebaseApp.getInstance().getOptions().getApplicationId());
        assertNotNull(WorkManager.getInstance(context));
        assertNotNull(ProcessLifecycleOwner.get());
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("000000000000000", FacebookSdk.getApplicationId());
    }
}
