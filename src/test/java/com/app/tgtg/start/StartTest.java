/*
 * Starts the app from its launcher activity against the local backend. With no stored user, the
 * start must end on the landing chooser. With a logged-in user placed in Copenhagen, it must end
 * on the main screen's Discover tab and, after settling, show one of the seed stores near that
 * spot.
 */
package com.app.tgtg.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.main.fragments.FragmentDiscover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: from the launcher activity, with and without a stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutAUserTheStartEndsOnTheLandingChooser() {
        Activity last = new AppRunner().quiet().withBackend().launchLauncher();
        assertEquals(LandingChooserActivity.class, last.getClass());
    }

    @Test
    public void aReturningUserLandsOnDiscoverWithTheStoresAroundThem() {
        AppRunner app = new AppRunner().quiet().withBackend()
                .returningUser("anna@example.com", "apple-pie").atLocation(55.6761, 12.5683);
        Activity last = app.launchLauncher();
        assertEquals(MainActivity.class, last.getClass());
        assertTrue(((MainActivity) last).getCurrentFragment() instanceof FragmentDiscover);
        // The stores may appear only after settling, so this settles at most 20 times and stops as
        // soon as one shows; the assertion below prints every screen text if none does.
        for (int i = 0; i < 20 && !showsACopenhagenStore(last); i++) app.settle();
        assertTrue(AppRunner.texts(last).toString(), showsACopenhagenStore(last));
    }

    /** Which of the seed stores Discover shows depends on the time of day. */
    private static boolean showsACopenhagenStore(Activity screen) {
        List<String> texts = AppRunner.texts(screen);
        return texts.contains("Bo's Bakery") || texts.contains("Nørrebro Noodle Bar") || texts.contains("Green Corner Grocer");
    }
}
