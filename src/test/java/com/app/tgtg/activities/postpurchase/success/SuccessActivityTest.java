/*
 * Drives the post-purchase success screen under Robolectric against the test backend, and checks
 * which share buttons it shows and which outgoing intent each button produces. setUp signs a
 * returning user in and builds the sharing URL from the backend's base URL. install registers fake
 * packages and share handler activities in the shadow package manager before openSuccess launches
 * the screen, and the tests compare the button list against what was installed. share, instagram
 * and lastExternal then click through the buttons and read back the last intent the runner
 * recorded as sent outside the app.
 */
package com.app.tgtg.activities.postpurchase.success;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;

import com.app.tgtg.R;
import com.app.tgtg.start.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SuccessActivityTest {

    /**
     * Built anew in setUp for each test; holds the signed-in session and the list of intents sent
     * outside the app that lastExternal reads.
     */
    private AppRunner app;
    private String sharingUrl;

    @Before
    public void setUp() {
        app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie");
        // Both tests open the screen with this value, and it is compared with the url query of the
        // tweet and with the plain-text share.
        sharingUrl = BackendServer.baseUrl() + "pages/share/101";
    }

    private static void install(String... packages) throws IntentFilter.MalformedMimeTypeException {
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(manager).installPackage(info);
        }
        for (String handler : new String[] {"StoryShareHandlerActivity", "ShareHandlerActivity"}) {
            ComponentName activity = new ComponentName("com.instagram.android", "com.instagram.share.handleractivity." + handler);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // Registering the component only when it is absent lets install run more than once
            // without duplicate components.
            shadowOf(manager).addActivityIfNotPresent(activity);
            shadowOf(manager).addIntentFilterForActivity(activity, filter);
        }
    }

    /** The success screen as the post-purchase steps open it, and its share buttons by target. */
    private List<String> openSuccess() {
        // Launches with the extras the post-purchase flow passes: no destinations, one purchase,
        // no save-card prompt and the sharing URL.
        Activity success = app.launch(new Intent(RuntimeEnvironment.getApplication(), SuccessActivity.class)
                .putStringArrayListExtra("DESTINATIONS", new ArrayList<>()).putExtra("RECEIPT_ID", "r1")
                .putExtra("PURCHASE_COUNT", 1).putExtra("SHOW_SAVE_CARD", false).putExtra("SHARING_URL", sharingUrl));
        List<String> targets = new ArrayList<>();
        ViewGroup buttons = success.findViewById(R.id.sharingLayout);
        // Each button's tag names its target; String.valueOf turns a missing tag into the text
        // null instead of throwing, so an untagged child still shows up in the compared list.
        for (int i = 0; i < buttons.getChildCount(); i++) targets.add(String.valueOf(buttons.getChildAt(i).getTag()));
        return targets;
    }

    private Intent share(String target) {
        ViewGroup buttons = app.current().findViewById(R.id.sharingLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Clicks every child whose tag matches, not only the first; when none matches nothing
            // is clicked and the returned intent is whatever was recorded last before.
            if (target.equals(String.valueOf(buttons.getChildAt(i).getTag()))) buttons.getChildAt(i).performClick();
        }
        // Lets the click's posted work run so the outgoing intent is recorded before it is read.
        app.settle();
        return lastExternal();
    }

    private Intent instagram(int icon) {
        share("INSTAGRAM");
        // The sheet is taken as the most recently shown dialog, so no other dialog may open
        // between the button click and this line.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(icon).performClick();
        app.settle();
        return lastExternal();
    }

    private Intent lastExternal() {
        // Reads the newest recorded intent, so an empty record throws IndexOutOfBoundsException. A
        // chooser is unwrapped to the intent it offers, so callers always check the actual share
        // intent.
        Intent last = app.external.get(app.external.size() - 1);
        return Intent.ACTION_CHOOSER.equals(last.getAction()) ? last.getParcelableExtra(Intent.EXTRA_INTENT) : last;
    }

    /** The share image, written to the app's share folder and offered through the file provider. */
    private static void assertShareImage(Uri image) {
        // The image must be a content URI under the app's own provider authority, and the file
        // behind it must exist with at least one byte in the share folder.
        assertEquals("content", image.getScheme());
        assertEquals("com.app.tgtg", image.getAuthority());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tgtg_share/LatestShare.jpg").length() > 0);
    }

    @Test
    public void eachTargetSharesThroughItsApp() throws Exception {
        install("com.facebook.katana", "com.instagram.android", "com.twitter.android");
        // With these three packages installed the buttons come in this order, with the generic
        // share last.
        assertEquals(Arrays.asList("FACEBOOK", "INSTAGRAM", "TWITTER", "GENERIC"), openSuccess());

        Intent tweet = share("TWITTER");
        assertEquals("com.twitter.android", tweet.getPackage());
        // The tweet carries the sharing URL as the url query parameter of its data URI.
        assertEquals(sharingUrl, tweet.getData().getQueryParameter("url"));

        Intent text = share("GENERIC");
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals(sharingUrl, text.getStringExtra(Intent.EXTRA_TEXT));

        Intent story = instagram(R.id.storyIcon);
        assertEquals("com.instagram.share.ADD_TO_STORY", story.getAction());
        assertShareImage(story.getData());

        Intent feed = instagram(R.id.feedIcon);
        assertEquals("com.instagram.share.handleractivity.ShareHandlerActivity", feed.getComponent().getClassName());
        assertShareImage(feed.getParcelableExtra(Intent.EXTRA_STREAM));

        // the share dialog is the Facebook SDK's own screen, which talks to its service
        assertEquals("com.facebook.FacebookActivity", share("FACEBOOK").getComponent().getClassName());
    }

    @Test
    public void snapchatTakesTwittersPlaceWhenThreeAppsComeFirst() throws Exception {
        install("com.facebook.katana", "com.instagram.android", "com.snapchat.android", "com.twitter.android");
        // With four apps installed there are still three app buttons: SNAPCHAT takes the third
        // place that TWITTER had in the other test, and GENERIC stays last.
        assertEquals(Arrays.asList("FACEBOOK", "INSTAGRAM", "SNAPCHAT", "GENERIC"), openSuccess());
        Intent snap = share("SNAPCHAT");
        assertEquals("com.snapchat.android", snap.getComponent().getPackageName());
        assertShareImage(snap.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
