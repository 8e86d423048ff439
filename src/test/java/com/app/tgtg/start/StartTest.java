package com.app.tgtg.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
        Activity last = new AppRunner().quiet().withBackend()
                .returningUser("anna@example.com", "apple-pie").atLocation(55.6761, 12.5683)
                .launchLauncher();
        assertEquals(MainActivity.class, last.getClass());
        assertTrue(((MainActivity) last).getCurrentFragment() instanceof FragmentDiscover);
        assertTrue(AppRunner.texts(last).contains("Green Corner Grocer"));
    }
}
