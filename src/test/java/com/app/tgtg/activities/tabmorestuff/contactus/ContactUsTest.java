/*
 * Exercises the contact form from the More tab and from a receipt, for consumer and business
 * users, and checks the tickets the test backend receives. Each test signs a user in, opens the
 * form with openFromMore or from a receipt, picks choices from bottom sheets through pick, types a
 * message and submits. Submit returns to the main screen when the ticket is sent and stays on the
 * form when the send is refused. Orders the form refers to are placed beforehand over plain HTTP
 * through login, placeCardOrder and post, and installPhotoApps with pickImage provide the camera
 * and gallery so pictures can be attached.
 */
package com.app.tgtg.activities.tabmorestuff.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity;
import com.app.tgtg.activities.tabmorestuff.receipts.redeem.RedeemReceiptActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.start.AppRunner;
import com.app.tgtg.util.TimeUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactUsTest {

    /**
     * Decoded once from the embedded Base64 text; these bytes are written as the gallery and
     * camera files, and their length is compared with the uploaded file.
     */
    static final byte[] PNG = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    @Test
    public void consumerTicketFromMore() {
        AppRunner app = new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie").atLocation(55.676, 12.568);
        Activity main = app.launchLauncher();
        Activity contact = openFromMore(app, main);

        app.click(R.id.tvSelectedReason);
        pick(app, "A question about the app");
        app.click(R.id.tvSelectedTopic);
        pick(app, "My account");
        app.type(R.id.etMessage, "How do I change my name?");
        // click returns the activity in front afterwards, so getting main back shows the form
        // closed after sending.
        assertEquals(main, app.click(R.id.btnSubmit));

        // The backend stores the reason and topic as codes and the topic's title as the subject.
        JsonNode ticket = BackendServer.tickets().get(0);
        assertEquals("consumer", ticket.path("type").asText());
        assertEquals("APP_QUESTION", ticket.path("reason").asText());
        assertEquals("ACCOUNT", ticket.path("topic").asText());
        assertEquals("My account", ticket.path("subject").asText());
        assertEquals("How do I change my name?", ticket.path("message").asText());
        assertTrue(AppRunner.texts(main).contains("Your message has been sent"));
    }

    /** A user with orders gets every reason; the one needing an order offers the user's orders, the first chosen. */
    @Test
    public void orderPickedFromMore() throws Exception {
        AppRunner app = new AppRunner().withBackend();
        // Both orders are placed over HTTP before the app signs in, so the receipts exist when the
        // form lists them.
        JsonNode user = login("anna@example.com", "apple-pie");
        placeCardOrder(user, "101");
        // The second order, at store 102, is the one picked below by its store name.
        String noodles = placeCardOrder(user, "102");
        app.returningUser("anna@example.com", "apple-pie").atLocation(55.676, 12.568);
        Activity main = app.launchLauncher();
        Activity contact = openFromMore(app, main);

        app.click(R.id.tvSelectedReason);
        pick(app, "I missed my pickup time");
        // This reason offers no attachments.
        assertFalse(contact.findViewById(R.id.llAttachments).isShown());
        app.click(R.id.llSelectedReceipt);
        pick(app, "Nørrebro Noodle Bar");
        app.type(R.id.etMessage, "I came too late");
        assertEquals(main, app.click(R.id.btnSubmit));

        // The ticket carries the reference id returned when that order was placed.
        assertEquals(noodles, BackendServer.tickets().get(0).path("receipt_id").asText());
    }

    @Test
    public void businessTicketFromMore() {
        // A business login gets the business reason list and the business ticket type.
        AppRunner app = new AppRunner().withBackend().returningUser("bakery@example.com", "sourdough").atLocation(55.676, 12.568);
        Activity main = app.launchLauncher();
        Activity contact = openFromMore(app, main);

        app.click(R.id.tvSelectedReason);
        pick(app, "Packaging");
        app.type(R.id.etMessage, "We need more bags");
        assertEquals(main, app.click(R.id.btnSubmit));

        JsonNode ticket = BackendServer.tickets().get(0);
        assertEquals("business", ticket.path("type").asText());
        assertEquals("PACKAGING", ticket.path("reason").asText());
        // The ticket's user id is the business account's id on the backend.
        assertEquals("1002", ticket.path("user_id").asText());
        assertTrue(AppRunner.texts(main).contains("Your message has been sent"));
    }

    /** Something went wrong with an order: pictures from the gallery and the camera, one removed, the rest uploaded. */
    @Test
    public void badOrderFromReceiptOffersRefund() throws Exception {
        AppRunner app = new AppRunner().withBackend();
        String stockId = placeCardOrder(login("anna@example.com", "apple-pie"), "101");
        app.returningUser("anna@example.com", "apple-pie").atLocation(55.676, 12.568);
        // The receipt is built by mapping the backend's stored order JSON onto the app's Receipt
        // model with Jackson.
        Receipt receipt = new ObjectMapper().treeToValue(BackendServer.orders("anna@example.com").get(0), Receipt.class);
        // the receipt offers help once its pickup has begun
        BackendServer.advanceClock(Duration.ofMillis(TimeUtil.parseUtcMillis(receipt.startTimeUtc) - System.currentTimeMillis()).plusMinutes(5));
        app.launch(new Intent(RuntimeEnvironment.getApplication(), RedeemReceiptActivity.class).putExtra("receipt", receipt));
        Activity contact = app.click(R.id.btnSomethingWentWrong);
        assertTrue(contact instanceof ContactUsActivity);
        // Opened from a receipt, the reason and the order are already set, so both pickers are
        // hidden.
        assertFalse(contact.findViewById(R.id.tvSelectedReason).isShown());
        assertFalse(contact.findViewById(R.id.llSelectedReceipt).isShown());

        installPhotoApps();
        // Granting camera and storage up front keeps a permission request from coming between the
        // click and the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File gallery = new File(contact.getCacheDir(), "picked.png");
        write(gallery, PNG);
        // A gallery result carries the picked file's URI as its data.
        pickImage(app, contact, new Intent().setData(Uri.fromFile(gallery)));
        // For the camera case the file is written where the captured picture is read from, and the
        // result carries no data.
        write(new File(contact.getExternalFilesDir(""), "capturedImage"), PNG);
        pickImage(app, contact, null);
        ViewGroup attachments = contact.findViewById(R.id.llAttachments);
        // Three children after two pictures; at this count the pick button is hidden.
        assertEquals(3, attachments.getChildCount());
        assertFalse(contact.findViewById(R.id.ivPickImage).isShown());
        // Clicking the first attachment removes it, which leaves two children and brings the pick
        // button back.
        attachments.getChildAt(0).performClick();
        app.settle();
        assertEquals(2, attachments.getChildCount());
        assertTrue(contact.findViewById(R.id.ivPickImage).isShown());

        app.type(R.id.etMessage, "The bread was mouldy");
        Activity refund = app.click(R.id.btnSubmit);

        assertTrue(refund instanceof AutoRefundActivity);
        JsonNode ticket = BackendServer.tickets().get(0);
        assertEquals("BAD_ORDER_EXPERIENCE", ticket.path("reason").asText());
        assertEquals(stockId, ticket.path("receipt_id").asText());
        // Only the one remaining picture is uploaded, and the file the backend serves has exactly
        // PNG.length bytes.
        assertEquals(1, ticket.path("file_urls").size());
        assertEquals(PNG.length, get(ticket.path("file_urls").get(0).asText()).length);
    }

    @Test
    public void missingEmailIsAskedAndSavedOnProfile() {
        AppRunner app = new AppRunner().withBackend().returningUser("oliver@example.co.uk", "fish-chips").atLocation(51.507, -0.128);
        Activity main = app.launchLauncher();
        UserData user = UserDataManager.getInstance().getUserData();
        // Clearing the stored email makes the form ask for one.
        user.setEmail("");
        UserDataManager.getInstance().setUserData(user);
        Activity contact = openFromMore(app, main);
        app.click(R.id.tvSelectedReason);
        pick(app, "I want to give a compliment");
        assertTrue(contact.findViewById(R.id.etEmail).isShown());

        // An address without a domain shows the error and keeps submit disabled.
        app.type(R.id.etEmail, "oliver.new");
        assertTrue(contact.findViewById(R.id.tvEmailError).isShown());
        assertFalse(contact.findViewById(R.id.btnSubmit).isEnabled());
        app.type(R.id.etEmail, "oliver.new@example.co.uk");
        assertTrue(contact.findViewById(R.id.btnSubmit).isEnabled());
        app.type(R.id.etMessage, "Great app");
        assertEquals(main, app.click(R.id.btnSubmit));

        // The new address leads to the same user id, so the existing profile's email was changed
        // and no new user was made.
        assertEquals("1003", BackendServer.user("oliver.new@example.co.uk").path("user_id").asText());
        assertEquals("oliver.new@example.co.uk", UserDataManager.getInstance().getUserData().getEmail());
        assertEquals(1, BackendServer.tickets().size());
    }

    /** Without a reason nothing can be sent; an empty message is refused and the form stays for another try. */
    @Test
    public void missingChoiceOrEmptyMessageShowsError() {
        AppRunner app = new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie").atLocation(55.676, 12.568);
        Activity contact = openFromMore(app, app.launchLauncher());
        // Submit stays disabled until a reason is picked.
        assertFalse(contact.findViewById(R.id.btnSubmit).isEnabled());

        app.click(R.id.tvSelectedReason);
        pick(app, "Another question");
        // With no message typed, submit stays on the form.
        assertEquals(contact, app.click(R.id.btnSubmit));

        // The refusal shows the servers-busy toast, and the button is still clickable for another
        // try.
        assertEquals(contact.getString(R.string.generic_error_servers_are_busy), ShadowToast.getTextOfLatestToast());
        assertTrue(contact.findViewById(R.id.btnSubmit).isClickable());
        assertTrue(BackendServer.tickets().isEmpty());
    }

    /** Attachments over 9.5 MB together stop the send before anything is uploaded. */
    @Test
    public void tooBigCameraPictureIsRefused() throws Exception {
        AppRunner app = new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie").atLocation(55.676, 12.568);
        Activity contact = openFromMore(app, app.launchLauncher());
        app.click(R.id.tvSelectedReason);
        pick(app, "A question about the app");
        app.click(R.id.tvSelectedTopic);
        pick(app, "Something in the app does not work");
        installPhotoApps();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // copyOf pads the bytes with zeros up to 9,600,000, large enough for the picture to be
        // refused.
        write(new File(contact.getExternalFilesDir(""), "capturedImage"), java.util.Arrays.copyOf(PNG, 9_600_000));
        pickImage(app, contact, null);
        app.type(R.id.etMessage, "See the screenshot");

        assertEquals(contact, app.click(R.id.btnSubmit));
        assertEquals("Your attachments are too big. Please remove some and try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.tickets().isEmpty());
    }

    static Activity openFromMore(AppRunner app, Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationBar)).setSelectedItemId(R.id.item_more);
        app.settle();
        Activity contact = app.click(R.id.contactUs);
        assertTrue(contact instanceof ContactUsActivity);
        return contact;
    }

    /** The image chooser, answered with this result (null data: the camera wrote its file). */
    private static void pickImage(AppRunner app, Activity contact, Intent data) {
        app.click(R.id.ivPickImage);
        // The chooser is removed from the record so later reads of the last external intent do not
        // see it; the image button must open a chooser.
        Intent chooser = app.external.remove(app.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Delivers the result under request code 148 for both the gallery and the camera case.
        shadowOf(contact).callOnActivityResult(148, Activity.RESULT_OK, data);
        app.settle();
    }

    /** The device's camera and document picker. */
    private static void installPhotoApps() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each entry makes the matching intent resolve to an activity, so the chooser has a camera
        // and a document picker to offer.
        pm.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), resolveInfo("com.android.camera", "com.android.camera.Camera"));
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), resolveInfo("com.android.documentsui", "com.android.documentsui.DocumentsActivity"));
    }

    private static ResolveInfo resolveInfo(String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        return info;
    }

    /** Clicks the row with this text in the open bottom sheet. */
    static void pick(AppRunner app, String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.rvBottomSheetItems);
        // The list is measured and laid out by hand at 1080 wide and up to 1920 tall so it creates
        // its row views; without this, getChildCount would stay 0.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The first row whose texts include this text is clicked.
            if (AppRunner.texts(row).contains(text)) {
                row.performClick();
                app.settle();
                return;
            }
        }
        // With no match, the failure lists each row's texts, each followed by a bar.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) rows.append(AppRunner.texts(list.getChildAt(i))).append("|");
        throw new AssertionError("no row " + text + " in " + rows);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // The height is whatever the measure chose within the 1920 limit.
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    // ---- the backend as another client sees it: an order bought earlier, served files

    /** Logs in as another client of the backend would; the user with its tokens. */
    public static JsonNode login(String email, String password) throws IOException {
        // Sends a form-encoded body with device_type 2; with a null token, post sends it as form
        // data without an Authorization header.
        return post("index.php/api_tgtg/login", null, "email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8") + "&device_type=2");
    }

    /** Buys one item of the store with a card, as the checkout does; returns the order's stock id. */
    public static String placeCardOrder(JsonNode user, String storeId) throws IOException {
        String token = user.path("access_token").asText();
        // Opening a basket for the store returns its id, which the checkout and complete calls
        // then use in that order.
        String basket = post("api/item/v1/" + storeId + "/basket", token, "{\"user_id\":\"" + user.path("user_id").asText() + "\"}").path("basket_id").asText();
        post("api/basket/v1/" + basket + "/checkout", token, "{\"items_count\":1,\"payment_provider\":{\"provider_id\":\"ADYEN\"}}");
        // The payment result is a JSON string inside the JSON body, hence the doubled escaping;
        // the Authorised result code leads the backend to complete the order.
        JsonNode done = post("api/basket/v1/" + basket + "/complete", token, "{\"payment_result\":\"{\\\"resultCode\\\":\\\"Authorised\\\"}\"}");
        assertEquals("COMPLETED", done.path("result").asText());
        // The order's reference id, which tickets then carry as receipt_id.
        return done.path("receipt_info").path("reference_id").asText();
    }

    public static JsonNode post(String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // A null token means a form-encoded request with no Authorization header; any token
        // switches to JSON with a bearer header.
        c.setRequestProperty("Content-Type", token == null ? "application/x-www-form-urlencoded" : "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request, and an error status makes getInputStream throw
        // an IOException.
        try (InputStream in = c.getInputStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    private static byte[] get(String url) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            // Copies one byte at a time until read returns -1 at the end of the stream.
            for (int b = in.read(); b >= 0; b = in.read()) out.write(b);
        }
        return out.toByteArray();
    }
}
