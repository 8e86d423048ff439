/*
 * Drives the home screen from a cold launcher start as a returning user, with a chosen location,
 * against the backend replacement. Tests go through the AppRunner, which clicks, types, settles
 * queued work and reports the current activity and the visible texts. Some tests first change the
 * backend's state with direct HTTP calls made as that user (favourites, hidden-store codes,
 * vouchers, purchases) and only then launch, so the first load sees the change. The tests cover
 * tab switching and layout, the Discover buckets, paging and favourites in the list, search and
 * filter persistence, map markers and clusters, the location picker, the alert banners, the More
 * entries and business mode.
 */
package com.app.tgtg.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.locationpicker.LocationPickerActivity;
import com.app.tgtg.activities.main.fragments.FragmentDiscover;
import com.app.tgtg.activities.main.fragments.FragmentMoreStuff;
import com.app.tgtg.activities.main.fragments.FragmentMyStore;
import com.app.tgtg.activities.main.fragments.map.FragmentMap;
import com.app.tgtg.activities.main.fragments.pagedlist.FragmentFavorite;
import com.app.tgtg.activities.main.fragments.pagedlist.FragmentList;
import com.app.tgtg.activities.main.fragments.pagedlist.listitems.PagedListFooterView;
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.activities.tabmorestuff.profile.ProfileActivity;
import com.app.tgtg.activities.tabmorestuff.receipts.ReceiptListActivity;
import com.app.tgtg.activities.tabmorestuff.receipts.redeem.RedeemReceiptActivity;
import com.app.tgtg.activities.webview.WebViewActivity;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.Store;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;
import com.app.tgtg.start.AppRunner;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The home screen's jobs, from the app's start as a returning user against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ANNA = "anna@example.com";
    private AppRunner app;

    private MainActivity start(String email, String password, double latitude, double longitude) {
        // The builder order matters: the user and location are set on the runner before
        // launchLauncher, so the app starts already signed in at that place.
        app = new AppRunner().quiet().withSystemBars().withBackend().returningUser(email, password).atLocation(latitude, longitude);
        app.launchLauncher();
        return (MainActivity) app.current();
    }

    private List<String> texts() {
        return AppRunner.texts(app.current());
    }

    private String string(int id) {
        return app.current().getString(id);
    }

    /**
     * The Fragment on show in the home screen, which the tests compare by class to tell which tab
     * is active.
     */
    private Object current() {
        return ((MainActivity) app.current()).getCurrentFragment();
    }

    /** A call to the backend as the user would make it: JSON with the access token, or a legacy form with user id and token. */
    private static JsonNode post(String email, String path, String body) throws Exception {
        JsonNode user = BackendServer.user(email);
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // A body is sent as JSON only if it starts with "{"; anything else is form-encoded.
        boolean json = body.startsWith("{");
        c.setRequestProperty("Content-Type", json ? "application/json" : "application/x-www-form-urlencoded");
        // The bearer token goes on every call; form calls additionally carry the user id and token
        // in the body.
        c.setRequestProperty("Authorization", "Bearer " + user.get("access_token").asText());
        // For example "business_id=103" goes out as
        // "business_id=103&user_id=<id>&user_token=<token>", with both values read from the
        // backend's record for the email.
        if (!json) body += "&user_id=" + user.get("user_id").asText() + "&user_token=" + user.get("user_token").asText();
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The response body is parsed as JSON; a non-2xx status makes getInputStream throw, so a
        // rejected call fails the test.
        return new ObjectMapper().readTree(c.getInputStream());
    }

    /** Buys a store's bags by card, the payment authorised. */
    private static void buy(String email, String store, int count) throws Exception {
        // The three calls must run in this order, since checkout and complete both need the basket
        // id that the first call returns.
        String basket = post(email, "api/item/v1/" + store + "/basket", "{}").get("basket_id").asText();
        post(email, "api/basket/v1/" + basket + "/checkout", "{\"items_count\":" + count + ",\"payment_provider\":{\"provider_id\":\"ADYEN\"}}");
        // payment_result is itself a JSON string nested inside the JSON body, hence the escaped
        // quotes.
        post(email, "api/basket/v1/" + basket + "/complete", "{\"payment_result\":\"{\\\"resultCode\\\":\\\"Authorised\\\"}\"}");
    }

    /**
     * Sends one MotionEvent per action, all at the same point and the same timestamp, so DOWN then
     * UP at one spot makes a tap.
     */
    private static void touch(View view, float x, float y, int... actions) {
        long time = SystemClock.uptimeMillis();
        for (int action : actions) view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void tabsSwitchAndTheContentStartsBelowTheLocationBar() {
        MainActivity main = start(ANNA, "apple-pie", 55.6761, 12.5683);
        assertTrue(current() instanceof FragmentDiscover);
        // The list's top padding must reach at least the bottom of the location bar, so the first
        // bucket isn't hidden under it.
        assertTrue(main.findViewById(R.id.locationBar).getBottom() <= main.findViewById(R.id.bucket_list).getPaddingTop());

        app.click(R.id.item_list);
        assertTrue(current() instanceof FragmentList);
        RecyclerView list = main.findViewById(R.id.rvListItems);
        assertTrue(main.findViewById(R.id.locationBar).getBottom() <= list.getPaddingTop());
        // After scrolling away from the top, clicking the already selected List tab is expected to
        // bring position 0 back into view.
        list.scrollToPosition(3);
        app.settle();
        app.click(R.id.item_list);
        assertEquals("re-selecting scrolls up", 0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Each row pairs a bottom-navigation id with the fragment class that tab must show.
        Object[][] tabs = {{R.id.item_favourites, FragmentFavorite.class}, {R.id.item_map, FragmentMap.class}, {R.id.item_more, FragmentMoreStuff.class}};
        for (Object[] tab : tabs) {
            app.click((Integer) tab[0]);
            assertEquals(tab[1], current().getClass());
            assertFalse("only Discover and the list show the location bar", main.findViewById(R.id.locationBar).isShown());
        }
    }

    @Test
    @Config(qualifiers = "h1280dp")
    public void discoverBuildsBucketsFromTheBackendAndOpensAnItem() throws Exception {
        app = new AppRunner().quiet().withSystemBars().withBackend().returningUser(ANNA, "apple-pie").atLocation(55.6761, 12.5683);
        // Both changes reach the backend before launchLauncher, so Discover's first load already
        // holds the favourite and the unlocked hidden store.
        post(ANNA, "index.php/api_tgtg/add_favorite", "business_id=103");
        post(ANNA, "api/hiddenstore/v1/unlock", "{\"code\":\"SUPPERCLUB\"}");
        app.launchLauncher();
        List<String> texts = texts();
        int favourites = texts.indexOf(string(R.string.discover_bucket_favourites));
        // Passing the whole text list as the message shows what was on screen if the order check
        // fails.
        assertTrue(texts.toString(), favourites >= 0 && texts.indexOf("Green Corner Grocer") > favourites);
        assertTrue(texts.contains(string(R.string.discover_bucket_generic)));
        assertTrue(texts.indexOf("Secret Supper Club") > texts.indexOf(string(R.string.discover_bucket_hidden_stores)));

        Activity item = app.clickText("Secret Supper Club");
        assertTrue(item instanceof ItemViewActivity);
        // The item screen is opened with the store's id and the source "discover" as intent
        // extras.
        assertEquals("104", item.getIntent().getStringExtra("item_id"));
        assertEquals("discover", item.getIntent().getStringExtra("enter_from"));
    }

    @Test
    public void discoverShowsTheSoldOutCardAndTheExplainerUntilDismissed() throws Exception {
        app = new AppRunner().quiet().withSystemBars().withBackend().returningUser(ANNA, "apple-pie");
        // Anna's purchases run down the stock of stores 201 and 202 before Oliver, placed in
        // London, opens the app and sees the almost-sold-out card.
        buy(ANNA, "201", 6);
        buy(ANNA, "202", 4);
        MainActivity main = (MainActivity) app.returningUser("oliver@example.co.uk", "fish-chips").atLocation(51.5074, -0.1278).launchLauncher();
        assertTrue(texts().contains(string(R.string.discover_almost_sold_out_title)));
        assertTrue(texts().contains(string(R.string.discover_explainer_title)));

        app.click(R.id.ivClose);
        assertFalse(texts().contains(string(R.string.discover_explainer_title)));
        // The dismissal is stored locally under Oliver's user id, which is why it survives the
        // switch to the List tab and back.
        assertTrue(LibFile.getInstance(main).isExplainerCardDismissed(BackendServer.user("oliver@example.co.uk").get("user_id").asText()));
        app.click(R.id.item_list);
        app.click(R.id.item_discover);
        assertTrue(texts().contains("Camden Deli"));
        assertFalse(texts().contains(string(R.string.discover_explainer_title)));
    }

    @Test
    public void withNoStoresAroundDiscoverAndListOfferAnotherLocation() {
        // A point where the backend offers no stores, as the no-stores message then bears out.
        start(ANNA, "apple-pie", 56.0, 3.0);
        assertTrue(texts().contains(string(R.string.location_picker_no_stores_near_you_error)));
        assertTrue(app.clickText(string(R.string.discover_no_stores_change_location)) instanceof LocationPickerActivity);
        app.back();

        app.click(R.id.item_list);
        // On the List tab the error text itself is the link to the picker.
        assertTrue(app.clickText(string(R.string.location_picker_no_stores_near_you_error)) instanceof LocationPickerActivity);
    }

    @Test
    public void listPagesFromTheBackendAndTheHeartSavesAFavourite() {
        MainActivity main = start(ANNA, "apple-pie", 55.6761, 12.5683);
        app.click(R.id.item_favourites);
        // Anna starts with no favourites, so the Favourites tab shows its empty message.
        assertTrue(texts().contains(string(R.string.favorites_error_no_favorites)));

        app.click(R.id.item_list);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.indexOf("Bo's Bakery") >= 0 && texts.indexOf("Bo's Bakery") < texts.indexOf("Nørrebro Noodle Bar"));
        RecyclerView list = main.findViewById(R.id.rvListItems);
        // Scrolling toward the end makes the list ask for its next page.
        list.smoothScrollToPosition(3);
        app.settle();
        assertEquals("the footer shows until an empty next page ends the list", View.GONE, footerVisibility(list));

        // Scrolling back to the top first means the first heart found belongs to the top row, Bo's
        // Bakery, id 101.
        list.scrollToPosition(0);
        app.settle();
        app.click(R.id.ivFavorite);
        // The backend's record shows the favourite was saved on the server and not only in the
        // app.
        assertEquals("[\"101\"]", BackendServer.user(ANNA).get("favorites").toString());
        app.click(R.id.item_favourites);
        assertTrue(texts().contains("Bo's Bakery"));
        assertFalse(texts().contains("Nørrebro Noodle Bar"));
    }

    @Test
    public void theListAsksForTheLocationThenSaysWhenASearchFindsNothing() {
        // No atLocation here, so the list has no location and shows the permission prompt instead
        // of stores.
        app = new AppRunner().quiet().withSystemBars().withBackend().returningUser(ANNA, "apple-pie");
        MainActivity main = (MainActivity) app.launchLauncher();
        app.click(R.id.item_list);
        app.clickText(string(R.string.fancy_error_view_no_location_permission_opens_dialog));
        // Robolectric records the permission request rather than showing a dialog, so the test
        // checks its request code and answers it itself.
        assertEquals(201, org.robolectric.Shadows.shadowOf(main).getLastRequestedPermission().requestCode);
        // The location is set before the grant is delivered, so the app finds a position once
        // permission arrives; grant result 0 is PERMISSION_GRANTED.
        app.atLocation(55.6761, 12.5683);
        main.onRequestPermissionsResult(201, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        app.settle();
        assertTrue(texts().contains("Bo's Bakery"));

        ((EditText) main.findViewById(R.id.etSearch)).setText("pizza");
        app.settle();
        assertTrue(texts().contains(string(R.string.store_list_error_no_search_results)));
        assertFalse(texts().contains("Bo's Bakery"));
    }

    /**
     * Returns the footer row's visibility, or -1 if no footer is attached, a value distinct from
     * VISIBLE, INVISIBLE and GONE.
     */
    private static int footerVisibility(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof PagedListFooterView) return list.getChildAt(i).getVisibility();
        }
        return -1;
    }

    @Test
    public void searchAndFilterNarrowListAndMapAndAreKeptWhenTheAppComesBack() throws Exception {
        MainActivity main = start(ANNA, "apple-pie", 55.6761, 12.5683);
        app.click(R.id.item_list);
        ((EditText) main.findViewById(R.id.etSearch)).setText("Noodle");
        assertTrue("the search waits 700 ms", texts().contains("Bo's Bakery"));
        // Settling runs the delayed search, after which only the noodle bar matches.
        app.settle();
        assertFalse(texts().contains("Bo's Bakery"));
        assertTrue(texts().contains("Nørrebro Noodle Bar"));
        // While a search is active this button clears it; the second click below, with no search
        // left, opens the filter.
        app.click(R.id.btnFilterOrClear);
        assertTrue(texts().contains("Bo's Bakery"));

        app.click(R.id.btnFilterOrClear);
        View bar = app.find(R.id.timeSetter);
        // The time bar's thumbs are taken to sit 10 dp in from each edge, converted to pixels with
        // the screen density.
        float thumb = 10 * bar.getResources().getDisplayMetrics().density;
        touch(bar, thumb, bar.getHeight() / 2f, MotionEvent.ACTION_DOWN);
        // Dragging the left thumb 17/24 of the track to the right sets 17:00; for example with
        // density 1 and width 500 px the track is 480 px and the drag ends at 10 + 340 = 350 px.
        touch(bar, thumb + 17 / 24f * (bar.getWidth() - 2 * thumb), bar.getHeight() / 2f, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertEquals("17:00 24:00", ((TextView) app.find(R.id.tvStartTime)).getText() + " " + ((TextView) app.find(R.id.tvEndTime)).getText());
        // Ticking a second store type unchecks the first, so only the bakeries filter stays on.
        app.click(R.id.toggleGreenies);
        app.click(R.id.toggleBakeries);
        assertFalse("one store type at a time", ((CompoundButton) app.find(R.id.toggleGreenies)).isChecked());
        app.click(R.id.btnConfirm);
        assertTrue(texts().contains("Bo's Bakery"));
        assertFalse(texts().contains("Nørrebro Noodle Bar"));
        app.click(R.id.item_map);
        // The map applies the same filter, leaving only store 101 among its visible stores.
        assertEquals("[101]", visibleStoreIds());

        // A second launch starts a new home screen; the asserted category value 2 and start hour
        // 17 show the filter came back from storage.
        MainActivity again = (MainActivity) app.launchLauncher();
        assertEquals(2, again.getFilter().getCategory());
        assertEquals(17, again.getFilter().getStartHours());
        app.click(R.id.item_list);
        // The search field's hint tells the user a filter is on.
        assertEquals(string(R.string.store_list_filter_on), ((EditText) again.findViewById(R.id.etSearch)).getHint().toString());
        assertFalse(texts().contains("Nørrebro Noodle Bar"));
    }

    /**
     * Reads the map fragment's private visibleStores list by reflection and returns the store ids
     * in list order, such as "[101, 102]".
     */
    private String visibleStoreIds() throws Exception {
        java.lang.reflect.Field field = FragmentMap.class.getDeclaredField("visibleStores");
        field.setAccessible(true);
        List<String> ids = new ArrayList<>();
        for (Object store : (List<?>) field.get(current())) ids.add(((Store) store).id);
        return ids.toString();
    }

    @Test
    public void mapShowsTheStoresClustersThemAndOpensAStore() throws Exception {
        MainActivity main = start(ANNA, "apple-pie", 55.6761, 12.5683);
        app.click(R.id.item_map);
        assertEquals("[101, 102]", visibleStoreIds());
        MapView mapView = main.findViewById(R.id.googleMap);
        GoogleMap[] map = new GoogleMap[1];
        // getMapAsync hands over the map only once queued work runs, hence the settle before using
        // map[0].
        mapView.getMapAsync(m -> map[0] = m);
        app.settle();

        float[] bo = onScreen(map[0], mapView, 55.6731, 12.562);
        // The tap lands 20 px above Bo's Bakery's map point, on the marker drawn above its
        // position.
        touch(mapView, bo[0], bo[1] - 20, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        app.settle();
        // The point is projected again, since the first tap may have moved the camera, and this
        // second tap 80 px above the point is the one that opens the item screen.
        bo = onScreen(map[0], mapView, 55.6731, 12.562);
        touch(mapView, bo[0], bo[1] - 80, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        Activity item = app.settle();
        assertTrue(item instanceof ItemViewActivity);
        assertEquals("101", item.getIntent().getStringExtra("item_id"));
        assertEquals("map", item.getIntent().getStringExtra("enter_from"));
        app.back();

        // Zooming out to level 2 around the same centre brings all seven stores into the visible
        // region and makes them cluster.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(map[0].getCameraPosition().target, 2));
        app.settle();
        assertEquals("[101, 102, 103, 201, 202, 301, 302]", visibleStoreIds());
        float[] cluster = onScreen(map[0], mapView, 55.6731, 12.562);
        touch(mapView, cluster[0], cluster[1] - 20, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        app.settle();
        // Tapping the cluster at Bo's location raises the zoom above 3 and keeps the user on the
        // home screen.
        assertTrue("a cluster zooms in on its stores", map[0].getCameraPosition().zoom > 3);
        assertTrue(app.current() instanceof MainActivity);
    }

    /** Where a place is on the map view (Web Mercator inside the visible region). */
    private static float[] onScreen(GoogleMap map, View view, double latitude, double longitude) {
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        // x is the place's fraction across the visible longitude span; a longitude halfway between
        // the west and east edges gives 0.5, half the view's width.
        double x = (longitude - bounds.southwest.longitude) / (bounds.northeast.longitude - bounds.southwest.longitude);
        // y is measured down from the north edge in Mercator units, because screen y grows
        // downward while latitude grows northward.
        double y = (mercator(bounds.northeast.latitude) - mercator(latitude)) / (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude));
        return new float[]{(float) (x * view.getWidth()), (float) (y * view.getHeight())};
    }

    /**
     * Maps a latitude to its Web Mercator y as ln(tan(π/4 + φ/2)); for example 0° gives
     * ln(tan(π/4)) = ln 1 = 0.
     */
    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    @Test
    public void theLocationBarPicksAnotherPlaceForTheList() {
        MainActivity main = start(ANNA, "apple-pie", 55.6761, 12.5683);
        app.click(R.id.item_list);
        Activity picker = app.click(R.id.locationBar);
        assertTrue(picker instanceof LocationPickerActivity);
        // The field gets focus before the click so typing goes into it.
        picker.findViewById(R.id.searchField).requestFocus();
        app.click(R.id.searchField);
        ((EditText) picker.findViewById(R.id.searchField)).setText("London");
        app.settle();
        android.widget.ListView places = picker.findViewById(R.id.locationList);
        // Picks the first suggestion for "London" by clicking its row.
        places.performItemClick(places.getChildAt(0), 0, 0);
        app.settle();
        // Confirming the place returns to the same home screen, now showing London Bridge and its
        // stores.
        assertTrue(app.click(R.id.btnUseLocation) instanceof MainActivity);
        assertEquals("London Bridge", ((TextView) main.findViewById(R.id.tvLocationTitle)).getText().toString());
        assertTrue(texts().contains("Soho Patisserie"));
        assertFalse(texts().contains("Bo's Bakery"));
    }

    @Test
    public void theBannersOpenTheActiveVoucherAndThenTheOrderToCollect() throws Exception {
        app = new AppRunner().quiet().withSystemBars().withBackend().returningUser(ANNA, "apple-pie").atLocation(55.6761, 12.5683);
        // The voucher is added before launch and its id is kept to compare with the one the banner
        // opens.
        String voucher = post(ANNA, "api/voucher/v1/add", "{\"activation_code\":\"WELCOME2\"}").get("voucher_details").get("id").asText();
        app.launchLauncher();
        app.settle();
        assertTrue(texts().contains(string(R.string.active_voucher_banner_title)));
        Activity details = app.click(R.id.alertBanner);
        assertTrue(details instanceof VoucherDetailActivity);
        assertEquals(voucher, ((VoucherDetails) details.getIntent().getParcelableExtra("voucher")).id);
        app.back();

        // A paid order with another voucher code makes a receipt to collect, which is expected to
        // replace the voucher banner.
        String order = app.orderWithVoucher("101", 1, "BAKERYLOVE");
        app.click(R.id.item_more);
        // Visiting the receipts list and coming back is the path the test takes before it expects
        // the order banner.
        app.clickText(string(R.string.receipt_list_toolbar_title));
        app.back();
        app.settle();
        assertTrue(texts().contains(string(R.string.banner_receipt_for_your_order)));
        assertFalse(texts().contains(string(R.string.active_voucher_banner_title)));
        Activity receipt = app.click(R.id.alertBanner);
        assertTrue(receipt instanceof RedeemReceiptActivity);
        // The banner opens the redeem screen for the order just made, matched by its stock id.
        assertEquals(order, ((Receipt) receipt.getIntent().getParcelableExtra("receipt")).stockId);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void moreOpensEachEntry() {
        start(ANNA, "apple-pie", 55.6761, 12.5683);
        app.click(R.id.item_more);
        assertFalse(texts().contains(string(R.string.more_stuff_menu_item_business_mode)));
        // Each row pairs a More-screen view id with the activity it must open; two entries open
        // the web view.
        Object[][] entries = {{R.id.miReceipts, ReceiptListActivity.class}, {R.id.miProfile, ProfileActivity.class},
                {R.id.miPaymentMethods, PaymentDetailActivity.class}, {R.id.miBlog, WebViewActivity.class},
                {R.id.tvStoreSignUpButton, WebViewActivity.class}, {R.id.contactUs, ContactUsActivity.class}};
        List<String> urls = new ArrayList<>();
        for (Object[] entry : entries) {
            Activity opened = app.click((Integer) entry[0]);
            assertEquals(entry[1], opened.getClass());
            // Web view URLs are collected in table order, so the blog comes before the store
            // sign-up page.
            if (opened instanceof WebViewActivity) urls.add(opened.getIntent().getStringExtra("URL"));
            app.back();
            assertTrue(app.current() instanceof MainActivity);
        }
        assertEquals("[" + BackendServer.baseUrl() + "pages/blog, " + BackendServer.baseUrl() + "pages/storesignup]", urls.toString());
        // With the app offline, the blog entry opens nothing and the home screen stays in front.
        app.offline(true);
        assertTrue("offline, the blog stays shut", app.click(R.id.miBlog) instanceof MainActivity);
    }

    @Test
    public void aBusinessUserHasMyStoreAndSwitchesToCustomerMode() {
        MainActivity main = start("bakery@example.com", "sourdough", 55.6761, 12.5683);
        // A business account starts on the My Store tab instead of Discover.
        assertTrue(current() instanceof FragmentMyStore);
        android.webkit.WebView web = main.findViewById(R.id.webView);
        String admin = BackendServer.baseUrl() + "pages/store-admin/101";
        assertEquals(admin, web.getUrl());
        // Robolectric's WebView loads nothing, so the test builds a two-page history by hand for
        // back to walk through.
        org.robolectric.Shadows.shadowOf(web).pushEntryToHistory(admin);
        org.robolectric.Shadows.shadowOf(web).pushEntryToHistory(admin + "/orders");
        app.back();
        assertEquals("back goes back inside the store admin", admin, web.getOriginalUrl());
        // With the web view's history used up, back leaves the store admin on the My Store tab.
        app.back();
        assertTrue(current() instanceof FragmentMyStore);

        app.click(R.id.item_more);
        // The mode switch flips the stored business-mode flag and rebuilds the tabs and menu to
        // match.
        app.click(R.id.miSwitchMode);
        assertFalse(LibFile.getInstance(main).isBusinessMode());
        assertTrue(texts().containsAll(java.util.Arrays.asList(string(R.string.bottom_navigation_favourites), string(R.string.receipt_list_toolbar_title))));
        assertFalse(texts().contains(string(R.string.bottom_navigation_my_store)));
        app.click(R.id.miSwitchMode);
        assertTrue(LibFile.getInstance(main).isBusinessMode());
        assertTrue(texts().contains(string(R.string.bottom_navigation_my_store)));
    }
}
